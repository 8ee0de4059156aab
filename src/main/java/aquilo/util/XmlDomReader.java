package aquilo.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads an XML file with the JDK's DOM parser.
 */
//=========================================================
public class XmlDomReader {
//=========================================================

	private Document document;

	//-----------------------------------------------------
	public void parse(File file) throws Exception {
	//-----------------------------------------------------
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	/** The root element of the file parsed last. */
	//-----------------------------------------------------
	public Element getDocumentRoot() {
	//-----------------------------------------------------
		return document.getDocumentElement();
	}
}//class XmlDomReader
