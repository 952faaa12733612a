/*
 * Plays a pulse on a target view by scaling it on both axes from 1 up to 1.1 and back, with the
 * two scale animations run together.
 */
package com.android.library.animation;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 脉冲动画
 *
 */
public class PulseAnimator extends BaseViewAnimator
{

    @Override
    public void prepare(View target)
    {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f, 1)
        );
    }
}
