/*
 * Reports whether the mobile or Wi-Fi network is connected, and shows a short toast and returns
 * false when neither is.
 */
package com.galralia.myperiod.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class InternetCheck {
    public static boolean checkConnection(Context context) {
        final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // a device without a mobile or wifi radio reports no network info for it
        final boolean mobileConnected = activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED;
        // Wi-Fi is queried only when mobile is not connected, so a connected mobile network skips
        // the second lookup and the result is already true.
        final NetworkInfo wifiNetwork = mobileConnected ? null : conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (!(mobileConnected || (wifiNetwork != null && wifiNetwork.getState() == NetworkInfo.State.CONNECTED))) {
            Toast.makeText(context, "NO INTERNET CONNECTION!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
