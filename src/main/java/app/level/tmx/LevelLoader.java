package app.level.tmx;

import android.content.Context;

import errors.MapLoadException;
import tween.AssetStreamWrapper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Loads level maps from the application's assets.
 *
 */
public final class LevelLoader {

  /**
   * Load a specific TMX map from the assets.
   *
   * @param  context  application context for loading asset.
   * @param  mapUrl Asset path of the map to load.
   *
   * @throws MapLoadException If the combination of XML Reader and handler fails
   *                          due to IOException or SAXException.
   *
   * @return LevelData containing all tile assignments and properties, or null
   *         if no parser could be configured.
   */
  public static LevelData loadLevel(Context context, String mapUrl)
      throws MapLoadException {
    LevelData levelData = null;
    // A missing asset fails here with IOException, which is rethrown below as MapLoadException.
    try (InputStream inputStream = AssetStreamWrapper.wrap(context.getAssets().open(mapUrl))) {

      // Create an XML reader to read the map
      XMLReader xr =
	SAXParserFactory.newInstance().newSAXParser().getXMLReader(); 
      // The handler matches local names, which the reader reports only with namespaces on.
      xr.setFeature("http://xml.org/sax/features/namespaces", true);
      // A new handler per load, because it keeps parse state and creates the LevelData only when
      // it meets the map element.
      LevelMapHandler handler = new LevelMapHandler();
      xr.setContentHandler(handler);

      // Kick off parsing process
      xr.parse(new InputSource(new BufferedInputStream(inputStream)));

      // Fetch the data away from the handler
      levelData = handler.getLevelData();
      
    } catch (SAXException se) {
      throw new MapLoadException(se);
    } catch (ParserConfigurationException ex) {
    } catch (IOException ioe) {
      throw new MapLoadException(ioe);
    }

    // Stays null if the document has no map element, since the handler creates LevelData only
    // there.
    return levelData;
  }
}
