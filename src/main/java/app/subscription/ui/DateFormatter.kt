/*
 * Formats a date as day, month and year separated by dots.
 */
package app.subscription.ui

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("SimpleDateFormat")
fun formatDate(date: Date): String {
    val formatter = SimpleDateFormat("dd.MM.yyy")
    return formatter.format(date)
}
