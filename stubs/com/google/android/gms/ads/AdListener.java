/* Stand-in for the ad service's listener: this app is built without the ad service. */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
