package com.android.library.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animator fills its AnimatorSet for a target view in prepare; YoYo then configures and starts
 * the set.
 */
public abstract class BaseViewAnimator {
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    public abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }
}
