/*
 * Renders one top/flop option page: its image, text, two vote buttons and the per-option state.
 * bindState picks the child shown by both ViewFlippers, tints the top and flop icons by the
 * answer, and fills the percentage texts when a result exists. bindData and update both go through
 * bindState, so a state refresh redraws the flippers, tints and percents without reloading the
 * image. Button presses call the option's actionListener with TOP or FLOP and the option id.
 */
package app.feed3

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.ResourceIds
import app.ext.getColor
import app.ext.getFormattedString
import app.ext.setSize as setSizeKeepingCurrent
import app.theme.tintImage
import com.bumptech.glide.Glide
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.topFlop.data.TopFlopOptionState
import rtl2.whitelabel.core.topFlop.data.TopFlopResult
import rtl2.whitelabel.core.topFlop.data.TopFlopType

/**
 * itemHeight is handed to each holder this item creates, and the holder applies it only at
 * construction.
 */
class TopFlopOptionItem(data: TopFlopOptionData, private val itemHeight: Int) :
    RecyclerItem<TopFlopOptionData>(data) {

    companion object

    class TopFlopOptionViewHolder(view: View, itemHeight: Int) :
        BaseViewHolder<TopFlopOptionData>(view) {

        /**
         * The height is set once, when the holder is created, so a recycled holder keeps the
         * height it was created with.
         */
        init {
            containerView
                .findViewById<ConstraintLayout>(ResourceIds.placeHolder)
                .setSizeKeepingCurrent(height = itemHeight)
        }

        /**
         * TOP answered: the top icon gets the positive color and the flop icon the expired color.
         * FLOP answered: top is expired and flop is negative. Null or any other value: both icons
         * use the expired color.
         */
        private fun updateOptionColors(answeredType: TopFlopType?) {

            when (answeredType) {
                TopFlopType.TOP -> {
                    containerView
                        .findViewById<ImageView>(ResourceIds.topIcon)
                        .tintImage(getColor(R.color.top_flop_positive_option_color))

                    containerView
                        .findViewById<ImageView>(ResourceIds.flopIcon)
                        .tintImage(getColor(R.color.top_flop_expired_option_color))
                }

                TopFlopType.FLOP -> {
                    containerView
                        .findViewById<ImageView>(ResourceIds.topIcon)
                        .tintImage(getColor(R.color.top_flop_expired_option_color))

                    containerView
                        .findViewById<ImageView>(ResourceIds.flopIcon)
                        .tintImage(getColor(R.color.top_flop_negative_option_color))
                }

                else -> {
                    containerView
                        .findViewById<ImageView>(ResourceIds.topIcon)
                        .tintImage(getColor(R.color.top_flop_expired_option_color))

                    containerView
                        .findViewById<ImageView>(ResourceIds.flopIcon)
                        .tintImage(getColor(R.color.top_flop_expired_option_color))
                }
            }
        }

        /**
         * A missing percentage is shown as 0 through the top_flop_percent format.
         */
        private fun bindPercents(topFlopResult: TopFlopResult) {
            containerView
                .findViewById<TextView>(ResourceIds.topPercentText)
                .text = getFormattedString(R.string.top_flop_percent, topFlopResult.topPercent ?: 0)

            containerView
                .findViewById<TextView>(ResourceIds.flopPercentText)
                .text =
                getFormattedString(R.string.top_flop_percent, topFlopResult.flopPercent ?: 0)
        }

        private fun bindState(topFlopOptionState: TopFlopOptionState) {

            when {
                // An expired option always shows child 1 in both flippers, whether or not it was
                // answered.
                topFlopOptionState.expired -> {
                    containerView
                        .findViewById<ViewFlipper>(ResourceIds.topFlipper)
                        .displayedChild = 1

                    // The flop flipper copies the top flipper's child, so both flippers show the
                    // same state.
                    containerView
                        .findViewById<ViewFlipper>(ResourceIds.flopFlipper)
                        .displayedChild =
                        containerView.findViewById<ViewFlipper>(ResourceIds.topFlipper).displayedChild
                }

                else -> {
                    // A non-expired option shows child 0 while unanswered and child 1 once
                    // answered.
                    val state = when (topFlopOptionState.answered) {
                        null -> 0
                        else -> 1
                    }

                    containerView
                        .findViewById<ViewFlipper>(ResourceIds.topFlipper)
                        .displayedChild = state

                    containerView
                        .findViewById<ViewFlipper>(ResourceIds.flopFlipper)
                        .displayedChild =
                        containerView.findViewById<ViewFlipper>(ResourceIds.topFlipper).displayedChild
                }
            }

            // Tints are applied in every case, so an expired option with an answer still
            // highlights the chosen side.
            updateOptionColors(topFlopOptionState.answered)

            // Percent texts are written only when a result exists; otherwise the holder keeps the
            // texts from its previous binding.
            topFlopOptionState.topFlopResult?.let(::bindPercents)
        }

        override fun bindData(data: TopFlopOptionData) {
            val image = containerView.findViewById<AppCompatImageView>(ResourceIds.optionImage)
            Glide.with(image).load(data.option.image).into(image)

            containerView.findViewById<AppCompatTextView>(ResourceIds.optionText).text = data.option.text

            bindState(data.state)

            // Click listeners are replaced on every bind and capture the data passed to this
            // bindData call.
            containerView.findViewById<ConstraintLayout>(ResourceIds.topButton).setOnClickListener {
                onTopClick(data, it)
            }

            containerView.findViewById<ConstraintLayout>(ResourceIds.flopButton).setOnClickListener {
                onFlopClick(data, it)
            }
        }

        /**
         * update replaces the held data and redraws only the state. The image, text and click
         * listeners set in bindData stay as they were.
         */
        override fun update(payload: Any) {
            if (payload !is TopFlopOptionData) return
            data = payload
            bindState(payload.state)
        }

        /**
         * Sends TOP with this option's id; nothing is sent when the listener is null.
         */
        private fun onTopClick(itemData: TopFlopOptionData, view: View) {
            itemData.actionListener?.invoke(TopFlopType.TOP, itemData.option.id)
        }

        /**
         * Sends FLOP with this option's id; nothing is sent when the listener is null.
         */
        private fun onFlopClick(itemData: TopFlopOptionData, view: View) {
            itemData.actionListener?.invoke(TopFlopType.FLOP, itemData.option.id)
        }
    }

    override fun getLayoutId(): Int = R.layout.rv_item_top_flop_options_item

    override fun getViewHolder(view: View): BaseViewHolder<TopFlopOptionData> {
        return TopFlopOptionViewHolder(view, itemHeight)
    }
}
