package app.scene.actor;

import app.jewels.support.TextureManager;
import game.board.Tile;

public final class TimedActor extends BaseActor
{

    public TimedActor(Tile tile)
    {
        super(TextureManager.INSTANCE.getTiledRegion(271), TextureManager.INSTANCE.createBuffer(TextureManager.INSTANCE.getTiledRegion(271).n(), TextureManager.INSTANCE.getTiledRegion(271).o()), tile);
        // Same far-corner offset as SpinningOrb, replacing BaseActor's centring.
        c(parent.f() - f(), parent.d() - d());
        a(75L, true);
    }
}
