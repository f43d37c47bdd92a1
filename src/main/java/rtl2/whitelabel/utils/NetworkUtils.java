/*
 * Reads the application's connectivity service to describe the current active network.
 */
package rtl2.whitelabel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import rtl2.whitelabel.AppController;

public class NetworkUtils {

  public static String getNetworkType() {
    ConnectivityManager cm = (ConnectivityManager) AppController.getAppInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
    // Any active network other than Wi-Fi reports "3g", and so does having no network or no
    // service.
    return netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "3g";
  }

  public static boolean isConnected() {
    ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getAppInstance()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    // False when the service or an active network is missing, or when the network reports it is
    // not connected.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }
}
