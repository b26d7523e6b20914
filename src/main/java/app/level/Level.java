/*
 * Holds one level's data: the asset path, coin value and opId fixed at construction, plus a lock
 * flag, star count and best and last scores changed through setters. LevelHandler creates each
 * Level from XML, and LevelSet.updateLockStates later fills in lock and progress values from saved
 * records.
 */
package app.level;

public final class Level {
   /**
    * Starts at -1 and changes only through setBest; nothing in this class reads it besides
    * getBest.
    */
   private int best = -1;
   private String path;
   private int lock;
   private String opId;
   private int coin;
   private int stars;
   private int bestScore;
   private int lastScore;

   public Level(String path, int initialLock, int coin, String opId, int initialStars, int initialBestScore, int initialLastScore) {
      this.path = path;
      // Every level starts locked with no stars or scores whatever is passed; updateLockStates
      // sets the real values.
      this.lock = 1;
      this.opId = opId;
      this.coin = coin;
      this.stars = 0;
      this.bestScore = 0;
      this.lastScore = 0;
   }

   public final String getPath() {
      return this.path;
   }

   public final void setLock(int lock) {
      this.lock = lock;
   }

   public final int getLock() {
      return this.lock;
   }

   public final void setStars(int stars) {
      this.stars = stars;
   }

   public final void setBestScore(int bestScore) {
      this.bestScore = bestScore;
   }

   /**
    * Only a lock of exactly 0 counts as unlocked; the 1 set at construction, or any other value,
    * means locked.
    */
   public final boolean isUnlocked() {
      return this.lock == 0;
   }

   public final int getCoin() {
      return this.coin;
   }

   public final void setLastScore(int lastScore) {
      this.lastScore = lastScore;
   }

   public final int getStars() {
      return this.stars;
   }

   public final void setBest(int best) {
      this.best = best;
   }

   public final int getBestScore() {
      return this.bestScore;
   }

   public final int getLastScore() {
      return this.lastScore;
   }

   public final int getBest() {
      return this.best;
   }
}
