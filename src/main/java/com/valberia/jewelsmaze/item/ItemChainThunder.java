/*
 * Chain-thunder item: it attaches a ChainThunderEffect to its jewel, and when fired it passes the
 * target block to the shared GameBoardHelper, which carries out the chain thunder.
 */
package com.valberia.jewelsmaze.item;

import com.valberia.jewelsmaze.effects.ChainThunderEffect;
import com.valberia.jewelsmaze.jewels.Block;
import com.valberia.jewelsmaze.jewels.GameBoardHelper;
import com.valberia.jewelsmaze.jewels.Jewel;

public class ItemChainThunder extends BaseItem {

    ////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////
    public ItemChainThunder(Jewel jewel) {
        super(new ChainThunderEffect(jewel), jewel);
    }

    ////////////////////////////////////////////////////////
    // Override methods
    ////////////////////////////////////////////////////////
    @Override
    public void onFire(Block dst){
        // Only the block is passed to the helper, so it gets no reference to this item's effect.
        GameBoardHelper.instance.fireChainThunder(dst);
    }
}
