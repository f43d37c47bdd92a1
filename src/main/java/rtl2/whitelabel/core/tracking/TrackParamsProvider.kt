package rtl2.whitelabel.core.tracking

interface TrackParamsProvider {
    fun getParamAccountName(): String
    fun getParamDate(): String
    fun getParamTime(): String
    fun getParamTitle(): String
    fun getParamContentType(): String
    /**
     * Topic is the only nullable value; callers must handle its absence.
     */
    fun getParamTopic(): String?
    fun getParamIsFromTeaserRow(): Boolean
    fun getParamItemId(): String
}
