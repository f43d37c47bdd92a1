/*
 * DataSource implementation with no members of its own.
 */
package rtl2.whitelabel.core.topFlop.db

import rtl2.whitelabel.core.interactive.DataSource

class TopFlopDataSource: DataSource
