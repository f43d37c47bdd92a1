/*
 * Persists user, consent, tracking, push, chat, voting, score and campaign state across app
 * restarts in three key/value stores. These are the default SharedPreferences
 * (defaultPrefsManager), the SecurePrefManager store (securePrefs) for login, tracking, ad and
 * check-in flags, and a private "campaign_prefs" file used only by the campaign methods.
 * Structured values are written as JSON through the shared Gson instance and read back with
 * TypeToken types for generic maps and lists. Collection updates load the whole stored value,
 * change it in memory and write all of it back. Both store accessors resolve the application
 * context on every call, so it must be available before any method here runs.
 */
package rtl2.whitelabel.core.utils

import android.annotation.SuppressLint
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.core.content.edit
import com.google.gson.reflect.TypeToken
import com.prashantsolanki.secureprefmanager.SecurePrefManager
import rtl2.whitelabel.core.CoreController.Companion.gsonInstance
import rtl2.whitelabel.core.common.TargetPrefsManager
import rtl2.whitelabel.core.config.ConfigModel
import rtl2.whitelabel.core.config.splashcampaigns.CampaignModel
import rtl2.whitelabel.core.feed.data.EPGABTest
import rtl2.whitelabel.core.pushsettings.data.PushSound
import rtl2.whitelabel.core.sockets.models.ChatAction
import rtl2.whitelabel.core.sockets.models.MessageModel
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.user.data.UserModel

/**
 * Singleton with no cached values apart from targetPrefsManager; every getter reads its store
 * again, so callers always see the latest write.
 */
object PreferencesManager {

    /**
     * Keys under which values are stored; renaming a string leaves values already saved under the
     * old key unreachable. CAMPAIGN_PREFS serves as both a file name and the key inside that file.
     */
    private const val AD_INFO = "ad_info"
    private const val AD_OPTIN_SHOWN = "ad_optIn"
    private const val AD_OPTIN_VALUE = "ad_optIn_value"
    private const val BRANCH_TRACKING_ENABLED = "branch_io_tracking"
    private const val CAMPAIGN_PREFS = "campaign_prefs"
    private const val CHAT_BLOCKED_USERS = "chat_blocked_users"
    private const val CHAT_DATA = "chat_data"
    private const val CHECKIN_INFO = "checkin_info"
    private const val CONFIG = "config"
    private const val CONSENT_SHOWN_KEY = "consent_tool_shown_key"
    private const val CONSENT_TCSTRING_KEY = "consent_tcstring_key"
    private const val DAILY_SCORE = "daily_score"
    private const val EPG_AB_TEST = "epg_ab_test"
    private const val GA_ID_KEY = "ga_id_key"
    private const val LAST_LEGAL_DOCUMENTS_CHECK = "last_legal_documents_check"
    private const val LAST_PUSH_FORCED = "last_push_forced"
    private const val LAST_PUSH_SETTINGS_ENABLED_STATE_TRACKED = "last_push_settings_enabled_state_tracked"
    private const val LAST_SUBSCRIPTION_UPDATE_KEY = "last_subscription_update_key"
    private const val LATEST_SUBSCRIPTION_DATE_KEY = "last_subscription_date_key"
    private const val LOGIN_DATA = "login_data"
    private const val NOTIFICATIONS_SET_KEY = "notifications_set_key"
    private const val PREFS_VERSION_KEY = "prefs_version"
    private const val PREV_CHANNEL_ID_KEY = "prev_channel_id_key"
    private const val PREV_PUSH_ID_KEY = "prev_push_id_key"
    private const val PREV_PUSH_TAG_KEY = "prev_push_tag_key"
    private const val PUSH_SETTINGS_ALL_SWITCH_KEY = "push_settings_all_switch"
    private const val PUSH_SOUND_SETTINGS_KEY = "push_sound_settings_key"
    private const val REACTIONS = "reactions"
    private const val SUBSCRIPTION_EXPERIMENT_VERSION = "subscription_experiment_version"
    private const val SUBSCRIPTION_TRIAL_END_NOTIFICATION_TIME = "subscription_trial_end_notification_time"
    private const val TOP_FLOP_SCORE_SEND_KEY = "top_flop_score_send_key"
    private const val TRACKED_INSTALL_KEY = "tracked_install_key"
    private const val TRACKING_ENABLED = "tracking_enabled"
    private const val TUTORIAL_COMPLETED = "tutorial_completed_key"
    private const val VIDEO_VOTING_KEY = "video_safe_voting_key"
    private const val VOTE_COUNTS = "vote_counts"
    private const val VOTING_DONE_KEY = "voting_done_key"

