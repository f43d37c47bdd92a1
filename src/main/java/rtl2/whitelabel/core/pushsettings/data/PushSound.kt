/*
 * Data record for a selectable push sound with id, title, file and a notification flag; its
 * hand-written equals and hashCode compare all four fields.
 */
package rtl2.whitelabel.core.pushsettings.data

import androidx.annotation.Keep

@Keep
data class PushSound(
    val id: Int? = 0,
    val title: String? = null,
    val file: String? = null,
    var notificationsEnabled: Boolean = true
){

    override fun equals(other: Any?): Boolean {
        if (this === other ) return true
        if (other !is PushSound) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (file != other.file) return false
        if (notificationsEnabled != other.notificationsEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        // id is nullable, so a null id hashes to 0 through Kotlin's nullable hashCode.
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (file?.hashCode() ?: 0)
        result = 31 * result + (if (notificationsEnabled) 1 else 0)
        return result
    }

}
