// Stand-in for the Google Mobile Ads SDK (not served here): the listener that hears an ad request's
// answer.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
