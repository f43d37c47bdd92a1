package io.ixvalor.androidads.headerbidder.ottoorbidder

/**
 * One entry of [OttoOrbidderResult.seatbid]. Nothing reads a bid's fields, so none are mapped.
 */
class Bid
