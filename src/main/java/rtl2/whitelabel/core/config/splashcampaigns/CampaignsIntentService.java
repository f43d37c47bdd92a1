/*
 * Fetches the splashscreen section of a remote JSON config in a background job, picks the portrait
 * image that best fits the current window, and saves it to disk along with a CampaignModel in
 * PreferencesManager. startLoadingCampaign enqueues the job. onHandleWork then loads the JSON and
 * drops the stored campaign once its end date has passed. Otherwise it downloads the chosen image,
 * but only when its URL differs from the stored one. choosePortrait tries an exact size first,
 * then the same aspect ratio, then the nearest ratio. onHandleWork catches and logs every failure.
 */
package rtl2.whitelabel.core.config.splashcampaigns;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.util.Pair;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

import rtl2.whitelabel.core.RetrofitModule;
import rtl2.whitelabel.core.utils.DateUtils;
import rtl2.whitelabel.core.utils.DeviceUtils;
import rtl2.whitelabel.core.utils.FileUtils;
import rtl2.whitelabel.core.utils.LogUtilsKt;
import rtl2.whitelabel.core.utils.PreferencesManager;

public class CampaignsIntentService extends JobIntentService {

  /**
   * Fixed id passed to enqueueWork; JobIntentService expects one id per service class.
   */
  private static final int JOB_ID = 1111;

  /**
   * Retrofit interface for the single GET of the config file; the path is resolved against the
   * base URL given to provideRetrofitClient.
   */
  private interface CampaignsService {
    @GET("/loveisland/live/appconfig33.json")
    Call<JsonObject> loadCampaignsJson();
  }

  /**
   * Picks an image in three stages and returns null only when the list is empty. Example: for a
   * 1080x1920 screen (ratio 562) with images 720x1280 and 1440x2560, both ratio 562, there is no
   * exact match. The same-ratio pass then returns 1440x2560, the first one taller than 1920. With
   * only 720x1280 available, it returns that image as the tallest of that ratio.
   */
  public static CampaignImage choosePortrait(int height, int width, ArrayList<CampaignImage> campaignImageArrayList) {

    int selectedRatio = CampaignImage.calculateRatio(width, height);

    // Sorts the caller's list in place by ascending height, so the later loops see short images
    // first.
    Collections.sort(campaignImageArrayList);

    CampaignImage selectedCampaignImage = null;

    // Scans from the tallest down; when sizes are duplicated, the one found last in sorted order
    // wins.
    for (int i = campaignImageArrayList.size() - 1; i >= 0; i--) {
      CampaignImage campaignImage = campaignImageArrayList.get(i);

      if ((campaignImage.height == height) && (campaignImage.width == width)) {
        selectedCampaignImage = campaignImage;
        break;
      }
    }

    if (selectedCampaignImage == null) {
      // we don't have an exact match of width x height
      // so we are gonna find what ratios are available
      ArrayList<CampaignImage> campaignImagesSameRatio = new ArrayList<>();

      for (CampaignImage image : campaignImageArrayList) {
        if (image.ratio == selectedRatio) {
          campaignImagesSameRatio.add(image);
        }
      }

      // first one taller than the screen, else the tallest one
      for (CampaignImage image : campaignImagesSameRatio) {
        selectedCampaignImage = image;
        if (image.height > height) {
          break;
        }
      }
    }

    // Reached only when no image shares the screen's ratio, because a non-empty same-ratio list
    // always sets a selection above.
    if (selectedCampaignImage == null) {
      // no image with the same ratio, so let's get the closest ratio then
      int closestRatio = Integer.MAX_VALUE;
      int difference = Integer.MAX_VALUE;

      for (CampaignImage image : campaignImageArrayList) {
        // Strict less-than keeps the first ratio found on a tie. For example, 500 and 624 are both
        // 62 away from 562, and the one earlier in height order wins.
        if (Math.abs(image.ratio - selectedRatio) < difference) {
          difference = Math.abs(image.ratio - selectedRatio);
          closestRatio = image.ratio;
        }
      }

      // Stays at its start value only for an empty list, since any ratio difference is far below
      // Integer.MAX_VALUE.
      if (closestRatio != Integer.MAX_VALUE) {
        ArrayList<CampaignImage> campaignImagesSameRatio = new ArrayList<>();

        for (CampaignImage image : campaignImageArrayList) {
          if (image.ratio == closestRatio) {
            campaignImagesSameRatio.add(image);
          }
        }

        for (CampaignImage image : campaignImagesSameRatio) {
          selectedCampaignImage = image;
          if (image.height > height) {
            break;
          }
        }
      }
    }
    return selectedCampaignImage; // anyways we'll return the biggest image
  }

