// Stand-in for the RevMob SDK's ad listener, which can't be had here.
package com.revmob.ads;

public interface RevMobAdsListener {
	void onRevMobAdReceived();

	void onRevMobAdNotReceived(String message);

	void onRevMobAdDismiss();

	void onRevMobAdClicked();
}
