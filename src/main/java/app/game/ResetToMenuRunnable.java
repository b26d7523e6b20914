/*
 * Callback given to the market helper's asynchronous check; it reloads the menu carousel and level
 * map items, hands the poster manager to the level select screen and lets the level scene show its
 * poster popup. It goes through static instances, so all four screens must have been constructed
 * when it runs.
 */
package app.game;

import app.ui.levelselect.LevelSelectScene;
import carousel.PosterManager;

final class ResetToMenuRunnable implements Runnable {
  final DelayedLayer layer;
  
   ResetToMenuRunnable(DelayedLayer layer) {
    this.layer = layer;
  }
  
  @Override
  public void run() {
    MainMenuScene.instance.getAppsCarousel().loadItems();
    LevelScreen.instance.getLevelMap().loadItems();
    LevelSelectScene.instance.setLevelList(PosterManager.INSTANCE);
    LevelScene.instance.onGameEvent(PosterManager.INSTANCE);
  }
}
