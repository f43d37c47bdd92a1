package com.lorrefen.cmplibrary.util

import com.lorrefen.cmplibrary.core.Either

/**
 * Runs block and returns its result as Right, or what it threw as Left.
 */
inline fun <E> check(block: () -> E): Either<E> = try {
    Either.Right(block())
} catch (t: Throwable) {
    Either.Left(t)
}
