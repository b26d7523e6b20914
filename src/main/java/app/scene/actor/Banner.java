package app.scene.actor;

import javax.microedition.khronos.opengles.GL10;

import action.DelayAction;
import action.FadeOutAction;
import action.MoveAction;
import action.ParallelAction;
import action.SequenceAction;
import action.TintAction;
import app.jewels.support.TextureManager;
import camera.Camera;
import easing.EaseFunction;
import modifiers.ScaleFromTo;
import sprite.TextureSprite;
import texture.TextureRegion;

public final class Banner extends TextureSprite
{

    public Banner(float x, float y, TextureRegion texture)
    {
        super(0.0F, 0.0F, texture, TextureManager.INSTANCE.getSize(texture.getWidth(), texture.getHeight()));
        backdrop = new TextureSprite(0.0F, 0.0F, texture, TextureManager.INSTANCE.getSize(texture.getWidth(), texture.getHeight()));
        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        backdrop.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    protected final void onUpdate(float delta)
    {
        super.onUpdate(delta);
        backdrop.update(delta);
    }

    public final void showAt(float x, float y, float duration)
    {
        // Resets scale, actions and alpha on every call so a repeated showAt starts from the same state.
        setScale(1.0F);
        clearActions();
        setAlpha(1.0F);
        setPosition(x, y);
        // Shared end y for both sprites, e.g. y 100 with scaled height 10 gives 50.
        float finalY = y - getScaledHeight() * 5F;
        addAction(new ParallelAction(new MoveAction(2.0F, getY(), finalY), new SequenceAction(new DelayAction(0.5F), new FadeOutAction(1.5F)), new SequenceAction(new ScaleFromTo(0.3F, 0.2F, 1.5F, getWidth() / 2.0F, getHeight() / 2.0F), new ScaleFromTo(0.3F, 1.5F, 1.0F, getWidth() / 2.0F, getHeight() / 2.0F))));
        backdrop.clearActions();
        backdrop.setAlpha(0.6F);
        backdrop.setPosition(x, y);
        backdrop.setScale(1.0F);
        // The backdrop takes getY(), the end y and the pivot from this banner, so both move together.
        backdrop.addAction(new ParallelAction(new MoveAction(2.0F, getY(), finalY), new ScaleFromTo(0.8F, 0.2F, 5F, getWidth() / 2.0F, getHeight() / 2.0F), new TintAction(0.8F, 0.6F, 0.0F, EaseFunction.LINEAR)));
    }

    protected final void drawSelf(GL10 gl10, Camera camera)
    {
        // Backdrop first, so the banner is drawn after it.
        backdrop.draw(gl10, camera);
        super.drawSelf(gl10, camera);
    }

    private final TextureSprite backdrop;
}
