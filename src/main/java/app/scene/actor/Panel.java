package app.scene.actor;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import game.board.Board;

public final class Panel extends bb.d_2
{

    public Panel(Board board)
    {
        super(0.0F, 0.0F, TextureManager.INSTANCE.getRegion(270), TextureManager.INSTANCE.createBuffer(TextureManager.INSTANCE.getRegion(270).f(), TextureManager.INSTANCE.getRegion(270).g()));
        // Stays false until activate(); isActive() reports this flag, not orb.a().
        active = false;
        b(770, 771);
        c((board.f() - f()) / 2.0F, (board.d() - d()) / 2.0F);
        // A quarter of panel size, third of width, e.g. 120×80 gives 30, 20, 40.
        orb = new Halo(f() / 4F, d() / 4F, f() / 3F);
        orb.d();
    }

    protected final void a(float delta)
    {
        super.a(delta);
        // The halo is updated and drawn only while orb.a() holds.
        if(orb.a())
            orb.a_(delta);
    }

    protected final void a(GL10 gl, ag.a_2 c)
    {
        super.a(gl, c);
        if(orb.a())
        {
            gl.glPushMatrix();
            d(gl);
            orb.e(gl, c);
            gl.glPopMatrix();
        }
    }

    public final boolean isActive()
    {
        return active;
    }

    public final void activate()
    {
        // orb.b() runs before the flag is set.
        orb.b();
        active = true;
    }

    public final void c()
    {
        super.c();
        Q();
        orb.c();
    }

    private boolean active;
    private final d.a_2 orb;
}
