/*
 * Extension functions that turn numbers into display text: amounts, epoch milliseconds and epoch
 * days.
 */
package ru.cyvolor.homemedkit.utils

import java.text.DecimalFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * At most three decimals with trailing zeros dropped, so 2.5 gives "2.5" and 2.0 gives "2"; the
 * separator follows the default locale.
 */
fun Double.decimalFormat(): String = DecimalFormat("0.###").format(this)

/**
 * Epoch milliseconds in the device's time zone.
 */
fun Long.getDateTime(): ZonedDateTime = Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault())

// An epoch day as "d MMMM yyyy".
fun Long.dayTitle(): String = LocalDate.ofEpochDay(this).format(DateTimeFormatter.ofPattern("d MMMM yyyy"))

// An expiry epoch day as "MM/yyyy", empty when unset.
fun Long.monthYear(): String = if (this == 0L) "" else LocalDate.ofEpochDay(this).format(DateTimeFormatter.ofPattern("MM/yyyy"))
