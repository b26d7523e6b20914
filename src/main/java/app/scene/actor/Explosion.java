package app.scene.actor;

import app.jewels.support.TextureManager;

public final class Explosion extends d.a_2
{

    public Explosion(float xpos, float ypos, float w, float h, int colorIndex)
    {
        // Scales with area: 100×80 = 8000 gives 4 and 4, and a count of 8.
        super(new ar.g_2(xpos, ypos, w, h), (w * h) * 0.0005F, (w * h) * 0.0005F, (int)((w * h) * 0.0005F * 2.0F), TextureManager.INSTANCE.getRegion(colorIndex + 230));
        a(new as.k_2(0.5F, 1.0F, 0.0F, 0.75F));
        a(new as.k_2(1.0F, 0.0F, 0.25F, 1.0F));
        a(new as.j_2(0.0F, 180F, 0.0F, 1.0F));
        a(new as.f_2(1.0F));
    }


}
