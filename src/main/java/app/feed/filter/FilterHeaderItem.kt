/*
 * Supplies a recycler header row for a person filter: create inflates the header layout and wraps
 * it in a view holder whose init sets visibility, theme tints and click handling once per holder.
 * What is shown depends on two flags, AppConfig.isLoggingEnabled and isFilterSet. Clicks are
 * forwarded to the optional callbacks given to the item, and bindData is empty, so the Person
 * never affects the view.
 */
package app.feed.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.FilterBaseBinding
import app.ext.hide
import app.ext.show
import app.ext.themeManager
import app.info.AppConfig
import app.recycler.AdapterItem
import app.recycler.BindingViewHolder
import app.theme2.ThemeElement
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.feed.data.innernewsitem.Person

/**
 * The inner view holder reads isFilterSet and both callbacks through this instance, so each holder
 * keeps the values of the item that created it.
 */
class FilterHeaderItem(
    private val isFilterSet: Boolean,
    person: Person?,
    private val clearFilterListener: (() -> Unit)?,
    private val onDismissClickListener: (() -> Unit)?
) : AdapterItem<Person>(person) {

    override fun create(parent: ViewGroup, inflater: LayoutInflater): BindingViewHolder<*, *> {
        val binding = DataBindingUtil.inflate<FilterBaseBinding>(
            inflater,
            R.layout.rv_item_news_feed_filter_header,
            parent,
            false
        )
        return FilterHeaderViewHolder(
            binding
        )
    }

    private inner class FilterHeaderViewHolder(binding: FilterBaseBinding) :
        BindingViewHolder<FilterBaseBinding, Person>(binding) {

        init {
            // The clear-filter button is only offered while a filter is active
            if (AppConfig.isLoggingEnabled && isFilterSet) {
                binding.clearFilterText.show()

                binding.clearFilterText.setOnClickListener {
                    onClearFilterClick(it)
                }
            } else {
                binding.clearFilterText.hide()
            }

            // This runs after the block above, so when AppConfig.isLoggingEnabled is false the
            // clear-filter button is hidden whatever isFilterSet is. With true and true, clear and
            // close show and whoIsWhoText hides; with true and false, only clear hides.
            if (!AppConfig.isLoggingEnabled) {
                binding.clearFilterText.hide()
                binding.closeIcon.hide()
                binding.whoIsWhoText.show()
            } else {
                binding.closeIcon.show()
                binding.whoIsWhoText.hide()
            }

            // The tint colours come from themeManager getter references, not from fixed values in
            // the layout.
            binding.clearFilterText.setThemeChangeOptions(ThemeElement.BACKGROUND_TINT_COLOR)
            binding.clearFilterText.setCustomBackgroundTintColor(themeManager::getClearFilterBackgroundTintColor)

            binding.closeIcon.setThemeChangeOptions(ThemeElement.IMAGE_TINT_COLOR)
            binding.closeIcon.setCustomImageTintColorProvider(themeManager::getCloseButtonTintColor)

            // Set whatever the flags are, including when the icon was hidden above.
            binding.closeIcon.setOnClickListener {
                onDismissClick(it)
            }
        }

        /**
         * The view argument is unused, and a null listener turns the click into a no-op.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onClearFilterClick(view: View) {
            clearFilterListener?.invoke()
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onDismissClick(view: View) {
            onDismissClickListener?.invoke()
        }

        /**
         * Left empty because nothing in this row depends on the bound Person.
         */
        override fun bindData(image: Person) {

        }

    }
}
