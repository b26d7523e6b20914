/*
 * Sprite that carries a reference to a Drawable scene, which callers read and replace through the
 * getter and setter; nothing here draws or updates it.
 */
package scene;

import base.Sprite;
import graphics.Drawable;

public final class SceneHolder extends Sprite {

    protected Drawable scene;

    public SceneHolder() {
        scene = null;
    }

    public SceneHolder(Drawable s) {
        scene = null;
        scene = s;
    }

    public final Drawable getScene() {
        return scene;
    }

    public final void setScene(Drawable scene) {
        this.scene = scene;
    }
}
