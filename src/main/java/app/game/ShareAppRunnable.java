/*
 * Share button action: while the ad backend reports the app not shared it marks it shared and
 * refreshes the level screen's coin ranking, and every press opens a share of the app's store
 * link.
 */
package app.game;

import ads.AdBackend;
import app.jewels.support.AdManager;
import tween.ShareHelper;

final class ShareAppRunnable implements Runnable {
  final MainMenuScene menu;
  
   ShareAppRunnable(MainMenuScene menu) {
    this.menu = menu;
  }
  
  @Override
  public void run() {
    AdBackend myAdMgr = AdManager.instance.getAdManager();
    if (!myAdMgr.isShared()) {
      myAdMgr.share();
      LevelScreen.instance.refreshCoinRank();
    } 
    ShareHelper.open("Jewels Maze!", "market://details?id=com.valberia.jewelsmaze");
  }
}
