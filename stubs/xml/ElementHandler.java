// Stand-in for the 2D engine's XML entity loader callback: called once per registered element.
package xml;

import org.xml.sax.Attributes;

public interface ElementHandler {
	void onElement(String name, Attributes attributes);
}
