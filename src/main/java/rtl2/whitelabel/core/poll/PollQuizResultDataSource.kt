/*
 * Holds a poll or quiz answer and its result type as a data source.
 */
package rtl2.whitelabel.core.poll

import androidx.annotation.Keep
import rtl2.whitelabel.core.interactive.DataSource
import rtl2.whitelabel.core.interactive.ResultType

@Keep
class PollQuizResultDataSource(val answer: String, val type: ResultType) : DataSource
