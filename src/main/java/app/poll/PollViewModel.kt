/*
 * Loads a stored poll history record and submits a poll vote, reporting results through two
 * LiveData fields. submitPoll posts the chosen option for the feed item. On success it merges the
 * returned results into the item's poll, stores the history record, reapplies the mapper data
 * source, pushes the updated item and a PollUserAction to shared streams, then emits true. An
 * error response emits false.
 */
package app.poll

import androidx.lifecycle.MutableLiveData
import app.list.TimerViewModel
import app.util.emitLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rtl2.whitelabel.AppController
import rtl2.whitelabel.core.common.ErrorResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.interactive.InteractiveItemsMapper
import rtl2.whitelabel.core.interactive.actions.PollUserAction
import rtl2.whitelabel.core.poll.PollRepository
import rtl2.whitelabel.core.poll.db.PollHistoryModel
import rtl2.whitelabel.core.utils.launchWithTryCatch

class PollViewModel : TimerViewModel() {


	private val repository = PollRepository

	val pollHistory = MutableLiveData<PollHistoryModel>()
	val submitResult = MutableLiveData<Boolean>()


	fun loadHistory(historyId: Int) = launchWithTryCatch {
		// LiveData.value may only be set on the main thread, hence the switch after the repository
		// read.
		val historyModel = repository.getHistoryModel(historyId)
		withContext(Dispatchers.Main) {
			pollHistory.value = historyModel
		}
	}

	private fun applyDataSource(historyModel: PollHistoryModel, feedDataItem: FeedDataItem) {
		InteractiveItemsMapper.setDataSource(historyModel, feedDataItem)
	}

	fun submitPoll(historyModel: PollHistoryModel, feedDataItem: FeedDataItem, optionId: Int) = launchWithTryCatch {
		val resultData = FeedRepository.postPollResult(feedDataItem.id, optionId)
		when (resultData) {
			is SuccessResponse -> {

				val pollData = feedDataItem.poll
				pollData?.mergeResults(resultData.data)

				repository.insertHistoryModel(historyModel)

				applyDataSource(historyModel, feedDataItem)
				// These notifications need an id that converts to Int and non-null result data; if
				// either is missing they are skipped, but true is still emitted.
				feedDataItem.id?.toInt()?.let { feedItemId ->
					resultData.data?.let {
						feedDataItem.addUserResponseAction(historyModel)
						FeedRepository.feedItemUpdateBS.onNext(feedDataItem)
						AppController.launcher.userActionSubject.onNext(PollUserAction(historyModel, feedItemId, it))
					}
				}

				emitLiveData(submitResult, true)
			}
			is ErrorResponse -> {
				emitLiveData(submitResult, false)
			}
		}
	}
}
