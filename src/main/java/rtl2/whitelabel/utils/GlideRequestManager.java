/*
 * Glide RequestManager subclass that hands out GlideRequestBuilder instances and keeps its stored
 * request options as GlideRequestOptions. The as override is the only place here where a builder
 * is constructed; the asX, download and load overrides call the superclass and cast, and each cast
 * requires the superclass to have obtained the builder from that as override. The default-option
 * methods cast the result back to this manager, so configuration calls can be chained.
 */
package rtl2.whitelabel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequestManager extends RequestManager {

  /**
   * A plain RequestOptions is copied onto a fresh GlideRequestOptions through apply before
   * storing; one that is already a GlideRequestOptions is stored as is, so the stored options
   * always have that class.
   */
  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    if (toSet instanceof GlideRequestOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideRequestOptions().apply(toSet));
    }
  }

  public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Listener added to the defaults for requests this manager starts; the cast lets calls chain on
   * this manager.
   */
  @NonNull
  @Override
  public GlideRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
    return (GlideRequestManager)super.addDefaultRequestListener(requestListener);
  }

  /**
   * Merges into the current defaults rather than replacing them, as setDefaultRequestOptions does.
   */
  @NonNull
  @Override
  public synchronized GlideRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    return (GlideRequestManager) super.applyDefaultRequestOptions(requestOptions);
  }

  /**
   * Uses the inherited glide and context fields plus this manager; the casts in the methods below
   * depend on this override.
   */
  @CheckResult
  @NonNull
  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    return new GlideRequestBuilder<>(glide, this, resourceClass, context);
  }

  /**
   * Like asDrawable, asFile and asGif, the cast depends on the superclass creating the builder
   * through as.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<File> asFile() {
    return (GlideRequestBuilder<File>) super.asFile();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<GifDrawable> asGif() {
    return (GlideRequestBuilder<GifDrawable>) super.asGif();
  }

  /**
   * The download methods produce File builders that fetch the source rather than decoding it for
   * display.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<File> download(@Nullable Object model) {
    return (GlideRequestBuilder<File>) super.download(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<File> downloadOnly() {
    return (GlideRequestBuilder<File>) super.downloadOnly();
  }

  /**
   * Each load overload here returns a Drawable builder, starting from the builder the superclass
   * creates.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
    return (GlideRequestBuilder<Drawable>) super.load(bitmap);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequestBuilder<Drawable>) super.load(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
    return (GlideRequestBuilder<Drawable>) super.load(uri);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable File file) {
    return (GlideRequestBuilder<Drawable>) super.load(file);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
    return (GlideRequestBuilder<Drawable>) super.load(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable String string) {
    return (GlideRequestBuilder<Drawable>) super.load(string);
  }

  @Deprecated
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable URL url) {
    return (GlideRequestBuilder<Drawable>) super.load(url);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable byte[] model) {
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  /**
   * Synchronized like applyDefaultRequestOptions, so both default-option updates on one manager
   * run one at a time.
   */
  @NonNull
  @Override
  public synchronized GlideRequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    return (GlideRequestManager) super.setDefaultRequestOptions(requestOptions);
  }
}
