/*
 * Coin item: it attaches a CoinEffect to its jewel, and when fired it gives the shared
 * GameBoardHelper both the target block and that effect.
 */
package com.valberia.jewelsmaze.item;

import com.valberia.jewelsmaze.effects.CoinEffect;
import com.valberia.jewelsmaze.jewels.Block;
import com.valberia.jewelsmaze.jewels.GameBoardHelper;
import com.valberia.jewelsmaze.jewels.Jewel;

public class ItemCoin extends BaseItem {

    ////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////
    public ItemCoin(Jewel jewel) {
        super(new CoinEffect(jewel), jewel);

    }

    ////////////////////////////////////////////////////////
    // Override methods
    ////////////////////////////////////////////////////////
    @Override
    public void onFire(Block dst){
        // The cast is sound because the constructor always installs a CoinEffect, so the helper
        // gets this item's own effect instance.
        GameBoardHelper.instance.fireCoin(dst, (CoinEffect)mItemEffect);
    }
}
