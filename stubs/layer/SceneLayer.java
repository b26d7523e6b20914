// Stand-in for the 2D engine's scene layer: an ordered list of entities (drawn first to last) and touch areas.
package layer;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import camera.Camera;
import graphics.Drawable;
import node.Node;
import touch.Touchable;

public class SceneLayer extends Node {
	private final List<Drawable> children = new ArrayList<Drawable>();
	private final List<Touchable> touchAreas = new ArrayList<Touchable>();

	public SceneLayer() {
		super(0, 0);
	}

	public void attachChild(Drawable child) {
		children.add(child);
	}

	public void removeChild(Drawable child) {
		children.remove(child);
	}

	/** Moves a child to the end of the list, so it is drawn over the others. */
	public void bringToFront(Object child) {
		if (children.remove(child)) {
			children.add((Drawable) child);
		}
	}

	public int getChildCount() {
		return children.size();
	}

	/** Registering an area a second time does nothing. */
	public void registerTouchArea(Touchable area) {
		if (!touchAreas.contains(area)) {
			touchAreas.add(area);
		}
	}

	/** The touch areas, the last registered first. */
	public List<Touchable> getTouchAreas() {
		final List<Touchable> areas = new ArrayList<Touchable>(touchAreas);
		java.util.Collections.reverse(areas);
		return areas;
	}

	@Override
	protected void onUpdate(float seconds) {
		// A child may add or remove children while it updates.
		for (Drawable child : children.toArray(new Drawable[children.size()])) {
			child.update(seconds);
		}
	}

	@Override
	protected void drawSelf(GL10 gl, Camera camera) {
		for (Drawable child : children.toArray(new Drawable[children.size()])) {
			child.draw(gl, camera);
		}
	}
}
