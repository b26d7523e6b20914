package app.scene.actor;

import app.jewels.support.TextureManager;

public final class Sphere extends d.a_2
{

    public Sphere(float xpos, float ypos, float r)
    {
        super(new ar.f_2(xpos, ypos), 30F, 30F, 30, TextureManager.INSTANCE.getRegion(235));
        a(new as.l_2(-r / 2.0F, r, -r / 2.0F, r));
        a(new as.i_2(0.0F, 360F));
        a(new as.k_2(0.0F, 0.3F, 0.0F, 0.25F));
        // Picks up where the first k_2 ends (0.3 at 0.25); both finish by f_2's 0.5.
        a(new as.k_2(0.3F, 0.1F, 0.25F, 0.5F));
        a(new as.f_2(0.5F));
    }
}
