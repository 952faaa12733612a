/*
 * Builds and plays one animation on a view. with asks the technique for a new animator and wraps
 * it in a composer, and the chained setters only store values. playOn applies the pivots, has the
 * animator fill its AnimatorSet for the view, copies repeat count, duration, interpolator and
 * listener onto that set, and starts it.
 */
package com.android.library.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Plays a Techniques animation on a view: YoYo.with(technique), optional settings, then
 * playOn(view).
 */
public class YoYo {
    /** A pivot of CENTER_PIVOT leaves the view's own pivot, which is its centre unless set. */
    public static final float CENTER_PIVOT = Float.MAX_VALUE;

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique.getAnimator());
    }

    public static final class AnimationComposer {
        private final BaseViewAnimator animator;
        /**
         * Defaults: one second, played once with no repeat, pivots left alone, and no interpolator
         * or listener unless one is set.
         */
        private long duration = 1000;
        private int repeatCount = 0;
        private float pivotX = CENTER_PIVOT, pivotY = CENTER_PIVOT;
        private Interpolator interpolator;
        private Animator.AnimatorListener listener;

        private AnimationComposer(BaseViewAnimator animator) {
            this.animator = animator;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        /** -1 (ValueAnimator.INFINITE) repeats for ever. */
        public AnimationComposer repeat(int times) {
            this.repeatCount = times;
            return this;
        }

        public AnimationComposer pivot(float pivotX, float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            return this;
        }

        public AnimationComposer interpolate(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AnimationComposer withListener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * An AnimatorSet cannot repeat, so the repeat count goes on each of its animators.
         */
        public void playOn(View target) {
            // CENTER_PIVOT is a marker, so only pivots changed through pivot(...) touch the view.
            if (pivotX != CENTER_PIVOT) {
                target.setPivotX(pivotX);
            }
            if (pivotY != CENTER_PIVOT) {
                target.setPivotY(pivotY);
            }
            animator.prepare(target);
            AnimatorSet set = animator.getAnimatorAgent();
            // Only ValueAnimator children take the count; for example, repeat(2) makes each of
            // them play three times in all.
            for (Animator child : set.getChildAnimations()) {
                if (child instanceof ValueAnimator) {
                    ((ValueAnimator) child).setRepeatCount(repeatCount);
                }
            }
            // The one duration goes to every child animation, replacing any duration the animator
            // gave them.
            set.setDuration(duration);
            if (interpolator != null) {
                set.setInterpolator(interpolator);
            }
            // The listener is added to the set, so it hears the set's start and end rather than
            // each repeat of a child.
            if (listener != null) {
                set.addListener(listener);
            }
            set.start();
        }
    }
}
