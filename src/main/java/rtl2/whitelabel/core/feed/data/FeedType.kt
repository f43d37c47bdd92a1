/*
 * Maps feed item type strings from JSON to constants and marks which types are videos. Gson
 * accepts the value or any listed alternate spelling, so both short and long social network names
 * parse to the same constant.
 */
package rtl2.whitelabel.core.feed.data

import com.google.gson.annotations.SerializedName

/**
 * Defaults to false, and only VIDEO, FB_VIDEO, INSTAGRAM_VIDEO and TWITTER_VIDEO pass true.
 */
enum class FeedType(val isVideo: Boolean? = false) {
    @SerializedName("text")
    TEXT,

    @SerializedName("video")
    VIDEO(true),

    @SerializedName("gallery")
    GALLERY,

    @SerializedName("quiz")
    QUIZ,

    @SerializedName("poll")
    POLL,

    @SerializedName("swiper")
    SWIPER,

    @SerializedName("swing-o-meter")
    SWING_O_METER,

    @SerializedName("imagelink")
    IMAGE_LINK,

    /**
     * For example, "social-fb-post" and "social-facebook-post" both yield FB_POST.
     */
    @SerializedName(value = "social-fb-post", alternate = ["social-facebook-post"])
    FB_POST,

    @SerializedName(value = "social-fb-photo", alternate = ["social-facebook-photo"])
    FB_PHOTO,

    @SerializedName(value = "social-fb-video", alternate = ["social-facebook-video"])
    FB_VIDEO(true),

    @SerializedName(
        value = "social-insta-post",
        alternate = ["social-instagram-post"]
    )
    INSTAGRAM_POST,

    @SerializedName(
        value = "social-insta-video",
        alternate = ["social-instagram-video"]
    )
    INSTAGRAM_VIDEO(true),

    @SerializedName(value = "social-twtr-post", alternate = ["social-twitter-post"])
    TWITTER_POST,

    @SerializedName(value = "social-twtr-video", alternate = ["social-twitter-video"])
    TWITTER_VIDEO(true),

    @SerializedName("article")
    ARTICLE,

    @SerializedName("power-quiz")
    POWER_QUIZ,

    @SerializedName("ranking")
    RANKING,

    @SerializedName("podcast")
    PODCAST,

    @SerializedName("adPlaceholder")
    AD_PLACEHOLDER,

    @SerializedName("top-or-flop")
    TOP_FLOP,

    @SerializedName("power-poll")
    POWER_POLL,

    @SerializedName("news")
    NEWS,

    /**
     * Has no serialized name, so Gson uses its constant name; under Gson's enum handling, an
     * unmatched string yields null rather than DEFAULT.
     */
    DEFAULT;
}
