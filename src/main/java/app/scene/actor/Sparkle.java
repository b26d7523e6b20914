package app.scene.actor;

import app.jewels.support.TextureManager;

public final class Sparkle extends d.a_2
{

    public Sparkle(float xpos, float ypos, float w, float h)
    {
        super(new ar.g_2(xpos, ypos, w, h), 10F, 15F, 30, TextureManager.INSTANCE.getRegion(235));
        // Both k_2 ranges overlap from 0.5 to 1.5 and end by f_2's 2.0.
        a(new as.k_2(0.5F, 0.8F, 0.0F, 1.5F));
        a(new as.k_2(0.8F, 0.0F, 0.5F, 2.0F));
        a(new as.j_2(0.0F, 180F, 0.0F, 2.0F));
        a(new as.f_2(2.0F));
    }
}
