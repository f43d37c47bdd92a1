/*
 * Loads persons from PersonOverviewRepository, optionally moves featured slugs to the front,
 * splits them into not-dropped-out and dropped-out groups and publishes them through
 * peopleLiveData. It also keeps one filter LiveData per filterId in filterCache. updateFilter sets
 * the current id and an optional selected person. getFilterLiveData lazily creates that id's
 * entry, seeded with the selected person or a default "love-island" person. applyFilter posts to
 * the current id's entry, so updateFilter must run first for the right id to be targeted.
 */
package app.epg

import app.util.emitLiveData
import analytics.TrackingManager
import androidx.lifecycle.MutableLiveData
import app.auth.BaseViewModel
import app.tracking.AccountTrackEvent
import app.util.Toaster.createLiveData
import app.util.Logger.logWarning
import kotlinx.coroutines.Job
import rtl2.whitelabel.core.common.ErrorResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.data.innernewsitem.People
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.personoverview.PersonOverviewRepository
import rtl2.whitelabel.core.utils.launchWithTryCatch

class PersonFilterViewModel : BaseViewModel() {

    val peopleLiveData: MutableLiveData<People> = MutableLiveData()
    private val errorLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private var filterId = ""

    /**
     * Entries are never removed, so each filterId keeps its own selection for the life of the view
     * model.
     */
    private val filterCache = hashMapOf<String, MutableLiveData<Person>>() // filterId to filterPerson
    private var currentFilterLiveData: MutableLiveData<Person> = createLiveData()
    private var selectedPerson: Person? = null

    private fun publishPeople(people: ArrayList<Person>) {
        // A null isDroppedOut fits neither filter; for [a(false), b(null), c(true)] the result is
        // [a] and [c], and b is dropped.
        val notDroppedOutPeople = people.asSequence().filter { filter -> filter.isDroppedOut == false }.toMutableList()
        val droppedOutPeople = people.asSequence().filter { filter -> filter.isDroppedOut == true }.toMutableList()
        val peopleObj = People(notDroppedOutPeople, droppedOutPeople)
        peopleLiveData.emitLiveData(peopleObj)
    }

    private fun ensureFilterLiveData() {
        // An existing entry is left untouched, so a later selectedPerson only seeds ids that have
        // no entry yet.
        if (!filterCache.containsKey(filterId)) filterCache[filterId] = createLiveData<Person>().apply {
            val defPerson = selectedPerson ?: Person().apply {
                slug = "love-island"
            }
            postValue(defPerson)
        }
    }

    // bring slug = 'love-island' and slug = 'ganze-folgen' on top of the list
    private fun prioritizeFeatured(people: MutableList<Person>) {
        if (featuresConfig.isPersonPriorityEnabled()) {
            var featuredPerson: Person? = null
            var ganzeFolgen: Person? = null

            // If a slug appears more than once, the last match wins.
            for (i in 0 until people.size) {
                if ("love-island" == people[i].slug) {
                    featuredPerson = people[i]
                }
                if ("ganze-folgen" == people[i].slug) {
                    ganzeFolgen = people[i]
                }
            }

            if (featuredPerson != null) {
                people.remove(featuredPerson)
                people.add(0, featuredPerson)
            }

            if (ganzeFolgen != null) {
                people.remove(ganzeFolgen)
                // For [x, love, y, ganze], the first move gives [love, x, y, ganze] and this one
                // gives [love, ganze, x, y].
                people.add(if (featuredPerson != null) 1 else 0, ganzeFolgen)
            }
        }
    }

    fun applyFilter(currentFilter: Person?) {
        currentFilter?.let {
            // The comparison ignores case, so "Love-Island" is not tracked either; a null filter
            // skips tracking but is still posted.
            if (!"love-island".equals(it.slug, true)) {
                TrackingManager.onTrackEvent(AccountTrackEvent(it.slug))
            }
        }

        getFilterLiveData().postValue(currentFilter)
    }

    fun getFilterLiveData(): MutableLiveData<Person> {
        ensureFilterLiveData()
        currentFilterLiveData = filterCache[filterId] ?: createLiveData()
        logWarning("FILTER VIEW MODEL: filterId: $filterId")
        return currentFilterLiveData
    }

    fun updateFilter(id: String, personValue: Person? = null) {
        // The empty string is a valid key until an id is set.
        if (filterId != id) filterId = id
        // A null personValue keeps the previous selection instead of clearing it.
        personValue?.also { selectedPerson = personValue }
    }

    fun loadPersons(): Job = launchWithTryCatch {
        when (val response = PersonOverviewRepository.getPersons()) {
            is SuccessResponse -> {
                // Null data publishes nothing and does not raise the error flag.
                val persons = response.data as List<Person>?
                if (persons != null) {
                    val personList = ArrayList(persons)
                    prioritizeFeatured(personList)
                    publishPeople(personList)
                }
            }

            is ErrorResponse -> {
                // Sets the error flag and also shows the base view model's error.
                errorLiveData.emitLiveData(true)
                showError()
            }
        }
    }

    fun getFilterId(): String = filterId
}
