package aquilo.htmlout;

/**
 * Line end and tags shared by the HTML outputs. A row starts with TR and its writer closes it
 * with "</tr>"; the closing tags of table, body and document end their line.
 */
public interface HtmlTags {
	/**
	 * Fields of an interface are public, static and final, and classes that implement it use them
	 * without qualifying.
	 */
	String nl     = "\n";
	String TR     = "<tr>";
	String BR     = "<br>";
	String TABLEe = "</table>" + nl;
	String BODYe  = "</body>" + nl;
	String HTMLe  = "</html>" + nl;
}
