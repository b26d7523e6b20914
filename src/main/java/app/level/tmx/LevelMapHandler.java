/*
 * Builds a LevelData from the SAX events of one 9 by 7 TMX map. The map start tag creates the
 * LevelData, and tileset tags record the first global ID of the blocks and masks tilesets.
 * Property tags inside the map set the star thresholds, the time and the color and item weights,
 * and a layer tag named blocks or masks picks the target grid. Text is gathered in one builder
 * that every end tag clears; at the data end tag it is base64-decoded, gunzipped and read as 63
 * tile IDs. Tilesets must come before the layer data, since their first IDs are used while
 * decoding, and any unknown tag throws MapFormatException.
 */
package app.level.tmx;

import errors.MapFormatException;
import util.Base64InflaterStream;
import logging.Logger;
import util.StreamUtils;
import util.XmlAttributes;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses TMX maps into {@link LevelData}.
 *
 */
public final class LevelMapHandler extends DefaultHandler {

  /**
   *  Data structure which holds the results of the parse in an easily accessible
   *  form.
   */
  private LevelData levelData;

  /**
   * Fetch the data retrieved by the handler.
   */
  public LevelData getLevelData() {
    // Stays null until a map start tag has been seen; LevelLoader reads it once the parse returns.
    return levelData;
  }

  /**
   * Holds all text since the last end tag, so at the data end tag it has the encoded layer plus
   * surrounding whitespace, which the trim removes.
   */
  private final StringBuilder currentStringBuilder = new StringBuilder();

  // Parse state
  private boolean bInMap;
  /**
   * A property tag is accepted only while this is set; outside a properties element it falls
   * through to the unexpected start tag error.
   */
  private boolean bInProperties;
  private boolean bInProperty;
  private boolean bInLayer;
  /**
   * Both come from the data start tag and are reset after each decoded data element; if either is
   * null, the layer is not decoded.
   */
  private String encoding;
  private String compression;

  // Constants
  private final static String BG_LAYER = "blocks";
  private final static String LAYER1_NAME = "masks";
  
  /**
   * 0 sends decoded tiles to the block grid and 1 to the mask grid. Other values drop them. It is
   * not reset when a layer ends.
   */
  private int currentLayerIndex = -1;

  /**
   * Subtracting a tileset's first global ID turns a global ID into a number local to that tileset.
   * A tileset that never appears leaves 0 here.
   */
  private int  blocksFirstGid = 0;
  private int  masksFirstGid = 0;

  @Override
  public void characters(char[] a, int start, int length) {
    // A single text run can arrive in several calls, so pieces are appended rather than replaced.
    currentStringBuilder.append(a, start, length);
  }

