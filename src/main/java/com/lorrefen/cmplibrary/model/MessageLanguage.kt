/*
 * Message languages; GERMAN is the only constant declared here.
 */
package com.lorrefen.cmplibrary.model

enum class MessageLanguage {
    GERMAN
}
