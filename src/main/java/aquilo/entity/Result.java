/*
 * Base for a score: a state code plus one or more numeric values, and for each value the
 * difference to another result. set parses typed text into a state or a value, compare ranks by
 * state alone, and setDiffTo with diffIsZeroOrNegative measures the gap to another result at a
 * resolution of 0.001. Subclasses supply the number of values, their names, their formats and the
 * full formatting, while the final toString methods show the state text instead whenever there is
 * no value. writeAsXml and readFromXml keep the state and every value as attributes of one empty
 * Result element.
 */
package aquilo.entity;

import aquilo.util.ObjectElement;
import aquilo.util.XmlWriter;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//=========================================================
public abstract class Result {
//=========================================================

	private final static Logger logger = LoggerFactory.getLogger(Result.class);

	/**
	 * A new result has no result; lower codes rank better in compare, so HAS_VALUE beats every
	 * other state.
	 */
	private int state = NO_RESULT;

	/**
	 * Indexed by state code; slots 1 to 3 and 8 stay null.
	 */
	private static final String STATES[] = new String[10];
	private static final int HAS_VALUE   = 0;
	private static final int RENOUNCED   = 4;
	private static final int ELIMINATED  = 5;
	private static final int RETIRED     = 6;
	private static final int NO_RANKING  = 7;
	private static final int NO_RESULT   = 9;

	static {
		STATES[HAS_VALUE] = "(value)";
		STATES[RENOUNCED] = "renounced";
		STATES[ELIMINATED] = "elim";
		STATES[RETIRED] = "reti";
		STATES[NO_RANKING] = "noRank";
		STATES[NO_RESULT] = "";
	}

	/**
	 * Both arrays are sized by calling the subclass's noOfValues() while the base part is built,
	 * before subclass fields are set, so it must return a count that doesn't depend on them.
	 */
	protected double result[] = new double[noOfValues()];
	protected double diff[] = new double[noOfValues()];
	static final Result INFINITELY_BAD = new ResultStyle();

	//numberformat, abhängig von Art des Ergebnisses
	static final NumberFormat fmtStyle;
	static final NumberFormat fmtFaults;
	static final NumberFormat fmtTime;
	static final String valueSep = "  ";

	static {
		// Raising the sentinel to the largest int makes compare place it after every real state.
		INFINITELY_BAD.state = Integer.MAX_VALUE;

		// Locale.US gives a '.' decimal point, matching set(), which turns ',' into '.' before
		// parsing.
		Locale loc = Locale.US;

		fmtStyle = NumberFormat.getInstance(loc);
		fmtStyle.setMinimumIntegerDigits(1);
		fmtStyle.setMinimumFractionDigits(2);

		fmtFaults = NumberFormat.getInstance(loc);
		fmtFaults.setMinimumIntegerDigits(1);
		fmtFaults.setMinimumFractionDigits(2);

		fmtTime = NumberFormat.getInstance(loc);
		// Time keeps two integer digits, e.g. 5.3 shows as 05.30, while style and fault values
		// show 5.30.
		fmtTime.setMinimumIntegerDigits(2);
		fmtTime.setMinimumFractionDigits(2);
	}

	/**
	 * Diffs below this count as zero; it matches the three decimals kept by round().
	 */
	private static final double minUnit = 0.001;

	//-----------------------------------------------------
	public int getState() {
	//-----------------------------------------------------
		return state;
	}

	//-----------------------------------------------------
	public void setState(int s) {
	//-----------------------------------------------------
		state = s;
	}

	//-----------------------------------------------------
	public abstract int noOfValues();
	public abstract String getDescription(int iValue);
	public abstract NumberFormat getFormat(int iValue);
	public abstract int compareDiff(Result result);
	protected abstract String formatResult();
	protected abstract String formatDiff();

	//-----------------------------------------------------
	public boolean set(int iValue, String text) {
	//-----------------------------------------------------
		int newState;
		boolean valueChanged = false;
		// Only the first character picks a state word and case matters: h, e, r and n give
		// renounced, eliminated, retired and no ranking without touching the stored values.
		String txt = text.trim();
		if (txt.isEmpty()) {
			newState = NO_RESULT;
		}
		else if (txt.startsWith("h")) {
			newState = RENOUNCED;
		}
		else if (txt.startsWith("e")) {
			newState = ELIMINATED;
		}
		else if (txt.startsWith("r")) {
			newState = RETIRED;
		}
		else if (txt.startsWith("n")) {
			newState = NO_RANKING;
		}
		else {
			// A decimal comma is accepted, e.g. "12,5" stores 12.5; unparsable text returns false
			// and leaves state and values unchanged.
			txt = txt.replace(',', '.');
			double value;
			try {
				value = Double.parseDouble(txt);
			}
			catch (NumberFormatException nfe) {
				return false;
			}
			newState = HAS_VALUE;
			if (result[iValue] != value) {
				valueChanged = true;
			}
			result[iValue] = value;
		}
		// False is returned both for unchanged input and, above, for unparsable text.
		boolean changed = (state != newState) || valueChanged;
		state = newState;
		return changed;
	}//set()

