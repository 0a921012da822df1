package com.elvefen.common.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvefen.common.Shared;

public class NetUtils {

    private NetUtils() {
    }

    /**
     * @param acceptMobile
     *            whether a mobile data connection will do
     * @param acceptRoaming
     *            whether a roaming connection will do
     * @return whether the device has an active connected network of an accepted kind
     */
    public static boolean ensureNetworkIsAccessible(boolean acceptMobile, boolean acceptRoaming) {
        ConnectivityManager manager =
                (ConnectivityManager) Shared.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return false;
        }
        if (!acceptMobile && network.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        return acceptRoaming || !network.isRoaming();
    }
}
