package app.scene.actor;

import app.jewels.support.TextureManager;

public final class Cone extends d.a_2
{

    public Cone(float xpos, float ypos, float h)
    {
        super(new ar.d_2(xpos, 0.0F, h), 10F, 10F, 5, TextureManager.INSTANCE.getRegion(235));
        // The two k_2 ranges overlap from 0.125 to 0.375; both finish by f_2's 0.5.
        a(new as.k_2(0.3F, 0.8F, 0.0F, 0.375F));
        a(new as.k_2(0.8F, 0.0F, 0.125F, 0.5F));
        a(new as.j_2(0.0F, 180F, 0.0F, 0.5F));
        a(new as.f_2(0.5F));
    }
}
