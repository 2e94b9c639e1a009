// Stand-in for the Google Mobile Ads SDK (not served here): an ad request, always answered "no fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Answers the request on the main thread, after the caller has set its listener.
     */
    void answer(AdListener listener) {
        // Every request fails this way, with no network call, unlike the SDK, which fetches an ad.
        new Handler(Looper.getMainLooper()).post(new NoFill(listener));
    }

    static class NoFill implements Runnable {
        final AdListener listener;

        NoFill(AdListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        }
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
