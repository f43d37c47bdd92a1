/*
 * Turns a list of user scores into ranking rows, optionally led by a title header and a spacer.
 * Each row shows the position, avatar, name and points. When a row's uid matches the signed-in
 * user's id, its avatar and name come from the user repository instead of the score entry, and it
 * uses a separate set of highlight colors. buildItems makes the list, the item supplies the layout
 * and holder, and the holder binds one score at a time.
 */
package app.scores

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import de.rtl2apps.loveisland.R

import app.auth.ResourceIds
import app.ext.getString as getString2
import app.ext.setPrecomputedText

import java.util.Locale

import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.HeaderRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.scoring.data.UserScore
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.view.component.ProfileImageView

class UserScoreItem(userScore: UserScore) : RecyclerItem<UserScore>(userScore) {

    override fun getLayoutId() = R.layout.rv_item_user_scores

    override fun getViewHolder(view: View): BaseViewHolder<UserScore> = UserScoreHolder(view)

    private inner class UserScoreHolder(view: View) : BaseViewHolder<UserScore>(view) {

        override fun bindData(data: UserScore) {

            val tvPositionView = containerView!!.findViewById<AppCompatTextView>(ResourceIds.positionText)
            // The position is formatted with the English locale and followed by a period, so
            // position 3 shows as "3.".
            tvPositionView.setPrecomputedText(String.format(Locale.ENGLISH, "%s.", data.position.toString()))
            // This is checked against the repository id at bind time, so the highlight follows
            // whoever is signed in when the row is bound.
            val isUserScore = data.uid == UserRepository.userId
            // For the user's own row, the avatar and name are read from the repository, not from
            // the score entry.
            val avatarImgUrl = if (isUserScore) UserRepository.avatar else data.avatar
            containerView!!.findViewById<ProfileImageView>(ResourceIds.imageView).setAvatarWithBorder(avatarImgUrl)
            containerView!!.findViewById<TextView>(ResourceIds.userNameText).text = when {
                isUserScore -> UserRepository.userName
                else -> data.username
            }
            // The points text comes from a format string resource filled in with the score.
            containerView!!.findViewById<TextView>(ResourceIds.pointsText).text = itemView.context.getString(
                R.string.num_points,
                data.score
            )

            // Both branches set the background and all three text colors. Holders are reused, so
            // if a row bound to the user's own entry later showed another user, it would otherwise
            // keep the highlight colors.
            if (isUserScore) {
                containerView?.setBackgroundResource(R.color.user_profile_user_score_ranking_background_color)
                tvPositionView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.user_profile_user_score_ranking_number_text_color
                    )
                )
                containerView!!.findViewById<TextView>(ResourceIds.userNameText).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.user_profile_user_score_ranking_fullname_text_color
                    )
                )
                containerView!!.findViewById<TextView>(ResourceIds.pointsText).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.user_profile_user_score_ranking_points_text_color
                    )
                )
            } else {
                containerView?.setBackgroundResource(R.color.user_profile_other_score_ranking_background_color)
                tvPositionView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.user_profile_other_score_ranking_number_text_color
                    )
                )
                containerView!!.findViewById<TextView>(ResourceIds.userNameText).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.user_profile_other_score_ranking_fullname_text_color
                    )
                )
                containerView!!.findViewById<TextView>(ResourceIds.pointsText).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.user_profile_other_score_ranking_points_text_color
                    )
                )
            }
        }
    }

    companion object UserScoreItemCompanion {
        /**
         * This lets Java callers call buildItems as a static method on the class.
         */
        @JvmStatic
        fun buildItems(userScoreList: List<UserScore>, addHeader: Boolean): List<RecyclerItem<*>> {
            val result = mutableListOf<RecyclerItem<*>>()
            // With addHeader set, three scores give five items: the title, the spacer, then three
            // rows. Without it, they give three.
            if (addHeader) {
                result.add(HeaderRvItem(data = getString2(R.string.user_profile_ranking_title_tv)))
                result.add(ColorSpaceRvItem(10))
            }
            // Rows follow the order of the input list; nothing is sorted here.
            userScoreList.forEach {
                result.add(UserScoreItem(it))
            }
            return result
        }
    }

}
