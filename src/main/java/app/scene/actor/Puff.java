package app.scene.actor;

import app.jewels.support.TextureManager;

public final class Puff extends d.a_2
{

    public Puff(float xpos, float ypos, float h, int colorIndex)
    {
        // Region is 230 plus colorIndex, as in Spark, Explosion and Ring.
        super(new ar.d_2(xpos, ypos, h), 80F, 80F, 40, TextureManager.INSTANCE.getRegion(colorIndex + 230));
        a(new as.k_2(0.5F, 1.0F, 0.0F, 0.375F));
        a(new as.k_2(1.0F, 0.0F, 0.125F, 0.5F));
        a(new as.j_2(0.0F, 180F, 0.0F, 0.5F));
        a(new as.f_2(0.5F));
    }
}
