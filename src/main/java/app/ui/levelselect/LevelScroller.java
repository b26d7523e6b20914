package app.ui.levelselect;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import camera.Camera;
import carousel.PosterItem;
import carousel.PosterManager;
import node.Node;

/**
 * Container that lays out and scrolls individual level PosterItems.
 *
 */
public final class LevelScroller extends Node {

  private final Camera screen;

  private final LevelItemSprite[] levelItems;

  private final float itemWidth;
  private final float itemHeight;
  private final float totalHeight;

  /**
   * Load the level PosterItem sprites into the scroller layout and
   * initialize them.
   */
  public LevelScroller(Camera screen, PosterManager posterManager) {
    super(0, 0);

    this.screen = screen;

    setRotationCenter(0, 0);

    // Load the collection of items into the scroller area and stack them
    // one above the other.
    List<PosterItem> levels = PosterManager.INSTANCE.getPosters();

    levelItems = new LevelItemSprite[levels.size()];
    for (int i = 0; i < levelItems.length; i++) {
      final PosterItem item = levels.get(i);
      levelItems[i] = new LevelItemSprite(0, 0, item);
      levelItems[i].setPosition(0, i * levelItems[i].getScaledHeight());
    }

    // Width and height come from the first item, and every item is assumed to share them. With no
    // items all sizes are 0, so contains() is always false.
    if (levels.size() > 0) {
      itemWidth = levelItems[0].getScaledWidth();
      itemHeight = levelItems[0].getScaledHeight();
      totalHeight = itemHeight * levelItems.length;
    } else {
      itemWidth = 0;
      itemHeight = 0;
      totalHeight = 0;
    }
  }

  
  /**
   * Resets every level item in this scroller.
   */
  public void resetItems() {
    for (int i = 0; i < levelItems.length; i++) {
      levelItems[i].reset();
    }
  }

  @Override
  protected void onUpdate(float timeElapsed) {
    super.onUpdate(timeElapsed);

    final float scrollY = getY();
    for (int i = 0; i < levelItems.length; i++) {
      // Only update items which are within the scroll view.
      final LevelItemSprite item = levelItems[i];
      if (item != null) {
        // An item updates if any part of it overlaps [0, screen height). With scroller y -300,
        // item y 240 and height 120: -60 + 120 = 60, which is at least 0, so it updates.
        if (((scrollY + item.getY() + itemHeight) >= 0) &&
            ((scrollY + item.getY()) < screen.getHeight())) {
          item.update(timeElapsed);
        }
      }
    }
  }

  /**
   * Convenience method to specify the closure that should be run by each 
   * individual item when they are interacted with.
   */
  public void setItemAction(int itemIndex, Runnable r) {
    levelItems[itemIndex].setAction(r);
  }

  @Override
  protected void onBeforeDraw(GL10 gl) {
  }

  @Override
  protected void drawSelf(GL10 gl, Camera c) {
    onInitDraw(gl);

    // Push the matrix on the stack so we don't mess up the state for subsequent renderer
    // objects.
    gl.glPushMatrix();

    // Applied inside the push/pop, so the scroll offset moves only the children.
    applyTransform(gl);

    final float scrollY = getY();
    for (int i = 0; i < levelItems.length; i++) {
      final LevelItemSprite item = levelItems[i];
      if (item != null) {
        // Only draw items which are within the scroll view.
        if (((scrollY + item.getY() + itemHeight) >= 0) &&
            ((scrollY + item.getY()) < screen.getHeight())) {
          item.draw(gl, c);
        }
      }
    }

    gl.glPopMatrix();
  }

  @Override
  protected void onAfterDraw(GL10 gl, Camera c) {
  }

  @Override
  protected boolean isCulled(Camera c) {
    // Never culled as a whole; visibility is tested per item in drawSelf.
    return false;
  }

  @Override
  public boolean contains(float tx, float ty) {
    // The hit area is one item wide and the full stack tall.
    return (tx >= getX()) && (tx < (getX() + itemWidth)) &&
           (ty >= getY()) && (ty < (getY() + totalHeight));
  }

  /**
   * Get the index of the level item corresponding to the selected Y position.
   * @param ty Position on screen.
   * @return Index of the item under this position.
   */
  public int indexAt(float ty) {
    // Callers check contains() first, so the index stays within the item range. With y 80, height
    // 120 and ty 330: 250 / 120 gives index 2.
    return (int) ((ty - getY()) / itemHeight);
  }

  @Override
  public float[] toLocal(float tx, float ty) {
    return null;
  }

  @Override
  public float getHeight() {
    return totalHeight;
  }

  @Override
  public float[] getRegion() {
    return null;
  }

  @Override
  public float getWidth() {
    return itemWidth;
  }
};