  @Override
  public void endElement (String uri,
                          String name,
                          String qName) throws MapFormatException {
    if (name.equals("map")) {
      bInMap = false;
    } else if (name.equals("tileset") ||
               name.equals("image")   ||
               name.equals("tile")) {
      // Do nothing
    } else if (name.equals("properties")) {
      bInProperties = false;
    } else if (name.equals("property")) {
      bInProperty = false;
    } else if (name.equals("layer")) {
      bInLayer = false;
    } else if (name.equals("data")) {
      // Data outside a blocks or masks layer, or missing either attribute, is skipped, but the
      // buffer is still cleared at the end of this method.
      if (bInLayer && (compression != null) && (encoding != null)) {

        try {
          DataInputStream dis = null;
          // dis is always closed, also when decoding fails
          try {
            // Extract the layer data from the collected characters
            String encodedData = currentStringBuilder.toString().trim();
            // Decode it and store it in the correct map
            InputStream decodedStream = new ByteArrayInputStream(
                encodedData.getBytes("UTF-8"));          
            // With any encoding other than base64, the raw text bytes go straight to the gzip
            // stage.
            if (encoding != null && encoding.equals("base64")) {
            	decodedStream = new Base64InflaterStream(decodedStream, 0);
            }

            if(compression != null){
              if(compression.equals("gzip")){
                decodedStream = new GZIPInputStream(decodedStream);
              } else{
                // Any compression other than gzip is a format error. The IOException handler below
                // does not catch it, so it ends the parse.
                throw new MapFormatException(
              	      "Supplied compression '" + compression + "' is not supported yet.");
              }
            }

            dis = new DataInputStream(decodedStream);
            // Reads exactly 63 IDs, row by row, which matches the size checked at the map tag.
            // Bytes beyond them are left unread.
            for (int ty = 0; ty < 9; ty++ ) {
              for (int tx = 0; tx < 7; tx++) {
                // Little-endian 32-bit global tile ID
                int ch1 = dis.read();
                int ch2 = dis.read();
                int ch3 = dis.read();
                int ch4 = dis.read();

                // read returns -1 at end of stream, so a negative OR means the data held fewer
                // than 63 IDs.
                if ((ch1 | ch2 | ch3 | ch4) < 0) {
                  throw new MapFormatException("Couldn't read global Tile ID.");
                }
                // Global ID
                int tileNumber =  ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));

                // Save the tile into the correct layer
                switch (currentLayerIndex) {
                  case 0:
                    // ID 0 marks an empty cell and is passed as 0, which LevelData stores as -1.
                    // With first ID 10, global ID 12 gives 12 - 10 + 1 = 3, which is stored as 2.
                    levelData.setBlockTile(ty, tx, (tileNumber > 0) ? (tileNumber - blocksFirstGid + 1) : 0);
                    break;
                  case 1:
                    // Same mapping as the block layer, but based on the masks tileset's first ID.
                    levelData.setMaskTile(ty, tx, (tileNumber > 0) ? (tileNumber - masksFirstGid + 1) : 0);
                    break;
                  default:
                    break;
                }
              }
            }
          } finally {
            // Runs whether or not the reads succeed; dis is still null if the failure happened
            // while a stream was being built.
            StreamUtils.close(dis);
          }
        } catch (IOException ioe) {
          // Decoding IOExceptions are logged rather than rethrown, so parsing continues and the
          // grid keeps the cells stored before the failure.
          Logger.error(ioe);
        }

        // Reset encoding and compression attributes
        encoding = null;
        // Cleared so that a later data element is decoded only with its own attributes.
        compression = null;
      }
    } else if (name.equals("objectgroup") ||
               name.equals("object")) {
      // Do nothing
    } else {
      // Any end tag not named above ends the parse with a format error.
      throw new MapFormatException("Unexpected end tag: '" + name + "'.");
    }
    // Runs after every end tag, so text from earlier elements never leaks into a data element.
    currentStringBuilder.setLength(0);
  }

  @Override
  public void startElement(String namespaceUri,
                           String localName,
                           String qName,
                           Attributes attrs) throws MapFormatException {
    if (localName.equals("map")) {
      bInMap = true;
      final int mapHeight = XmlAttributes.getInt(attrs, "height");
      final int mapWidth = XmlAttributes.getInt(attrs, "width");
      
      // Sanity checks that the map size is expected.
      if ((mapHeight != 9) ||
          (mapWidth != 7)) {
        // LevelData's grids and the decode loop are both fixed at 9 rows by 7 columns, so no other
        // size can be stored.
        throw new MapFormatException("Unexpected map size!");
      }

      // A second map tag would replace everything collected so far.
      levelData = new LevelData();
    } else if (localName.equals("tileset")) {
      int firstGid = XmlAttributes.getInt(attrs, "firstgid");
      String name = attrs.getValue("", "name");
      if (name.equals("blocks")) {
        blocksFirstGid = firstGid;
      } else if(name.equals("masks")) {
        masksFirstGid = firstGid;
      }
    } else if (localName.equals("image") ||
               localName.equals("tile")) {
      // Do nothing for now
    } else if (localName.equals("properties")) {
      bInProperties = true;
    } else if (bInProperties && localName.equals("property")) {
      bInProperty = true;
      // bInMap stays true for the whole map, so a matching property on a layer or tileset inside
      // the map is applied as well.
      if(bInMap) {
        // Retrieves 'name' attribute on property tag and use it to determine what 
        // property we are reading.  The value attribute must then be retrieved 
        // and converted into the expected format.
        String propertyName = attrs.getValue("", "name");
        
        if (propertyName.equals("StarThreshold")) {
          String starThresholdList = attrs.getValue("", "value");
          // The value must be exactly three comma-separated integers: "100,200,300" sets stars 1
          // to 3. Spaces make Integer.parseInt throw NumberFormatException.
          String[] starThresholdValues = starThresholdList.split(",");

          // Sanity check the quality of the input.
          if (starThresholdValues.length != 3) {
            throw new MapFormatException("Unexpected property format!");
          }
          
          // Field does in fact use comma separated values so grab them a put
          // them into the right place.
          int star1 = Integer.parseInt(starThresholdValues[0]);
          int star2 = Integer.parseInt(starThresholdValues[1]);
          int star3 = Integer.parseInt(starThresholdValues[2]);
          
          levelData.setStar1Threshold(star1);
          levelData.setStar2Threshold(star2);
          levelData.setStar3Threshold(star3);
        }
        else if (propertyName.equals("Time")){
          int levelTime = Integer.parseInt(attrs.getValue("","value"));
          levelData.setTime(levelTime);
        }
        else if (propertyName.equals("ColorProbability")){
          String blockWeightValues = attrs.getValue("", "value");
          String[] values = blockWeightValues.split(",");
          
          if (values.length != 15) {
            throw new MapFormatException("Unexpected property format!");
          }
          // Each setColorWeight call recomputes the running totals. After the loop, the last total
          // is the sum of all 15 weights, which pickColorIndex uses as its random bound.
          for(int i = 0; i < 15; i++){
            int weight = Integer.parseInt(values[i]);
            levelData.setColorWeight(i, weight);
          }
        }
        else if (propertyName.equals("ItemBlast")){
          String blastWeightValues = attrs.getValue("", "value");
          String[] values = blastWeightValues.split(",");
          
          if (values.length != 3) {
            throw new MapFormatException("Unexpected property format!");
          }
          // Blast weights fill item slots 0 to 2; the single-value properties below fill slots 3
          // to 6.
          for(int i = 0; i < 3; i++){
            int weight = Integer.parseInt(values[i]);
            levelData.setItemWeight(i, weight);
          }
        }
        else if (propertyName.equals("ItemBomb")){
          int bombWeight = Integer.parseInt(attrs.getValue("","value"));
          levelData.setItemWeight(3, bombWeight);
        }
        else if (propertyName.equals("ItemClock")){
          int clockWeight = Integer.parseInt(attrs.getValue("","value"));
          levelData.setItemWeight(4, clockWeight);
        }
        else if (propertyName.equals("ItemCoin")){
          int coinWeight = Integer.parseInt(attrs.getValue("","value"));
          levelData.setItemWeight(5, coinWeight);
        }
        else if(propertyName.equals("ItemChainThunder")) {
          int chwWeight = Integer.parseInt(attrs.getValue("","value"));
          levelData.setItemWeight(6, chwWeight);
        }
       
      }
    } else if (localName.equals("layer")) {
      // A layer with any other name leaves bInLayer false, so its data is skipped.
      String layerName = attrs.getValue("", "name");
      if (layerName.equals(BG_LAYER)) {
        bInLayer = true;
        currentLayerIndex = 0;
      } else if (layerName.equals(LAYER1_NAME)) {
        bInLayer = true;
        currentLayerIndex = 1;
      }
    } else if (localName.equals("data")) {
      // SAX returns null for an absent attribute, which makes endElement skip decoding this layer.
      encoding = attrs.getValue("", "encoding");
      compression = attrs.getValue("","compression");
    } else if (localName.equals("objectgroup") ||
               localName.equals("object")) {
      // Do nothing for now
    } else {
      // Any start tag not named above, including a property outside properties, ends the parse.
      throw new MapFormatException("Unexpected start tag: '" + localName + "'.");
    }
  }
}
