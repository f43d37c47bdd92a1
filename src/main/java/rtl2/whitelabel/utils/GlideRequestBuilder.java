/*
 * Subclass of Glide's RequestBuilder in which, apart from getDownloadOnlyRequest, every override
 * calls the superclass method and casts the result back to this type, so chained option calls keep
 * returning GlideRequestBuilder. Each cast requires the superclass to return an object whose
 * runtime class is this one. getDownloadOnlyRequest is the one override that builds a new
 * instance, copying this builder's settings under the File type. The constructors are
 * package-private; GlideRequestManager.as uses the second, and getDownloadOnlyRequest uses the
 * first.
 */
package rtl2.whitelabel.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

  /**
   * Copies the settings of another builder while switching the result class;
   * getDownloadOnlyRequest uses this to turn this builder into a File request.
   */
  GlideRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Fresh builder for one result class, bound to a Glide instance and request manager;
   * GlideRequestManager.as calls this.
   */
  GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Sets the model to load; like every load overload here, the cast assumes the superclass
   * returned an instance of this class.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequestBuilder<TranscodeType>) super.load(uri);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> load(@Nullable File file) {
    return (GlideRequestBuilder<TranscodeType>) super.load(file);
  }

  /**
   * The id may name a drawable or a raw resource, as the annotations allow, and null is accepted.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> load(@DrawableRes @RawRes @Nullable Integer bitmapResId) {
    return (GlideRequestBuilder<TranscodeType>) super.load(bitmapResId);
  }

  /**
   * Catch-all model overload; Glide's registered model loaders decide at load time how the object
   * is fetched.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
    return (GlideRequestBuilder<TranscodeType>) super.load(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
    return (GlideRequestBuilder<TranscodeType>) super.load(string);
  }

  @Deprecated
  @CheckResult
  @Override
  public GlideRequestBuilder<TranscodeType> load(@Nullable URL url) {
    return (GlideRequestBuilder<TranscodeType>) super.load(url);
  }

  /**
   * Loads from bytes already in memory instead of a path or address.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
    return (GlideRequestBuilder<TranscodeType>) super.load(model);
  }

  /**
   * When true, the request is answered only from cache and fails rather than fetching the source.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return (GlideRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  /**
   * The optional presets apply only where a transformation is registered for the resource class
   * and are skipped otherwise.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
  }

  /**
   * Bitmap transformation applied under the same optional rule as the presets above.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
  }

  /**
   * Transformation tied to a specific resource class Y, used only when the decoded resource has
   * that class.
   */
  @CheckResult
  @NonNull
  @Override
  public <Y> GlideRequestBuilder<TranscodeType> optionalTransform(@NonNull Class<Y> transcodeType, @NonNull Transformation<Y> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(transcodeType, transformation);
  }

  /**
   * Fixes the target size in pixels; ImageLoader.loadNow passes the view size capped at 2000 on
   * each side.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> override(int width, int height) {
    return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
  }

  /**
   * Single-size form: the parameter, named sizeMultiplier here, is a pixel size that Glide uses
   * for both width and height.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> override(int sizeMultiplier) {
    return (GlideRequestBuilder<TranscodeType>) super.override(sizeMultiplier);
  }

  /**
   * Shown while the load runs; this resource-id form and the Drawable form below set the same
   * placeholder.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
    return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
  }

  /**
   * Sets any typed option; the value's type Y must match the option's type parameter.
   */
  @CheckResult
  @NonNull
  @Override
  public <Y> GlideRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
    return (GlideRequestBuilder<TranscodeType>) super.set(option, y);
  }

  /**
   * The signature becomes part of the cache key, so a different key forces a fresh load instead of
   * a cache hit.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
    return (GlideRequestBuilder<TranscodeType>) super.signature(signature);
  }

  /**
   * Scales the target size by a factor that the annotation limits to 0.0 through 1.0.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  /**
   * Theme used when resolving resource drawables; null is allowed.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
    return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
  }

  /**
   * Requests a scaled-down copy of the same model first, for example 0.25 for a quarter of the
   * size.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
    return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  /**
   * Runs a separate request as the thumbnail shown until the full result arrives.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
    return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  /**
   * Adds to any listeners already registered, whereas listener below replaces them.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
    return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
  }

  @SafeVarargs
  @CheckResult
  @NonNull
  @Override
  public final GlideRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
    return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnails);
  }

  /**
   * Merges the given options onto this builder; ImageLoader.loadNow passes its RequestOptions in
   * through here.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
  }

  /**
   * The annotation requires a non-negative value.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> timeout(@IntRange(from = 0) int timeout) {
    return (GlideRequestBuilder<TranscodeType>) super.timeout(timeout);
  }

  /**
   * Non-optional presets such as this one always apply their transformation, in contrast to the
   * optional ones above.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> centerCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> centerInside() {
    return (GlideRequestBuilder<TranscodeType>) super.centerInside();
  }

  @CheckResult
  @NonNull
  @Override
  public <Y> GlideRequestBuilder<TranscodeType> transform(@NonNull Class<Y> transcodeType, @NonNull Transformation<Y> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.transform(transcodeType, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> circleCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
  }

  /**
   * Several Bitmap transformations are combined and applied in the order given.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
    return (GlideRequestBuilder<TranscodeType>) super.transform(transformations);
  }

  @CheckResult
  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  /**
   * Deprecated varargs form; transform above takes the same arguments.
   */
  @Deprecated
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
    return (GlideRequestBuilder<TranscodeType>) super.transforms(transformations);
  }

  /**
   * Sets the resource class to decode to, independent of the transcode class this builder returns.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
    return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
  }

  /**
   * Animation run when the result is shown; ImageLoader passes cross-fade options here.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
  }

  /**
   * Keeps decoded bitmaps out of hardware memory, so their pixels stay readable by software
   * drawing.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> disallowHardwareConfig() {
    return (GlideRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimationPool) {
    return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(useAnimationPool);
  }

  /**
   * Chooses which of the source and transformed data Glide writes to and reads from disk cache.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean useUnlimitedPool) {
    return (GlideRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(useUnlimitedPool);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> dontAnimate() {
    return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
  }

  /**
   * Drops the transformations set so far, including those merged in through apply.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> dontTransform() {
    return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
  }

  /**
   * Format used when a transformed bitmap is written to cache; encodeQuality below sets its 0 to
   * 100 quality.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideRequestBuilder<TranscodeType>) super.encodeFormat(format);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
    return (GlideRequestBuilder<TranscodeType>) super.encodeQuality(quality);
  }

  /**
   * Drawable shown when the load fails; the Drawable form below sets the same slot.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> error(@Nullable final RequestBuilder<TranscodeType> errorBuilder) {
    return (GlideRequestBuilder<TranscodeType>) super.error(errorBuilder);
  }

  /**
   * Shown when the model is null, whereas error covers loads that were attempted and failed.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> fallback(@DrawableRes int resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.fallback(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.fallback(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> fitCenter() {
    return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
  }

  /**
   * Decode format for bitmaps, trading color depth against memory.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
    return (GlideRequestBuilder<TranscodeType>) super.format(format);
  }

  /**
   * Picks the video frame at this time in microseconds, non-negative per the annotation.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
    return (GlideRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
  }

  /**
   * Unlike the other overrides, this builds a new File-typed builder from this one's settings
   * through the copy constructor, then applies the inherited DOWNLOAD_ONLY_OPTIONS.
   */
  @CheckResult
  @NonNull
  @Override
  protected GlideRequestBuilder<File> getDownloadOnlyRequest() {
    return new GlideRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  /**
   * Replaces any listeners set earlier with this one, or clears them when null.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
    return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
  }

  /**
   * Bitmap and Drawable models are already decoded, so no fetch or source decode happens for them.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
    return (GlideRequestBuilder<TranscodeType>) super.load(bitmap);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.load(drawable);
  }
}
