/*
 * Models a public snapshot of an ad as immutable values: PublicAd holds flags, timing, size and
 * volume, nests linear, non-linear, icon and info parts, and uses enums to restrict ad and
 * resource kinds.
 */
package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible

/**
 * Public view of an ad's state and data, convertible to JSON.
 *
 * @property type Type expressed as [AdType].
 */
data class PublicAd(
    val isExpanded: Boolean,
    val isInteractive: Boolean,
    val isLinear: Boolean,
    val isSkippable: Boolean,
    val skipOffset: Number,
    val hasClickThrough: Boolean,
    val width: Number,
    val height: Number,
    val type: AdType,
    val currentTime: Number,
    val remainingTime: Number,
    val duration: Number,
    val volume: Number,
    val linear: Linear,
    val nonLinear: Array<NonLinearAds>,
    val companions: Array<CompanionAd>,
    val extensions: Array<Extension>,
    val icons: Map<String, Icon>,
    val closedCaptions: Array<ClosedCaption>,
    val verifications: Array<AdVerification>,
    val info: AdInfo,
    val error: AdError,
    val wrappers: Array<Wrapper>,
) : JSONConvertible

enum class AdType { AUDIO, VIDEO }

/**
 * Has no properties and is not a data class, so two instances are equal only when they are the
 * same object.
 */
class Linear : JSONConvertible

/** Non-linear ads (overlays) with their resources. */
data class NonLinearAds(val resources: Array<NonLinearAdResource>) : JSONConvertible

data class NonLinearAdResource(val type: NonLinearResourceType, val resource: String) : JSONConvertible

/**
 * Entry names are mixed-case, unlike AdType, so name lookups such as valueOf need this exact
 * spelling.
 */
enum class NonLinearResourceType { StaticResource, HTMLResource, IFrameResource }

class Icon : JSONConvertible

class AdInfo : JSONConvertible
