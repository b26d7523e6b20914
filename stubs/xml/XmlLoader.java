// Stand-in for the 2D engine's XML entity loader: parses an asset file and hands each element that has a
// registered handler to it, in document order; other elements are passed over.
package xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlLoader {
	private final Map<String, ElementHandler> handlers = new HashMap<String, ElementHandler>();

	public void register(String element, ElementHandler handler) {
		handlers.put(element, handler);
	}

	/** Parse failures come out as IOException, like a failure to read. */
	public void load(Context context, String assetPath) throws IOException {
		InputStream in = context.getAssets().open(assetPath);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					ElementHandler handler = handlers.get(localName);
					if (handler != null) {
						handler.onElement(localName, attributes);
					}
				}
			});
			reader.parse(new InputSource(in));
		} catch (SAXException e) {
			throw new IOException(e);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
