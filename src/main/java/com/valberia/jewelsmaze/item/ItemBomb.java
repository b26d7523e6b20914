/*
 * Bomb item: it builds a BombEffect for its jewel and, when fired, hands the target block to the
 * shared GameBoardHelper instance, which does the board work.
 */
package com.valberia.jewelsmaze.item;

import com.valberia.jewelsmaze.effects.BombEffect;
import com.valberia.jewelsmaze.jewels.Block;
import com.valberia.jewelsmaze.jewels.GameBoardHelper;
import com.valberia.jewelsmaze.jewels.Jewel;

public class ItemBomb extends BaseItem {

    ////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////
    public ItemBomb(Jewel jewel) {
        super(new BombEffect(jewel), jewel);

    }

    ////////////////////////////////////////////////////////
    // Override methods
    ////////////////////////////////////////////////////////
    @Override
    public void onFire(Block dst){
        // Only the block goes to the helper; unlike the clock and coin items, the effect is not
        // passed along.
        GameBoardHelper.instance.fireBomb(dst);
    }
}
