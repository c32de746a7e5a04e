// Stand-in for the RevMob SDK's environment settings, which can't be had here: no mode is kept.
package com.revmob.ads;

public class EnvironmentConfig {
	public static void setTestingMode(boolean mode) {
	}
}
