/*
 * Holds constant switches for test mode and ads, which RevMob copies into its own fields, plus
 * start-button delay and duration values.
 */
package com.ma1001.tarot.en;

/*
 * This class contains the apps settings
 */

public final class Settings {
	public static final boolean testMode = false;
	public static final boolean adEnabled = true;
	public static final boolean adTestMode = false;
	public static final int startButtonsDelay = 3000;
	public static final int startButtonsDuration = 1000;
}
