/*
 * Timer that, while a speed test run is flagged, sets the button to Done on each tick and back to
 * Idle when it finishes. When no run is flagged, it leaves the button unchanged.
 */
package com.bradavo.networkui.activities

import android.os.CountDownTimer
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.ButtonState

class SpeedTestCountDownTimer(val activity: BandWidthActivity) : CountDownTimer(0, 3000) {
    override fun onTick(millisUntilFinished:Long){
        if(activity.isRunSpeedTest.value){
            activity.buttonState.value=ButtonState.Done
        }
    }

    override fun onFinish(){
        if(activity.isRunSpeedTest.value){
            activity.buttonState.value=ButtonState.Idle
        }
    }
}
