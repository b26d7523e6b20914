package app.game;

import com.valberia.jewelsmaze.GameApp;

/**
 * Schedules a call of {@code showScene()} on the splash scene's menu scene on the
 * game thread.
 */
final class ReloadSceneTask implements Runnable {

    /** Splash scene owning the menu scene. */
    final SplashScene outer;

    /** @param outer Outer splash scene. */
    ReloadSceneTask(SplashScene outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // run() only posts; showScene() happens on a later pass of the game thread, not before run()
        // returns.
        GameApp.instance.post(new Runnable() {
            public final void run() {
                outer.menuScene.showScene();
            }
        });
    }
}
