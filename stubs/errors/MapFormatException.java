// Stand-in for the 2D engine's map-format exception: thrown by a SAX handler when a map breaks the format.
package errors;

import org.xml.sax.SAXException;

public class MapFormatException extends SAXException {
	public MapFormatException(String message) {
		super(message);
	}
}
