package com.android.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * A seek bar over whole values from min to max, where min may be negative (e.g. -100..100). It
 * wraps a SeekBar running from 0 to max - min and shifts its values by min.
 */
public class DiscreteSeekBar extends FrameLayout {
    private final SeekBar mSeekBar;
    private int mMin = 0;
    private int mMax = 100;
    private OnProgressChangeListener mListener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(mMax - mMin);
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onProgressChanged(DiscreteSeekBar.this, progress + mMin, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the current value where it still fits; a max below min is raised to min.
     */
    public void setMin(int min) {
        int value = getProgress();
        mMin = min;
        mMax = Math.max(mMax, mMin);
        mSeekBar.setMax(mMax - mMin);
        setProgress(value);
    }

    /**
     * Keeps the current value where it still fits; a min above max is lowered to max.
     */
    public void setMax(int max) {
        int value = getProgress();
        mMax = max;
        mMin = Math.min(mMin, mMax);
        mSeekBar.setMax(mMax - mMin);
        setProgress(value);
    }

    /**
     * Clamps to min..max. A change is reported with fromUser false.
     */
    public void setProgress(int progress) {
        mSeekBar.setProgress(Math.max(mMin, Math.min(mMax, progress)) - mMin);
    }

    public int getProgress() {
        return mSeekBar.getProgress() + mMin;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
