package com.royrodriguez.transitionbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for the TransitionButton library (com.royrodriguez.transitionbutton), written from the
 * app's calls, for local runs and tests: a button that shows progress while a request runs and
 * then either expands into the next screen or shakes back to normal. Only the members the app
 * calls: startAnimation() and stopAnimation(style, listener).
 */
public class TransitionButton extends AppCompatButton {

    /** Called when the stop animation has ended. */
    public interface OnAnimationStopEndListener {
        void onAnimationStopEnd();
    }

    /** How the button stops: grow into the next screen, or shake back to normal. */
    public enum StopAnimationStyle {
        EXPAND, SHAKE
    }

    private CharSequence label;
    private boolean inProgress;

    public TransitionButton(Context context) {
        super(context);
    }

    public TransitionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Start: the label gives way to a progress text and the button takes no taps. */
    public void startAnimation() {
        if (!inProgress) {
            label = getText();
            inProgress = true;
        }
        setEnabled(false);
        setText("Please wait...");
    }

    /**
     * Stop. EXPAND grows the button and calls the listener once it has grown; SHAKE brings the
     * label back, enables the button and shakes it, then calls the listener if one is given. Both
     * animations end on the main looper.
     */
    public void stopAnimation(StopAnimationStyle style, final OnAnimationStopEndListener listener) {
        Animator animator;
        if (style == StopAnimationStyle.EXPAND) {
            AnimatorSet grow = new AnimatorSet();
            grow.playTogether(ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 8f),
                    ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 8f),
                    ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f));
            animator = grow;
        } else {
            restore();
            float shake = getResources().getDisplayMetrics().density * 10f;
            animator = ObjectAnimator.ofFloat(this, "translationX", 0f, shake, -shake, shake, -shake, shake / 2, -shake / 2, 0f);
        }
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStopEnd();
                }
            }
        });
        animator.start();
    }

    /** Back to normal: label, size, opacity, position and taps. */
    private void restore() {
        if (inProgress) {
            setText(label);
            inProgress = false;
        }
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
        setTranslationX(0f);
        setEnabled(true);
    }
}
