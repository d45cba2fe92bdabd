/*
 * Stand-in for the Vungle SDK, an ad service that is not rebuilt here.
 */
package com.vungle.publisher;

public class AdConfig {
	boolean incentivized;

	public void setIncentivized(boolean incentivized) {
		this.incentivized = incentivized;
	}
}
