/*
 * One slot of the navigation bar: it shows an entry's icon and title, colors them by selection and
 * theme, and forwards clicks to an ItemClickListener before running the entry's action. While
 * attached, it listens to FeedRefreshManager refresh events and shows an indicator when the
 * entry's module data is not fresh. bind must run before clicks or freshness updates do anything,
 * since both depend on naviItem.
 */
package rtl2.whitelabel.view.component.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding.OverlayBinding
import app.ext.getColor
import app.ext.imageLoader
import app.menu.model.ItemClickListener
import app.menu.model.MenuItemEntry
import app.util.Logger
import de.rtl2apps.loveisland.R
import io.reactivex.disposables.Disposable
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypesProvider
import rtl2.whitelabel.core.config.configinnerclasses.Defaults
import rtl2.whitelabel.core.updates.FeedRefreshManager
import rtl2.whitelabel.core.utils.ioMain as ioToMainThread

/**
 * Navigation item for the navigation bar
 */
class NavigationItemView @JvmOverloads
constructor(context: Context?,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // NavigationBar reads this to rebind slots or to match module ids, and only bind changes it.
    var naviItem: MenuItemEntry? = null
        private set

    private var refreshSubscription: Disposable? = null
    private var binding: OverlayBinding? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.view_navigation_bar_item, this, true)
    }

    private fun updateFreshness(refreshed: Boolean) {
        val moduleId = naviItem?.module?.id
        if (moduleId != null) {
            val f = FeedRefreshManager.getFreshnessModelForModuleId(moduleId)
            // firstView is visible while the module's data is stale and gone once it is fresh.
            binding?.firstView?.visibility = if (f.isDataFresh()) View.GONE else View.VISIBLE
        }
    }

    private fun applyThemeColors() {

        val config = ConfigsRepository.getConfig().value
        // Without a loaded config, the colors are left unchanged.
        if (config != null) {
            if (config.defaults?.theme == Defaults.ThemeTypes.DARK) {
                binding?.imageView?.setColorFilter(getColor(R.color.grey_color))
                binding?.textView?.setTextColor(getColor(R.color.grey_color))
            } else {
                binding?.imageView?.setColorFilter(imageLoader.bottomNavImageColor)
                binding?.textView?.setTextColor(imageLoader.bottomNavTextColor)
            }
        }

    }

    private fun onItemClicked(onItemSelected: ItemClickListener, naviItem: MenuItemEntry, view: View) {
        // The listener is notified before the entry's action runs, so the bar updates its
        // selection first.
        onItemSelected.onItemClick(naviItem.position)
        naviItem.action?.runAction()
    }

    fun bind(naviItem: MenuItemEntry, onItemSelected: ItemClickListener) {
        this.naviItem = naviItem

        // grey colors in dark theme, theme colors otherwise
        applyThemeColors()

        // Falls back to the default label of the module type when the module has no title.
        val title = naviItem.module.title ?: run {
            context.getString(
                    ModuleTypesProvider.getLabelResIdFor(naviItem.module.moduleType)
            )
        }
        binding?.textView?.text = title

        // When the entry is enabled, this applies the selected colors over the theme colors that
        // were just set.
        setSelection(naviItem.enabled)
        binding?.root?.setOnClickListener { view ->
            onItemClicked(onItemSelected, naviItem, view)
        }
    }

    private fun logRefreshError(this_name_is_oh_so_detailed: Throwable) {
        Logger.logException("Listening on refresh failed: ", this_name_is_oh_so_detailed)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isInEditMode) {
            return
        }

        // Errors are only logged, and the subscription ends on detach.
        refreshSubscription = FeedRefreshManager.feedRefreshBS.ioToMainThread().subscribe(
                { updateFreshness(it) },
                { logRefreshError(it) }
        )

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing on detach stops freshness updates to a view that is no longer in a window.
        refreshSubscription?.dispose()
        refreshSubscription = null
    }

    fun setSelection(isSelected: Boolean) {
        val selector = ModuleTypesProvider.getIconResIdFor(naviItem?.module)
        // Writes the state into the shared entry, so a rebind from refreshItems keeps the
        // selection.
        naviItem?.enabled = isSelected

        if (isSelected) {
            binding?.imageView?.setColorFilter(imageLoader.bottomNavImageSelectedColor)
            binding?.textView?.setTextColor(imageLoader.bottomNavTextSelectedColor)
        } else {
            applyThemeColors()
        }

        // The icon is chosen from the module alone, independent of selection, and only its tint
        // changes.
        binding?.imageView?.setImageResource(selector)
    }
}
