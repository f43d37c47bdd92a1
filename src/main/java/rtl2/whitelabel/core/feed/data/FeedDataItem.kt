/*
 * Holds one feed entry that Gson fills from JSON through the @SerializedName keys, and derives
 * display, tracking, sharing, ad and video values from those fields. feedType comes from type.slug
 * and chooses which interactive sub-object (quiz, poll, swiper and so on) supplies the opening
 * time. That opening time drives isInteractive, isOpened and showTimeEndTag. Assigning publishDate
 * fills dateTimePair and publishDateFormatted, which paramDate, paramTime and
 * publishedDateFormatted then read, so that assignment must come before those reads. Reactions are
 * first seeded by setEmptyReactions and later merged by updateReactions.
 */
package rtl2.whitelabel.core.feed.data

import android.util.Pair
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.branchio.data.IShareData
import rtl2.whitelabel.core.feed.data.innernewsitem.ArticleText
import rtl2.whitelabel.core.feed.data.innernewsitem.Author
import rtl2.whitelabel.core.feed.data.innernewsitem.Category
import rtl2.whitelabel.core.feed.data.innernewsitem.GalleryImage
import rtl2.whitelabel.core.feed.data.innernewsitem.Page
import rtl2.whitelabel.core.feed.data.innernewsitem.Podcast
import rtl2.whitelabel.core.feed.data.innernewsitem.Poll
import rtl2.whitelabel.core.feed.data.innernewsitem.PowerQuiz
import rtl2.whitelabel.core.feed.data.innernewsitem.Quiz
import rtl2.whitelabel.core.feed.data.innernewsitem.Ranking
import rtl2.whitelabel.core.feed.data.innernewsitem.SwingOMeter
import rtl2.whitelabel.core.feed.data.innernewsitem.Swiper
import rtl2.whitelabel.core.feed.data.innernewsitem.Type
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.interactive.InteractiveItemOpening
import rtl2.whitelabel.core.interactive.actions.ModelIdentifier
import rtl2.whitelabel.core.interactive.actions.UserResponse
import rtl2.whitelabel.core.interactive.actions.UserResponseAction
import rtl2.whitelabel.core.zennelia.data.ZenneLia
import rtl2.whitelabel.core.start.data.ParamType
import rtl2.whitelabel.core.start.data.TeaseRollVideoInterface
import rtl2.whitelabel.core.start.data.Teaser
import rtl2.whitelabel.core.topFlop.data.TopFlop
import rtl2.whitelabel.core.tracking.TrackParamsProvider
import rtl2.whitelabel.core.utils.DateUtils
import rtl2.whitelabel.core.utils.isNotNullOrEmpty

