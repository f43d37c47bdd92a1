/*
 * Holds the player's observable state in six RxJava BehaviorSubjects. Each subject starts empty,
 * so a subscriber gets nothing until a first value is pushed, and after that gets the latest value
 * as soon as it subscribes. The getters hand out the subjects themselves, so any holder can emit
 * into them as well as observe them.
 */
package rtl2.whitelabel.media.player

import android.net.Uri
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList

abstract class BasePlayer2 constructor(private var uris: ArrayList<Uri>?) : MediaPlayer2 {

	private val playingStateSubject: BehaviorSubject<PlayingState> =  BehaviorSubject.create()
	private val playWhenReadySubject: BehaviorSubject<Boolean> =   BehaviorSubject.create()
	private val playingSubject: BehaviorSubject<Boolean> =  BehaviorSubject.create()
	private val readySubject: BehaviorSubject<Boolean> =   BehaviorSubject.create()
	private val mediaTypeSubject: BehaviorSubject<MediaType2> =  BehaviorSubject.create()
	private val positionSubject: BehaviorSubject<Long> =   BehaviorSubject.create()

	fun getPlayingStateSubject(): BehaviorSubject<PlayingState> {
		return playingStateSubject
	}

	fun getPositionSubject(): BehaviorSubject<Long> {
		return positionSubject
	}

	fun getPlayingSubject(): BehaviorSubject<Boolean> {
		return playingSubject
	}

	fun getMediaTypeSubject(): BehaviorSubject<MediaType2> {
		return mediaTypeSubject
	}

	fun getReadySubject(): BehaviorSubject<Boolean> {
		return readySubject
	}

	fun getPlayWhenReadySubject(): BehaviorSubject<Boolean> {
		return playWhenReadySubject
	}

	/**
	 * This only replaces the stored list and accepts null; nothing here prepares playback again.
	 */
	open fun setUris(uris: ArrayList<Uri>?) {
		this.uris = uris
	}

}
