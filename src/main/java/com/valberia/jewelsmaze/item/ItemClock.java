/*
 * Clock item: it attaches a ClockEffect to its jewel, and when fired it hands that same effect,
 * together with the target block, to the shared GameBoardHelper.
 */
package com.valberia.jewelsmaze.item;

import com.valberia.jewelsmaze.effects.ClockEffect;
import com.valberia.jewelsmaze.jewels.Block;
import com.valberia.jewelsmaze.jewels.GameBoardHelper;
import com.valberia.jewelsmaze.jewels.Jewel;

public class ItemClock extends BaseItem {

    ////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////
    public ItemClock(Jewel jewel) {
        super(new ClockEffect(jewel), jewel);

    }

    ////////////////////////////////////////////////////////
    // Override methods
    ////////////////////////////////////////////////////////
    @Override
    public void onFire(Block dst){
        // The cast cannot fail, because the constructor always installs a ClockEffect.
        ClockEffect clockEffet = (ClockEffect)mItemEffect;
        // onRemovedFromJewel is called on the effect before the helper receives that effect.
        clockEffet.onRemovedFromJewel();
        GameBoardHelper.instance.fireClock(dst, clockEffet);
    }
}
