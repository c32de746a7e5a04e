// Stand-in for the Heyzap social SDK, which can't be had here: loading it does nothing.
package com.heyzap.sdk;

import android.content.Context;

public class HeyzapLib {
	public static void load(Context context) {
	}
}
