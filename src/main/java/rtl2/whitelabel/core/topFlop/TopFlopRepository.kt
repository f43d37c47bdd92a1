/*
 * Keeps a user's top/flop answers per feed item in a local database, posts them to a remote
 * service and merges the returned percentages back into the stored options. postTopFlopAnswer
 * saves the answer locally first, then posts it, re-reads the stored model, merges each returned
 * option via setOptionResult, saves again and builds display states with buildTopFlopStates. A
 * stored userResponse is the ordinal of a TopFlopType, and -1 means unanswered. Database reads use
 * RxJava blockingGet, so they block the calling thread even inside the suspend functions.
 */
package rtl2.whitelabel.core.topFlop

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.topFlop.data.TopFlopAnswer
import rtl2.whitelabel.core.topFlop.data.TopFlopData
import rtl2.whitelabel.core.topFlop.data.TopFlopOptionState
import rtl2.whitelabel.core.topFlop.data.TopFlopResponse
import rtl2.whitelabel.core.topFlop.data.TopFlopResult
import rtl2.whitelabel.core.topFlop.data.TopFlopType
import rtl2.whitelabel.core.topFlop.db.TopFlopDB
import rtl2.whitelabel.core.topFlop.db.TopFlopDao
import rtl2.whitelabel.core.topFlop.db.TopFlopModel
import rtl2.whitelabel.core.topFlop.db.TopFlopResultModel
import rtl2.whitelabel.core.topFlop.net.TopFlopService

object TopFlopRepository {

    /**
     * Stores the choice as its enum ordinal; the percentages keep the model's defaults.
     */
    private fun buildOptionResult(topFlopAnswer: TopFlopAnswer): TopFlopResultModel{
        val optionResult = TopFlopResultModel()
        optionResult.optionId = topFlopAnswer.optionId
        optionResult.userResponse = topFlopAnswer.topOrFlop.ordinal
        return optionResult
    }

    /**
     * Creates a model holding only the option that was just answered.
     */
    private fun buildTopFlopModel(topFlopAnswer: TopFlopAnswer) = TopFlopModel().apply {
        feedItemId = topFlopAnswer.feedItemId
        addOption(buildOptionResult(topFlopAnswer))
    }

    /**
     * The default of -1 records that the user has not answered this option.
     */
    private fun buildTopFlopOptionFromResult(topFlopResult: TopFlopResult, userAnswer: Int = -1): TopFlopResultModel{
        val optionResult = TopFlopResultModel()
        optionResult.userResponse = userAnswer
        optionResult.optionId = topFlopResult.optionId
        optionResult.topPercent = topFlopResult.topPercent ?: 0
        optionResult.flopPercent = topFlopResult.flopPercent ?: 0
        return optionResult
    }

    /**
     * Merges one server result option into the stored model; when existingTopFlop is null, nothing
     * is recorded.
     */
    private fun setOptionResult(existingTopFlop: TopFlopModel?,
                                resultOption: TopFlopResult,
                                topFlopAnswer: TopFlopAnswer){
        val existingOption = existingTopFlop?.options?.find { resultOption.optionId == it.optionId }

        // The option just answered takes the fresh choice, any other option keeps its stored
        // answer, and an option not yet stored gets -1.
        val userAnswer: Int = when {
            topFlopAnswer.optionId == resultOption.optionId -> {
                topFlopAnswer.topOrFlop.ordinal
            }
            existingOption != null -> existingOption.userResponse
            else -> -1
        }

        // Unknown options are appended, known ones are updated in place, and missing percentages
        // become 0.
        if (existingOption == null){
            existingTopFlop?.addOption(buildTopFlopOptionFromResult(resultOption, userAnswer))
        }else{
            existingOption.userResponse = userAnswer
            existingOption.topPercent = resultOption.topPercent ?: 0
            existingOption.flopPercent = resultOption.flopPercent ?: 0
        }
    }

    /**
     * True only if the feed item has at least one option and each option has a stored response
     * other than -1. For example, 3 options all answered leave the counter at 0, which differs
     * from 3, so the result is true.
     */
    fun areAllOptionsAnswered( feedItem: FeedDataItem , topFlopDao: TopFlopDao = TopFlopDB.INSTANCE.topFlopDao()): Boolean {
        // A missing feed item id is looked up as 0.
        val topFlopModel = topFlopDao.getTopFopById(feedItem.id ?: 0).blockingGet()
        var unAnsweredOptions = feedItem.topFlop?.data?.options?.size ?: 0
        if (topFlopModel != null) {
            feedItem.topFlop?.data?.options?.forEach { option ->
                val answer = topFlopModel.options?.firstOrNull {
                    it.optionId == option.id
                }?.userResponse
                if (answer != null && answer != -1){
                    --unAnsweredOptions
                }else{
                    // Stops at the first option without a stored answer.
                    return false
                }
            }
            // The second check makes an item with zero options count as not answered, since 0
            // equals 0.
            return (unAnsweredOptions == 0) && (unAnsweredOptions != (feedItem.topFlop?.data?.options?.size?: 0))
        }
        return false
    }

