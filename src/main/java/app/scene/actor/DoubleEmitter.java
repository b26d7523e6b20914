package app.scene.actor;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import com.valberia.jewelsmaze.GameApp;
import game.board.Tile;

public final class DoubleEmitter extends BaseActor
{

    public DoubleEmitter(Tile tile)
    {
        super(TextureManager.INSTANCE.getTiledRegion(266), TextureManager.INSTANCE.createBuffer(TextureManager.INSTANCE.getTiledRegion(266).n(), TextureManager.INSTANCE.getTiledRegion(266).o()), tile);
        // Three quarters of GameApp.displayScale, e.g. 2.0 gives 1.5.
        h(GameApp.displayScale * 0.75F);
        // Three b_2 steps of 0.5 each make a 1.5 cycle.
        a(new ba.j_2(new ba.s_2(new ba.b_2(0.5F, 1.0F, 0.0F, 1.0F, 0.5F, 1.0F, 1.0F), new ba.b_2(0.5F, 0.0F, 1.0F, 0.5F, 1.0F, 1.0F, 0.0F), new ba.b_2(0.5F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 1.0F))));
        leftEmitter = new bb.e_2(0.0F, 0.0F, TextureManager.INSTANCE.getTiledRegion(266), TextureManager.INSTANCE.createBuffer(TextureManager.INSTANCE.getTiledRegion(266).n(), TextureManager.INSTANCE.getTiledRegion(266).o()));
        // Only the left copy gets the 770/771 blend pair; the right copy does not.
        leftEmitter.b(770, 771);
        leftEmitter.b(1);
        leftEmitter.a(new ba.j_2(new ba.p_2(1.0F, 0.0F, 360F)));
        rightEmitter = new bb.e_2(0.0F, 0.0F, TextureManager.INSTANCE.getTiledRegion(266), TextureManager.INSTANCE.createBuffer(TextureManager.INSTANCE.getTiledRegion(266).n(), TextureManager.INSTANCE.getTiledRegion(266).o()));
        rightEmitter.b(2);
        // Both copies turn between 0 and 360, the left over 1.0, the right over 5.0.
        rightEmitter.a(new ba.j_2(new ba.p_2(5F, 0.0F, 360F)));
    }

    protected final void a(float delta)
    {
        super.a(delta);
        leftEmitter.a_(delta);
        rightEmitter.a_(delta);
        // Copies this actor's H() after the copies' own update, every frame.
        leftEmitter.d(H());
        rightEmitter.d(H());
    }

    protected final void a(GL10 gl10, ag.a_2 c)
    {
        super.a(gl10, c);
        gl10.glPushMatrix();
        // Both copies are drawn inside this actor's transform, after the base sprite.
        d(gl10);
        leftEmitter.e(gl10, c);
        rightEmitter.e(gl10, c);
        gl10.glPopMatrix();
    }

    private final bb.e_2 leftEmitter;
    private final bb.e_2 rightEmitter;
}
