/*
 * Holds a snapshot of a dialog's texts, buttons and display flags: a Builder collects values
 * through chained setters that each return the Builder, and build() hands it to the private
 * constructor, which copies every field once. Derived properties report whether buttons exist and
 * whether the title shows.
 */
package dialog

import androidx.annotation.LayoutRes

class DialogInfo private constructor(builder: Builder) {
    val title: String? = builder.title
    val message: String? = builder.message
    val isCancelable = builder.isCancelable
    val isDismissible = builder.isDismissible
    val positiveButton: DialogAction? = builder.positiveButton
    val negativeButton: DialogAction? = builder.negativeButton
    val neutralButton: DialogAction? = builder.neutralButton

    /**
     * Specifies a layout overriding the default one.
     */
    @LayoutRes
    var layoutResId = builder.layoutResId
        private set
    /**
     * hideTitle and layoutResId have private setters, so after construction they keep the
     * Builder's values.
     */
    var hideTitle = builder.hideTitle
        private set

    val hasPositiveButton: Boolean
        get() = positiveButton != null

    val hasNegativeButton: Boolean
        get() = negativeButton != null

    /**
     * True unless hideTitle was set, regardless of whether title is null or blank.
     */
    val isTitleVisible: Boolean
        get() = !hideTitle

    /**
     * No setter writes isDismissible or neutralButton, so every built DialogInfo has false and
     * null for them.
     */
    class Builder {
        var title: String? = null
            private set
        var message: String? = null
            private set
        var isCancelable = false
            private set
        var isDismissible = false
            private set
        var positiveButton: DialogAction? = null
            private set
        var negativeButton: DialogAction? = null
            private set
        var neutralButton: DialogAction? = null
            private set

        /**
         * Specifies a layout overriding the default one.
         */
        @LayoutRes
        var layoutResId = -1
            private set
        var hideTitle = false
            private set

        fun setTitle(value: String) =
            apply { title = value }

        fun setMessage(value: String) =
            apply { message = value }

        fun setCancelable(value: Boolean) =
            apply { isCancelable = value }

        fun setPositiveButton(value: DialogAction) =
            apply { positiveButton = value }

        fun setNegativeButton(value: DialogAction) =
            apply { negativeButton = value }

        fun setLayoutResId(@LayoutRes value: Int) =
            apply { layoutResId = value }

        fun setHideTitle(value: Boolean) =
            apply { hideTitle = value }

        fun build(): DialogInfo {
            return DialogInfo(this)
        }
    }

    companion object
}
