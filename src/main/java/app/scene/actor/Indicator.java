/*
 * Tile marker whose type sets its pose: 1 is turned 90 degrees, 2 spins continuously, and 0 or any
 * other value stays unrotated. currentState returns the type unchanged, except that a spinning
 * marker reports 0 or 1 from its current angle.
 */
package app.scene.actor;

import com.valberia.jewelsmaze.GameApp;

import app.jewels.support.TextureManager;
import action.RepeatAction;
import modifier.RotateAction;
import game.board.Tile;

public final class Indicator extends BaseActor
{

    public Indicator(Tile tile, int type)
    {
        super(TextureManager.INSTANCE.getTiledRegion(263), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getTiledRegion(263).getRegionWidth(), TextureManager.INSTANCE.getTiledRegion(263).getRegionHeight()), tile);
        mode = type;
        // Scale is 0.6 of GameApp.displayScale, e.g. 1.5 gives 0.9.
        setScale(GameApp.displayScale * 0.6F);
        switch(mode)
        {
        case 1:
            setRotation(90F);
            break;

        case 2:
            // Runs from 360 down to 0, the opposite direction to the other spinning actors here,
            // one turn every 3.
            addAction(new RepeatAction(new RotateAction(3F, 360F, 0.0F)));
            break;

        case 0:
        default:
            break;
        }
        runFor(100L, true);
    }

    public final int currentState()
    {
        if(mode == 2)
        {
            // a spinning indicator reports 1 while its rotation is within 45..135 degrees
            int horizontal = (int)rotation % 180;
            // E.g. rotation 200 gives 20, so 0; 100 gives 1; a negative rotation leaves a negative
            // remainder, so 0.
            return horizontal < 45 || horizontal > 135 ? 0 : 1;
        } else
        {
            return mode;
        }
    }

    private final int mode;
}
