/*
 * Runs on the UI thread after the menu layer's countdown and shows the banner ad when the ad
 * backend reports that it is showing.
 */
package app.game;

import app.jewels.support.AdManager;

final class ConnectionCheckRunnable implements Runnable {
  final DelayedLayer layer;
  
   ConnectionCheckRunnable(DelayedLayer layer) {
    this.layer = layer;
  }
  
  @Override
  public void run() {
    if (AdManager.instance.getAdManager().isShowing())
      AdManager.instance.getBannerAd().show(); 
  }
}
