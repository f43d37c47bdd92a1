/*
 * Lists the views and values PodcastItemBinder reads. Each view may be null, and the binder then
 * skips it.
 */
package podcast

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView

interface PodcastViewInterface {

    val rootView: AppCompatTextView?
    val isVisible: Boolean

    val imageView: ImageView?
    val imageUrl: String?
    val podcastTitleView: AppCompatTextView?
    val titleView: AppCompatTextView?
}