    /**
     * Checks only that the key exists, so setConfig(null) still makes this true, because Gson
     * writes the text null; config then returns null.
     */
    fun hasConfig(): Boolean = defaultPrefsManager.contains(CONFIG)

    fun saveLoginDataToPrefs(loginData: String) {
        logd("PreferencesManager -> saveLogin: ${Thread.currentThread().name}")
        // Stored as the raw string the caller passes; getLoginDataFromPrefs expects it to be
        // UserModel JSON.
        securePrefs.set(LOGIN_DATA).value(loginData).go()
    }

    fun getLoginDataFromPrefs(): UserModel {
        logd("PreferencesManager -> getLogin: ${Thread.currentThread().name}")

        // An empty string stands for "nothing saved". In that case a default UserModel marked as
        // not a real user is returned instead of parsing.
        val dataFromPrefs = securePrefs[LOGIN_DATA].defaultValue("").go()

        return if ("" == dataFromPrefs)
            UserModel().setRealUser(false)
        else
            gsonInstance.fromJson(dataFromPrefs, UserModel::class.java)
    }

    /**
     * The core-ktx edit block applies asynchronously by default: the in-memory value changes at
     * once and is written to disk later.
     */
    fun setNotificationsSet(enabled: Boolean) = defaultPrefsManager.edit {
        putBoolean(NOTIFICATIONS_SET_KEY, enabled)
    }

    /**
     * Needed because getNotificationsSet defaults to true, so only this can tell "never saved"
     * apart from "saved as true".
     */
    fun isPushConfigSaved() = defaultPrefsManager.contains(NOTIFICATIONS_SET_KEY)

    fun getNotificationsSet() = defaultPrefsManager.getBoolean(NOTIFICATIONS_SET_KEY, true)

    fun getPushSettingsAllActorsChecked(): Boolean = defaultPrefsManager.getBoolean(PUSH_SETTINGS_ALL_SWITCH_KEY, false)

    fun setPushSettingsAllActorsChecked(enabled: Boolean) = defaultPrefsManager.edit {
        putBoolean(PUSH_SETTINGS_ALL_SWITCH_KEY, enabled)
    }

    /**
     * Defaults to true when nothing has been tracked yet.
     */
    fun getLastPushSettingsEnabledStateTracked(): Boolean = defaultPrefsManager.getBoolean(LAST_PUSH_SETTINGS_ENABLED_STATE_TRACKED, true)

    fun setLastPushSettingsEnabledStateTracked(enabled: Boolean) = defaultPrefsManager.edit {
        putBoolean(LAST_PUSH_SETTINGS_ENABLED_STATE_TRACKED, enabled)
    }

    /**
     * getString is nullable to Kotlin, so the elvis keeps the result non-null: an empty string
     * when unset.
     */
    fun getLastSubscriptionUpdateDay(): String = defaultPrefsManager.getString(LAST_SUBSCRIPTION_UPDATE_KEY, "") ?: ""

    fun setLastSubscriptionUpdateDay(value: String) = defaultPrefsManager.edit {
        putString(LAST_SUBSCRIPTION_UPDATE_KEY, value)
    }

    fun setLastPushForced(value: String) = defaultPrefsManager.edit {
        putString(LAST_PUSH_FORCED, value)
    }

    fun getLastPushForced(): String = defaultPrefsManager.getString(LAST_PUSH_FORCED, "") ?: ""

    fun setLastLegalDocumentsCheck(value: Long) = defaultPrefsManager.edit {
        putLong(LAST_LEGAL_DOCUMENTS_CHECK, value)
    }

    /**
     * Returns 0 if no check has been recorded.
     */
    fun getLastLegalDocumentsCheck(): Long = defaultPrefsManager.getLong(LAST_LEGAL_DOCUMENTS_CHECK, 0)

