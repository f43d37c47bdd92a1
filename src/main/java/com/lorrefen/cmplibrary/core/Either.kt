/*
 * Outcome of a call: Left holds the thrown failure, Right the value.
 */
package com.lorrefen.cmplibrary.core

sealed class Either<out R> {
    data class Left(val t: Throwable) : Either<Nothing>()
    data class Right<out R>(val r: R) : Either<R>()
}
