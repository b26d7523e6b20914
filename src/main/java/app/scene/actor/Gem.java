package app.scene.actor;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import game.board.Tile;

public final class Gem extends BaseActor
{

    public Gem(Tile tile)
    {
        super(TextureManager.INSTANCE.getTiledRegion(309), TextureManager.INSTANCE.createBuffer(TextureManager.INSTANCE.getTiledRegion(309).n(), TextureManager.INSTANCE.getTiledRegion(309).o()), tile);
        a(new ba.j_2(new ba.p_2(3F, 0.0F, 360F)));
        a(new ba.j_2(new ba.s_2(new ba.r_2(0.5F, 1.0F, 1.2F), new ba.r_2(0.5F, 1.2F, 1.0F))));
        a(200L, true);
        // Cone x is minus half the gem width, e.g. width 40 gives -20.
        emitter = new Cone(-f() / 2.0F, 0.0F, f());
    }

    protected final void a(float delta)
    {
        super.a(delta);
        emitter.a_(delta);
    }

    protected final void a(GL10 gl10, ag.a_2 c)
    {
        // The cone is drawn before the gem, the reverse of SpinningOrb's order.
        gl10.glPushMatrix();
        d(gl10);
        emitter.e(gl10, c);
        gl10.glPopMatrix();
        super.a(gl10, c);
    }

    public final void c()
    {
        // The emitter gets c() too, after Q().
        super.c();
        Q();
        emitter.c();
    }

    private final d.a_2 emitter;
}
