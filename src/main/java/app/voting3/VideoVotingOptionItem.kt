/*
 * Shows one video voting option as a recycler row with a title, a Glide-loaded thumbnail, a vote
 * button and a watched tag. The item supplies the layout and creates the view holder. The holder
 * wires its click listeners once in init, fills the views in bindData, and on a Boolean payload
 * refreshes only the button state and the watched tag. Clicks read the bound data, change the
 * option's isSelected flag and pass the option or its video to the callbacks carried in that data.
 */
package app.voting3

import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide

import de.rtl2apps.loveisland.R

import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.utils.PreferencesManager

import app.theme.ColorSource
import app.theme.applyColor

import theme.ColorProvider

class VideoVotingOptionItem(voteOption: VideoVotingOptionItemData) :
    RecyclerItem<VideoVotingOptionItemData>(voteOption) {

    override fun getLayoutId(): Int {
        return R.layout.rv_item_vote_video
    }

    override fun getViewHolder(view: View): BaseViewHolder<VideoVotingOptionItemData> =
        VideoVotingOptionViewHolder(view)

    class VideoVotingOptionViewHolder(view: View) : BaseViewHolder<VideoVotingOptionItemData>(view) {
        // Created on first access, which already happens in init when the play icon is tinted.
        private val imageHelper: ColorSource by lazy {
            ColorProvider()
        }

        init {
            with(itemView) {
                // Listener on vote button
                findViewById<Button>(R.id.voteButton).setOnClickListener(::onVoteClick)

                // Listener on video thumbnail
                findViewById<AppCompatImageView>(R.id.voteImageIv).setOnClickListener(::onVideoClick)

                findViewById<AppCompatImageView>(R.id.votePlayIv).applyColor(imageHelper.dividerColor)
            }
        }

        // Does nothing until data is bound and the option says the user can vote; it always sets
        // selected to true rather than toggling, then hands the option to the select callback.
        private fun onVoteClick(@Suppress("UNUSED_PARAMETER") view: View) {
            data?.apply {
                if (votingOption.userCanVote()) {
                    votingOption.isSelected = true
                    selectListener?.invoke(votingOption)
                }
            }
        }

        private fun onVideoClick(@Suppress("UNUSED_PARAMETER") view: View) {
            data?.apply {
                if (votingOption.userCanVote()) {
                    // Toggles selection, so two taps restore the old value; the video callback
                    // fires only when the option has a video.
                    votingOption.isSelected = !votingOption.isSelected
                    votingOption.video?.let { videoToDisplay ->
                        openVideoListener?.invoke(videoToDisplay)
                    }
                }
            }
        }

        private fun setVoteButtonEnabled(enable: Boolean) {
            itemView.findViewById<Button>(R.id.voteButton).isEnabled = enable
        }

        private fun updateWatchedTag(enableVoteButton: Boolean) {
            // Shown when the flag is true or when the stored watched-video set for this session
            // contains the option's video id; a null session is looked up as -1.
            itemView.findViewById<AppCompatTextView>(R.id.voteWatchedTagTv).visibility =
                if (enableVoteButton || PreferencesManager
                        .getVotingVideosWatched(data?.sessionID ?: -1)
                        .contains(data?.votingOption?.video?.id)
                ) View.VISIBLE else View.GONE
        }

        override fun bindData(data: VideoVotingOptionItemData) {
            val votingOption = data.votingOption
            setVoteButtonEnabled(data.enableVoteButton)
            updateWatchedTag(data.enableVoteButton)
            itemView.findViewById<AppCompatTextView>(R.id.voteTitleTv).text = votingOption.name
            // With no video or image, the thumbnail is left as it was.
            votingOption.video?.image?.let {
                val imageView = itemView.findViewById<AppCompatImageView>(R.id.voteImageIv)
                Glide.with(imageView)
                    .load(it)
                    .into(imageView)
            }
        }

        override fun update(payload: Any) {
            // Payloads of any other type are ignored.
            if (payload is Boolean) {
                setVoteButtonEnabled(payload)
                updateWatchedTag(payload)
            }
        }
    }
}
