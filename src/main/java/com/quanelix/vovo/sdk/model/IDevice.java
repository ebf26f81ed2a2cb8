/*
 * Read-only device contract: type, string product id, name and state; the State enum declares no
 * values.
 */
package com.quanelix.vovo.sdk.model;

/**
 * curtains, lights etc.
 * 
 *
 */
public interface IDevice {
	
	public enum State {
	    
	}
	
	int getType();
	String getProductId();
	String getName();
	State getState();
}
