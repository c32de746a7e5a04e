// Stand-in for the AdMob SDK's ad request, which can't be had here: test devices are not kept.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public void addTestDevice(String device) {
	}
}
