/*
 * Registered for scene elements so the loader has a handler for them, but it ignores each one and
 * changes nothing on its owner.
 */
package app.level;

import org.xml.sax.Attributes;

import xml.ElementHandler;

final class SceneHandler implements ElementHandler {
   final LevelSet owner;

   SceneHandler(LevelSet owner) {
      this.owner = owner;
   }

   @Override
   public final void onElement(String name, Attributes attributes) {
   }
}
