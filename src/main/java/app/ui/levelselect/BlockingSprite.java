package app.ui.levelselect;

import input.TouchEvent;
import texture.TextureRegion;
import scene.BlendedSprite;

/**
 * A title sprite that swallows every touch so nothing beneath it reacts.
 */
final class BlockingSprite extends BlendedSprite {
  final LevelSelectScene scene;
  
  BlockingSprite(LevelSelectScene scene, float x, float y, TextureRegion r) {
    super(0, 0, r);
    this.scene = scene;
  }
 
  /**
   * Blocks touch events from being passed to objects below the item.
   */
  @Override
  public boolean onTouch(TouchEvent event, float tx, float ty) {
    return true;
  }
};
