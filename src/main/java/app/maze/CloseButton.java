/*
 * Centres one alpha-blended, frame-animated sprite over the given board. Half a second after
 * creation, a delay action hands control to CloseButtonListener, which posts onClick if one has
 * been set.
 */
package app.maze;

import android.opengl.GLES11;
import app.jewels.support.TextureManager;
import action.DelayAction;
import camera.Camera;
import engine.sprite.ActionSprite;
import game.board.Board;
import javax.microedition.khronos.opengles.GL10;
import scene.SpriteGroup;

public final class CloseButton extends SpriteGroup {

    Runnable onClick = null;

    public CloseButton(final Board board) {
        super(0, 0);

        final ActionSprite close = new ActionSprite(0, 0,
                TextureManager.INSTANCE.getTiledRegion(268),
                TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getTiledRegion(268).getRegionWidth(),
                        TextureManager.INSTANCE.getTiledRegion(268).getRegionHeight()));
        close.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        // The listener fires when this 0.5 s delay ends, not on a touch.
        close.addAction(new DelayAction(0.5f, new CloseButtonListener(this)));
        close.setPosition(
                board.getX() + (board.getWidth() - close.getWidth()) / 2,
                board.getY() + (board.getHeight() - close.getHeight()) / 2);
        // The frames share half a second: 2 tiles give 250 ms each, 4 tiles give 125 ms.
        close.runFor(500 / close.getTextureRegion().getTileCount(), false);
        addChild(close);
    }

    @Override
    protected void onUpdate(final float dt) {
    }

    @Override
    protected void drawSelf(final GL10 gl, final Camera camera) {
    }

    public final void setOnClick(final Runnable onClick) {
        // Has effect only if set before the half-second delay ends. After that the listener has
        // already read the field.
        this.onClick = onClick;
    }
}
