package app.scene.actor;

import app.jewels.support.TextureManager;

public final class Burst extends d.a_2
{

    public Burst(float xpos, float ypos, float w, float h, int colorIndex)
    {
        super(new ar.g_2(xpos, ypos, w, h), 200F, 200F, 200, TextureManager.INSTANCE.getRegion(235));
        // Only the first pair spreads, ±5w, e.g. w 10 gives -50 to 50.
        a(new as.l_2(-w *5F, w *5F, 0.0F, 0.0F));
        a(new as.i_2(0.0F, 360F));
        a(new as.k_2(0.5F, 1.0F, 0.0F, 0.75F));
        a(new as.k_2(1.0F, 0.0F, 0.25F, 1.0F));
        a(new as.j_2(0.0F, 180F, 0.0F, 1.0F));
        a(new as.f_2(1.0F));
    }
}
