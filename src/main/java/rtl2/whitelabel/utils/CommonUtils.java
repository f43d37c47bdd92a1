/*
 * Static helpers that find the Activity behind a Context or a View, hash a string to lowercase hex
 * MD5, and draw a random number with a given count of digits; the methods share no state.
 */
package rtl2.whitelabel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class CommonUtils {

  /**
   * Unwraps ContextWrapper layers until one is an Activity; returns null once it reaches a context
   * that is not a wrapper, including null.
   */
  public static Activity getActivity(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity)
        return (Activity)context;
      context = ((ContextWrapper)context).getBaseContext();
    }
    return null;
  }

  /**
   * Checks only the parent's context and recurses upward; returns null for a null view or when a
   * parent is not a ViewGroup.
   */
  public static Activity getActivityFromView(View view) {
    Activity activity = null;
    if (view != null) {
      ViewParent parent = view.getParent();
      if (parent instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) parent;
        Context context = viewGroup.getContext();
        if (context instanceof Activity) {
          activity = (Activity) context;
        } else {
          activity = getActivityFromView(viewGroup);
        }
      }
    }
    return activity;
  }

  public static String md5(String s) {
    try {
      // Create MD5 Hash
      MessageDigest digest = java.security.MessageDigest
          .getInstance("MD5");
      digest.update(s.getBytes());
      byte messageDigest[] = digest.digest();

      // Create Hex String
      StringBuilder hexString = new StringBuilder();
      for (byte aMessageDigest : messageDigest) {
        String h = Integer.toHexString(0xFF & aMessageDigest);
        while (h.length() < 2) {
          h = "0" + h;
        }
        hexString.append(h);
      }
      return hexString.toString();

    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static int randomDigits(int digits) {
    int max = (int) Math.pow(10, digits) - 1;
    int min = (int) Math.pow(10, digits - 1);
    Random rand = new Random();
    // For digits 3, min 100 and max 999 give 100 to 998; digits 0 makes the bound 0, so nextInt
    // throws.
    return rand.nextInt(max - min) + min;
  }
}
