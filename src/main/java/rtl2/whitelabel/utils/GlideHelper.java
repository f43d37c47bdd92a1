/*
 * Returns the app's typed Glide request manager for a Context, View or Fragment, so requests are
 * scoped to what is passed in. Each method casts the result of Glide.with, which throws
 * ClassCastException unless the Glide setup produces GlideRequestManager instances.
 */
package rtl2.whitelabel.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Entry points that return the app's typed Glide request manager.
 */
public final class GlideHelper {

    @NonNull
    public static GlideRequestManager with(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull View view) {
        return (GlideRequestManager) Glide.with(view);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }
}
