/*
 * Action listener that, when an action finishes, adds its sprite to the level screen's
 * collectedSprites; the timer and item passed in are not read.
 */
package app.game;

import timer.ActionTimer;
import modifier.ActionListener;
import sprite.TextureSprite;

final class ListAddCallback implements ActionListener {
  private final TextureSprite sprite;
  
  final LevelScreen scene;
  
   ListAddCallback(LevelScreen scene, TextureSprite sprite) {
    this.scene = scene;
    this.sprite = sprite;
  }
  
  @Override
  public void onActionFinished(ActionTimer timer, Object item) {
    this.scene.collectedSprites.add(this.sprite);
  }
}
