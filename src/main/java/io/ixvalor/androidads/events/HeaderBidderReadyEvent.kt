/*
 * Event posted on the default EventBus whenever a bidder's answerReceived is set.
 */
package io.ixvalor.androidads.events

import io.ixvalor.androidads.headerbidder.HeaderBidder

data class HeaderBidderReadyEvent(var headerBidder: HeaderBidder)
