package com.android.library.animation;

/**
 * The animations YoYo can play. PulseAnimator is the only one in the app.
 */
public enum Techniques {
    Pulse {
        @Override
        public BaseViewAnimator getAnimator() {
            return new PulseAnimator();
        }
    };

    /** A new animator each time, since one holds the AnimatorSet for one playOn. */
    public abstract BaseViewAnimator getAnimator();
}
