/*
 * Abstract node that draws and updates a list of child drawables inside its own transform. Adds
 * and removes are queued and applied only at the end of update, after every child has been
 * updated, so children can add or remove siblings during the loop without disturbing it.
 * Subclasses supply onUpdate and drawSelf, and drawSelf paints beneath the children. The group is
 * never culled, and it tests hits against its own width and height.
 */
package scene;

import camera.Camera;
import geometry.CoordinateConverter;
import graphics.Drawable;
import node.Node;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public abstract class SpriteGroup extends Node {

    /**
     * Live children, updated and drawn in insertion order.
     */
    private final List children;
    private final List childrenToRemove;
    private final List childrenToAdd;
    public float width;
    protected float height;

    public SpriteGroup(float x, float y) {
        this(0.0F, 0.0F, 0.0F, 0.0F);
    }

    public SpriteGroup(float x, float y, float width, float height) {
        super(0.0F, 0.0F);
        children = new ArrayList(50);
        childrenToRemove = new ArrayList();
        childrenToAdd = new ArrayList();
        this.width = width;
        this.height = height;
    }

    public final void clearChildren() {
        // Also drops queued changes, so nothing pending reappears at the next update.
        children.clear();
        childrenToAdd.clear();
        childrenToRemove.clear();
    }

    @Override
    public final void update(float dt) {
        // the base runs the actions, then onUpdate(dt)
        super.update(dt);
        for (int i = 0; i < children.size(); i++)
            ((Drawable)children.get(i)).update(dt);

        // pending removals and additions are applied after the children were updated
        if (childrenToRemove.size() > 0) {
            // Removals run before additions.
            children.removeAll(childrenToRemove);
            childrenToRemove.clear();
        }
        if (childrenToAdd.size() > 0) {
            children.addAll(childrenToAdd);
            childrenToAdd.clear();
        }
    }

    @Override
    protected final void onBeforeDraw(GL10 gl) {
    }

    @Override
    public final void draw(GL10 gl, Camera camera) {
        // An invisible group skips its children too.
        if (!isVisible())
            return;
        onInitDraw(gl);
        // The push and pop keep this group's transform from leaking into later draws, and children
        // draw within it.
        gl.glPushMatrix();
        applyTransform(gl);
        drawSelf(gl, camera);
        for (int i = 0; i < children.size(); i++)
            ((Drawable)children.get(i)).draw(gl, camera);

        gl.glPopMatrix();
    }

    @Override
    protected final void onAfterDraw(GL10 gl, Camera camera) {
    }

    @Override
    protected final boolean isCulled(Camera camera) {
        return false;
    }

    public final void addChild(Drawable drawable) {
        // Duplicates are ignored, whether already live or already queued.
        if (!children.contains(drawable) && !childrenToAdd.contains(drawable))
            childrenToAdd.add(drawable);
    }

    public final void removeChild(Drawable drawable) {
        // Only drawables already in the live list can be queued. Removing one that is still
        // waiting to be added has no effect, and it is added at the next update.
        if (children.contains(drawable) && !childrenToRemove.contains(drawable))
            childrenToRemove.add(drawable);
    }

    @Override
    public final boolean contains(float x, float y) {
        // Half-open bounds: with x 10 and width 100, x 10 hits and x 110 misses.
        return x >= this.x && x < this.x + width && y >= this.y && y < this.y + height;
    }

    @Override
    public final float[] toLocal(float x, float y) {
        // The converted point is shifted by the group's position, so the group's corner maps to
        // (0,0).
        float v[] = CoordinateConverter.convert(this, x, y);
        v[0] = v[0] - this.x;
        v[1] = v[1] - this.y;
        return v;
    }

    @Override
    public final float getWidth() {
        return width;
    }

    @Override
    public final float getHeight() {
        return height;
    }

    @Override
    public final float[] getRegion() {
        // A group has no texture region of its own.
        return null;
    }

    protected abstract void onUpdate(float f);

    protected abstract void drawSelf(GL10 gl, Camera camera);
}
