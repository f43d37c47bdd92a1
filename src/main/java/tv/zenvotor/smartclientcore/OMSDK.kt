package tv.zenvotor.smartclientcore

import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.iab.omid.library.smartcliptv.Omid
import com.iab.omid.library.smartcliptv.adsession.AdEvents
import com.iab.omid.library.smartcliptv.adsession.AdSession
import com.iab.omid.library.smartcliptv.adsession.AdSessionConfiguration
import com.iab.omid.library.smartcliptv.adsession.AdSessionContext
import com.iab.omid.library.smartcliptv.adsession.CreativeType
import com.iab.omid.library.smartcliptv.adsession.ImpressionType
import com.iab.omid.library.smartcliptv.adsession.Owner
import com.iab.omid.library.smartcliptv.adsession.Partner
import com.iab.omid.library.smartcliptv.adsession.VerificationScriptResource
import com.iab.omid.library.smartcliptv.adsession.media.InteractionType
import com.iab.omid.library.smartcliptv.adsession.media.MediaEvents
import com.iab.omid.library.smartcliptv.adsession.media.Position
import com.iab.omid.library.smartcliptv.adsession.media.VastProperties

import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.utils.ApplicationProvider

/* Open Measurement SDK. Used for measuring viewability and causes of non-viewability of creatives*/
class OMSDK {
  internal lateinit var adSession: AdSession
  internal lateinit var adEvents: AdEvents
  internal lateinit var mediaEvents: MediaEvents
  internal var partner: Partner
  private val eventListenerIndices: MutableMap<EVENT, EventListener<AdEvent>> = mutableMapOf()
  private var wasPaused = false
  /**
   * -1 means no volume change has been seen yet.
   */
  private var storedVolume: Double = -1.toDouble()

  init {
    ApplicationProvider.application?.let {
      Omid.activate(it)
    }

    // If no application is available, activate is skipped and this check makes the constructor
    // throw.
    if (!Omid.isActive()) {
      throw IllegalStateException("OMSDK failed to activate.")
    }

    partner =
      Partner.createPartner(
        PARTNER_NAME,
        "3.2.0"
      ) ?: throw IllegalStateException("OMSDK unknown partner $PARTNER_NAME")
  }

  /**
   * Add an event listener to the api and store the returned listener.
   *
   * @param api Player api as source of the events
   * @param event Event to listen for
   * @param block Block to execute when the event is triggered
   * @see AdSlotAPI.addEventListener
   */
  private fun addApiEventListener(
    api: AdSlotAPI,
    event: EVENT,
    block: (AdEvent) -> Unit
  ) {
    log(LOG_LEVEL.LIBRARY) { "OMSDK adding listener $event" }
    // Keyed by event, so a second listener for the same event replaces the stored one, and only
    // the stored one is removed in stopSession.
    eventListenerIndices[event] = api.addEventListener(event, block)
  }

