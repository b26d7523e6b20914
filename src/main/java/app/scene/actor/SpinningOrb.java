package app.scene.actor;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import game.board.Tile;

public final class SpinningOrb extends BaseActor
{

    public SpinningOrb(Tile tile)
    {
        super(TextureManager.INSTANCE.getTiledRegion(267), TextureManager.INSTANCE.createBuffer(TextureManager.INSTANCE.getTiledRegion(267).n(), TextureManager.INSTANCE.getTiledRegion(267).o()), tile);
        // Overrides BaseActor's centring with the full size difference, e.g. tile 64, actor 16
        // gives 48.
        c(parent.f() - f(), parent.d() - d());
        a(new ba.j_2(new ba.s_2(new ba.r_2(0.5F, 1.1F, 0.9F), new ba.r_2(0.5F, 0.9F, 1.1F))));
        orb = new Sphere(f() * 0.5F, -d() / 2.0F, f() / 3F);
    }

    protected final void a(float delta)
    {
        super.a(delta);
        // Re-reads the tile's H() every frame, not once.
        d(parent.H());
        orb.a_(delta);
    }

    protected final void a(GL10 gl, ag.a_2 c)
    {
        super.a(gl, c);
        // Push and pop keep d(gl)'s transform from reaching later draws.
        gl.glPushMatrix();
        d(gl);
        orb.e(gl, c);
        gl.glPopMatrix();
    }

    private final d.a_2 orb;
}
