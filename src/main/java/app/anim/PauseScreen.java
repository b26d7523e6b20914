/*
 * Pause menu: a title, a column of resume, restart and quit buttons, and music and sound toggles
 * in the top-right corner. buildUi creates and registers everything once. onShow lays it all out
 * each time, hides restart when hasContinue is false, and syncs the toggles with SoundManager.
 * Each tap runs a Click callback that posts the matching Action to GameApp.instance, and the back
 * key behaves like resume.
 */
package app.anim;

import android.view.KeyEvent;

import camera.Camera;
import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import app.maze.LevelPanel;
import app.maze.TogglePanel;
import app.screen.GameScene;
import sprite.TextureSprite;
import com.valberia.jewelsmaze.GameApp;
import scene.BlendedSprite;

public final class PauseScreen extends Screen {

    /**
     * 标题标签
     */
    private TextureSprite titleLabel;

    /**
     * 游戏中点击'Pause'显示的界面
     * 有一个quit按钮
     */

    private LevelPanel resumeButton;
    private LevelPanel restartButton;
    private LevelPanel quitButton;

    /**
     * 开关
     */
    TogglePanel musicToggle;
    TogglePanel soundToggle;

    /**
     * Controls only whether restartButton appears, and is read at the next onShow.
     */
    private boolean hasContinue = true;

    public PauseScreen(GameScene screen, Camera host) {
        super(screen, host);
    }

    public final void setHasContinue(boolean hasContinue) {
        this.hasContinue = hasContinue;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            // Back acts like resume. The close is posted to GameApp.instance rather than run
            // inside the key handler.
            case KeyEvent.KEYCODE_BACK:
                GameApp.instance.post(new PauseBackAction(this));
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public final void buildUi() {
        titleLabel = new BlendedSprite(0f, 0f, TextureManager.INSTANCE.getRegion(307));
        scene.getLayer().attachChild(titleLabel);

        // 构建三个按钮
        resumeButton = new LevelPanel(0f, 0f, TextureManager.INSTANCE.getRegion(289), 1, new PauseResumeClick(this));
        scene.getLayer().attachChild(resumeButton);
        scene.registerTouchArea(resumeButton);

        restartButton = new LevelPanel(0f, 0f, TextureManager.INSTANCE.getRegion(290), 3, new PauseRestartClick(this));
        scene.getLayer().attachChild(restartButton);
        scene.registerTouchArea(restartButton);

        // Both toggles use tiled regions. Frame 0 means on and frame 1 means off, as set in onShow
        // and in the click callbacks.
        musicToggle = new TogglePanel(0f, 0f, TextureManager.INSTANCE.getTiledRegion(303), 0, 3, new PauseMusicClick(this));
        scene.getLayer().attachChild(musicToggle);
        scene.registerTouchArea(musicToggle);

        soundToggle = new TogglePanel(0f, 0f, TextureManager.INSTANCE.getTiledRegion(326), 1, 2, new PauseSoundClick(this));
        scene.getLayer().attachChild(soundToggle);
        scene.registerTouchArea(soundToggle);

        quitButton = new LevelPanel(0f, 0f, TextureManager.INSTANCE.getRegion(291), 2, new PauseQuitClick(this));
        scene.getLayer().attachChild(quitButton);
        scene.registerTouchArea(quitButton);
    }

    @Override
    protected final void onShow() {
        super.onShow();
        // 压缩 4个距离/过渡
        int segments = hasContinue ? 4 : 3;
        segments--;

        float titleHeight = titleLabel.getHeight();
        float titleSpace = 1.2f * titleHeight;

        float buttonHeight = resumeButton.getHeight();
        float buttonSpace = buttonHeight * 0.36f;

        // Example: a top margin of 800, a title 50 high (gap 60), buttons 80 high (gap 28.8) and
        // three buttons give a block 407.6 high. 36% of the 392.4 left over, about 141.3, goes
        // above the title, so the first button sits at about 251.3.
        float anchorY = 1.0f * (getTopMargin() - titleHeight - titleSpace - buttonHeight * segments - (segments - 1) * buttonSpace);
        anchorY *= 0.36f;

        float y = anchorY + (titleHeight + titleSpace);

        titleLabel.setPosition((app.layout.Layout.width() - titleLabel.getWidth()) / 2f, anchorY);

        resumeButton.setPosition(
                (app.layout.Layout.width() - resumeButton.getWidth()) / 2f,
                y + (0 * (resumeButton.getHeight() + buttonSpace)));

        // row starts at 1 because resume always takes row 0. Without restart, quit moves up into
        // row 1.
        int row = 1;
        if (hasContinue) {
            restartButton.setPosition(
                    (app.layout.Layout.width() - resumeButton.getWidth()) / 2f,
                    y + (row++ * (resumeButton.getHeight() + buttonSpace)));
            restartButton.setVisible(true);
        } else {
            restartButton.setPosition(app.layout.Layout.width(), 0f);
            restartButton.setVisible(false);
        }

        quitButton.setPosition(
                (app.layout.Layout.width() - resumeButton.getWidth()) / 2f,
                y + (row++ * (resumeButton.getHeight() + buttonSpace)));

        float gap = musicToggle.getHeight() * 0.15f;

        // The sound toggle sits flush with the right edge at y 0, and the music toggle sits to its
        // left, separated by 15% of the music toggle's height.
        soundToggle.setPosition(app.layout.Layout.width() - soundToggle.getWidth(), 0f);
        musicToggle.setPosition(soundToggle.getX() - musicToggle.getWidth() - gap, 0f);

        // Read again on every show, so states changed elsewhere are shown.
        musicToggle.select(SoundManager.INSTANCE.isMusicOn() ? 0 : 1);
        soundToggle.select(SoundManager.INSTANCE.isSoundOn() ? 0 : 1);
    }

    @Override
    protected final void onHide() {
        super.onHide();
    }
}
