/*
 * Forwards person list requests and URL setup to PersonOverviewService; if init has not run,
 * getPersons yields an AppError.
 */
package rtl2.whitelabel.core.personoverview

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.personoverview.net.PersonOverviewService

object PersonOverviewRepository {
    suspend fun getPersons(): GenericResponse<List<Person>> {
        return PersonOverviewService.getPersons()
    }

    fun init(url: String) {
        PersonOverviewService.init(url)
    }
}
