/*
 * Shows a two-option segmented control that switches between linked modules. Binding takes the
 * first two segments from SegmentControlData and checks the first one if its link equals the
 * data's own Module id, otherwise the second. It then installs a listener that tracks the chosen
 * segment's title and emits a navigation event through navigationListener.
 */
package app.feed

import android.view.View
import analytics.TrackingManager
import app.navigation.NavigationEvent
import app.navigation.Navigator
import app.tracking.NameTrackEvent
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_segmented_control.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.config.configinnerclasses.Segment
import rtl2.whitelabel.core.config.configinnerclasses.SegmentControlData

class SegmentControlItem(
	data: SegmentControlData, val navigationListener: ((NavigationEvent) -> Unit)?
) : RecyclerItem<SegmentControlData>(data) {

	override fun getLayoutId(): Int {
		return R.layout.rv_item_segmented_control
	}

	override fun getViewHolder(view: View): BaseViewHolder<SegmentControlData> {
		return SegmentControlViewHolder(view)
	}

	inner class SegmentControlViewHolder(view: View) : BaseViewHolder<SegmentControlData>(view) {
		override fun bindData(data: SegmentControlData) {
			// If there is no segment data or fewer than two segments, binding returns early and
			// the views keep their earlier state.
			val segmentedData = data.getSegmentedControlData() ?: return
			val firstSegment = segmentedData.getOrNull(0) ?: return
			val secondSegment = segmentedData.getOrNull(1) ?: return

			// The listener is removed before the checked state is set, so restoring the selection
			// does not call openSegment and navigate. It is added again afterwards.
			segmented_radio_group.setOnCheckedChangeListener(null)
			// When data is not a Module the safe cast yields a null id, so the second option is
			// checked unless the first link is also null.
			if ((data as? Module)?.id == firstSegment.link) {
				segmented_control_first.isChecked = true
			} else {
				segmented_control_second.isChecked = true
			}
			segmented_radio_group.setOnCheckedChangeListener { group, checkedId ->
				if (checkedId == segmented_control_first.id) {
					openSegment(data, firstSegment)
				} else {
					openSegment(data, secondSegment)
				}
			}
			segmented_control_first.text = firstSegment.title
			segmented_control_second.text = secondSegment.title
		}

		private fun openSegment(data: SegmentControlData, segment: Segment) {

			val module = data as? Module

			// Picking the segment that links to the current module does nothing. Any other pick
			// tracks that segment's title and navigates to getSegmentedLinkModule(). If
			// createNavigationEvent returns null, no event is sent.
			if (module?.id != segment.link) {
				val nextModule = data.getSegmentedLinkModule()
				TrackingManager.onTrackEvent(NameTrackEvent(segment.title))
				//it is a link to another module so open this module
				Navigator.createNavigationEvent(
					module = nextModule
				)?.let { navigationListener?.invoke(it) }
			}
		}

	}
}
