/*
 * Sound holder whose constructor and Dispose have empty bodies, so the flags have no effect.
 */
package com.bravoro.tpms;

public class FirstSound {

	FirstSound(boolean useMusic,boolean useSound){

	}
	void Dispose(){

	}

}
