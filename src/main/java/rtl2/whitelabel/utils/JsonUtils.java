/*
 * Converts objects to and from JSON with the shared Gson instance from Toaster.getGson.
 */
package rtl2.whitelabel.utils;

import app.util.Toaster;

public class JsonUtils {

  public static <T> T fromJson2(String json, Class<T> tClass) {
    return Toaster.getGson().fromJson(json, tClass);
  }

  public static String toJson2(Object obj) {
    return Toaster.getGson().toJson(obj);
  }

}
