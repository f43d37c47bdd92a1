/*
 * Shows the cast as a three-column grid with a header row and, when someone dropped out, a divider
 * followed by the dropped-out people. onCreate points the repository at a feed URL, onCreateView
 * asks the shared view model to load people, and onViewCreated wires the grid and observes people.
 * Each people update rebuilds the whole list through the diffing adapter. Tapping a person applies
 * them as the filter, tracks the choice and opens the person details screen, or otherwise goes
 * back.
 */
package app.feed.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.epg.AdFragment
import app.epg.PersonFilterViewModel
import app.ext.getNetworkClient
import app.ext.hide
import app.ext.show
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.navigation.Navigator
import app.recycler.AdapterItem
import app.tracking.AccountContextTrackEvent
import analytics.TrackingManager
import de.rtl2apps.loveisland.R
import java.util.Collections
import kotlinx.android.synthetic.main.fragment_person_overview.*
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.feed.data.innernewsitem.People
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.personoverview.PersonOverviewRepository
import rtl2.whitelabel.main.MainActivity
import rtl2.whitelabel.utils.ImageLoader

class PersonOverviewFragment : AdFragment() {

    /**
     * Scoped to the activity, so every fragment of that activity shares one filter and one people
     * list; the activity must be attached on first use.
     */
    private val viewModel: PersonFilterViewModel by lazy {
        ViewModelProvider(activity!!).get(PersonFilterViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val adapter = PersonOverviewAdapter()

    /**
     * The header shows the selected person, or an empty Person when none is selected. Its first
     * callback resets to the unfiltered overview and its second goes back.
     */
    private fun createHeaderItem(backbuttonVisible: Boolean, selected: Person?): AdapterItem<*> {
        return FilterHeaderItem(backbuttonVisible, selected ?: Person(),
            {
                onFilterSelected(Person(slug = "love-island"))
            },
            {
                activity?.onBackPressed()
            }
        )
    }

    private fun onFilterSelected(filterItem: Person?) {
        currentFilter = filterItem
        // The "love-island" slug stands for the unfiltered overview and is not kept as a filter
        if (filterItem?.slug == "love-island") {
            currentFilter = null
        }
        // A null choice only clears the stored filter; nothing is applied, tracked or navigated.
        if (filterItem == null) return

        // The filter is applied when none is set yet or when the chosen person's id differs from
        // the current one, so re-selecting the same person is not pushed again.
        if (viewModel.getFilterLiveData().value == null || filterItem.id != viewModel.getFilterLiveData().value?.id) {
            viewModel.applyFilter(filterItem)
        }

        if (filterItem.slug != "love-island") {
            TrackingManager.onTrackEvent(AccountContextTrackEvent(filterItem.slug ?: "", "overlay"))
        }

        val module = configModel?.getModuleById("person_details")
        // Navigation needs a person_details module and a navigation state that allows filtering,
        // and a missing state counts as allowed. Otherwise the tap just goes back.
        if (module != null && (stateViewModel.navigationEvents.value?.filterEnabled ?: true)) {
            module.personSlug = filterItem.slug
            val type = if (activity is MainActivity) NavigationActivityType.MAIN else NavigationActivityType.FEED_PAGE
            navigateTo(NavigationEvent(type, NavigationFragmentType.PERSON_DETAILS, module))
        } else {
            activity?.onBackPressed()
        }
    }

    private fun setupRecyclerView() {
        val manager = GridLayoutManager(context, 3)
        personOverviewRV.apply {
            layoutManager = manager
            adapter = this@PersonOverviewFragment.adapter
        }
        // Header and divider rows span all three columns, while person rows take one cell each.
        // For example, a header plus five people gives a full-width row, then a row of three and a
        // row of two.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItem(position) is FilterHeaderItem ||
                    adapter.getItem(position) is FilterOutItem) manager.spanCount
                else {
                    1
                }
            }
        }
        manager.setItemPrefetchEnabled(false)
    }


    private fun onPeopleChanged(itemModels: People?) {
        // Null or empty input still shows the header, without a back button, alongside the
        // empty-state text.
        if (itemModels == null || itemModels.isEmpty()) {
            adapter.setItems(Collections.singletonList(createHeaderItem(false, Person())))
            updateEmptyState(true)
        } else {
            val data = mutableListOf<AdapterItem<*>>()
            val filter = viewModel.getFilterLiveData().value
            // The back button shows only when a filter with an id is set and its slug is not the
            // unfiltered one.
            data += createHeaderItem(
                filter?.id != null && filter.slug != "love-island",
                filter)
            data += PersonItem.createItems(itemModels.activeModels,{ onFilterSelected(it) })
            // The divider and the dropped-out people are added only when at least one person
            // dropped out.
            if (!itemModels.droppedOutModels.isEmpty()) {
                data += FilterOutItem()
                data += PersonItem.createItems(itemModels.droppedOutModels,{ onFilterSelected(it) })
            }
            adapter.setItems(data)
            updateEmptyState(false)
        }
    }

    private fun updateEmptyState(empty: Boolean) {
        if (empty) {
            personOverviewNoItemsTv.show()
        } else {
            personOverviewNoItemsTv.hide()
            personOverviewRV.show()
        }
    }

    override fun onThemeSwitched() {
        super.onThemeSwitched()
        ImageLoader.setBackgroundFromResource(personOverviewContainer, getNetworkClient().backgroundResId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The person_overview module uses its feed URL and any other module uses its filter URL;
        // without a URL the repository is not touched.
        val url = if (module.id == "person_overview") module.feedUrl else module.feedFilterUrl
        if (url != null) {
            PersonOverviewRepository.init(url)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let {
            module.id?.let {
                viewModel.updateFilter(it)
            }
            viewModel.loadPersons()
        }
        return inflater.inflate(R.layout.fragment_person_overview, container, false).apply {
            if (module.naviTab == false) {
                ImageLoader.setBackgroundFromResource(this, getNetworkClient().backgroundResId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observePeople()
    }

    /**
     * As a navigation tab, this check also navigates to the event built from the payload and
     * answers true.
     */
    override fun isFullscreen(): Boolean {
        if (module.naviTab == true) {
            val navigationEvent = Navigator.createNavigationEvent(getPayload(Module::class.java))
            if (navigationEvent != null) {
                navigateTo(navigationEvent)
            }
            return true
        }
        return super.isFullscreen()
    }

    private fun observePeople() {
        viewModel.peopleLiveData.observe(viewLifecycleOwner, Observer {
            onPeopleChanged(it)
        })
    }

    override fun openStartScreen() {
        resetHeaderCustomView()
    }

    companion object {
        /**
         * Shared by all instances of this fragment. Null means either no filter or the unfiltered
         * overview.
         */
        private var currentFilter: Person? = null

        @JvmStatic
        fun newInstance(payload: Module): PersonOverviewFragment {
            return PersonOverviewFragment().apply {
                arguments = createPayloadBundle(payload)
            }
        }
        fun getCurrentFilter(): Person? = currentFilter
    }

    override fun isNaviTab(): Boolean {
        return true
    }

    override fun getAnalyticsScreenName(): String? {
        return if (module.id == "person_overview") "Wer ist wer" else null
    }
}
