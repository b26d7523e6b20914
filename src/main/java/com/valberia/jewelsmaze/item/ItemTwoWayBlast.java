/*
 * Two-way blast item: it builds a TwoWayBlastEffect from its jewel and the constructor's id. When
 * fired, it passes that effect and the target block to the shared GameBoardHelper.
 */
package com.valberia.jewelsmaze.item;

import com.valberia.jewelsmaze.effects.TwoWayBlastEffect;
import com.valberia.jewelsmaze.jewels.Block;
import com.valberia.jewelsmaze.jewels.GameBoardHelper;
import com.valberia.jewelsmaze.jewels.Jewel;

public class ItemTwoWayBlast extends BaseItem {

    ////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////
    public ItemTwoWayBlast(Jewel jewel, int id) {
        // The id is used only to build the effect; this class keeps no copy of it.
        super(new TwoWayBlastEffect(jewel, id), jewel);

    }

    ////////////////////////////////////////////////////////
    // Override methods
    ////////////////////////////////////////////////////////
    @Override
    public void onFire(Block dst){
        // The cast is sound because the constructor always installs a TwoWayBlastEffect.
        TwoWayBlastEffect twoWayBlastEffect = (TwoWayBlastEffect)mItemEffect;
        GameBoardHelper.instance.fireTwoWayBlast(dst, twoWayBlastEffect);
    }
}
