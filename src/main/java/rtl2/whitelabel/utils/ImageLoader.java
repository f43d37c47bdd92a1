/*
 * Loads images into views with Glide, optionally asking the image server for a copy sized to the
 * view by adding a resize query parameter. Each ImageView load method funnels into loadWhenSized,
 * which defers the load with post while the view measures 0 by 0. loadNow then rewrites a string
 * URL to the view width, builds the request through GlideHelper and adds transition and request
 * options. Background helpers load a drawable resource into a view's background instead.
 */
package rtl2.whitelabel.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import de.rtl2apps.loveisland.R;
import app.util.Logger;

public class ImageLoader {

  private static final Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.JPEG;

  /**
   * Rewrites only a String model and only for a positive width; otherwise it returns the same
   * reference, which loadNow uses to detect a change.
   */
  public static Object applyResizeParam(ImageView imageView, Object object) {
    int width = imageView.getWidth();

    int resizeWidth = width;
    if (width > 0 && object instanceof String) {
      // Logger here is the imported app.util.Logger, which takes precedence over the Logger class
      // in this package.
      Logger.logDebug("GLIDE LOAD ORIGINAL IMAGE URL: " + object);
      int rounded = Math.round(resizeWidth);
      String str = (String) object;
      String resizeStr = "resize="; // In case the img already has a resize param.
      if (str.contains(resizeStr)) {
        int resize = str.indexOf(resizeStr);
        int end = str.indexOf('&', resize);
        String resizeSubStr = str.substring(resize, end > -1 ? end : str.length());
        // Replaces the old parameter up to the next & or the end, e.g. "a?resize=80:*&q=1" at
        // width 300 becomes "a?resize=300:*&q=1".
        str = str.replace(resizeSubStr, resizeStr + rounded + ":*");
        return str;
      }
      // Otherwise it appends after ? or &, e.g. "a.jpg" at width 300 becomes "a.jpg?resize=300:*".
      return str + (str.contains("?") ? "&" : "?") + resizeStr + rounded + ":*";
    }
    return object;
  }

  public static void loadWhenSized(final ImageView imageView, final Object object, final DrawableTransitionOptions transitionOptions, final RequestOptions requestOptions, final boolean applyResize) {
    // Only a 0 by 0 view is deferred; post runs the load after the pending layout, and if the view
    // is still unsized then, neither the resize nor the override is applied.
    if (imageView.getWidth() == 0 && imageView.getHeight() == 0) {
      imageView.post(() -> {
        loadDeferred(imageView, object, transitionOptions, requestOptions, applyResize);
      });
    } else {
      loadNow(imageView, object, transitionOptions, requestOptions, applyResize);
    }
  }

  private static void loadNow(ImageView imageView, final Object object, DrawableTransitionOptions transitionOptions, RequestOptions requestOptions, boolean applyResize) {
    try {
      Object resultObj = applyResize ? applyResizeParam(imageView, object) : object;
      // Reference comparison, true only when applyResizeParam built a new string.
      boolean changeImg = resultObj != object;

      if (object instanceof String) {
        Logger.logDebug("GLIDE LOAD AFTER CHANGE IMAGE => " + resultObj);
      }
      GlideRequestBuilder<Drawable> load = GlideHelper.with(imageView.getContext()).load(resultObj);
      if (transitionOptions != null) {
        load = load.transition(transitionOptions);
      }
      if (requestOptions != null) {
        load = load.apply(requestOptions);
      }
      int override = Target.SIZE_ORIGINAL;
      int overrideHeight = Target.SIZE_ORIGINAL;
      // If either side is positive, both sides are taken and each is capped at 2000; a zero side
      // stays zero.
      if (imageView.getWidth() > 0 || imageView.getHeight() > 0) {
        override = Math.min(imageView.getWidth(), 2000);
        overrideHeight = Math.min(imageView.getHeight(), 2000);
      }

      // override default
      if (changeImg) {
        // The fixed size is set only for rewritten URLs, so other models keep Glide's own sizing.
        load = load.override(override, overrideHeight);
      }
      load.into(imageView);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }

  public static void loadWithOptions(final ImageView imageView, final Object object, final DrawableTransitionOptions transitionOptions, final RequestOptions requestOptions) {
    loadWhenSized(imageView, object, transitionOptions, requestOptions, true);
  }

  private static void loadDeferred(final ImageView imageView, final Object object, final DrawableTransitionOptions transitionOptions, final RequestOptions requestOptions, final boolean applyResize) {
    loadNow(imageView, object, transitionOptions, requestOptions, applyResize);
  }

  public static void setDefaultBackground(View view) {
    setBackgroundFromResource(view, R.drawable.background_default);
  }

  /**
   * Uses Glide.with(view) directly instead of GlideHelper; the cleared and failed callbacks do
   * nothing, so the previous background stays.
   */
  public static void setBackgroundFromResource(View view, @DrawableRes int res) {
    Glide.with(view).load(res).into(new CustomViewTarget<View, Drawable>(view) {
      @Override
      protected void onResourceCleared(@Nullable Drawable placeholder) { }

      @Override
      public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
        view.setBackground(resource);
      }

      @Override
      public void onLoadFailed(@Nullable Drawable errorDrawable) { }
    });
  }

  public static void load2(ImageView imageView, Object object) {
    loadWhenSized(imageView, object, null, null, true);
  }

  /**
   * flag decides whether the resize rewrite, and with it the size override, is applied.
   */
  public static void loadWithFlag(ImageView imageView, Object object, boolean flag) {
    loadWhenSized(imageView, object, null, null, flag);
  }

  public static void loadCrossFade(ImageView imageView, Object object) {
    loadWhenSized(imageView, object, DrawableTransitionOptions.withCrossFade(), RequestOptions.centerCropTransform(), true);
  }

  public static void loadCircle(ImageView imageView, Object object) {
    loadWhenSized(imageView, object, DrawableTransitionOptions.withCrossFade(), RequestOptions.circleCropTransform(), true);
  }
}
