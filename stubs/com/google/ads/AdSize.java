// Stand-in for the AdMob SDK's ad size, which can't be had here.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
