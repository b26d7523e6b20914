/*
 * Help page holding a single tappable image. buildUi creates and places the image once, and onShow
 * resets it each time the screen appears. The screen closes either from the back key, which posts
 * HelpBackAction, or from a tap, which fades the image out before HelpOkListener closes the
 * screen.
 */
package app.anim;

import android.view.KeyEvent;

import action.WaitAction;
import camera.Camera;
import app.jewels.support.TextureManager;
import app.screen.GameScene;
import sprite.TextureSprite;
import com.valberia.jewelsmaze.GameApp;

/**
 * 帮助界面
 */
public final class HelpScreen extends Screen {

    /**
     * 只是一张图片
     * 响应 ok 事件
     */
    TextureSprite okButton;

    public HelpScreen(GameScene screen, Camera host) {
        super(screen, host);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                GameApp.instance.post(new HelpBackAction(this));
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public final void buildUi() {
        okButton = new HelpOkButton(this, 0f, 0f, TextureManager.INSTANCE.getRegion(319));
        // 当前帮助界面的显示位置
        // 即 Help 页面的全屏坐标
        okButton.setPosition(
                (app.layout.Layout.width() - okButton.getWidth()) / 2f,
                (getTopMargin() - okButton.getHeight()) / 2f);

        scene.getLayer().attachChild(okButton);
        scene.registerTouchArea(okButton);
    }

    @Override
    protected final void onShow() {
        super.onShow();
        // 动画 淡入
        okButton.setAlpha(0f);
        // Actions are cleared and alpha is reset to 0 first, so a fade left from an earlier close
        // does not carry into this showing.
        okButton.clearActions();
        okButton.addAction(new WaitAction(0.5f));
    }

    @Override
    protected final void onHide() {
        super.onHide();
    }
}
