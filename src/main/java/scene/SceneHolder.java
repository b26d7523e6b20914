package scene;

import base.Sprite;
import layer.Scene;

public final class SceneHolder extends Sprite {

    protected Scene scene;

    public SceneHolder() {
        scene = null;
    }

    public SceneHolder(Scene s) {
        scene = null;
        scene = s;
    }

    public final Scene getScene() {
        return scene;
    }

    public final void setScene(Scene scene) {
        this.scene = scene;
    }
}
