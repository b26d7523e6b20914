/*
 * Rate button action: while the ad backend reports the app not rated it marks it rated and
 * refreshes the level screen's coin ranking, and every press opens the app's store page.
 */
package app.game;

import ads.AdBackend;
import app.jewels.support.AdManager;
import tween.MarketHelper;

final class RateAppRunnable implements Runnable {
  final MainMenuScene menu;
  
   RateAppRunnable(MainMenuScene menu) {
    this.menu = menu;
  }
  
  @Override
  public void run() {
    AdBackend myAdMgr = AdManager.instance.getAdManager();
    if (!myAdMgr.isRated()) {
      myAdMgr.rate();
      LevelScreen.instance.refreshCoinRank();
    } 
    MarketHelper.openUrl("market://details?id=com.valberia.jewelsmaze");
  }
}
