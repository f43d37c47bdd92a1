/*
 * Immutable event payload carrying a Boolean for each Purpose key.
 */
package io.ixvalor.androidads.events

import io.ixvalor.androidads.consent.Purpose

data class PurposeMapEvent(val purposeMap: Map<Purpose, Boolean>)