    /**
     * Kept in the secure store and defaults to false, unlike the Branch flag, which lives in
     * default prefs and defaults to true.
     */
    fun setTrackingEnabled(enabled: Boolean) = securePrefs.set(TRACKING_ENABLED)
            .value(enabled)
            .go()

    fun isTrackingEnabled(): Boolean = securePrefs[TRACKING_ENABLED]
            .defaultValue(false)
            .go()

    fun setLatestSubscriptionDate(value: Long) = defaultPrefsManager.edit {
        putLong(LATEST_SUBSCRIPTION_DATE_KEY, value)
    }

    fun getLatestSubscriptionDate(): Long = defaultPrefsManager.getLong(LATEST_SUBSCRIPTION_DATE_KEY, 0L)

    fun getSubscriptionTrialEndNotificationTime(): Long = defaultPrefsManager.getLong(SUBSCRIPTION_TRIAL_END_NOTIFICATION_TIME, 0)

    fun setSubscriptionTrialEndNotificationTime(value: Long) = defaultPrefsManager.edit {
        putLong(SUBSCRIPTION_TRIAL_END_NOTIFICATION_TIME, value)
    }

    /**
     * Serialised to JSON before being stored, because the secure store holds it as a string.
     */
    fun setAdInfo(info: AdUtils.AdInfo) {
        val jsonAdInfo = gsonInstance.toJson(info)
        securePrefs.set(AD_INFO).value(jsonAdInfo).go()
    }

    val adInfo: AdUtils.AdInfo
        get() {
            val json = securePrefs[AD_INFO].defaultValue("").go()
            // An empty or missing value yields a freshly constructed AdInfo rather than null.
            return if (TextUtils.isEmpty(json)) AdUtils.AdInfo() else gsonInstance.fromJson(json, AdUtils.AdInfo::class.java)
        }
        
    fun setTutorialCompleted(completed: Boolean) {
        defaultPrefsManager.edit {
            putBoolean(TUTORIAL_COMPLETED, completed)
        }
    }

    fun getTutorialCompleted(): Boolean {
        return defaultPrefsManager.getBoolean(TUTORIAL_COMPLETED, false)
    }

    fun getSubscriptionExperimentVersion() = defaultPrefsManager.getInt(SUBSCRIPTION_EXPERIMENT_VERSION, 0)

    fun setSubscriptionExperimentVersion(value: Int) = defaultPrefsManager.edit {
        putInt(SUBSCRIPTION_EXPERIMENT_VERSION, value)
    }

    /**
     * Matching relies on MessageModel equality. For a known message only one flag is copied: LIKE
     * updates isLiked, and every other action updates isReported. An unknown message is appended,
     * and the whole list is written back.
     */
    fun saveMessage(messageModel: MessageModel, chatAction: ChatAction) {
        logd("PreferencesManager -> saveMessages: ${Thread.currentThread().name}")
        val messages = savedMessages
        if (messages.contains(messageModel)) {
            val oldMessage = messages[messages.indexOf(messageModel)]
            when (chatAction) {
                ChatAction.LIKE -> oldMessage.isLiked = messageModel.isLiked
                else -> oldMessage.isReported = messageModel.isReported
            }
        } else
            messages.add(messageModel)

        saveMessages(messages)
    }

    fun removeMessage(messageModel: MessageModel) {
        val allMessages = savedMessages
        // Writes back only when something was actually removed.
        if (allMessages.remove(messageModel))
            saveMessages(allMessages)
    }

    /**
     * Drops stored messages that are no longer in chatHistory and copies the stored like/report
     * flags onto the matching history objects, changing the caller's elements. Example: stored [A
     * liked, B] and history [A, C] removes B and sets A.isLiked in history; C is left untouched.
     */
    fun removeOutOfDateMessages(chatHistory: List<MessageModel>) {
        val oldMessages = savedMessages
        if (oldMessages.isEmpty())
            return
        // Iterates the snapshot loaded above. removeMessage loads and saves its own copy each
        // time, so n stale messages cost n read-write cycles.
        for (oldMsg in oldMessages) {
            val chatHistoryIndex = chatHistory.indexOf(oldMsg)
            if (chatHistoryIndex == -1) {
                removeMessage(oldMsg)
            } else {
                val chatMessage = chatHistory[chatHistoryIndex]
                chatMessage.isLiked = oldMsg.isLiked
                chatMessage.isReported = oldMsg.isReported
            }
        }
    }

