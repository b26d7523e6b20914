package app.scene.actor;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import bm.b_2;

public final class Banner extends bb.d_2
{

    public Banner(float x, float y, b_2 texture)
    {
        super(0.0F, 0.0F, texture, TextureManager.INSTANCE.createBuffer(texture.f(), texture.g()));
        backdrop = new bb.d_2(0.0F, 0.0F, texture, TextureManager.INSTANCE.createBuffer(texture.f(), texture.g()));
        b(770, 771);
        backdrop.b(770, 771);
    }

    protected final void a(float delta)
    {
        super.a(delta);
        backdrop.a_(delta);
    }

    public final void showAt(float x, float y, float duration)
    {
        // Resets h, Q() and d on every call so a repeated showAt starts from the same state.
        h(1.0F);
        Q();
        d(1.0F);
        c(x, y);
        // Shared end y for both sprites, e.g. y 100 with P() 10 gives 50.
        float finalY = y - P() * 5F;
        a(new ba.n_2(new ba.m_2(2.0F, B(), finalY), new ba.s_2(new ba.c_2(0.5F), new ba.g_2(1.5F)), new ba.s_2(new ba.q_2(0.3F, 0.2F, 1.5F, f() / 2.0F, d() / 2.0F), new ba.q_2(0.3F, 1.5F, 1.0F, f() / 2.0F, d() / 2.0F))));
        backdrop.Q();
        backdrop.d(0.6F);
        backdrop.c(x, y);
        backdrop.h(1.0F);
        // The backdrop takes B(), the end y and the pivot from this banner, so both move together.
        backdrop.a(new ba.n_2(new ba.m_2(2.0F, B(), finalY), new ba.q_2(0.8F, 0.2F, 5F, f() / 2.0F, d() / 2.0F), new ba.a_2(0.8F, 0.6F, 0.0F, bx.g_2.a)));
    }

    protected final void a(GL10 gl10, ag.a_2 camera)
    {
        // Backdrop first, so the banner is drawn after it.
        backdrop.e(gl10, camera);
        super.a(gl10, camera);
    }

    private final bb.d_2 backdrop;
}