  /**
   * Fetches the URL with a new OkHttpClient through the Firebase Performance wrapper, which times
   * the call, and streams the body into campaigns_dir under imageName. Returns the saved file's
   * path. A non-2xx reply or a null file throws IOException, and the try block closes the response
   * on every path.
   */
  private String downloadCampaignImage(String url, String imageName) throws IOException {

    OkHttpClient okHttpClient = new OkHttpClient();
    Request request = new Request.Builder()
            .url(url)
            .build();
    try (Response response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))) {

      if (!response.isSuccessful())
        throw new IOException("EXPLICITLY Thrown Exception. Image download encountered problems");

      File file = FileUtils.writeFile("campaigns_dir", imageName, response.body().source());

      if (file != null)
        return file.getPath();
      else throw new IOException("EXPLICITLY Thrown Exception. Image storeToDisk encountered problems");
    }
  }

  /**
   * Returns a map with a single portrait entry. If either window side is zero, it uses
   * image_default_portrait directly. Otherwise it gathers the sized images and falls back to the
   * same default only when choosePortrait finds none.
   */
  private Map<String, String> selectImage(JsonObject jsonObject) {

    Map<String, String> images = new HashMap<>();

    // first is height and second is width, the order choosePortrait takes.
    Pair<Integer, Integer> heightAndWidth = DeviceUtils.getWindowHeightAndWidth(this);
    int height = heightAndWidth.first;
    int width = heightAndWidth.second;

    if ((width == 0) || (height == 0)) {
      images.put("portrait", jsonObject.get("image_default_portrait").getAsString());
      return images;
    }

    Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();

    // making a separate list from portrait folder
    ArrayList<CampaignImage> portrait = new ArrayList<>();

    for (Map.Entry<String, JsonElement> entry : entrySet) {

      String[] splitKey = entry.getKey().split("_");

      // Accepts keys that split into exactly four underscore-separated parts and contain x and
      // portrait. The second part is read as width x height, so a second part of 1080x1920 gives
      // width 1080 and height 1920. A non-numeric size throws, and the job ends in onHandleWork's
      // catch.
      if (entry.getKey().contains("x") && entry.getKey().contains("portrait") && (splitKey.length == 4)) {

        String dimension = splitKey[1];

        String w = dimension.substring(0, dimension.indexOf('x'));
        String h = dimension.substring(dimension.indexOf('x') + 1);

        portrait.add(new CampaignImage(Integer.parseInt(w), Integer.parseInt(h), entry.getValue().getAsString()));
      }
    }

    String selectedImagePortrait = null;
    CampaignImage selectedCampaignImage = choosePortrait(height, width, portrait); // for portrait folder

    if (selectedCampaignImage != null)
      selectedImagePortrait = selectedCampaignImage.url;

    if (selectedImagePortrait == null) {

      // default images
      selectedImagePortrait = jsonObject.get("image_default_portrait").getAsString();
    }

    images.put("portrait", selectedImagePortrait);

    return images;
  }

  /**
   * Runs the request synchronously, so it must be called off the main thread, as onHandleWork is.
   * Returns the splashscreen object of the reply; a non-2xx status throws IOException.
   */
  public JsonObject loadCampaignsJson() throws IOException {

    // The app's shared client, which also takes the backend.standin setting.
    Retrofit retrofit = RetrofitModule.INSTANCE.provideRetrofitClient("https://config.example", null);

    CampaignsService service = retrofit.create(CampaignsService.class);
    Call<JsonObject> call = service.loadCampaignsJson();
    // execute sync
    retrofit2.Response<JsonObject> response = call.execute();
    if (!response.isSuccessful()) {
      throw new IOException("EXPLICITLY Thrown Exception. Unexpected code " + response);
    }
    return response.body().getAsJsonObject("splashscreen");

  }

  /**
   * Runs on the job's background thread; the intent carries no data and is not read.
   */
  @Override
  protected void onHandleWork(@NonNull Intent intent) {

    try {
      LogUtilsKt.logd("CAMPAIGNS INTENT SERVICE start ");
      // load json from config
      JsonObject jsonObject = loadCampaignsJson();

      CampaignModel newCampaign = new CampaignModel();
      newCampaign.setStartDate(jsonObject.get("start_date").getAsString());
      newCampaign.setEndDate(jsonObject.get("end_date").getAsString());

      // If the end date has already passed, any stored campaign is removed and the job stops
      // before downloading.
      if (DateUtils.parseDateAsUTCWithoutFormatting(newCampaign.getEndDate()).isBefore(DateTime.now())) {
        PreferencesManager.INSTANCE.clearCampaign();
        return;
      }
      // The file name is the start date in epoch milliseconds plus port.jpg, so a new start date
      // gives a new file name.
      String imageName = DateUtils.parseDateAsUTCWithoutFormatting(newCampaign.getStartDate()).getMillis() + "port.jpg";
      newCampaign.setFilenamePort(imageName);
      // select one from the jsonObject to load
      Map<String, String> selectedImages = selectImage(jsonObject);
      String imageUrl = selectedImages.get("portrait");
      newCampaign.setImageURLPort(imageUrl);
      // download only if there is no stored campaign or its image changed
      CampaignModel existingCampaign = PreferencesManager.INSTANCE.getCampaign();

      // Downloads before clearing, so a failed download throws past the clear and leaves the
      // stored campaign in place. A matching URL skips both the download and the store.
      if ((existingCampaign == null)
              || ((existingCampaign != null) && !existingCampaign.getImageURLPort().equals(newCampaign.getImageURLPort()))) {
        newCampaign.setImagePathPort(downloadCampaignImage(newCampaign.getImageURLPort(), newCampaign.getFilenamePort()));
        PreferencesManager.INSTANCE.clearCampaign();
        PreferencesManager.INSTANCE.setCampaign(newCampaign);
      }
      LogUtilsKt.logd("CAMPAIGNS INTENT SERVICE end");
    } catch (Throwable e) {
      LogUtilsKt.loge("CAMPAIGNS INTENT SERVICE error", e);
    }


  }

  /**
   * Enqueues the job with an empty intent; all input comes from the remote config.
   */
  public static void startLoadingCampaign(Context context) {
    Intent intent = new Intent();
    JobIntentService.enqueueWork(context, CampaignsIntentService.class, JOB_ID, intent);

  }


}
