package aquilo.util;

import java.io.PrintStream;

/**
 * Dieser Writer verarbeitet Texte als Solche, DH. das auscheiden von Trim Characters unterlassen wir.
 */
public class XmlWriter
{
  private PrintStream out;
  private String identStr;
  public int identWidth;
  private boolean multiLine;
  private boolean emptyLine;
  /**
   * Konstruktor fuer XmlWriter.
   * Bei diesem Konstruktor wird der PrintStream nicht in einem eigenen Thread realisiert.
   *
   * @param out
   */
  public XmlWriter(PrintStream out)
  {
    this.out = out;
    identStr = "";
    identWidth = 2;
    setMultiLine(true);
    // The declaration is written at once, so each instance begins a new document on its stream.
    out.println("<?xml version='1.0' encoding='UTF-8'?>");
  }
  /**
   * Schreibt ein Element mit der gewuenschten Value.
   *
   * @param tag
   * @param value
   */
  public void writeElement(String tag, Object value)
  {
    // A null value is written as the text "null", not as an empty element.
    writeTag(tag, (value==null)?"null":value.toString());
  }
  /**
   * Schreibt ein Element mit der gewuenschten Value.
   *
   * @param tag
   * @param value
   */
  public void writeElement(String tag, long value)
  {
    writeTag(tag, Long.toString(value));
  }
  /**
   * Schreibt ein Element mit der gewuenschten Value.
   *
   * @param tag
   * @param value
   */
  public void writeElement(String tag, double value)
  {
    writeTag(tag, Double.toString(value));
  }
  /**
   * Schreibt ein einfach Element ohne Value.
   *
   * @param tag
   * @param attrs
   */
  public void writeEmptyElement(String tag, String attrs)
  {
    ident();
    // attrs is written verbatim and without a null check; null prints as "null".
    out.print("<" + tag + " " + attrs + "/>");
    newline();
  }
  /**
   * Schreibt das uebergebene Tag in wohlgeformter Form. <br/>
   * Ohne Prüfung!
   *
   * @param tag
   * @param text
   *
   */
  public void writeTag(String tag, Object text)
  {
    ident();
    // text must not be null, since toString is called on it. Only the text is escaped; the tag
    // name is written as given.
    out.print("<" + tag + ">" + escapeText(text.toString()) + "</" + tag + ">");
    newline();
  }
  /**
   * Schreibt einen Kommentar.
   *
   * @param text Kommentartext
   */
  public void writeComment(String text)
  {
    ident();
    out.print("<!-- " + text + " -->");
    newline();
  }
  /**
   * Ersetzt '&' und '<' durch die entsprechenden XML-Entities.
   *
   * @param text
   * @return
   */
  public static String escapeText(String text)
  {
    // '&' must be escaped before '<'; the other order would turn the '&' of "&lt;" into
    // "&amp;lt;". '>' and quotes pass through unchanged.
    text = escape(text, '&', "&amp;");
    text = escape(text, '<', "&lt;");
    return text;
  }
  public static String escape(String text, char chr, String val)
  {
    int valLen = val.length();
    // Search character
    int pos;
    int startPos = 0;
    // Each match is replaced and the search resumes just after the inserted value, so an entity
    // that contains chr itself (like "&amp;" for '&') is never rescanned and never re-escaped.
    while ((pos=text.indexOf(chr, startPos))!=-1) {
      text = new StringBuffer(text.length()+valLen)
                            .append(text)
                            .replace(pos, pos + 1, val)
                            .toString();
      startPos = pos+valLen;
    }
    return text;
  }
  public void startGroup(String tagName)
  {
    startGroup(tagName, null);
  }
  public void startGroup(String tagName, String attrs)
  {
    ident();
    if (attrs!=null) {
      out.print("<" + tagName + " " + attrs + ">");
    } else {
      out.print("<" + tagName + ">");
    }
    newline();
    // One indent level is identWidth spaces cut from a 16-space literal, so identWidth above 16
    // throws StringIndexOutOfBoundsException. Example: width 2 gives "", "  ", "    " for depths
    // 0, 1, 2.
    identStr += "                ".substring(0, identWidth);
  }
  public void startGroup(Class clazz)
  {
    String tagName = clazz.getName();
    // Only the simple class name after the last '.' is used as the tag.
    startGroup(tagName.substring(tagName.lastIndexOf('.')+1), null);
  }
  public void startGroup(Class clazz, String attrs)
  {
    String tagName = clazz.getName();
    startGroup(tagName.substring(tagName.lastIndexOf('.')+1), attrs);
  }
  public void endGroup(String tagName)
  {
    // Indent is only removed when a full level exists, so an unmatched endGroup stays at column
    // zero instead of failing.
    int len = identStr.length();
    if (len>=identWidth) {
      identStr = identStr.substring(0, len-identWidth);
    }
    ident();
    // The closing tag always ends its line and sets emptyLine, even in single-line mode, so the
    // next output is indented again.
    out.println("</" + tagName + ">");
    emptyLine = true;
    out.flush();
  }
  public void endGroup(Class clazz)
  {
    String tagName = clazz.getName();
    endGroup(tagName.substring(tagName.lastIndexOf('.')+1));
  }
  /**
   * Fuegt die aktuelle Einueckung in den Stream in einer neuen Zeile ein.
   */
  public void ident()
  {
    // Indentation is written only at the start of a line; in single-line mode the following tags
    // are separated by spaces instead.
    if (!emptyLine)
      return;
    out.print(identStr);
    emptyLine = false;
  }
  /**
   * Wenn multiLine gesetzt ist, dann wird nach jedem Tag ein newline eingefuegt, sonst
   * erfolgt ein trenn durch ein space.
   *
   */
  public void setMultiLine(boolean doit)
  {
    multiLine = doit;
  }
  public void newline()
  {
    if (multiLine) {
      emptyLine = true;
      out.println();
    } else
      out.print(" ");
  }
  public static void main(String[] args)
  {
    XmlWriter dout = new XmlWriter(new PrintStream(System.out));
    dout.startGroup("mydoc");
    dout.writeElement("Object", "Hallo<");
    dout.writeElement("int", 17L);
    dout.setMultiLine(false);
    dout.startGroup("abc");
    dout.writeElement("Object", "Hallo&");
    dout.writeElement("int", 17L);
    dout.writeElement("double", 17.17);
    dout.endGroup("abc");
    dout.startGroup("abc");
    dout.writeElement("Object", "Hallo");
    dout.writeElement("int", 17L);
    dout.writeElement("double", 17.17);
    dout.endGroup("abc");
    dout.setMultiLine(true);
    dout.writeElement("double", 17.17);
    dout.endGroup("mydoc");
  }
}
