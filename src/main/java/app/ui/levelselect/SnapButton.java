/*
 * Back button sprite. On every touch, it first runs the scene's settleScroll, which snaps the list
 * back if a snap is pending, and then passes the touch to LevelPanel.
 */
package app.ui.levelselect;

import app.maze.LevelPanel;
import input.TouchEvent;
import texture.TextureRegion;

final class SnapButton extends LevelPanel {
  final LevelSelectScene scene;
  
  SnapButton(LevelSelectScene scene, float x, float y, TextureRegion r, int inset, Runnable item) {
    super(x, y, r, inset, item);
    this.scene = scene;
  }
  
  @Override
  public boolean onTouch(TouchEvent event, float tx, float ty) {
    scene.settleScroll();        
    return super.onTouch(event, tx, ty);
  }
};
