package app.scene.actor;

import app.jewels.support.TextureManager;

public final class LargeSphere extends d.a_2
{

    public LargeSphere(float xpos, float ypos, float r)
    {
        super(new ar.f_2(xpos, ypos), 100F, 100F, 100, TextureManager.INSTANCE.getRegion(235));
        // Each pair is -5r and 5r, e.g. r 4 gives -20 and 20.
        a(new as.l_2(-r *5F, r *5F, -r *5F, r *5F));
        a(new as.i_2(0.0F, 360F));
        a(new as.k_2(0.0F, 1.0F, 0.0F, 0.25F));
        a(new as.k_2(1.0F, 0.5F, 0.25F, 0.5F));
        a(new as.f_2(0.5F));
    }
}