    /**
     * Rebuilds the states from scratch on each call, one per option, with percentages from
     * data.results (0 if absent) and expired set to the inverse of opened.
     */
    fun buildTopFlopStates(data: TopFlopData?, feedItemId: Int, opened: Boolean): TopFlopData? {
        val dao = TopFlopDB.INSTANCE.topFlopDao()
        val topFlopModel = dao.getTopFopById(feedItemId).blockingGet()

        // When data is null, nothing is built and null is returned.
        data?.states = ArrayList()

        (topFlopModel?.options ?: ArrayList()).let { examineOptions ->
            data?.options?.forEach { option ->
                val existingResults =
                        data.results?.firstOrNull { it.optionId == option.id }
                // Maps the stored ordinal back to a TopFlopType; -1 or any unknown ordinal gives
                // null, meaning unanswered.
                val localAnswer: TopFlopType? = examineOptions.firstOrNull {
                    it.optionId == option.id
                }?.userResponse?.let { userResponse->
                    TopFlopType.values().firstOrNull {  it.ordinal == userResponse }
                }
                data.states?.add(
                    TopFlopOptionState(answered = localAnswer,
                    expired = !opened,
                    topFlopResult = TopFlopResult(existingResults?.topPercent ?: 0,
                            existingResults?.flopPercent ?: 0, option.id))
                )
            }
        }
        return data
    }

    /**
     * Always returns a SuccessResponse; if the post fails, the states are built from the results
     * data already had.
     */
    suspend fun postTopFlopAnswer(topFlopExistingData: TopFlopData?, topFlopAnswer: TopFlopAnswer): GenericResponse<TopFlopData?>? {
        val dao = TopFlopDB.INSTANCE.topFlopDao()
        val topFlopModel = dao.getTopFopById(topFlopAnswer.feedItemId).blockingGet()

        if (topFlopModel != null){
            /* Top Flop already exists, add or update this answered option*/
            val answeredOption = topFlopModel.options?.find { it.optionId == topFlopAnswer.optionId }
            if (answeredOption != null) {
                answeredOption.userResponse = topFlopAnswer.topOrFlop.ordinal
            } else {
                topFlopModel.addOption(buildOptionResult(topFlopAnswer))
            }
            // Writes the modified model back after the in-place change.
            dao.insert(topFlopModel)
        }else{
            /* TopFlop doesn't exist, Construct the topFlop before save*/
            dao.insert(buildTopFlopModel(topFlopAnswer))
        }

        // The answer is saved before this call, so it stays stored even if the request fails.
        val response = TopFlopService.postTopFlopResult(topFlopAnswer)
        val data = topFlopExistingData
        if (response is SuccessResponse<*>){
            val resultData: TopFlopResponse? = response.data as TopFlopResponse?


            if (resultData != null){
                // Re-reads the model so that it includes the option saved above, preferring the
                // feed item id from the response.
                val existingTopFlop = dao.getTopFopById(
                        resultData.feedItemId ?: topFlopAnswer.feedItemId).blockingGet()
                /* update local results for the top flop options*/
                resultData.topFlopResult?.forEach { resultOption ->
                    setOptionResult(existingTopFlop, resultOption, topFlopAnswer)
                }

                // data refers to the caller's object, so its results are replaced in place.
                data?.results = resultData.topFlopResult
                /* update the local top flop before return*/
                dao.insert(existingTopFlop)
            }
        }
        // Passes opened as true, so no state is marked expired.
        return SuccessResponse(buildTopFlopStates(data, topFlopAnswer.feedItemId, true))
    }

    suspend fun getMultipleTopFlop(feedItemsIds: List<Int>): GenericResponse<List<TopFlopResponse>> {
        // The ids are sent as one comma-separated string, for example [3, 7] becomes "3,7".
        val idsComma = feedItemsIds.joinToString(",")
        return TopFlopService.getTopFlopResults(idsComma)
    }
}
