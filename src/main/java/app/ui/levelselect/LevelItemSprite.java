package app.ui.levelselect;

import javax.microedition.khronos.opengles.GL10;

import camera.Camera;
import carousel.PosterItem;
import scene.BlendedSprite;
import sprite.TextureSprite;

/**
 * One row of the list: the app's icon, with its banner beside it when it has one.
 */
final class LevelItemSprite extends BlendedSprite {
  private final TextureSprite banner;
  private Runnable action;

  LevelItemSprite(float x, float y, PosterItem item) {
    super(x, y, item.iconTexture);
    if (item.bannerTexture != null) {
      banner = new TextureSprite(getWidth(), 0, item.bannerTexture);
      width += banner.getWidth();
    } else {
      banner = null;
    }
  }

  /**
   * The action runs on the row's next update.
   */
  public void setAction(Runnable action) {
    this.action = action;
  }

  /**
   * Drops an action that has not run yet.
   */
  @Override
  public void reset() {
    action = null;
  }

  @Override
  protected void onUpdate(float seconds) {
    super.onUpdate(seconds);
    if (action != null) {
      final Runnable run = action;
      action = null;
      run.run();
    }
  }

  @Override
  protected void drawSelf(GL10 gl, Camera camera) {
    super.drawSelf(gl, camera);
    if (banner != null) {
      gl.glPushMatrix();
      applyTransform(gl);
      banner.draw(gl, camera);
      gl.glPopMatrix();
    }
  }
};
