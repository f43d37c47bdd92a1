/*
 * Header views read by the collapse listener; all are nullable, so implementations may return null
 * once the fragment view is destroyed.
 */
package app.mirotra

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView

interface MiroTraViews {
    val nameView: AppCompatTextView?
    val realNameView: AppCompatTextView?
    val backgroundView: View?
    val textView: AppCompatTextView?
    val avatarView: ImageView?
    val overlayView: View?
    val expandIconView: ImageView?
}
