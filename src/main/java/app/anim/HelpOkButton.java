/*
 * Touchable help image. A press starts a 0.5 s fade on the owner's okButton, and HelpOkListener
 * closes the screen when that fade finishes.
 */
package app.anim;

import action.FadeOutAction;
import input.TouchEvent;
import texture.TextureRegion;
import scene.BlendedSprite;

final class HelpOkButton extends BlendedSprite {

    final HelpScreen owner;

    HelpOkButton(HelpScreen owner, float x, float y, TextureRegion region) {
        super(0f, 0f, region);
        this.owner = owner;
    }

    /**
     * 按下时执行动作,并创建监听器进行事件的后续处理
     */
    @Override
    public final boolean onTouch(TouchEvent event, float dx, float dy) {
        switch (event.getAction()) {
            case TouchEvent.ACTION_DOWN:  // 按下状态监听
                // The 0.5 s fade-out runs first; HelpOkListener closes the screen when it ends.
                owner.okButton.addAction(new FadeOutAction(0.5f, new HelpOkListener(this)));
                break;
        }
        // Returns true for every event action, so moves and releases on the image are reported as
        // handled too, not only presses.
        return true;
    }
}
