/*
 * Builds and holds the date and time formatters used for display, for parsing and for fixed API
 * strings. A DateAndTimeFormatBuilder reads the app display locale and the device system locale
 * from a Context, and decides between 12-hour and 24-hour time for the device locale. It derives
 * each display pattern by asking Android's DateFormat.getBestDateTimePattern to reorder a fixed
 * skeleton for the device locale, while month, weekday and AM/PM text come from the display
 * locale. build() hands the builder to the private constructor, which copies each formatter
 * reference, so later setter calls on the builder do not reach an object already built. The
 * getters then delegate to those shared formatters, and the parse helpers return an empty string,
 * zero or the current time when parsing fails.
 */
package com.bradavo.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.text.format.DateFormat
import com.bradavo.storage.LocaleHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * This will help us for formatting Date and Time values display in app widely.
 */
class DateAndTimeFormat private constructor(builder: DateAndTimeFormatBuilder) {
    /**
     * Supplies the month, weekday and AM/PM text of the display formatters, while
     * dateAndTimeFormatLocale only decides the field order through getBestDateTimePattern.
     */
    private var displayLanguageLocale: Locale = builder.displayLanguageLocale
    private var dateAndTimeFormatLocale: Locale = builder.dateAndTimeFormatLocale
    /**
     * Fixed when the builder's init runs. Neither builder setter recomputes it, so changing
     * locales keeps the hour style decided for the device locale.
     */
    var is24HourFormat: Boolean = builder.is24HourFormat
    /**
     * These public vars each hold one SimpleDateFormat instance shared by every caller of this
     * object, and assigning a new one changes all later results of the matching getter.
     */
    var timeFormat: SimpleDateFormat = builder.timeFormat
    var dateFormat: SimpleDateFormat = builder.dateFormat
    var defaultDateAndTimeFormat: SimpleDateFormat = builder.dateAndTimeFormat
    var dateAndTimeFormatForParsing: SimpleDateFormat = builder.dateAndTimeFormatForParsing
    var dateAndTimeFormatWithoutSpaces: SimpleDateFormat = builder.dateAndTimeFormatWithoutSpaces
    private var dateAndTimeFormatLongFormatWithoutSpaces: SimpleDateFormat = builder.dateAndTimeFormatLongFormatWithoutSpaces
    /**
     * Holds skeletons, not final patterns: indexes 0 and 1 are the time skeleton and 2 and 3 are
     * the day-and-month skeleton, each turned into a pattern on every getGraphAxisDateFormat call.
     */
    private var graphAxisDateFormat: Array<String> = builder.graphAxisDateFormat

    var defaultApiTimeFormat: SimpleDateFormat = builder.defaultApiTimeFormat
    /**
     * Pattern HHmm has no colon, so 21:30 formats as 2130 and 9:30 as 0930.
     */
    var defaultApiTimeFormatTimeLimits: SimpleDateFormat = builder.defaultApiTimeFormatTimeLimits
    var defaultApiTimeFormat24Hour: SimpleDateFormat = builder.defaultApiTimeFormat24Hour
    var dateFormatWeek: SimpleDateFormat = builder.dateFormatWeek
    var dateFormatMonth: SimpleDateFormat = builder.dateFormatMonth
    var dateFormatYear: SimpleDateFormat = builder.dateFormatYear

    fun getTimeFormat(date: Date): String {
        return timeFormat.format(date)
    }

    /**
     * The Long overloads pass epoch milliseconds straight to DateFormat.format, which accepts a
     * Number as a time value, so each gives the same text as the Date overload for that instant.
     */
    fun getTimeFormat(date: Long): String {
        return timeFormat.format(date)
    }

    fun getDateFormat(date: Date): String {
        return dateFormat.format(date)
    }

    fun getDateFormat(date: Long): String {
        return dateFormat.format(date)
    }

    fun getDefaultDateAndTimeFormat(date: Date): String {
        return defaultDateAndTimeFormat.format(date)
    }

    fun getDateAndTimeFormatForParsing(date: Date): String {
        return dateAndTimeFormatForParsing.format(date)
    }

