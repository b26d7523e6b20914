/*
 * Posted by the splash scene after it builds, it loads textures and sounds, applies audio
 * settings, loads and builds the main menu, sets up the score board when a network is available,
 * and then shows either the poster overlay or the main menu.
 */
package app.game;

import android.net.ConnectivityManager;

import com.valberia.jewelsmaze.GameApp;

import app.jewels.support.AdManager;
import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import carousel.PosterInfo;
import carousel.PosterItem;
import carousel.PosterManager;

final class SplashLoadRunnable implements Runnable {
  final SplashScene scene;
  
   SplashLoadRunnable(SplashScene scene) {
    this.scene = scene;
  }
  
  @Override
  public void run() {
    TextureManager.INSTANCE.init(GameApp.instance, this.scene.engine.getTextureManager(), "pictures/");
    // Textures are set up first because the sound init receives the TextureManager.
    SoundManager.INSTANCE.init(GameApp.instance, this.scene.engine, TextureManager.INSTANCE, "sounds/");
    GameApp.instance.applyAudioSettings();
    this.scene.menuScene.load();
    this.scene.menuScene.build();
    ConnectivityManager cm = (ConnectivityManager)GameApp.instance
			.getSystemService(GameApp.instance.CONNECTIVITY_SERVICE);
    // False when the service or the active network info is missing, in which case the score board
    // is not set up.
    boolean connectedNow = cm != null && cm.getActiveNetworkInfo() != null ? cm
			.getActiveNetworkInfo().isAvailable() : false;
    if (connectedNow)
    	AdManager.instance.initScoreBoard(GameApp.instance);

    PosterInfo info = PosterManager.INSTANCE.getInfo();
    info.load();

    // The poster is shown only when it has a texture and a url, its appId is not 6 and its package
    // is not installed; otherwise the menu appears directly.
    if (info.texture != null && info.url != null
        && info.appId != 6
        && !PosterItem.isInstalled(info.packageName)) {
      SplashScene.showPoster(this.scene, info);
    } else {
      this.scene.menuScene.showScene();
    }
  }
}
