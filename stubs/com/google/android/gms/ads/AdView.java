// Stand-in for the Google Mobile Ads SDK (not served here): a banner view that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // No ad size or unit ID is needed here; the SDK's AdView throws if either is unset.
        request.answer(new Forward());
    }

    /** Hands the answer to the listener set by then. */
    class Forward extends AdListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(errorCode);
            }
        }
    }
}