  /**
   * A list of listeners that map Player Api events to OMSDK events
   */
  internal fun setupListeners(
    api: AdSlotAPI,
    facade: FacadeBase,
    currentAd: PublicAd
  ) {
    // A quartile was completed
    addApiEventListener(api, EVENT.ON_AD_FIRST_QUARTILE) {
      mediaEvents.firstQuartile()
    }

    // Midpoint completed
    addApiEventListener(api, EVENT.ON_AD_MID_POINT) {
      mediaEvents.midpoint()
    }

    // third quartile was completed
    addApiEventListener(api, EVENT.ON_AD_THIRD_QUARTILE) {
      mediaEvents.thirdQuartile()
    }

    // Ad finished
    addApiEventListener(api, EVENT.ON_AD_FINISHED) {
      mediaEvents.complete()
    }

    // Ad paused
    addApiEventListener(api, EVENT.ON_AD_PAUSED) {
      wasPaused = true
      mediaEvents.pause()
    }

    // Ad resumed
    addApiEventListener(api, EVENT.ON_AD_PLAYING) {
      // Resume is only sent after a pause, so the first ON_AD_PLAYING at playback start sends
      // nothing.
      if (wasPaused) {
        mediaEvents.resume()
      }
      wasPaused = false
    }

    // Volume of Ad changed
    addApiEventListener(api, EVENT.ON_AD_VOLUME_CHANGED) {
      // storedVolume starts at -1, so the first change always reports the raw facade volume. After
      // that, going from muted to audible reports 1.0 and going from audible to muted reports 0.0.
      // Example: stored 0.0 and new 0.4 reports 1.0.
      if (storedVolume == 0.0 && facade.getVolume() > 0) {
        mediaEvents.volumeChange(1.0f)
      } else if (storedVolume > 0 && facade.getVolume() <= 0) {
        mediaEvents.volumeChange(0.0f)
      } else {
        mediaEvents.volumeChange(facade.getVolume().toFloat())
      }
      // Store the facade volume, not the value reported, so the next change compares against the
      // real level.
      storedVolume = facade.getVolume()
    }

    // Viewer skipped Ad
    addApiEventListener(api, EVENT.ON_AD_SKIPPED) {
      mediaEvents.skipped()
    }

    addApiEventListener(api, EVENT.ON_AD_CREATIVE_VIEW) {
      val friendlyObstructions = facade.getFriendlyObstructions()
      // Clear first so that obstructions already added in startSession are not added twice. Each
      // add is wrapped so one failing view does not skip the rest.
      adSession.removeAllFriendlyObstructions()
      friendlyObstructions.forEach { fo ->
        runCatching {
          adSession.addFriendlyObstruction(fo.view, fo.purpose, null)
        }.onFailure {
          if (coreDebug) {
            Log.d("OMSDK", "OMSDK: addFriendlyObstruction failed with ${it.message}")
          }
        }
      }
    }

    // Ad impression triggered
    addApiEventListener(api, EVENT.ON_AD_IMPRESSION) {
      if (coreDebug) {
        Log.d("OMSDK", "OMSDK: ON_AD_IMPRESSION, sending impression")
      }
      adEvents.impressionOccurred()
    }

    addApiEventListener(api, EVENT.ON_AD_CLICKED) {
      mediaEvents.adUserInteraction(InteractionType.INVITATION_ACCEPTED)
    }
  }

  /**
   * Failures come back as a failed Result instead of being thrown. The lateinit fields assigned
   * before the failing step stay set, so adSession can be initialized while adEvents or
   * mediaEvents are not.
   */
  internal fun setupSession(
    facade: FacadeBase,
    verificationScriptResources: List<VerificationScriptResource>,
    currentAd: PublicAd
  ) = runCatching {
    // 1. Create a context, bundling data on the native app and the partner
    val adSessionContext =
      AdSessionContext.createNativeAdSessionContext(
        partner,
        jsServiceContent,
        verificationScriptResources,
        null,
        null
      )
        ?: throw IllegalStateException("could not create AdSessionContext")

    log(LOG_LEVEL.LIBRARY) { "OMSDK created session context" }

    // 2. Create a session configuration, holding data about creative (impression) and media (vast)
    val creativeType = when (currentAd.type) {
      AdType.AUDIO -> CreativeType.AUDIO
      else -> CreativeType.VIDEO
    }
    val impressionType = ImpressionType.BEGIN_TO_RENDER
    val configuration = AdSessionConfiguration.createAdSessionConfiguration(
      creativeType,
      impressionType,
      Owner.NATIVE,
      Owner.NATIVE,
      false
    ) ?: throw IllegalStateException("OMSDK failed to create AdSessionConfiguration")

    log(LOG_LEVEL.LIBRARY) { "OMSDK created adSessionConfiguration" }

    // 3. Create the ad session, which connects the context and configuration
    adSession = AdSession.createAdSession(configuration, adSessionContext)
      ?: throw IllegalStateException("OMSDK failed to create AdSession")

    if (coreDebug) {
      Log.d("OMSDK", "OMSDK created the Ad Session ${adSession.getAdSessionId()}")
    }

    // 4. Declare your required tracking events
    adEvents = AdEvents.createAdEvents(adSession)
      ?: throw IllegalStateException("OMSDK failed to create AdEvents")

    // 5. Declare your required video tracking events
    mediaEvents = MediaEvents.createMediaEvents(adSession)
      ?: throw IllegalStateException("OMSDK failed to create MediaEvents")

    // 6. Add the video view to be measured
    adSession.registerAdView(facade.getPlayerElement())
  }

