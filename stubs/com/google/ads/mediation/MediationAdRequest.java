// Stand-in for the AdMob SDK's mediation request, which can't be had here.
package com.google.ads.mediation;

public class MediationAdRequest {
}
