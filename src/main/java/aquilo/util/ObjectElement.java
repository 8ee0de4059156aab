package aquilo.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads attributes, child elements and fields of one element of an XML file.
 */
//=========================================================
public class ObjectElement {
//=========================================================

	private final Element element;

	//-----------------------------------------------------
	public ObjectElement(Node node) {
	//-----------------------------------------------------
		element = (Element) node;
	}

	//-----------------------------------------------------
	public Element getElement() {
	//-----------------------------------------------------
		return element;
	}

	/** The attribute's value, "" when absent. */
	//-----------------------------------------------------
	public String getAttribute(String name) {
	//-----------------------------------------------------
		return element.getAttribute(name);
	}

	/** The trimmed attribute as int; NumberFormatException when absent or no number. */
	//-----------------------------------------------------
	public int getIntAttribute(String name) {
	//-----------------------------------------------------
		return Integer.parseInt(getAttribute(name).trim());
	}

	/** The trimmed attribute as double; NumberFormatException when absent or no number. */
	//-----------------------------------------------------
	public double getDoubleAttribute(String name) {
	//-----------------------------------------------------
		return Double.parseDouble(getAttribute(name).trim());
	}

	/** The first direct child element with that tag, or null. */
	//-----------------------------------------------------
	public Element getChildElement(String tag) {
	//-----------------------------------------------------
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Only direct children are searched, not deeper descendants. Text and comment nodes
			// are skipped. The name must match exactly, so a prefixed name such as "x:tag" does
			// not match "tag".
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(tag))
				return (Element) n;
		}
		// getField and getBoolField dereference this result, so they throw NullPointerException
		// when the child is missing. Callers that allow a missing child must call this method and
		// test for null.
		return null;
	}

	/** The text of the child element with that tag, untrimmed. */
	//-----------------------------------------------------
	public String getField(String tag) {
	//-----------------------------------------------------
		return getChildElement(tag).getTextContent();
	}

	//-----------------------------------------------------
	public boolean getBoolField(String tag) {
	//-----------------------------------------------------
		return Boolean.parseBoolean(getField(tag).trim());
	}
}//class ObjectElement
