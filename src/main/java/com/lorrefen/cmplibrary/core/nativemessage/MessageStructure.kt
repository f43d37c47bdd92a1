/*
 * Memberless class that SpClient receives as a native consent message.
 */
package com.lorrefen.cmplibrary.core.nativemessage

class MessageStructure
