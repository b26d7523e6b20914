package app.game;

import modifier.ActionListener;
import action.DelayAction;
import sprite.TextureSprite;
import timer.ActionTimer;
import com.valberia.jewelsmaze.GameApp;

/**
 * When fired, attaches a 5-second {@link DelayAction} to the sprite; once the
 * delay ends, {@code showScene()} is called on the splash scene's menu scene on the
 * game thread.
 */
final class DelayedShowCallback implements ActionListener {

    /** Splash scene; reached through for the {@code menuScene}. */
    final SplashScene outer;
    /** Sprite the {@link DelayAction} is attached to. */
    private final TextureSprite runner;

    /**
     * @param outer  Outer splash scene.
     * @param runner Sprite that will host the delay action.
     */
    DelayedShowCallback(SplashScene outer, TextureSprite runner) {
        this.outer = outer;
        this.runner = runner;
    }

    @Override
    public final void onActionFinished(ActionTimer timer, Object data) {
        // Each firing attaches a new 5 s delay to the sprite, so two firings lead to two later showScene()
        // calls.
        runner.addAction(new DelayAction(5.0f, new ActionListener() {
            public final void onActionFinished(ActionTimer timer, Object data) {
                // The menu call is posted from the delay callback rather than made inside it, so
                // showScene() runs on the game thread.
                GameApp.instance.post(new Runnable() {
                    public final void run() {
                        outer.menuScene.showScene();
                    }
                });
            }
        }));
    }
}
