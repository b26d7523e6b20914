/*
 * Tile actor with a fixed tiled texture that moves itself to the tile's far corner instead of
 * BaseActor's centre, then calls runFor(75L, true).
 */
package app.scene.actor;

import app.jewels.support.TextureManager;
import game.board.Tile;

public final class TimedActor extends BaseActor
{

    public TimedActor(Tile tile)
    {
        super(TextureManager.INSTANCE.getTiledRegion(271), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getTiledRegion(271).getRegionWidth(), TextureManager.INSTANCE.getTiledRegion(271).getRegionHeight()), tile);
        setPosition(parent.getWidth() - getWidth(), parent.getHeight() - getHeight());
        runFor(75L, true);
    }
}