    fun getDateAndTimeFormatWithoutSpaces(date: Date): String {
        return dateAndTimeFormatWithoutSpaces.format(date)
    }

    fun getDateAndTimeFormatWithoutSpaces(date: Long): String {
        return dateAndTimeFormatWithoutSpaces.format(date)
    }

    fun getDateAndTimeFormatLongFormatWithoutSpaces(date: Date): String {
        return dateAndTimeFormatLongFormatWithoutSpaces.format(date)
    }

    fun getDateAndTimeFormatLongFormatWithoutSpaces(date: Long): String {
        return dateAndTimeFormatLongFormatWithoutSpaces.format(date)
    }

    fun getDefaultApiTimeFormat(date: Date): String {
        return defaultApiTimeFormat.format(date)
    }

    fun getDefaultApiTimeFormat24Hour(date: Date): String {
        return defaultApiTimeFormat24Hour.format(date)
    }

    fun getDateFormatWeek(date: Date): String {
        return dateFormatWeek.format(date)
    }

    fun getDateFormatWeek(date: Long): String {
        return dateFormatWeek.format(date)
    }

    fun getDateFormatMonth(date: Date): String {
        return dateFormatMonth.format(date)
    }

    fun getDateFormatMonth(date: Long): String {
        return dateFormatMonth.format(date)
    }

    fun getDateFormatYear(date: Date): String {
        return dateFormatYear.format(date)
    }

    fun getDateFormatYear(date: Long): String {
        return dateFormatYear.format(date)
    }

