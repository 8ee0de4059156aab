/*
 * A fixed table of town and code pairs, read by three instance methods that each walk it from top
 * to bottom. Two of them return fresh lists of one column each, so both lists run parallel, and
 * the third joins all pairs into a single text. Nothing changes the table after class loading, so
 * the methods may be called in any order.
 */
package aquilo.util;

import java.util.ArrayList;

/**
 * The German university towns that send student riding teams, each with its vehicle
 * registration code, which is the team's abbreviation.
 */
public class CityComp {

	/**
	 * Town and registration code, one pair a line.
	 */
	private static final String[][] CITIES = {
		{ "Aachen",       "AC"  },
		{ "Bayreuth",     "BT"  },
		{ "Berlin",       "B"   },
		{ "Bielefeld",    "BI"  },
		{ "Bochum",       "BO"  },
		{ "Bonn",         "BN"  },
		{ "Braunschweig", "BS"  },
		{ "Bremen",       "HB"  },
		{ "Darmstadt",    "DA"  },
		{ "Dresden",      "DD"  },
		{ "Düsseldorf",   "D"   },
		{ "Erlangen",     "ER"  },
		{ "Frankfurt",    "F"   },
		{ "Freiburg",     "FR"  },
		{ "Freising",     "FS"  },
		{ "Gießen",       "GI"  },
		{ "Göttingen",    "GÖ"  },
		{ "Greifswald",   "HGW" },
		{ "Halle",        "HAL" },
		{ "Hamburg",      "HH"  },
		{ "Hannover",     "H"   },
		{ "Heidelberg",   "HD"  },
		{ "Jena",         "J"   },
		{ "Karlsruhe",    "KA"  },
		{ "Kassel",       "KS"  },
		{ "Kiel",         "KI"  },
		{ "Köln",         "K"   },
		{ "Konstanz",     "KN"  },
		{ "Leipzig",      "L"   },
		{ "Lüneburg",     "LG"  },
		{ "Mainz",        "MZ"  },
		{ "Marburg",      "MR"  },
		{ "München",      "M"   },
		{ "Münster",      "MS"  },
		{ "Oldenburg",    "OL"  },
		{ "Osnabrück",    "OS"  },
		{ "Paderborn",    "PB"  },
		{ "Potsdam",      "P"   },
		{ "Regensburg",   "R"   },
		{ "Rostock",      "HRO" },
		{ "Stuttgart",    "S"   },
		{ "Trier",        "TR"  },
		{ "Tübingen",     "TÜ"  },
		{ "Ulm",          "UL"  },
		{ "Vechta",       "VEC" },
		{ "Würzburg",     "WÜ"  },
	};

	//-----------------------------------------------------
	public ArrayList<String> getCities() {
	//-----------------------------------------------------
		ArrayList<String> cities = new ArrayList<>();
		// Column 0 in table order, so the town at index i here belongs to the code at index i of
		// getAbbreviations.
		for (String[] city : CITIES)
			cities.add(city[0]);
		// A new list is built on every call, so a caller changing it does not touch the table.
		return cities;
	}

	//-----------------------------------------------------
	public ArrayList<String> getAbbreviations() {
	//-----------------------------------------------------
		ArrayList<String> abbreviations = new ArrayList<>();
		// Column 1, in the same order as getCities.
		for (String[] city : CITIES)
			abbreviations.add(city[1]);
		return abbreviations;
	}

	/**
	 * The whole list as "town = code" lines, for the Abbreviation Map.
	 */
	//-----------------------------------------------------
	public String CityString() {
	//-----------------------------------------------------
		String s = "";
		// Each pair adds one line ending in a newline, so the first line is "Aachen = AC" and the
		// whole text ends with a newline.
		for (String[] city : CITIES)
			s += city[0] + " = " + city[1] + "\n";
		return s;
	}
}