    // Watched videos are stored per voting session id
    fun addVideoVoteWatched(votingSessionId: Long, videoId: String) {
        // Stored as a map from voting session id to a set of video ids. Example: an empty store
        // plus (7, "x") becomes {7: ["x"]}; adding "x" again changes nothing because it is a set.
        val json = defaultPrefsManager.getString(VIDEO_VOTING_KEY, null)

        var map: HashMap<Long, HashSet<String>> = HashMap()

        if (json != null)
            // The TypeToken lets Gson turn the JSON object's string keys back into Long keys and
            // its arrays back into HashSets.
            map = gsonInstance.fromJson(json, object : TypeToken<HashMap<Long, HashSet<String>>>() {}.type)

        if (map.containsKey(votingSessionId)) {
            map[votingSessionId]?.add(videoId)
        } else {
            val set = HashSet<String>()
            set.add(videoId)
            map[votingSessionId] = set
        }

        defaultPrefsManager.edit {
            putString(VIDEO_VOTING_KEY, gsonInstance.toJson(map))
        }
    }

    /**
     * Read-only: an unknown session returns a new empty set that is not stored, so adding to it
     * persists nothing.
     */
    fun getVotingVideosWatched(votingSessionId: Long): HashSet<String> {
        val json = defaultPrefsManager.getString(VIDEO_VOTING_KEY, null)

        val map: HashMap<Long, HashSet<String>> = if (json != null)
            gsonInstance.fromJson(json, object : TypeToken<HashMap<Long, HashSet<String>>>() {}.type)
        else
            hashMapOf()

        return map[votingSessionId] ?: hashSetOf()
    }

    /**
     * Only one session id is kept; saving a new session replaces the previous one, so isVotingDone
     * is true for the latest session only.
     */
    fun saveVotingDone(sessionId: Long) {
        defaultPrefsManager.edit {
            putLong(VOTING_DONE_KEY, sessionId)
        }
    }

    /**
     * One secure-store flag per feed item. Example: id 42 is stored under
     * "42_top_flop_score_send_key".
     */
    fun saveTopFlopScoreSendForFeedItem(feedDataItemId: Int) = securePrefs.set(getTopFlopScoreSendKey(feedDataItemId))
            .value(true)
            .go()

    private fun getTopFlopScoreSendKey(feedDataItemId: Int) = "${feedDataItemId}_$TOP_FLOP_SCORE_SEND_KEY"

    fun isTopFlopScoreSendForFeedItem(feedDataItemId: Int): Boolean = securePrefs[getTopFlopScoreSendKey(feedDataItemId)]
            .defaultValue(false)
            .go()

    /**
     * Keeps one date per user id; a new date for the same user replaces the old one.
     */
    fun putDailyScore(userId: String, date: String) {
        val values = dailyScores
        values[userId] = date
        setDailyScores(values)
    }

    val dailyScores: HashMap<String, String>
        get() {
            val json = defaultPrefsManager.getString(DAILY_SCORE, null)

            return if (json == null) {
                HashMap()
            } else {
                val type = object : TypeToken<HashMap<String, String>>() {}.type
                gsonInstance.fromJson(json, type)
            }
        }

    private fun setDailyScores(dailyScores: HashMap<String, String>) = defaultPrefsManager.edit {
        putString(DAILY_SCORE, gsonInstance.toJson(dailyScores))
    }

    /**
     * Returns a new map on each call; changes persist only when passed to setReactions, which
     * replaces the stored map wholesale.
     */
    @SuppressLint("UseSparseArrays")
    fun getReactions(): HashMap<Int, Int> {
        val json = defaultPrefsManager.getString(REACTIONS, null)
        return if (json == null)
            HashMap()
        else
            gsonInstance.fromJson(json, object : TypeToken<HashMap<Int, Int>>() {}.type)
    }

    fun setReactions(reactions: HashMap<Int, Int>) = defaultPrefsManager.edit {
        putString(REACTIONS, gsonInstance.toJson(reactions))
    }

