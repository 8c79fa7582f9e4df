/*
 * Wraps the platform time picker dialog so that the minute spinner steps by a fixed increment. The
 * minute passed to the super constructor, the spinner's range and labels, and the minute reported
 * on confirm are all spinner indexes converted through increment. With increment 15, a minute of
 * 30 becomes index 2, and index 2 is reported back as 30. onTimeChanged keeps the selection inside
 * limits set through setMin and setMax.
 */
package com.bradavo.uitoolkit.compose.basic.people

import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import android.widget.TimePicker

class DurationTimePickDialog(
    context: Context,
    themeResId: Int,
    listener: TimePickerDialog.OnTimeSetListener?,
    hourOfDay: Int,
    minute: Int,
    is24HourView: Boolean,
    increment: Int
) : TimePickerDialog(
    context,
    themeResId,
    listener,
    hourOfDay,
    minute / increment,
    is24HourView
) {
    /**
     * Found by resource name in onCreate. It stays null before that, or if the lookup fails, and
     * then the positive button reports nothing.
     */
    var mTimePicker: TimePicker? = null
    val mCallback: OnTimeSetListener?
    val increment: Int
    private var startHour = 0
    private var startMinute = 0
    private var currentHour = 0
    private var currentMinute = 0
    /**
     * These defaults, -1 here and 100 for the maximums, can never equal a picker hour, so no limit
     * applies until setMin or setMax is called.
     */
    private var minHour = -1
    private var minMinute = -1
    private var maxHour = 100
    private var maxMinute = 100

    constructor(
        context: Context,
        callBack: TimePickerDialog.OnTimeSetListener?,
        hourOfDay: Int,
        minute: Int,
        is24HourView: Boolean,
        increment: Int
    ) : this(context, 0, callBack, hourOfDay, minute, is24HourView, increment)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> cancel()
            // The reported minute is the spinner index times increment, which turns the index back
            // into real minutes.
            DialogInterface.BUTTON_POSITIVE -> if (null != mCallback) {
                if (null != mTimePicker) {
                    mTimePicker!!.clearFocus()
                    mCallback.onTimeSet(mTimePicker!!, mTimePicker!!.currentHour,
                        mTimePicker!!.currentMinute * increment
                    )
                }
            }
        }
    }

    fun setMin(hour: Int, minute: Int) {
        minHour = hour
        minMinute = minute
    }

    fun setMax(hour: Int, minute: Int) {
        maxHour = hour
        maxMinute = minute
    }


    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Look up the platform's internal time picker and minute spinner by resource name
            mTimePicker = findViewById<View>(
                Resources.getSystem().getIdentifier("timePicker", "id", "android")
            ) as TimePicker?
            val minuteSpinner = mTimePicker?.findViewById<View>(
                Resources.getSystem().getIdentifier("minute", "id", "android")
            ) as NumberPicker?
            minuteSpinner?.minValue = 0
            // The spinner holds indexes from 0 to 60/increment minus 1, so with increment 15 the
            // maximum is 3.
            minuteSpinner?.maxValue = 60 / increment - 1
            val displayedValues: MutableList<String?> = ArrayList<String?>()
            var i = 0
            // Builds one zero-padded label per step, such as 00, 15, 30 and 45 for increment 15,
            // one label for each spinner index.
            while (i < 60) {
                displayedValues.add(String.format("%02d", i))
                i += increment
            }
            minuteSpinner?.displayedValues = displayedValues.toTypedArray()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        super.onTimeChanged(view, hourOfDay, minute)
        // The limits are compared with the picker's hour and its minute index exactly as setMin
        // and setMax stored them.
        if ((hourOfDay < minHour) || (hourOfDay == minHour && minute < minMinute)
            || (hourOfDay > maxHour) || (hourOfDay == maxHour && minute > maxMinute)
        ) {
            // On a rejected change at hour 0, the stored minute index goes from 0 to 1, from 1 to
            // the last index, and from the last index back to 1. Otherwise the last accepted time
            // is restored as it was.
            if (currentHour == 0 && currentMinute == 0) currentMinute = 1
            else if (currentHour == 0 && currentMinute == 1) currentMinute = 60 / increment - 1
            else if (currentHour == 0 && currentMinute == 60 / increment - 1) currentMinute = 1
            updateTime(currentHour, currentMinute)
        } else {
            // Accepted times are remembered so that a later rejection can roll back to them.
            currentHour = hourOfDay
            currentMinute = minute
        }
    }

    init {
        mCallback = listener
        this.increment = increment
        startHour = hourOfDay
        startMinute = minute
        currentHour = hourOfDay
        currentMinute = minute / increment
    }
}
