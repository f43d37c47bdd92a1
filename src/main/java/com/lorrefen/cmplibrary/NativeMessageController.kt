/*
 * Memberless type that SpClient.onNativeMessageReady receives with each native message.
 */
package com.lorrefen.cmplibrary

interface NativeMessageController
