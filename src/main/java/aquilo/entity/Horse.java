/*
 * Holds one horse's number and name and writes or reads them as a single one-line XML element
 * whose horseNo attribute carries the number and whose name child carries the name.
 */
package aquilo.entity;

import aquilo.util.Fmt;
import aquilo.util.ObjectElement;
import aquilo.util.XmlWriter;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//=========================================================
public final class Horse {
//=========================================================

	private final static Logger logger = LoggerFactory.getLogger(Horse.class);

	/**
	 * Kept as text and set only through the private setter, from the constructor or from
	 * readFromXml.
	 */
	private String horseNo;
	public String name;

	//-----------------------------------------------------
	Horse() {
	//-----------------------------------------------------
	}

	//-----------------------------------------------------
	Horse(String hNo, String name) {
	//-----------------------------------------------------
		this();
		setHorseNo(hNo);
		this.name = name;
	}

	//-----------------------------------------------------
	void writeAsXml(XmlWriter xw) throws IOException {
	//-----------------------------------------------------
		xw.setMultiLine(false);
		// Multi-line output is turned off for this element and afterwards always turned on, not
		// back to any earlier setting.
		xw.startGroup(this.getClass(), "horseNo='" + Fmt.fmt(getHorseNo(), 1) + "'");
		xw.writeElement("name", name);
		xw.endGroup(this.getClass());
		xw.setMultiLine(true);
	}

	//-----------------------------------------------------
	void readFromXml(ObjectElement cfgObjects) throws Exception {
	//-----------------------------------------------------
		setHorseNo(cfgObjects.getAttribute("horseNo").trim());
		// Only the horseNo attribute is trimmed when read; the name is taken as stored.
		this.name = cfgObjects.getField("name");
	}

	//-----------------------------------------------------
	@Override
	public String toString() {
	//-----------------------------------------------------
		return Fmt.fmt(getHorseNo(), 2) + " " + Fmt.fmt(name, 15);
	}

	//-----------------------------------------------------
	public String getHorseNo() {
		return horseNo;
	}

	//-----------------------------------------------------
	private void setHorseNo(String horseNo) {
		this.horseNo = horseNo;
	}
}//class Horse
