/*
 * Keeps the ordered list of levels loaded from XML and derives each level's lock state and scores
 * from saved progress records. loadLevels must run before updateLockStates, because the latter
 * indexes into the list that loading fills. The list is package-visible so LevelHandler can append
 * to it while parsing.
 */
package app.level;

import android.content.Context;

import progress.LevelRecord;
import logging.Logger;
import xml.XmlLoader;

import com.valberia.jewelsmaze.GameApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LevelSet {
   final List levels = new ArrayList(50);
   /**
    * -1 until updateLockStates runs; after that, the highest 1-based level number among matching
    * records, or 0 when none match.
    */
   private int highestUnlocked = -1;

   public final int getLevelCount() {
      return this.levels.size();
   }

   public final Level getLevel(int index) {
      return (Level)this.levels.get(index);
   }

   public final void loadLevels(Context context, String fileName) {
      // Clearing first makes a reload replace the levels instead of appending duplicates.
      this.levels.clear();
      XmlLoader loader = new XmlLoader();
      loader.register("scene", new SceneHandler(this));
      loader.register("level", new LevelHandler(this));

      try {
         loader.load(context, fileName);
      } catch (IOException e) {
         // An I/O failure is only logged; the list keeps whatever the handlers added before it,
         // possibly nothing.
         Logger.error(e);
      }

   }

   public final void updateLockStates() {
      this.highestUnlocked = 0;
      List records = GameApp.instance.getGameMenu().getRecords();

      for(int i = 0; i < records.size(); ++i) {
         LevelRecord record = (LevelRecord)records.get(i);
         // Records use 1-based level numbers, so a record for level 3 updates list index 2;
         // records beyond the list length are skipped.
         int levelIndex = record.level - 1;
         if (levelIndex < this.levels.size()) {
            app.level.Level level = (app.level.Level)this.levels.get(levelIndex);
            level.setStars(record.stars);
            level.setBestScore(record.bestScore);
            level.setLastScore(record.lastScore);
            if (record.level > this.highestUnlocked) {
               this.highestUnlocked = record.level;
            }
         }
      }

      // Levels up to one past the highest recorded one get lock 0, the rest lock 1
      for(int i = 0; i < this.levels.size(); ++i) {
         app.level.Level level = (app.level.Level)this.levels.get(i);
         // Example: records for levels 1 and 2 give highestUnlocked 2, so indices 0, 1 and 2
         // unlock and the third level becomes playable; with no records only index 0 unlocks.
         if (i < this.highestUnlocked + 1) {
            level.setLock(0);
         } else {
            level.setLock(1);
         }
      }

   }
}