    /**
     * Builds a fresh formatter on each call from the skeleton at position, so position must be 0
     * to 3 or the array access throws. For example, position 2 turns the dd MMM skeleton into the
     * device locale's day-month order, with month names in the display language.
     */
    fun getGraphAxisDateFormat(position: Int, date: Date): String {
        return SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, graphAxisDateFormat[position]), displayLanguageLocale).format(date)
    }

    /**
     * Despite its name, inputDateStr holds epoch milliseconds. The target formatter's time zone is
     * set to the device default before formatting, and that change stays on the caller's
     * SimpleDateFormat object after return.
     */
    fun getCustomDateAndTimeFormat(inputDateStr: Long, targetDateFormat: SimpleDateFormat): String {
        // Stays empty if anything throws, since every Exception is swallowed.
        var formatDate = ""
        try {
            val date = Date(inputDateStr)
            targetDateFormat.timeZone = TimeZone.getDefault()
            formatDate = targetDateFormat.format(date)
        } catch (ignored: Exception) {
        }
        return formatDate
    }

    /**
     * An empty input skips parsing, and a parse failure or any other exception also leaves the
     * empty string, so callers cannot tell bad input from blank input. No time zone is changed, so
     * each formatter applies its own.
     */
    fun getCustomDateFormat(inputDateStr: String, inputDateFormat: SimpleDateFormat, targetDateFormat: SimpleDateFormat): String {
        var formatDate = ""
        try {
            if (inputDateStr.isNotEmpty()) {
                val date = inputDateFormat.parse(inputDateStr)
                formatDate = targetDateFormat.format(date!!)
            }
        } catch (ignored: Exception) {
        }
        return formatDate
    }

    /**
     * Reads the string in the formatter's own time zone. Only ParseException is caught, giving 0,
     * which callers cannot tell apart from a real epoch-zero instant.
     */
    fun getMilliSecondsFromDateString(inputDateStr: String?, inputDateFormat: SimpleDateFormat): Long {
        var milliSeconds = 0L
        try {
            milliSeconds = inputDateFormat.parse(inputDateStr!!)!!.time
        } catch (ignored: ParseException) {
        }
        return milliSeconds
    }

    /**
     * Parses a year-month-day string with a new US-locale formatter in the default time zone, so
     * the result is local midnight of that day. Any failure yields the current moment instead.
     */
    fun getDateFromServifyString(date: String): Date {
        return try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            dateFormat.parse(date)!!
        } catch (e: Exception) {
            Date()
        }
    }

    /**
     * The Context must not be null, because init dereferences it with !! before anything else is
     * set. Each locale setter rebuilds every display formatter from the current pair of locales,
     * so the setters can be called in either order and the last values win. The three API
     * formatters are built once in init and never touched by the setters.
     */
    class DateAndTimeFormatBuilder(context: Context?) {
        var displayLanguageLocale: Locale
            private set
        var dateAndTimeFormatLocale: Locale
            private set
        var timeFormat: SimpleDateFormat
            private set
        var dateFormat: SimpleDateFormat
            private set
        var dateAndTimeFormat: SimpleDateFormat
            private set
        var dateAndTimeFormatForParsing: SimpleDateFormat
            private set
        var dateAndTimeFormatWithoutSpaces: SimpleDateFormat
            private set
        var dateAndTimeFormatLongFormatWithoutSpaces: SimpleDateFormat
            private set
        var graphAxisDateFormat: Array<String>
            private set
        var dateFormatWeek: SimpleDateFormat
            private set
        var dateFormatMonth: SimpleDateFormat
            private set
        var dateFormatYear: SimpleDateFormat
            private set
        var defaultApiTimeFormat: SimpleDateFormat
            private set
        var defaultApiTimeFormatTimeLimits: SimpleDateFormat
            private set
        var defaultApiTimeFormat24Hour: SimpleDateFormat
            private set
        var is24HourFormat = false
            private set

        /**
         * Changing only the text locale still rebuilds every display formatter, because each
         * SimpleDateFormat binds its locale when it is constructed.
         */
        fun displayLanguageLocale(locale: Locale): DateAndTimeFormatBuilder {
            this.displayLanguageLocale = locale
            timeFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, if (is24HourFormat) TIME_FORMAT_24_HR else TIME_FORMAT_12_HR), displayLanguageLocale)
            dateFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, DATE_FORMAT), displayLanguageLocale)
            dateAndTimeFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, if (is24HourFormat) DATE_AND_TIME_FORMAT_24_HR else DATE_AND_TIME_FORMAT_12_HR), displayLanguageLocale)
            dateAndTimeFormatForParsing = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, DATE_FORMAT) + " " + DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, if (is24HourFormat) TIME_FORMAT_24_HR else TIME_FORMAT_12_HR), displayLanguageLocale)
            dateAndTimeFormatWithoutSpaces = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, DATE_FORMAT_WITHOUT_SPACES).replace(" ", NON_BREAKABLE_SPACE), displayLanguageLocale)
            dateAndTimeFormatLongFormatWithoutSpaces = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, DATE_FORMAT_WITHOUT_SPACES_LONG_FORMAT).replace(" ", NON_BREAKABLE_SPACE), displayLanguageLocale)
            graphAxisDateFormat = if (is24HourFormat) arrayOf(TIME_FORMAT_24_HR, TIME_FORMAT_24_HR, DATE_FORMAT_WITHOUT_YEAR, DATE_FORMAT_WITHOUT_YEAR) else arrayOf(TIME_FORMAT_12_HR, TIME_FORMAT_12_HR, DATE_FORMAT_WITHOUT_YEAR, DATE_FORMAT_WITHOUT_YEAR)
            dateFormatWeek = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, "EEEE").replace('c', 'E'), displayLanguageLocale)
            dateFormatMonth = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, "dd MMMM").replace('L', 'M'), displayLanguageLocale)
            dateFormatYear = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, "yyyy MMMM").replace('L', 'M'), displayLanguageLocale)
            return this
        }

        /**
         * Changing the order locale regenerates every skeleton-based pattern. is24HourFormat is
         * not derived again, so the hour style stays as first decided.
         */
        fun setDateAndTimeFormatLocale(locale: Locale): DateAndTimeFormatBuilder {
            this.dateAndTimeFormatLocale = locale
            timeFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, if (is24HourFormat) TIME_FORMAT_24_HR else TIME_FORMAT_12_HR), displayLanguageLocale)
            dateFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, DATE_FORMAT), displayLanguageLocale)
            dateAndTimeFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, if (is24HourFormat) DATE_AND_TIME_FORMAT_24_HR else DATE_AND_TIME_FORMAT_12_HR), displayLanguageLocale)
            dateAndTimeFormatForParsing = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, DATE_FORMAT) + " " + DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, if (is24HourFormat) TIME_FORMAT_24_HR else TIME_FORMAT_12_HR), displayLanguageLocale)
            dateAndTimeFormatWithoutSpaces = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, DATE_FORMAT_WITHOUT_SPACES).replace(" ", NON_BREAKABLE_SPACE), displayLanguageLocale)
            dateAndTimeFormatLongFormatWithoutSpaces = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, DATE_FORMAT_WITHOUT_SPACES_LONG_FORMAT).replace(" ", NON_BREAKABLE_SPACE), displayLanguageLocale)
            graphAxisDateFormat = if (is24HourFormat) arrayOf(TIME_FORMAT_24_HR, TIME_FORMAT_24_HR, DATE_FORMAT_WITHOUT_YEAR, DATE_FORMAT_WITHOUT_YEAR) else arrayOf(TIME_FORMAT_12_HR, TIME_FORMAT_12_HR, DATE_FORMAT_WITHOUT_YEAR, DATE_FORMAT_WITHOUT_YEAR)
            dateFormatWeek = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, "EEEE").replace('c', 'E'), displayLanguageLocale)
            dateFormatMonth = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, "dd MMMM").replace('L', 'M'), displayLanguageLocale)
            dateFormatYear = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, "yyyy MMMM").replace('L', 'M'), displayLanguageLocale)
            return this
        }

        fun build(): DateAndTimeFormat {
            return DateAndTimeFormat(this)
        }

        init {
            // The display language comes from LocaleHelper, while the next line takes the
            // system-wide locale, so the two can differ.
            displayLanguageLocale = LocaleHelper.getLocale(context!!)
            dateAndTimeFormatLocale = Resources.getSystem().configuration.locale // This is to handle device locale format for checking 12hr/24hr format
            val configuration = context.resources.configuration
            // The copy keeps the app configuration but switches its locale to the device locale,
            // so the check below runs against the device locale without altering the app's own
            // configuration object.
            val newConfig = Configuration(configuration)
            newConfig.setLocale(dateAndTimeFormatLocale)
            // DateFormat.is24HourFormat honours the user's system 24-hour setting and otherwise
            // falls back to the locale default of the given context, hence the context built for
            // the device locale.
            is24HourFormat = DateFormat.is24HourFormat(context.createConfigurationContext(newConfig))
            // Each display formatter pairs a pattern ordered for dateAndTimeFormatLocale with
            // symbols from displayLanguageLocale. For example, on a 24-hour device the HH:mm
            // skeleton yields a pattern that prints 14:05.
            timeFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, if (is24HourFormat) TIME_FORMAT_24_HR else TIME_FORMAT_12_HR), displayLanguageLocale)
            dateFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, DATE_FORMAT), displayLanguageLocale)
            dateAndTimeFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, if (is24HourFormat) DATE_AND_TIME_FORMAT_24_HR else DATE_AND_TIME_FORMAT_12_HR), displayLanguageLocale)
            // The separate date and time patterns are joined with one plain space instead of a
            // single combined skeleton, whose locale pattern may bring its own joiner such as a
            // comma. Input parsed with this formatter must match that space-separated shape.
            dateAndTimeFormatForParsing = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, DATE_FORMAT) + " " + DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, if (is24HourFormat) TIME_FORMAT_24_HR else TIME_FORMAT_12_HR), displayLanguageLocale)
            // Every plain space in the generated pattern becomes U+00A0, so the output carries
            // non-breaking spaces and a text view will not wrap it between its parts.
            dateAndTimeFormatWithoutSpaces = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, DATE_FORMAT_WITHOUT_SPACES).replace(" ", NON_BREAKABLE_SPACE), displayLanguageLocale)
            dateAndTimeFormatLongFormatWithoutSpaces = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, DATE_FORMAT_WITHOUT_SPACES_LONG_FORMAT).replace(" ", NON_BREAKABLE_SPACE), displayLanguageLocale)
            graphAxisDateFormat = if (is24HourFormat) arrayOf(TIME_FORMAT_24_HR, TIME_FORMAT_24_HR, DATE_FORMAT_WITHOUT_YEAR, DATE_FORMAT_WITHOUT_YEAR) else arrayOf(TIME_FORMAT_12_HR, TIME_FORMAT_12_HR, DATE_FORMAT_WITHOUT_YEAR, DATE_FORMAT_WITHOUT_YEAR)
            // getBestDateTimePattern may answer with the stand-alone weekday letter c, and
            // swapping it for E keeps the pattern to the format-context letter.
            dateFormatWeek = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, "EEEE").replace('c', 'E'), displayLanguageLocale)
            // The same swap for months turns the stand-alone letter L into the format-context
            // letter M, here and in the year pattern below.
            dateFormatMonth = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, "dd MMMM").replace('L', 'M'), displayLanguageLocale)
            dateFormatYear = SimpleDateFormat(DateFormat.getBestDateTimePattern(dateAndTimeFormatLocale, "yyyy MMMM").replace('L', 'M'), displayLanguageLocale)
            // The API formats use Locale.US so the digits stay ASCII whatever the user locale is.
            defaultApiTimeFormat = SimpleDateFormat(TIME_FORMAT_24_HR, Locale.US)
            defaultApiTimeFormatTimeLimits = SimpleDateFormat("HHmm", Locale.US)
            // Same HH:mm pattern as defaultApiTimeFormat, but a separate instance, so the two
            // getters never share formatter state.
            defaultApiTimeFormat24Hour = SimpleDateFormat(TIME_FORMAT_24_HR, Locale.US)

        }
    }

    companion object {
        /**
         * These are skeletons fed to getBestDateTimePattern, except that the API formatters take
         * HH:mm literally as their pattern.
         */
        private const val DATE_AND_TIME_FORMAT_12_HR = "dd MMM yyyy hh:mm aa"
        private const val DATE_AND_TIME_FORMAT_24_HR = "dd MMM yyyy HH:mm"
        private const val TIME_FORMAT_12_HR = "hh:mm aa"
        private const val TIME_FORMAT_24_HR = "HH:mm"
        private const val DATE_FORMAT = "dd MMM yyyy"
        /**
         * Same skeleton as DATE_FORMAT. The formatters built from the two differ only by the
         * non-breaking space substitution.
         */
        private const val DATE_FORMAT_WITHOUT_SPACES = "dd MMM yyyy"
        private const val DATE_FORMAT_WITHOUT_SPACES_LONG_FORMAT = "dd MMMM yyyy"
        private const val DATE_FORMAT_WITHOUT_YEAR = "dd MMM"
        /**
         * U+00A0 is the non-breaking space, the same character as HTML &nbsp;.
         */
        private const val NON_BREAKABLE_SPACE = "\u00A0" //alt code for &nbsp;
        /**
         * Returns a new formatter on every read, with its zone set to GMT, so year-month-day
         * hour:minute:second strings are read as UTC instants. A caller can change the returned
         * object without affecting anyone else.
         */
        val protectIQInputDateFormat: SimpleDateFormat
            get() {
                val inputDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                inputDateFormat.timeZone = TimeZone.getTimeZone("GMT")
                return inputDateFormat
            }
        val dateFormatForDateMonthAndYear: SimpleDateFormat
            get() {
                // A new month-day-year formatter on each read, with English symbols and the
                // default time zone.
                return SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH)
            }
        /**
         * Gives the current time as eight date digits, an underscore and six time digits, so a
         * time of 14:05:09 ends in _140509. It uses the default locale, unlike the US-locale API
         * formatters.
         */
        val imageFileTimestamp: String
            get() {
                val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                return dateFormat.format(Date())
            }
    }
}
