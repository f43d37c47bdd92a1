/*
 * Loads a drawable for each result type that has an icon resource, keyed by enum ordinal, the
 * first time the object is used. After that it hands them out by result type.
 */
package app.feed3

import android.graphics.drawable.Drawable
import android.util.SparseArray

import androidx.core.content.ContextCompat

import app.ext.getAppController
import app.newsfeed3.ResultResources

import rtl2.whitelabel.core.interactive.ResultType

object TopFlopResultDrawables {

    private val drawables: SparseArray<Drawable>

    private fun addDrawable(drawables: SparseArray<Drawable>, resultType: ResultType) {
        val resIcon = ResultResources.getResultIcon(resultType)
        // A resource id of zero means the type has no icon, so it gets no entry in the array.
        if (resIcon != 0) {
            drawables.put(resultType.ordinal, ContextCompat.getDrawable(getAppController(), resIcon))
        }
    }

    init {
        val drawablesArray = SparseArray<Drawable>()
        ResultType.values().forEach { result -> addDrawable(drawablesArray, result) }
        drawables = drawablesArray
    }

    fun getDrawable(resultType: ResultType): Drawable = drawables.get(resultType.ordinal)

}
