/*
 * Result screen with a title, two buttons and an optional poster popup; the replay button is shown
 * only while hasContinue is true. layoutButtons positions everything and runs both in buildUi and
 * at each onShow. onShow may schedule the popup one second later through ResultAnimDone, which
 * takes the buttons' touch areas away; onUpdate gives them back. Back hides a showing popup first;
 * otherwise it posts ResultBackAction.
 */
package app.anim;

import android.view.KeyEvent;

import action.DelayAction;
import camera.Camera;
import app.jewels.support.TextureManager;
import app.maze.LevelPanel;
import app.popup.PosterPopup;
import app.screen.GameScene;
import sprite.TextureSprite;
import carousel.PosterInfo;
import com.valberia.jewelsmaze.GameApp;
import java.util.Random;
import scene.BlendedSprite;

public final class ResultScreen extends Screen {

    private TextureSprite titleLabel;
    LevelPanel replayButton;
    LevelPanel menuButton;

    private boolean hasContinue = true;

    PosterPopup popup = null;
    /**
     * Chance that a popup already shown but never opened is scheduled again. It starts at 0.8 and
     * shrinks by a factor of 0.8 with each scheduling, never below 0.35.
     */
    float hintChance = 0.8f;
    final Random random = new Random();

    public ResultScreen(GameScene screen, Camera host) {
        super(screen, host);
    }

    /**
     * 页面放置布局
     */
    private void layoutButtons() {
        // segments is the number of visible buttons: 2 with replay, 1 without.
        int segments = hasContinue ? 2 : 1;

        float titleHeight = titleLabel.getHeight();
        float titleSpace = 1.5f * titleHeight;

        float buttonHeight = menuButton.getHeight();
        float buttonSpace = buttonHeight * 0.8f;

        // Example: a top margin of 800, a title 60 high (gap 90), buttons 80 high (gap 64) and two
        // segments leave 426 free. 35% of that, 149.1, goes above the title, so replay lands at
        // 299.1 and menu at 443.1.
        float anchorY = 1.0f * (getTopMargin() - titleHeight - titleSpace - buttonHeight * segments - (segments - 1) * buttonSpace);
        anchorY *= 0.35f;

        float y = anchorY + (titleHeight + titleSpace);

        titleLabel.setPosition((app.layout.Layout.width() - titleLabel.getWidth()) / 2f, anchorY);

        int row = 0;

        if (hasContinue) {
            replayButton.setPosition((app.layout.Layout.width() - menuButton.getWidth()) / 2f, y + (row++ * (menuButton.getHeight() + buttonSpace)));
            replayButton.setVisible(true);
        } else {
            // Without replay, the menu button takes row 0; replay is moved to the right edge and
            // hidden.
            replayButton.setPosition(app.layout.Layout.width(), 0f);
            replayButton.setVisible(false);
        }

        menuButton.setPosition(
                (app.layout.Layout.width() - menuButton.getWidth()) / 2f,
                y + (row++ * (menuButton.getHeight() + buttonSpace)));
    }

    public final void showPopup(PosterInfo posterInfo) {
        // Without a texture, the popup field is left as it was.
        if (posterInfo.texture != null) {
            popup = new PosterPopup(this, posterInfo);
            popup.load();
        }
    }

    public final void setHasContinue(boolean hasContinue) {
        this.hasContinue = hasContinue;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (popup != null && popup.isShowing()) {
                    popup.hide();
                } else {
                    GameApp.instance.post(new ResultBackAction(this));
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public final void buildUi() {
        titleLabel = new BlendedSprite(0f, 0f, TextureManager.INSTANCE.getRegion(295));
        scene.getLayer().attachChild(titleLabel);

        replayButton = new LevelPanel(0f, 0f, TextureManager.INSTANCE.getRegion(290), 3, new ResultReplayClick(this));
        scene.getLayer().attachChild(replayButton);
        scene.registerTouchArea(replayButton);

        menuButton = new LevelPanel(0f, 0f, TextureManager.INSTANCE.getRegion(291), 2, new ResultMenuClick(this));
        scene.getLayer().attachChild(menuButton);
        scene.registerTouchArea(menuButton);

        layoutButtons();
    }

    @Override
    protected final void onShow() {
        super.onShow();
        // Clears a pending ResultAnimDone from an earlier showing so it cannot fire after a
        // re-show; an open popup is hidden as well.
        titleLabel.clearActions();

        if (popup != null && popup.isShowing()) {
            popup.hide();
        }

        // Run again so that a hasContinue change made after buildUi takes effect.
        layoutButtons();

        if (popup != null) {
            boolean showPopup = false;
            // Scheduled when the popup was never shown, or when it was not opened and the random
            // draw is within hintChance.
            if (!popup.hasShown() || !popup.wasOpened() && random.nextFloat() <= hintChance) {
                showPopup = true;
            }

            if (showPopup) {
                // A popup that was never shown is always scheduled but still lowers the chance:
                // 0.8 becomes 0.64, then 0.512, then 0.4096, then the floor of 0.35.
                hintChance *= 0.8f;
                hintChance = hintChance < 0.35f ? 0.35f : hintChance;

                // Attached to titleLabel, which the next onShow clears.
                titleLabel.addAction(new DelayAction(1.0f, new ResultAnimDone(this)));
            }
        }
    }

    @Override
    protected final void onHide() {
        super.onHide();
    }

    @Override
    public final void onUpdate() {
        // Registers both buttons again on every update, restoring what ResultAnimDone
        // unregistered.
        scene.registerTouchArea(replayButton);
        scene.registerTouchArea(menuButton);
    }
}
