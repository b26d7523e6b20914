/*
 * Pairs a jewel with an optional visual effect and forwards each frame's draw and update calls to
 * that effect. Each subclass decides in onFire what happens on the board when the item is
 * triggered at a target block.
 */
package com.valberia.jewelsmaze.item;

import com.valberia.jewelsmaze.effects.BaseItemEffect;
import com.valberia.jewelsmaze.jewels.Block;
import com.valberia.jewelsmaze.jewels.Jewel;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

public abstract class BaseItem {

	////////////////////////////////////////////////////////
	// Fields
	////////////////////////////////////////////////////////
	protected BaseItemEffect mItemEffect = null;
	protected Jewel mJewel = null;
	
	////////////////////////////////////////////////////////
	// Public methods
	////////////////////////////////////////////////////////
	public BaseItem(BaseItemEffect effect, Jewel jewel) {
		
		mItemEffect = effect;
		mJewel = jewel;
	}

	public void onDraw(GL10 pGL, Camera pCamera){
		
		// A null effect is allowed, and drawing or updating then does nothing.
		if(mItemEffect != null){
			mItemEffect.onDraw(pGL, pCamera);
		}
	}
	
	public void onUpdate(float pSecondsElapsed){
		
		if(mItemEffect != null){
			mItemEffect.onUpdate(pSecondsElapsed);
		}
	}
	
	/**
	 * Subclasses cast mItemEffect to the effect type their constructor installed.
	 */
	abstract public void onFire(Block dst);
}
