package app.scene.actor;

import app.jewels.support.TextureManager;

public final class Spark extends d.a_2
{

    public Spark(float xpos, float ypos, float w, float h, int colorIndex)
    {
        // Scales with area: 100×80 gives 144 and 144, and a count of 72 after truncation.
        super(new ar.g_2(xpos, ypos, w, h), (w * h) * 0.018F, (w * h) * 0.018F, (int)((w * h) * 0.018F * 0.5F), TextureManager.INSTANCE.getRegion(colorIndex + 230));
        a(new as.k_2(0.5F, 1.0F, 0.0F, 0.375F));
        a(new as.k_2(1.0F, 0.0F, 0.125F, 0.5F));
        a(new as.j_2(0.0F, 180F, 0.0F, 0.5F));
        a(new as.f_2(0.5F));
    }


}
