package app.game;

import com.valberia.jewelsmaze.GameApp;

import carousel.PosterInfo;
import input.TouchEvent;
import region.TextureRegion;
import scene.BlendedSprite;
import textures.Texture;

final class PosterSprite extends BlendedSprite {
  private final PosterInfo info;
  
  final SplashScene scene;

  PosterSprite(SplashScene scene, float x, float y,
		Texture texture, TextureRegion region, PosterInfo info) {
	super(0.0F, 0.0F, texture, region);
    this.scene = scene;
    this.info = info;
  }
  
  @Override
  public boolean onAreaTouched(TouchEvent event, float x, float y) {
    if (event.getAction() == 0) {
      GameApp.instance2.runOnGameThread(new OpenWebsiteRunnable(this, this.info));
      return true;
    } 
    return true;
  }
}
