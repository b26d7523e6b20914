/*
 * Tile actor that loops through three tints forever and carries two extra sprites cut from the
 * same tiled texture, showing frames 1 and 2. The frame 1 sprite turns a full circle over 1.0 and
 * the frame 2 sprite over 5, both repeating. onUpdate advances the two sprites along with the
 * actor and then forces their alpha to match it, so a fade on the actor carries over to them.
 * drawSelf draws the actor first and then both sprites inside its transform, so they sit over it
 * and follow its position, scale and rotation.
 */
package app.scene.actor;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import action.RepeatAction;
import action.SequenceAction;
import camera.Camera;
import engine.action.TintAction;
import modifier.RotateAction;
import sprite.TextureSpriteBase;
import com.valberia.jewelsmaze.GameApp;
import game.board.Tile;

public final class DoubleEmitter extends BaseActor
{

    public DoubleEmitter(Tile tile)
    {
        super(TextureManager.INSTANCE.getTiledRegion(266), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getTiledRegion(266).getRegionWidth(), TextureManager.INSTANCE.getTiledRegion(266).getRegionHeight()), tile);
        // Scale follows GameApp.displayScale, e.g. a display scale of 2 gives 1.5.
        setScale(GameApp.displayScale * 0.75F);
        // Three colour steps of 0.5 each make a 1.5 cycle.
        addAction(new RepeatAction(new SequenceAction(new TintAction(0.5F, 1.0F, 0.0F, 1.0F, 0.5F, 1.0F, 1.0F), new TintAction(0.5F, 0.0F, 1.0F, 0.5F, 1.0F, 1.0F, 0.0F), new TintAction(0.5F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 1.0F))));
        // Built at 0,0 with the actor's region and size; because it is drawn after applyTransform,
        // that origin is the actor's own.
        leftEmitter = new TextureSpriteBase(0.0F, 0.0F, TextureManager.INSTANCE.getTiledRegion(266), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getTiledRegion(266).getRegionWidth(), TextureManager.INSTANCE.getTiledRegion(266).getRegionHeight()));
        // Only the left copy gets the alpha blend pair; the right copy does not.
        leftEmitter.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        leftEmitter.setFrame(1);
        leftEmitter.addAction(new RepeatAction(new RotateAction(1.0F, 0.0F, 360F)));
        rightEmitter = new TextureSpriteBase(0.0F, 0.0F, TextureManager.INSTANCE.getTiledRegion(266), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getTiledRegion(266).getRegionWidth(), TextureManager.INSTANCE.getTiledRegion(266).getRegionHeight()));
        rightEmitter.setFrame(2);
        rightEmitter.addAction(new RepeatAction(new RotateAction(5F, 0.0F, 360F)));
    }

    protected final void onUpdate(float delta)
    {
        super.onUpdate(delta);
        leftEmitter.update(delta);
        rightEmitter.update(delta);
        // Copies this actor's alpha after the copies' own update, every frame.
        leftEmitter.setAlpha(getAlpha());
        rightEmitter.setAlpha(getAlpha());
    }

    protected final void drawSelf(GL10 gl10, Camera c)
    {
        super.drawSelf(gl10, c);
        gl10.glPushMatrix();
        applyTransform(gl10);
        leftEmitter.draw(gl10, c);
        rightEmitter.draw(gl10, c);
        gl10.glPopMatrix();
    }

    private final TextureSpriteBase leftEmitter;
    private final TextureSpriteBase rightEmitter;
}
