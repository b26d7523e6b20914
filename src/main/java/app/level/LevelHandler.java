/*
 * Turns each level element of the level XML into a Level and appends it to the owning LevelSet's
 * list, so list order follows document order.
 */
package app.level;

import org.xml.sax.Attributes;

import xml.ElementHandler;

final class LevelHandler implements ElementHandler {
   final LevelSet owner;

   LevelHandler(LevelSet owner) {
      this.owner = owner;
   }

   @Override
   public final void onElement(String name, Attributes attributes) {
      String file = attributes.getValue("", "file");
      // A missing or non-numeric coin attribute makes parseInt throw NumberFormatException, which
      // is not caught here.
      int coin = Integer.parseInt(attributes.getValue("", "coin"));
      String opId = attributes.getValue("", "opid");
      Level level = new Level("levels/" + file, 1, coin, opId, 0, 0, 0);
      this.owner.levels.add(level);
   }
}
