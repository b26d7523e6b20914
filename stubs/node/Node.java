// Stand-in for the 2D engine's entity base: position, size, scale, rotation, colour, blend function, visibility and
// actions; update(seconds) runs the actions, applies the vertical speed, then the onUpdate hook; draw(gl, camera)
// calls the draw hooks (no real GL work).
package node;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import camera.Camera;
import geometry.CoordinateConverter;
import graphics.Drawable;
import input.TouchEvent;
import timer.ActionTimer;
import touch.Touchable;

public abstract class Node implements Drawable, Touchable {
	protected final float initialX;
	protected final float initialY;
	protected float x;
	protected float y;
	protected float rotation;
	/** Rotation centre, relative to the node's position. */
	protected float pivotX;
	protected float pivotY;
	protected float scaleX = 1;
	protected float scaleY = 1;
	/** Scale centre, relative to the node's position. */
	protected float scaleCenterX;
	protected float scaleCenterY;
	protected float red = 1;
	protected float green = 1;
	protected float blue = 1;
	protected float alpha = 1;
	protected boolean visible = true;
	protected int sourceBlend = GL10.GL_ONE;
	protected int destinationBlend = GL10.GL_ONE_MINUS_SRC_ALPHA;
	protected boolean ignoreUpdate;
	/** Vertical speed in units per second, applied on each update. */
	protected float velocityY;
	private final List<ActionTimer> actions = new ArrayList<ActionTimer>();

	public Node(float x, float y) {
		this.initialX = x;
		this.initialY = y;
		this.x = x;
		this.y = y;
	}

	// ----- update -----

	public void update(float seconds) {
		if (ignoreUpdate) {
			return;
		}
		runActions(seconds);
		y += velocityY * seconds;
		onUpdate(seconds);
	}

	/** Advances every action by the given seconds and drops the finished ones. */
	protected final void runActions(float seconds) {
		if (actions.isEmpty()) {
			return;
		}
		final ActionTimer[] current = actions.toArray(new ActionTimer[actions.size()]);
		for (ActionTimer action : current) {
			// An earlier action's listener may have removed it.
			if (!actions.contains(action)) {
				continue;
			}
			action.update(seconds, this);
			if (action.isFinished()) {
				actions.remove(action);
			}
		}
	}

	protected void onUpdate(float seconds) {
	}

	public void addAction(ActionTimer action) {
		actions.add(action);
	}

	public void removeAction(ActionTimer action) {
		actions.remove(action);
	}

	public void clearActions() {
		actions.clear();
	}

	public void setIgnoreUpdate(boolean ignoreUpdate) {
		this.ignoreUpdate = ignoreUpdate;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public boolean isIgnoreUpdate() {
		return ignoreUpdate;
	}

	// ----- draw -----

	public void draw(GL10 gl, Camera camera) {
		if (visible && !isCulled(camera)) {
			drawSelf(gl, camera);
		}
	}

	protected void drawSelf(GL10 gl, Camera camera) {
		onInitDraw(gl);
		gl.glPushMatrix();
		applyTransform(gl);
		onBeforeDraw(gl);
		onAfterDraw(gl, camera);
		gl.glPopMatrix();
	}

	protected void onInitDraw(GL10 gl) {
		gl.glColor4f(red, green, blue, alpha);
		gl.glBlendFunc(sourceBlend, destinationBlend);
	}

	protected void onBeforeDraw(GL10 gl) {
	}

	protected void onAfterDraw(GL10 gl, Camera camera) {
	}

	protected boolean isCulled(Camera camera) {
		return false;
	}

	protected void applyTransform(GL10 gl) {
		applyPosition(gl);
		applyRotation(gl);
		applyScale(gl);
	}

	protected void applyPosition(GL10 gl) {
		gl.glTranslatef(x, y, 0);
	}

	protected void applyRotation(GL10 gl) {
		if (rotation != 0) {
			gl.glTranslatef(pivotX, pivotY, 0);
			gl.glRotatef(rotation, 0, 0, 1);
			gl.glTranslatef(-pivotX, -pivotY, 0);
		}
	}

	protected void applyScale(GL10 gl) {
		if (scaleX != 1 || scaleY != 1) {
			gl.glTranslatef(scaleCenterX, scaleCenterY, 0);
			gl.glScalef(scaleX, scaleY, 1);
			gl.glTranslatef(-scaleCenterX, -scaleCenterY, 0);
		}
	}

	// ----- touch -----

	/** Hit test in scene coordinates: the node's rectangle, scaled about its scale centre. */
	public boolean contains(float sceneX, float sceneY) {
		final float left = x + scaleCenterX - scaleCenterX * scaleX;
		final float top = y + scaleCenterY - scaleCenterY * scaleY;
		final float right = left + getWidth() * scaleX;
		final float bottom = top + getHeight() * scaleY;
		return sceneX >= Math.min(left, right) && sceneX < Math.max(left, right)
				&& sceneY >= Math.min(top, bottom) && sceneY < Math.max(top, bottom);
	}

	/** Scene coordinates to the node's own (unscaled) coordinates. */
	public float[] toLocal(float sceneX, float sceneY) {
		final float[] point = CoordinateConverter.convert(this, sceneX, sceneY);
		point[0] -= x;
		point[1] -= y;
		return point;
	}

	/** The node's centre in scene coordinates. */
	public float[] getRegion() {
		return new float[] { x + scaleCenterX + (getWidth() / 2 - scaleCenterX) * scaleX,
				y + scaleCenterY + (getHeight() / 2 - scaleCenterY) * scaleY };
	}

	/** Area callback: the touch at (x, y) in the node's own coordinates. Returns whether it was handled. */
	public boolean onTouch(TouchEvent event, float x, float y) {
		return false;
	}

	// ----- properties -----

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return 0;
	}

	public float getHeight() {
		return 0;
	}

	public float getScaledWidth() {
		return getWidth() * scaleX;
	}

	public float getScaledHeight() {
		return getHeight() * scaleY;
	}

	public void setScale(float scale) {
		this.scaleX = scale;
		this.scaleY = scale;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleCenter(float x, float y) {
		this.scaleCenterX = x;
		this.scaleCenterY = y;
	}

	public float getScaleCenterX() {
		return scaleCenterX;
	}

	public float getScaleCenterY() {
		return scaleCenterY;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setRotationCenter(float x, float y) {
		this.pivotX = x;
		this.pivotY = y;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setColor(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public void setColor(float red, float green, float blue, float alpha) {
		setColor(red, green, blue);
		this.alpha = alpha;
	}

	public void setBlendFunction(int source, int destination) {
		this.sourceBlend = source;
		this.destinationBlend = destination;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** Back to the first position, no rotation, scale 1, full colour and alpha, visible; actions stay. */
	public void reset() {
		x = initialX;
		y = initialY;
		rotation = 0;
		scaleX = 1;
		scaleY = 1;
		red = 1;
		green = 1;
		blue = 1;
		alpha = 1;
		visible = true;
		ignoreUpdate = false;
	}
}
