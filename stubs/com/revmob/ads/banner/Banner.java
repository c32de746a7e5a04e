// Stand-in for the RevMob SDK's banner view, which can't be had here: it stays empty.
package com.revmob.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
	public Banner(Context context) {
		super(context);
	}
}
