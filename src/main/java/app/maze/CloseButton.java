package app.maze;

import android.opengl.GLES11;
import app.jewels.support.TextureManager;
import engine.action.DelayAction;
import engine.camera.Camera;
import engine.sprite.ActionSprite;
import game.board.Board;
import javax.microedition.khronos.opengles.GL10;
import scene.SpriteGroup;

/**
 * A group holding one sprite, centred on the board, that runs the click callback half a second
 * after it is built.
 */
public final class CloseButton extends SpriteGroup {

    Runnable onClick = null;

    public CloseButton(final Board board) {
        super(0, 0);

        final ActionSprite close = new ActionSprite(0, 0,
                TextureManager.instance.getRegion(268),
                TextureManager.instance.getSize(TextureManager.instance.getRegion(268).getRegionWidth(),
                        TextureManager.instance.getRegion(268).getRegionHeight()));
        close.setBlend(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        // The listener reads onClick when the 0.5 s delay fires, so setOnClick only has to happen
        // before then.
        close.addAction(new DelayAction(0.5f, new CloseButtonListener(this)));
        close.setPosition(
                board.getX() + (board.getWidth() - close.getWidth()) / 2,
                board.getY() + (board.getHeight() - close.getHeight()) / 2);
        // The argument shrinks as the camera scale grows: scale 2.0 gives 250, scale 0.5 gives
        // 1000.
        close.setFrames((int) (500 / close.getCamera().getScale()), false);
        addChild(close);
    }

    @Override
    protected void onGroupUpdate(final float dt) {
    }

    @Override
    protected void onGroupDraw(final GL10 gl, final Camera camera) {
    }

    public final void setOnClick(final Runnable onClick) {
        this.onClick = onClick;
    }
}
