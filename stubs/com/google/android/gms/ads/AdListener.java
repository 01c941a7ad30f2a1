// Stand-in for Google's ad SDK (not served here): the callback AdView reports to.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}
}
