package app.scene.actor;

import app.jewels.support.TextureManager;

public final class Flash extends d.a_2
{

    public Flash(float xpos, float ypos, float w, float h, int colorIndex)
    {
        super(new ar.g_2(xpos, ypos, w, h), 20F, 20F, 10, TextureManager.INSTANCE.getRegion(230));
        // Rises 0.5 to 1 by 0.375, falls 1 to 0 from 0.125 to 0.5.
        a(new as.k_2(0.5F, 1.0F, 0.0F, 0.375F));
        a(new as.k_2(1.0F, 0.0F, 0.125F, 0.5F));
        a(new as.j_2(0.0F, 180F, 0.0F, 0.5F));
        a(new as.f_2(0.5F));
    }
}
