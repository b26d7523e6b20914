package app.scene.actor;

import app.jewels.support.TextureManager;

public final class Halo extends d.a_2
{

    public Halo(float xpos, float ypos, float h)
    {
        super(new ar.d_2(xpos, ypos, h), 100F, 100F, 100, TextureManager.INSTANCE.getRegion(233));
        // Only the last value is set, twice h, e.g. h 30 gives 60.
        a(new as.l_2(0.0F, 0.0F, 0.0F, h * 2.0F));
        a(new as.k_2(0.5F, 1.0F, 0.0F, 0.375F));
        a(new as.k_2(1.0F, 0.0F, 0.125F, 0.5F));
        a(new as.j_2(0.0F, 180F, 0.0F, 0.5F));
        a(new as.f_2(0.5F));
    }
}