  internal fun startSession(
    facade: FacadeBase,
    currentAd: PublicAd,
    adBreak: ParsedAdBreak?
  ) = runCatching {
    // 1. Start the ad session
    adSession.start()

    // 2. Add provided friendlyObstructions to the OMSDK ad session so that
    //    such friendlyObstructions are filtered from viewability measurement.
    facade.getFriendlyObstructions().forEach { fo ->
      adSession.addFriendlyObstruction(fo.view, fo.purpose, null)
    }

    // 3. Media is loaded, pass in the technical information to the ad session
    val position = when (adBreak?.adBreakPosition?.toInt()) {
      1 -> Position.PREROLL
      2 -> Position.MIDROLL
      3 -> Position.POSTROLL
      else -> Position.STANDALONE
    }

    log(LOG_LEVEL.LIBRARY) { "OMSDK: found position to be $position from ${adBreak?.adBreakPosition}" }

    val vastProperties =
      if (currentAd.isSkippable) {
        // A skippable ad with a null skipOffset throws here, and startSession returns a failure
        // before loaded is sent.
        VastProperties.createVastPropertiesForSkippableMedia(
          currentAd.skipOffset!!.toFloat(),
          true,
          position
        )
      } else {
        VastProperties.createVastPropertiesForNonSkippableMedia(true, position)
      }

    adEvents.loaded(vastProperties)

    if (coreDebug) {
      Log.d("OMSDK", "OMSDK started the Ad Session")
    }

    // 4. Tell OMSDK that the video has started
    var duration = facade.getDuration().toFloat()
    val volume = facade.getVolume().toFloat()

    if (coreDebug) {
      Log.d(
        "OMSDK",
        "OMSDK: sending start and impression, using $duration as duration, and $volume as volume"
      )
    }

    // Fall back to the ad's own duration when the player reports none
    if (duration <= 0F) {
      // If the ad has no duration either, this throws and start is never sent.
      duration = currentAd.duration!!.toFloat()
      if (coreDebug) {
        Log.d("OMSDK", "OMSDK: found negative duration updating duration to: $duration")
      }
    }

    // A failing start is only logged, so startSession still returns success.
    runCatching {
      mediaEvents.start(duration, volume)
    }.onFailure {
      if (coreDebug) {
        Log.d("OMSDK", "OMSDK: start failed with ${it.message}")
      }
    }
  }

  /**
   * Stop Ad Session and remove all listeners
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun stopSession(api: AdSlotAPI) {
    // Lets stopSession run before setupSession or after it failed early; listeners are still
    // removed.
    if (::adSession.isInitialized) {
      log(LOG_LEVEL.LIBRARY) { "OMSDK stopping the Ad Session" }

      // Remove all Friendly Obstructions from the session
      adSession.removeAllFriendlyObstructions()
      adSession.finish()
    }
    eventListenerIndices.forEach {
      log(LOG_LEVEL.LIBRARY) { "OMSDK removing listeners ${it.key} and ${it.value}" }
      api.removeEventListener(it.key, it.value)
    }
    // Cleared so a second stopSession does not remove the same listeners again.
    eventListenerIndices.clear()
  }

  internal val jsServiceContent: String
    get() = JSServiceContent.toString()

  fun getVersion(): String = Omid.getVersion()

  /**
   * Callers can check this before forwarding media events, since reading an unset lateinit
   * mediaEvents throws.
   */
  internal fun isMediaEventsInitialized() = this::mediaEvents.isInitialized

  companion object {
    const val PARTNER_NAME = "Smartcliptv"
  }
}

private fun log(level: LOG_LEVEL, message: () -> String) {
  if (coreDebug && level == LOG_LEVEL.JS) Log.d("OMSDK", message())
}
