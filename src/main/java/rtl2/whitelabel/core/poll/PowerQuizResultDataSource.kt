/*
 * Holds a power quiz score as correctAnsers out of allAnswers, with its result type.
 */
package rtl2.whitelabel.core.poll

import androidx.annotation.Keep
import rtl2.whitelabel.core.interactive.DataSource
import rtl2.whitelabel.core.interactive.ResultType

@Keep
class PowerQuizResultDataSource(val correctAnsers: Int, val allAnswers: Int, val type: ResultType) : DataSource
