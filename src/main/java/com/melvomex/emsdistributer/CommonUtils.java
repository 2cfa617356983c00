package com.melvomex.emsdistributer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {
    /** The app's server; every API call and uploads/ image path is built from it. Points at this machine. */
    public static String SERVER_URL = "https://127.0.0.1:8080/absolute_ems/";

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