    /**
     * Example: a session with no entry becomes 1, and a stored 1 becomes 2. The elvis also treats
     * a stored null count as a first vote.
     */
    fun incrementVoteCounts(votingSession: Long) {
        val voteCounts = voteCounts
        if (voteCounts.containsKey(votingSession))
            voteCounts[votingSession] = voteCounts[votingSession]?.plus(1) ?: 1
        else
            voteCounts[votingSession] = 1

        setVoteCounts(voteCounts)
    }

    /**
     * True until incrementVoteCounts has run for the session. A null session is true unless a null
     * key was stored.
     */
    fun isFirstVote(votingSession: Long?) = !voteCounts.containsKey(votingSession)

    @get:SuppressLint("UseSparseArrays")
    val voteCounts: HashMap<Long, Int>
        get() {
            val json = defaultPrefsManager.getString(VOTE_COUNTS, null)
            return if (json == null)
                HashMap()
            else
                gsonInstance.fromJson(json, object : TypeToken<HashMap<Long, Int>>() {}.type)
        }

    private fun setVoteCounts(voteCounts: HashMap<Long, Int>) = defaultPrefsManager.edit {
        putString(VOTE_COUNTS, gsonInstance.toJson(voteCounts))
    }

    /**
     * Returns a new list on each access, so changes must go through saveMessages to persist. The
     * list is empty when nothing is stored.
     */
    private val savedMessages: ArrayList<MessageModel>
        get() {
            var messages = ArrayList<MessageModel>()
            val json = defaultPrefsManager.getString(CHAT_DATA, null)

            if (json != null)
                messages = gsonInstance.fromJson(json, object : TypeToken<List<MessageModel>>() {}.type)

            return messages
        }

    private fun saveMessages(messages: List<MessageModel>) {
        defaultPrefsManager.edit {
            putString(CHAT_DATA, gsonInstance.toJson(messages))
        }
    }

    /**
     * Returns an empty map when nothing is stored; the caller changes it and saves it with
     * saveBlockedChatUsers.
     */
    fun getBlockedUsers(): HashMap<String, HashSet<String>> {
        val json = defaultPrefsManager.getString(CHAT_BLOCKED_USERS, null)
        return if (json != null)
            gsonInstance.fromJson(json, object : TypeToken<HashMap<String, HashSet<String>>>() {}.type)
        else
            hashMapOf()
    }

    fun saveBlockedChatUsers(blockedUsers: HashMap<String, HashSet<String>>) {
        defaultPrefsManager.edit {
            putString(CHAT_BLOCKED_USERS, gsonInstance.toJson(blockedUsers))
        }
    }

    /**
     * The consent string is stored as given; getTCString returns an empty string when it is unset.
     */
    fun setTCString(value: String) {
        defaultPrefsManager.edit {
            putString(CONSENT_TCSTRING_KEY, value)
        }
    }

    fun getTCString(): String = defaultPrefsManager.getString(CONSENT_TCSTRING_KEY, "") ?: ""

    fun setConsentShown(enabled: Boolean) = defaultPrefsManager.edit {
        putBoolean(CONSENT_SHOWN_KEY, enabled)
    }

    fun getConsentShown() = defaultPrefsManager.getBoolean(CONSENT_SHOWN_KEY, false)

    /** Property form of [getConsentShown] and [setConsentShown], as most callers use it. */
    var consentShown: Boolean
        /**
         * The JVM names avoid a clash with the getConsentShown and setConsentShown methods, which
         * the property accessors would otherwise duplicate.
         */
        @JvmName("consentShownValue") get() = getConsentShown()
        @JvmName("setConsentShownValue") set(value) = setConsentShown(value)

    /**
     * False until setTrackedInstall(true) has been called.
     */
    fun isInstallTracked(): Boolean {
        return defaultPrefsManager.getBoolean(TRACKED_INSTALL_KEY, false)
    }

    fun setTrackedInstall(tracked: Boolean) {
        defaultPrefsManager.edit {
            putBoolean(TRACKED_INSTALL_KEY, tracked)
        }
    }

