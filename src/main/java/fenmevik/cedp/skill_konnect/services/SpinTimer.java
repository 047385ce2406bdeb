/*
 * Drives a spin wheel as a countdown: each tick passes a rotation speed to the target, which is
 * cast to SpinWheelVieww, so target must be that view and maxValue must be set before start. When
 * the timer ends, the wheel's spinning flag is cleared and its selected item is reported to any
 * listener as a String.
 */
package fenmevik.cedp.skill_konnect.services;

import android.os.CountDownTimer;

public class SpinTimer extends CountDownTimer {

    public interface SpinWheelTarget{
    }

    public SpinWheelTarget target;
    public float maxValue;
    public float currentValue = 1;
    public long duration, switchPoint;

    public SpinTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // The speed-up phase lasts while more than two thirds of the time remains, e.g. 3000 ms
        // gives switchPoint 2000.
        switchPoint = (long)(millisInFuture*0.6666667f);
        duration = millisInFuture;
    }

    @Override
    public void onFinish() {
        if (target == null) return;
        SpinWheelVieww spiner = (SpinWheelVieww) target;
        spiner.spinning = false;


        SpinWheelVieww.OnSpinListener listener = spiner.listener;
        if (listener != null){
            Object item = spiner.getSelectedItem();


            listener.onRotation((String) item);
        }






    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (target == null) return;
        float speed;
        // speed doubles up to maxValue during the first third, then falls off with the remaining time
        if (millisUntilFinished > switchPoint) {
            if (currentValue < maxValue) {

                ((SpinWheelVieww) target).setAngle(currentValue);
                currentValue *= 2;
                if (currentValue > maxValue) {
                    currentValue = maxValue;
                }
                return;
            }

            speed = currentValue;
        } else {
            // Linear fall-off to zero, e.g. 1000 of 3000 ms left with maxValue 30 gives speed 10.
            speed = (float) millisUntilFinished / duration * maxValue;
            currentValue = speed;
        }

        ((SpinWheelVieww) target).setAngle(speed);

    }

}
