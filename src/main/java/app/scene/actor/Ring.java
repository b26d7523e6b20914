package app.scene.actor;

import app.jewels.support.TextureManager;

public final class Ring extends d.a_2
{

    public Ring(float xpos, float ypos, float h, int colorIndex)
    {
        super(new ar.d_2(xpos, ypos, h), 1.0F, 1.0F, 2, TextureManager.INSTANCE.getRegion(colorIndex + 230));
        // Two 1.5 phases, 0 to 1 and then back to 0, repeated by a_2; f_2 ends at 3.
        a(new as.k_2(0.0F, 1.0F, 0.0F, 1.5F));
        a(new as.k_2(1.0F, 0.0F, 1.5F, 3F));
        a(new as.a_2(0.0F, 1.0F, 0.0F, 1.5F));
        a(new as.a_2(1.0F, 0.0F, 1.5F, 3F));
        a(new as.j_2(0.0F, 180F, 0.0F, 3F));
        a(new as.f_2(3F));
    }
}