    /**
     * Null when no config has been saved; otherwise the stored JSON is parsed on every access.
     */
    val config: ConfigModel?
        get() {
            logd("PreferencesManager -> getConfig: ${Thread.currentThread().name}")
            val json = defaultPrefsManager.getString(CONFIG, null)
            return if (json != null)
                gsonInstance.fromJson(json, ConfigModel::class.java)
            else
                null
        }

    fun setConfig(configModel: ConfigModel?) {
        logd("PreferencesManager -> setConfig: ${Thread.currentThread().name}")
        defaultPrefsManager.edit {
            putString(CONFIG, gsonInstance.toJson(configModel))
        }
    }

    /**
     * Created once on first access, through Kotlin's default synchronized lazy.
     */
    val targetPrefsManager: TargetPrefs by lazy { TargetPrefsManager().get() }

    /**
     * Looked up again on every access, from the application context.
     */
    internal val defaultPrefsManager: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())

    /**
     * Built again from the application context on every access.
     */
    internal val securePrefs: SecurePrefManager
        get() = SecurePrefManager.with(getApplicationContext())

    /**
     * The deeplink string itself is the key, so it shares the default-prefs key space with the
     * named constants above.
     */
    fun isDeeplinkOpened(branchDeeplink: String): Boolean = defaultPrefsManager.getBoolean(branchDeeplink, false)

    fun setDeeplink(branchDeeplink: String, opened: Boolean) = defaultPrefsManager.edit {
        putBoolean(branchDeeplink, opened)
    }

    /**
     * The step name is used directly as the key. welneLinStepShown only ever writes true, and
     * nothing in this object resets it.
     */
    fun wasWelneLinStepShown(stepName: String) : Boolean = defaultPrefsManager.getBoolean(stepName, false)

    fun welneLinStepShown(stepName: String) = defaultPrefsManager.edit {
        putBoolean(stepName, true)
    }

    fun setPrevPushId(value: Int) {
        defaultPrefsManager.edit { putInt(PREV_PUSH_ID_KEY, value) }
    }

    /**
     * Returns 0 when no previous push id is stored.
     */
    fun getPrevPushId() : Int = defaultPrefsManager.getInt(PREV_PUSH_ID_KEY, 0)

    /**
     * Passing null to putString removes the key, so getPrevPushTag then returns an empty string;
     * it never returns null despite its type.
     */
    fun setPrevPushTag(value: String?) {
        defaultPrefsManager.edit { putString(PREV_PUSH_TAG_KEY, value) }
    }

    fun getPrevPushTag() : String? = defaultPrefsManager.getString(PREV_PUSH_TAG_KEY, "") ?: ""

    fun setPrevChannelId(value: String) {
        defaultPrefsManager.edit { putString(PREV_CHANNEL_ID_KEY, value) }
    }

    fun getPrevChannelId() : String = defaultPrefsManager.getString(PREV_CHANNEL_ID_KEY, "") ?: ""

    /**
     * Nothing is stored when no user id is available. Example: user "u1" and episode "e9" give the
     * key "u1checkin_infoe9".
     */
    fun setUserCheckedInForEpisode(episodeId: String) {
        val userId = UserRepository.userId
        if (!TextUtils.isEmpty(userId))
            securePrefs.set(buildKeyForCheckin(userId, episodeId))
                .value(true)
                .go()
    }

    /**
     * Without a user id this is false, whatever was stored for earlier users.
     */
    fun isUserCheckedInForEpisode(episodeId: String): Boolean {
        val userId = UserRepository.userId
        return if (!TextUtils.isEmpty(userId))
            securePrefs[buildKeyForCheckin(userId, episodeId)]
                .defaultValue(false)
                .go()
        else
            false
    }

    // Check-ins are stored per user and episode
    private fun buildKeyForCheckin(currentUserId: String, episodeId: String) = "$currentUserId$CHECKIN_INFO$episodeId"

    /**
     * Stores the enum constant's name; getEPGAB turns it back with valueOf.
     */
    fun setEPGAB(choice: EPGABTest) = defaultPrefsManager.edit {
        putString(EPG_AB_TEST, choice.name)
    }

    fun getEPGAB() : EPGABTest {
        // Defaults to NONE. valueOf throws IllegalArgumentException if the stored name matches no
        // EPGABTest constant.
        val abTest = defaultPrefsManager.getString(EPG_AB_TEST, EPGABTest.NONE.name) ?: EPGABTest.NONE.name
        return EPGABTest.valueOf(abTest)
    }

    /** Property form of [getEPGAB] and [setEPGAB], as most callers use it. */
    var EPGAB: EPGABTest
        /**
         * The JVM names are set for the same reason as consentShown: to avoid clashing with
         * getEPGAB and setEPGAB.
         */
        @JvmName("epgabValue") get() = getEPGAB()
        @JvmName("setEpgabValue") set(value) = setEPGAB(value)

    fun setBranchTrackingEnabled(enabled: Boolean) {
        defaultPrefsManager.edit { putBoolean(BRANCH_TRACKING_ENABLED, enabled) }
    }

    fun getBranchTrackingEnabled(): Boolean {
        return defaultPrefsManager.getBoolean(BRANCH_TRACKING_ENABLED, true)
    }

    /**
     * A null pushSound writes a null string, which removes the key, so getPushSound returns null
     * afterwards.
     */
    fun setPushSound(pushSound: PushSound?) {
        val json = pushSound?.let { gsonInstance.toJson(pushSound) }
        defaultPrefsManager.edit {
            putString(PUSH_SOUND_SETTINGS_KEY, json)
        }
    }

    fun getPushSound(): PushSound? {
        // A missing key yields null; so does a stored empty string, through the check below.
        if (!defaultPrefsManager.contains(PUSH_SOUND_SETTINGS_KEY)) {
            return null
        }

        val json = defaultPrefsManager.getString(PUSH_SOUND_SETTINGS_KEY, "")
        return if (json.isNotNullOrEmpty()) {
            gsonInstance.fromJson(json, PushSound::class.java)
        } else null
    }

    /**
     * Clears the whole campaign file, then stores the new JSON. Each edit is applied in order, so
     * the put wins. A null campaign is stored as the text null, which getCampaign parses back to
     * null.
     */
    fun setCampaign(campaign: CampaignModel?) {
        getApplicationContext().getSharedPreferences(CAMPAIGN_PREFS, MODE_PRIVATE).apply {
            edit().clear().apply()
            edit().putString(CAMPAIGN_PREFS, gsonInstance.toJson(campaign)).apply()
        }
    }

    /**
     * Null when no campaign is stored or the stored value parses to null.
     */
    fun getCampaign() = with(getApplicationContext().getSharedPreferences(CAMPAIGN_PREFS, MODE_PRIVATE)) {
        return@with if (contains(CAMPAIGN_PREFS))
            getString(CAMPAIGN_PREFS, null)?.let { gsonInstance.fromJson(it, CampaignModel::class.java) }
        else null
    }

    fun clearCampaign() {
        getApplicationContext().getSharedPreferences(CAMPAIGN_PREFS, MODE_PRIVATE).edit().clear().apply()
    }

    /**
     * Compares against the single id written by saveVotingDone. Because the default is -1, a
     * sessionId of -1 is true even when nothing was saved.
     */
    fun isVotingDone(sessionId: Long): Boolean = defaultPrefsManager.getLong(VOTING_DONE_KEY, -1) == sessionId

    fun savePrefsVersion(version: Int) = defaultPrefsManager.edit {
        putInt(PREFS_VERSION_KEY, version)
    }

    /**
     * The caller supplies the default, which is returned until savePrefsVersion has run.
     */
    fun getPrefsVersion(defaultVersion: Int): Int = defaultPrefsManager.getInt(PREFS_VERSION_KEY, defaultVersion)

    /**
     * Whether the opt-in was shown and what the user chose are stored separately. Both default to
     * false, so getAdOptInValue alone cannot tell "never shown" from "declined".
     */
    fun setAdOptInShown(value: Boolean) {
        securePrefs.set(AD_OPTIN_SHOWN).value(value).go()
    }

    fun getAdOptInShown(): Boolean = securePrefs[AD_OPTIN_SHOWN].defaultValue(false).go()

    fun setAdOptInValue(value: Boolean) {
        securePrefs.set(AD_OPTIN_VALUE).value(value).go()
    }

    fun getAdOptInValue(): Boolean = securePrefs[AD_OPTIN_VALUE].defaultValue(false).go()

}
