/*
 * Stacks one LevelItem per level of the LevelSet vertically, each one scaled item-height apart. It
 * updates and draws only the rows that overlap the camera's height. It maps a y coordinate to a
 * row index, reports a bounding box the width of one item and the height of all rows, and
 * refreshes every row after the set recomputes its lock states.
 */
package app.maze;

import app.jewels.support.TextureManager;
import app.level.Level;
import app.level.LevelSet;
import camera.Camera;
import engine.geometry.Size;
import javax.microedition.khronos.opengles.GL10;
import label.Font;
import node.Node;
import texture.TextureRegion;

public final class LevelList extends Node {

	private final float itemWidth, totalHeight, itemHeight;

	private final LevelItem[] items;
	private final Camera camera;

	private final LevelSet levelSet;

	public LevelList(final Font numberFont, final Camera camera,
			final LevelSet levelSet) {
		super(0, 0);

		this.camera = camera;
		this.setRotationCenter(0, 0);

		this.levelSet = levelSet;
		final TextureRegion texture = TextureManager.INSTANCE.getRegion(277);
		final Size size = TextureManager.INSTANCE.getSize(texture.getWidth(), texture.getHeight());
		// The set must hold at least one level, since the row size is taken from items[0] below.
		this.items = new LevelItem[this.levelSet.getLevelCount()];
		for (int i = 0; i < this.items.length; i++) {
			final Level levelInfo = this.levelSet.getLevel(i);
			items[i] = new LevelItem(0, 0, texture, size, numberFont, i + 1,
					levelInfo);
			items[i].setPosition(0, i * items[i].getScaledHeight());
		}
		// Every item shares the same texture and size, so the first item's scaled size holds for
		// all rows.
		this.itemWidth = items[0].getScaledWidth();
		this.itemHeight = items[0].getScaledHeight();
		this.totalHeight = this.itemHeight * this.items.length;
	}

	@Override
	protected boolean isCulled(Camera camera) {
		// The list is never culled as a whole; culling happens per row in onUpdate and drawSelf.
		return false;
	}

	@Override
	protected void onUpdate(float dt) {
		super.onUpdate(dt);
		final float y = this.getY();
		for (int i = 0; i < items.length; i++) {
			final LevelItem item = items[i];
			if (item == null)
				continue;
			// only items within the camera's height are updated
			if (item.getY() + y + this.itemHeight < 0
					|| item.getY() + y >= this.camera.getHeight()) {
				continue;
			}
			item.update(dt);
		}
	}

	@Override
	protected void onBeforeDraw(GL10 gl) {
	}

	@Override
	protected void onAfterDraw(GL10 gl, Camera camera) {
	}

	@Override
	protected void drawSelf(final GL10 gl, final Camera camera) {
		this.onInitDraw(gl);
		gl.glPushMatrix();
		this.applyTransform(gl);
		final float y = this.getY();
		for (int i = 0; i < items.length; i++) {
			final LevelItem item = items[i];
			if (item == null)
				continue;
			if (item.getY() + y + this.itemHeight < 0
					|| item.getY() + y >= this.camera.getHeight()) {
				continue;
			}
			item.draw(gl, camera);
		}
		gl.glPopMatrix();
	}

	public final void setItemAction(final int index, final Runnable runnable) {
		// index must be within the item array; the row flashes and runs runnable half a second
		// later.
		this.items[index].selectLevel(runnable);
	}

	@Override
	public float[] getRegion() {
		return null;
	}

	@Override
	public float getWidth() {
		return this.itemWidth;
	}

	@Override
	public float getHeight() {
		return this.totalHeight;
	}

	public final void reset() {
		// Lock states are recomputed before the rows refresh, so each row reads current values.
		this.levelSet.updateLockStates();
		for (int i = 0; i < this.items.length; i++) {
			this.items[i].refresh();
		}
	}

	public int indexAt(final float y) {
		// Truncates toward zero: y = 130 with list y = -250 and row height 100 gives 380 / 100 =
		// 3.
		return (int) ((y - this.getY()) / this.itemHeight);
	}

	public int firstVisibleIndex() {
		// With list y = -250 and row height 100, row 2 is the first row at least partly on screen.
		return (int) (-this.getY() / this.itemHeight);
	}

	public final boolean isUnlocked(final int index) {
		return levelSet.getLevel(index).isUnlocked();
	}

	@Override
	public float[] toLocal(float x, float y) {
		return null;
	}

	public LevelItem getItem(final int index) {
		return items[index];
	}

	@Override
	public boolean contains(final float x, final float y) {
		// Half-open box: the right and bottom edges are outside.
		return x >= this.getX() && x < this.getX() + this.itemWidth
				&& y >= this.getY() && y < this.getY() + this.totalHeight;
	}

	public float getItemHeight() {
		return itemHeight;
	}

	public LevelSet getLevelSet() {
		return levelSet;
	}
}
