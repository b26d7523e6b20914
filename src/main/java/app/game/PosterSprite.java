/*
 * Poster image on the splash scene's dimmed overlay. A touch-down posts OpenWebsiteRunnable with
 * the poster's info to GameApp, and the method returns true for any touch action, down or not, so
 * the poster reports every touch as handled.
 */
package app.game;

import com.valberia.jewelsmaze.GameApp;

import carousel.PosterInfo;
import input.TouchEvent;
import engine.geometry.Size;
import scene.BlendedSprite;
import texture.TextureRegion;

final class PosterSprite extends BlendedSprite {
  private final PosterInfo info;
  
  final SplashScene scene;

  PosterSprite(SplashScene scene, float x, float y,
		TextureRegion texture, Size region, PosterInfo info) {
	super(x, y, texture, region);
    this.scene = scene;
    this.info = info;
  }
  
  @Override
  public boolean onTouch(TouchEvent event, float x, float y) {
    if (event.getAction() == TouchEvent.ACTION_DOWN) {
      GameApp.instance.post(new OpenWebsiteRunnable(this, this.info));
      return true;
    } 
    return true;
  }
}