@Keep
data class FeedDataItem(
        @SerializedName("id")
        override var id: Int? = null,
        @SerializedName("type_id") var typeId: Int? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("advertise") var advertising: Int? = 0,
        @SerializedName("image") var image: String? = null,
        @SerializedName("link_uri") var linkUri: String? = null,
        @SerializedName("active") var active: Int? = null,
        @SerializedName("text") var text: String? = null,
        @SerializedName("updated_at") var updatedAt: String? = null,
        @SerializedName("button_url") var buttonUrl: String? = null,
        @SerializedName("button_label") var buttonLabel: String? = null,
        @SerializedName("share_uri") var shareUri: String? = null,
        @SerializedName("video") private var video: Video? = null,
        @SerializedName("gallery_images") var galleryImages: List<GalleryImage>? = null,
        @SerializedName("author") var author: Author? = null,
        @SerializedName("type") var type: Type? = null,
        @SerializedName("poll") var poll: Poll? = null,
        @SerializedName("quiz") var quiz: Quiz? = null,
        @SerializedName("power_quiz") var powerQuiz: PowerQuiz? = null,
        @SerializedName("swing_o_meter") var swingOMeter: SwingOMeter? = null,
        @SerializedName("swiper") var swiper: Swiper? = null,
        @SerializedName("reactionModel") var reactionModel: FeedReactionsModel? = null,
        private var userResponseAction: UserResponse? = null,
        val adZone: String? = null,
        val adType: String? = null,
        val categories: List<Category>? = null,

        @SerializedName("reactions_list") val reactionsList: Int? = 0,
        @SerializedName("reactions_detail") val reactionsDetails: Int? = 0,

        val pinned: Int? = null,
        var ranking: Ranking? = null,
        @SerializedName("article_texts") var articleText: ArticleText? = null,
        val podcast: Podcast? = null,
        @SerializedName("top_or_flop") var topFlop: TopFlop? = null,
        @SerializedName("power_poll") var zenneLia: ZenneLia? = null,
        @SerializedName("page") val page: Page? = null,
        @SerializedName("topic") val topic: FeedTopic? = null,
        @SerializedName("imageAspectRatio") val imageAspectRatio: Double? = null,
        var isNavigationFromTeaserRow: Boolean? = false,
        var paramType: ParamType? = null

) :
    DataItemPosition(),
    ModelIdentifier,
    Teaser,
    AdPosition.IAdPosition,
    IShareData,
    TrackParamsProvider,
    TeaseRollVideoInterface {

    // The setter updates the derived date fields before it stores the raw value.
    // DateUtils.getDateTimePair is called even for null. publishDateFormatted is only replaced for
    // a non-null value, and it becomes "" when formatting returns null.
    @SerializedName("publish_date")
    var publishDate: String? = null
        set(value) {
            dateTimePair = DateUtils.getDateTimePair(value)
            value?.let {
                // The pattern gives the short weekday name and then the day, month and year,
                // separated by dots.
                publishDateFormatted = DateUtils.getPublishDate(it, "E dd.MM.yyyy") ?: ""
            }
            field = value
        }

    var showDate = false

    var module: String? = null

    var publishDateElapsedFormatted: String? = null
    var publishDateFormatted: String? = null
    var updatedAtFormatted: String? = null
    // Starts as two empty strings, so paramDate and paramTime return "" until publishDate has been
    // assigned.
    var dateTimePair: Pair<String, String> = Pair("", "")
    var showTag: Boolean = true

    var questionImage: String? = null
    var questionsFormat: String? = null

    // Returns the opening time of the sub-object that matches feedType. It is null for
    // non-interactive types and also when the matching sub-object is absent, so both cases count
    // as non-interactive.
    private val openUntil: String?
        get() {
            return when (feedType) {
                FeedType.QUIZ -> getOpeningTime(this.quiz)
                FeedType.POLL -> getOpeningTime(this.poll)
                FeedType.SWING_O_METER -> getOpeningTime(this.swingOMeter)
                FeedType.SWIPER -> getOpeningTime(this.swiper)
                FeedType.POWER_QUIZ -> getOpeningTime(this.powerQuiz)
                FeedType.RANKING -> getOpeningTime(this.ranking)
                FeedType.TOP_FLOP -> getOpeningTime(this.topFlop)
                FeedType.POWER_POLL -> getOpeningTime(this.zenneLia)
                else -> null
            }
        }

    private fun getOpeningTime(interactiveItemOpening: InteractiveItemOpening?): String? =
        interactiveItemOpening?.openingTime

    // With no articleText, wraps the plain text in a new ArticleText. Otherwise it calls addText
    // on the stored instance, not on a copy, whenever text is non-empty.
    val articleTexts: ArticleText
        get() {
            return if (this.articleText == null) ArticleText(this.text)
            else {
                val article = this.articleText ?: ArticleText()
                this.text.isNotNullOrEmpty { article.addText(it) }
                article
            }
        }

    // Copies this item's author onto the video before returning it, so video consumers see the
    // feed item's author.
    fun getVideo(): Video? {
        video?.author = this.author
        return this.video
    }

    fun getUserResponseAction(): UserResponseAction? {
        return userResponseAction
    }


    // True only for interactive items whose opening time is not after now, meaning items that have
    // closed.
    val showTimeEndTag: Boolean
        get() = (
                this.openUntil != null
                        && !isOpened())


    fun isInteractive(): Boolean {
        return openUntil != null
    }

    // A non-interactive item counts as opened. An interactive one stays open while its opening
    // time lies after now.
    fun isOpened(): Boolean {
        return openUntil == null
                || DateUtils.isDateTimeAfterNow((openUntil.toString()))
    }

    // Replaces any existing reaction model with a zeroed one tied to this item's id.
    fun setEmptyReactions() {
        this.reactionModel = FeedReactionsModel().apply {
            this.feedItemId = this@FeedDataItem.id
            this.reactions = arrayListOf<FeedReactionsModel.ReactionsModel>().also { list ->
                (1 until 5).forEach {
                    list.add(FeedReactionsModel.ReactionsModel(it))
                }
            }
        }
    }

    // Copies values onto existing reactions by matching id. Reactions missing from the update keep
    // their value, and ids present only in the update are not added. Nothing happens if either
    // model or its list is null.
    fun updateReactions(updatedReactionsModels: FeedReactionsModel?) {
        reactionModel?.reactions?.forEach { model ->
            updatedReactionsModels?.reactions?.filter { it.id == model.id }?.forEach {
                model.value = it.value
            }
        }
    }

    fun addUserResponseAction(userResponseAction: UserResponseAction) {
        // The action is stored wrapped in a UserResponse, and getUserResponseAction returns that
        // wrapper.
        this.userResponseAction = UserResponse(userResponseAction)
    }

    // False when page is null.
    fun containsPageContent(): Boolean = page?.containsData() == true

    // Start Ad Position
    override fun adType() = this.adType

    override fun adZone() = this.adZone

    // End Ad Position

    // Start Share
    val itemStringId: String
        get() = id.toString()

    // id.toString() turns a null id into the text "null". canonicalId and feedItemId return null
    // in that case instead.
    override val paramItemId: String
        get() = itemStringId

    // Falls back to "na" when the item has no type.
    val contentTypeForTracking: String
        get() = type?.name ?: "na"

    override val paramContentType: String
        get() = contentTypeForTracking

    // An empty string when the author or their slug is missing.
    val accountName: String
        get() = author?.slug ?: ""

    override val paramAccountName: String
        get() = accountName

    override val paramTopic: String?
        get() = topic?.name

    // The first element is the date part of the pair and the second is the time part, both from
    // DateUtils.getDateTimePair.
    override val paramDate: String
        get() = dateTimePair.first

    override val paramTime: String
        get() = dateTimePair.second

    override val paramTitle: String
        get() = title ?: ""

    override val paramIsFromTeaserRow: Boolean
        get() = isNavigationFromTeaserRow ?: false

    // DEFAULT when either type or its slug is null. That default routes openUntil to its null
    // branch.
    val feedType: FeedType
        get() = type?.slug ?: FeedType.DEFAULT

    // Never null: an item without a video yields an empty Video, so videoDuration can always read
    // formattedDuration.
    override val actualVideo: Video
        get() = getVideo() ?: Video()

    override val videoImageUrl: String?
        get() = image

    override val videoTitle: String?
        get() = title

    override val videoDuration: String
        get() = actualVideo.formattedDuration

    override val messageBody: String?
        get() = title

    override val publishedDateFormatted: String?
        get() = publishDateFormatted

    override val canonicalUrl: String?
        get() = shareUri

    override val canonicalId: String?
        get() = id?.toString()

    override val moduleId: String?
        get() = module

    override val feedItemId: String?
        get() = id?.toString()

    // Only the value 1 marks an item as pinned; null and other values do not.
    fun isPinnedItem(): Boolean = pinned == 1

    // Exactly seven social post and video types return true.
    fun isSocialItem(): Boolean = when (type?.slug ?: FeedType.DEFAULT) {
        FeedType.FB_POST,
        FeedType.FB_PHOTO,
        FeedType.FB_VIDEO,
        FeedType.INSTAGRAM_POST,
        FeedType.INSTAGRAM_VIDEO,
        FeedType.TWITTER_POST,
        FeedType.TWITTER_VIDEO -> true
        else -> false
    }

    // advertising defaults to 0, so the ad tag shows only when the JSON sends 1.
    fun showAdTag(): Boolean = this.advertising == 1
}
