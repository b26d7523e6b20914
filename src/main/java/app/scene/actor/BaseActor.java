package app.scene.actor;

import game.board.Tile;

public class BaseActor extends bb.a_2
{

    public BaseActor(bm.e_2 tp, bq.a_2 msl, Tile tile)
    {
        super(0.0F, 0.0F, tp, msl);
        parent = tile;
        // 770 and 771 match GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA.
        b(770, 771);
        // centre on the owning tile
        c((parent.f() - f()) / 2.0F, (parent.d() - d()) / 2.0F);
    }

    protected Tile parent;
}
