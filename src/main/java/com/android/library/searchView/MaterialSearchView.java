/*
 * Wraps one single-line EditText and turns its events into two optional callbacks. Each text
 * change and each search-key submit go to OnQueryTextListener, and focus gained or lost goes to
 * SearchViewListener. Either listener may be null, and then its events are dropped; the boolean
 * results of OnQueryTextListener are never read.
 */
package com.android.library.searchView;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A search field. Typing reports each change, the keyboard's search action submits the text, and
 * the field gaining or losing focus counts as the search being shown or closed.
 */
public class MaterialSearchView extends FrameLayout {
    private final EditText mSearchSrcTextView;
    private OnQueryTextListener mOnQueryChangeListener;
    private SearchViewListener mSearchViewListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field is built in code rather than inflated, and it fills the view's width.
        mSearchSrcTextView = new EditText(context);
        // A single line plus IME_ACTION_SEARCH makes the keyboard offer a search key instead of
        // inserting a newline on Enter.
        mSearchSrcTextView.setSingleLine(true);
        mSearchSrcTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(mSearchSrcTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSearchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the search action as handled; any other action returns
                // false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSubmitQuery();
                    return true;
                }
                return false;
            }
        });
        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called with the whole current text on every edit, including edits made in code
                // and clearing the field to empty.
                if (mOnQueryChangeListener != null) {
                    mOnQueryChangeListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchSrcTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Without a listener, focus changes are ignored; the field itself is never shown
                // or hidden here.
                if (mSearchViewListener == null) {
                    return;
                }
                if (hasFocus) {
                    mSearchViewListener.onSearchViewShown();
                } else {
                    mSearchViewListener.onSearchViewClosed();
                }
            }
        });
    }

    /**
     * Blank text is not submitted.
     */
    private void onSubmitQuery() {
        CharSequence query = mSearchSrcTextView.getText();
        // getTrimmedLength ignores leading and trailing whitespace: "  " has length 0 and is
        // dropped, while " cat " is submitted untrimmed as " cat ".
        if (mOnQueryChangeListener != null && TextUtils.getTrimmedLength(query) > 0) {
            mOnQueryChangeListener.onQueryTextSubmit(query.toString());
        }
    }

    public void setHint(String hint) {
        mSearchSrcTextView.setHint(hint);
    }

    /**
     * Replaces any earlier listener; passing null stops both change and submit reports.
     */
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }
}
