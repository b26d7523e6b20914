/*
 * Base for actors attached to a board tile: it keeps the tile in parent for subclasses and enables
 * standard alpha blending. SpinningOrb and TimedActor later move themselves from this centred spot
 * to the tile's far corner.
 */
package app.scene.actor;

import engine.geometry.Size;
import engine.sprite.ActionSprite;
import engine.texture.TextureRegion;
import game.board.Tile;
import javax.microedition.khronos.opengles.GL10;

public class BaseActor extends ActionSprite
{

    public BaseActor(TextureRegion region, Size size, Tile tile)
    {
        super(0.0F, 0.0F, region, size);
        parent = tile;
        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // centre on the owning tile
        setPosition((parent.getWidth() - getWidth()) / 2.0F, (parent.getHeight() - getHeight()) / 2.0F);
    }

    protected Tile parent;
}
