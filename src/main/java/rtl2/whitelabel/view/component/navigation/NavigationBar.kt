/*
 * Bottom bar built from four NavigationItemView slots plus a vote view with a pulse animation and
 * a background. populateItems binds menu entries to the slots and replaces the fourth with a
 * generated more entry when there are over four. Each slot reports clicks back through
 * onItemClick, which moves the selection. selectedIndex and selectedModuleId together decide which
 * entry is marked enabled on the next bind, and setPositionDependsOnFragmentType syncs both to a
 * displayed module.
 */
package rtl2.whitelabel.view.component.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import app.auth.BaseActivity
import app.menu.model.ItemClickListener
import app.menu.model.MenuItemEntry
import app.menu.model.TimeoutListener
import app.menu.model.VoteViewData
import app.navigation.Navigator
import com.airbnb.lottie.LottieAnimationView
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.utils.SelfDestructingAction

/**
 * Navigation bar with 4 buttons and an optional vote icon
 */

class NavigationBar @JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ItemClickListener {

    private var itemViews: List<NavigationItemView>? = null
    private var voteView: VotingTextWithArcView? = null
    private var voteViewBackground: View? = null
    private var votePulseView: LottieAnimationView? = null
    private var selectedIndex = 0
    private var selectedModuleId: String? = null

    init {
        View.inflate(context, R.layout.view_navigation_bar, this)
        // The slot order here is the index used by onItemClick, populateItems and
        // itemViews.get(3).
        mutableListOf<NavigationItemView>().apply {
            add(this@NavigationBar.findViewById<NavigationItemView>(R.id.nav_item_1))
            add(this@NavigationBar.findViewById<NavigationItemView>(R.id.nav_item_2))
            add(this@NavigationBar.findViewById<NavigationItemView>(R.id.nav_item_3))
            add(this@NavigationBar.findViewById<NavigationItemView>(R.id.nav_item_4))
        }.also { itemViews = it }

        voteView = findViewById(R.id.vote_view)
        votePulseView = findViewById(R.id.voteViewPulseLottie)
        voteViewBackground = findViewById(R.id.vote_view_background)
    }

    // Repeated clicks on the current slot are ignored, and a new position clears selectedModuleId
    // so the index alone drives selection.
    override fun onItemClick(pos: Int) {
        if (selectedIndex != pos) {
            selectedIndex = pos
            selectedModuleId = null

            itemViews?.forEachIndexed { index, navItem ->
                navItem.setSelection(index == pos)
            }
        }
    }

    fun refreshItems() {
        // Rebinds each slot with its current entry, keeping the enabled flag that setSelection
        // stored on it, and skips slots that were never bound.
        itemViews?.forEach { navItem ->
            navItem.naviItem?.let { item ->
                navItem.bind(item, this)
            }
        }
        voteView?.enableGradient()
    }

    fun populateItems(items: List<MenuItemEntry>?, lifecycle: Lifecycle?) {
        if (items.isNullOrEmpty()) return

        // Example: 6 entries give needSlider true and itemsShown 3, so entries 0 to 2 fill slots 0
        // to 2 and slot 3 gets the more entry. With 4 entries, all four slots are filled directly.
        val needSlider = items.size > 4
        val itemsShown = if (needSlider) 3 else items.size

        for (i in 0 until itemsShown) {
            val item = items[i]
            item.position = i
            // An entry counts as selected if it sits at the selected index or if its module
            // matches the module chosen through setPositionDependsOnFragmentType.
            item.enabled = selectedIndex == i || selectedModuleId == item.module?.id

            itemViews?.get(i)?.bind(item, this)
        }

        if (itemsShown < items.size && needSlider) {
            val moreModule = Module().apply {
                moduleType = ModuleTypes.MORE
                title = resources.getString(R.string.label_module_more)
            }
            val menuItem = MenuItemEntry().apply {
                module = moreModule
                // Opens the more menu the way the tab entries open their modules.
                action = SelfDestructingAction({
                    (context as? BaseActivity)?.navigateTo(Navigator.createNavigationEvent(moreModule))
                }, lifecycle)
            }
            itemViews?.get(3)?.bind(menuItem, this)
        }
    }

    fun setVotePulsing(pulsing: Boolean) {
        val pulseView = votePulseView ?: return
        if (pulsing) {
            pulseView.visibility = View.VISIBLE
            pulseView.playAnimation()
        } else {
            pulseView.cancelAnimation()
            // INVISIBLE keeps the pulse view's layout space.
            pulseView.visibility = View.INVISIBLE
        }
    }

    fun setBgColor(color: Int) {
        itemViews?.forEach { view ->
            view.setBackgroundColor(color)
        }
        voteViewBackground?.setBackgroundColor(color)
    }

    fun setPositionDependsOnFragmentType(payload: Module?) {
        payload?.let {
            itemViews?.let { views ->
                onItemClick(views.indexOfFirst { navItem -> navItem.naviItem?.module?.id == payload.id })
            }
            // This is set after onItemClick, which clears it, so the module id survives until the
            // next populateItems.
            selectedModuleId = it.id
        }
    }

    fun resetVote() {
        voteView?.updateVotingState(false)
    }

    fun showVote(voteViewData: VoteViewData) {
        // When the vote view reports a timeout, the pulse animation is stopped.
        val listener = object : TimeoutListener {
            override fun timeout() {
                setVotePulsing(false)
            }
        }
        voteView?.bindState(voteViewData, listener)
    }

    /**
     * Set click listener to the vote entry at the navigation bar
     *
     * @param voteClickListener click listener
     */
    fun setVoteViewAction(voteClickListener: (() -> Unit)?) {
        // A null listener still installs a click handler that does nothing.
        voteView?.setOnClickListener {
            invokeClickListener(voteClickListener, it)
        }
    }

    private fun invokeClickListener(action: (() -> Unit)?, it: View) {
        action?.invoke()
    }
}
