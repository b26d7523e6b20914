// Stand-in for the 2D engine's SAX attribute helper: reads an attribute as an int.
package util;

import org.xml.sax.Attributes;

public final class XmlAttributes {
	private XmlAttributes() {
	}

	/** A missing or non-numeric attribute throws NumberFormatException. */
	public static int getInt(Attributes attributes, String name) {
		return Integer.parseInt(attributes.getValue("", name));
	}
}
