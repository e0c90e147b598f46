/*
 * An expanding, inert layout filler whose optional first argument sets its weight.
 */
package com.quarobex.game.engine;

public class Spacer extends Container{

	public Spacer(float...weights){
		if(weights.length>0)
			weight = weights[0];
		expand = true;
		size.set(20,20);
	}
	@Override
	public void Tick() {	}
	
}
