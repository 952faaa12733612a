/*
 * Shows a full-screen dialog with one text field for entering sticker text, either as new text or
 * as an edit of the current entry of a textContainer passed to the constructor. When the view is
 * created, ButterKnife binds the field, and in edit mode the field is pre-filled with that entry's
 * text and typeface. onStart makes the window fill the screen and posts a task that focuses the
 * field and forces the soft keyboard open; that task also stores the InputMethodManager later used
 * to hide the keyboard. The add button hands the text and typeface to EditorActivity, while close
 * and onDestroy only hide the keyboard.
 */
package com.android.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.android.stickerLib.textContainer;
import com.android.utils.Global;

import androidx.appcompat.app.AppCompatDialogFragment;

public class AddTextDailog extends AppCompatDialogFragment {
    @BindView(R.id.mATVAddText)
    public AppCompatEditText mATVAddText;
    /**
     * Set only by mShowInputKeyboard; while it is null, hiding the keyboard does nothing.
     */
    public InputMethodManager inputMethodManager;
    public textContainer mTextContainer = null;
    /**
     * Font file path sent along with the text; it stays null for new text and is copied from the
     * edited entry in edit mode.
     */
    public String typeface = null;

    public AddTextDailog() {
    }

    public AddTextDailog(textContainer params) {
        this.mTextContainer = params;
    }

    /**
     * Empty input only shows a toast and leaves the dialog open. Otherwise the third argument to
     * mAddTextSticker is true when there is no container (new text) and false when editing, and
     * the keyboard is hidden before the dialog is dismissed.
     */
    private void mAddText() {
        if (mATVAddText.getText().toString().length() > 0) {
            if (mTextContainer == null) {
                EditorActivity.getInstance().mAddTextSticker(mATVAddText.getText().toString(), typeface, true);
            } else {
                EditorActivity.getInstance().mAddTextSticker(mATVAddText.getText().toString(), typeface, false);
            }
            mHideInputKeyboard();
            dismiss();
        } else {
            Global.showToast(getContext(), "Add Text..!!");
        }
    }

    private final void mHideInputKeyboard() {
        String.valueOf(mATVAddText.getText());
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(mATVAddText.getWindowToken(), 0);
        }
    }

    private void mIntializeView() {
        if (mTextContainer != null) {
            // The entry at the shared index textContainer.curr_id supplies both the text and the
            // typeface, so that index must point at the entry being edited.
            mATVAddText.setText("" + mTextContainer.texts.get(textContainer.curr_id).returnText());

            // An empty typeface string keeps the default font; any other value is treated as a
            // file path for Typeface.createFromFile.
            if (Global.isEmptyStr(mTextContainer.texts.get(textContainer.curr_id).returnTypeface())) {
                mATVAddText.setTypeface(Typeface.DEFAULT);
            } else {
                mATVAddText.setTypeface(Typeface.createFromFile(mTextContainer.texts.get(textContainer.curr_id).returnTypeface()));
            }

            // Places the cursor after the last character so that typing continues the existing
            // text.
            mATVAddText.setSelection(mATVAddText.getText().length());
            typeface = mTextContainer.texts.get(textContainer.curr_id).returnTypeface();
        }
    }

    public final void mShowInputKeyboard(AddTextDailog dailog) {
        ((AppCompatEditText) mATVAddText.findViewById(R.id.mATVAddText)).requestFocus();

        // Before the fragment is attached, getContext() is null; then no manager is stored and the
        // keyboard is not shown.
        Object service = getContext() == null ? null : getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager = service instanceof InputMethodManager ? (InputMethodManager) service : null;
        if (inputMethodManager != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which is why add,
            // close and onDestroy each hide it.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_add_text, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHideInputKeyboard();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once the window is sized, a ShowKeyboardRunnable is posted to the text field, so focus
        // and the keyboard are requested when the view runs its queued messages, after onStart
        // returns.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent_black);
            // The window fills the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setFullscreen(true);
        }
        ((AppCompatEditText) ((getView() == null ? null : (AppCompatEditText) getView().findViewById(R.id.mATVAddText)))).post(new ShowKeyboardRunnable(this));
    }

    /**
     * Inner class, so run() calls the enclosing dialog's mShowInputKeyboard; the stored dialog is
     * only passed along to it.
     */
    public final class ShowKeyboardRunnable implements Runnable {
        public final AddTextDailog dialog;

        public ShowKeyboardRunnable(AddTextDailog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void run() {
            mShowInputKeyboard(dialog);
        }
    }

    public void setFullscreen(boolean fullscreen) {
    }

    /**
     * Reached through the generated binding's debounced listeners. Add may keep the dialog open on
     * empty text, while close always hides the keyboard and dismisses.
     */
    @OnClick({R.id.mIVClose, R.id.mIVAddText})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIVAddText:
                mAddText();
                break;
            case R.id.mIVClose:
                mHideInputKeyboard();
                dismiss();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Binding must come before mIntializeView, which reads mATVAddText.
        ButterKnife.bind(this, view);
        mIntializeView();
    }

}