	//-----------------------------------------------------
	public double getResult(int iValue) {
	//-----------------------------------------------------
		return result[iValue];
	}
	//-----------------------------------------------------
	public double getDiff(int iValue) {
	//-----------------------------------------------------
		return diff[iValue];
	}

	//-----------------------------------------------------
	public int compare(Result r) {
	//-----------------------------------------------------
		//	if values are equal, return 0
		//  if this value is better than other, return > 0
		//  if this value is worse than other, return < 0
		if (state != r.state) {
			// 'worse' state gives lower value
			return (this.state > r.state ? -1: 1);
		}
		// Equal states give 0; values are not compared here.
		return 0;
	}

	//-----------------------------------------------------
	public void setDiffTo(Result r) {
	//-----------------------------------------------------
		for (int i=0; i < noOfValues(); i++) {
			// Diff is the other result minus this one, rounded, e.g. other 7.25 and this 7.1 give
			// 0.15.
			diff[i] = round(r.result[i] - result[i]);
		}
	}


	//-----------------------------------------------------
	public static double round(double d) {
	//-----------------------------------------------------
		double s = 1000;
		// Keeps three decimals, rounding half up, e.g. 2.34567 becomes 2345.67, then 2346, then
		// 2.346.
		return Math.round(d * s) / s;
	}

	//-----------------------------------------------------
	public boolean diffIsZeroOrNegative() {
	//-----------------------------------------------------
		if (!hasValue()) return false;
		// True only for a result with a value whose every diff is below 0.001; any state without a
		// value gives false.
		for (int iValue=0; iValue < noOfValues(); iValue++) {
			if (diff[iValue] >= minUnit) {
				return false;
			}
		}
		return true;
	}

	//---------------------------------------------------------------------------------------------
	public final boolean isAvailable() {
	//---------------------------------------------------------------------------------------------
		return state != NO_RESULT;
	}

	//---------------------------------------------------------------------------------------------
	public final boolean hasValue() {
	//---------------------------------------------------------------------------------------------
		return state == HAS_VALUE;
	}

	//---------------------------------------------------------------------------------------------
	public final boolean preventRanking() {
	//---------------------------------------------------------------------------------------------
		return state == NO_RANKING;
	}

	//---------------------------------------------------------------------------------------------
	private String stateToString() {
	//---------------------------------------------------------------------------------------------
		// INFINITELY_BAD's state lies beyond STATES and shows like no result.
		return state < STATES.length ? STATES[state] : STATES[NO_RESULT];
	}

	//---------------------------------------------------------------------------------------------
	public final String toString(int iValue) {
	//---------------------------------------------------------------------------------------------
		if (state != HAS_VALUE) {
			return stateToString();
		}
		// Numbers use the subclass's format for that value.
		return getFormat(iValue).format(getResult(iValue));
	}

	//---------------------------------------------------------------------------------------------
	public final String diffToString(int iValue) {
	//---------------------------------------------------------------------------------------------
		if (state != HAS_VALUE) {
			return stateToString();
		}
		return getFormat(iValue).format(getDiff(iValue));
	}


	//---------------------------------------------------------------------------------------------
	@Override
	public final String toString() {
	//---------------------------------------------------------------------------------------------
		if (state != HAS_VALUE) {
			return stateToString();
		}
		return formatResult();
	}

	//---------------------------------------------------------------------------------------------
	public final String diffToString() {
	//---------------------------------------------------------------------------------------------
		if (state != HAS_VALUE) {
			return stateToString();
		}
		return formatDiff();
	}


	//=============================================================================================
	// XML output, input
	//=============================================================================================

	//---------------------------------------------------------------------------------------------
	public void writeAsXml(XmlWriter xw) throws IOException {
	//---------------------------------------------------------------------------------------------
		String values = "";
		// Each value becomes one attribute named by getDescription and holding the plain double
		// text, e.g. 7.5 as '7.5'; readFromXml reads the same names back.
		for (int iValue=0; iValue < noOfValues(); iValue++) {
			values += " " + getDescription(iValue) + "='" + this.result[iValue] + "'";
		}
		xw.writeEmptyElement("Result", "state='" + state + "'" + values);
	}

	//---------------------------------------------------------------------------------------------
	public void readFromXml(ObjectElement cfgObjects) throws Exception {
	//---------------------------------------------------------------------------------------------
		this.state = Integer.parseInt(cfgObjects.getAttribute("state"));
		// Codes 1, 2 and 3 from a file map to ELIMINATED, RETIRED and NO_RANKING; every other
		// code, including 0, is kept as read.
		switch (state) {
		 case 0: break;
		 case 1: state = ELIMINATED; break;
		 case 2: state = RETIRED;    break;
		 case 3: state = NO_RANKING; break;
		}
		for (int iValue=0; iValue < noOfValues(); iValue++) {
			// Value attributes are looked up for every state, not only HAS_VALUE.
			this.result[iValue] = cfgObjects.getDoubleAttribute(getDescription(iValue));
		}
	}

}//class Result
