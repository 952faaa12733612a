/*
 * Abstract base activity whose onCreate runs a fixed setup sequence: it sets the subclass's
 * layout, creates a Prefmanager and the Firebase Analytics instance, binds views with ButterKnife,
 * and then hands control to the subclass through initView. Subclasses supply only getLayoutId and
 * initView. The remaining methods are helpers used after setup: one logs an analytics event, and
 * the others start activities, with the openTopActivity variants replacing the whole task.
 */
package com.android.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.android.permissionhelper.PermissionHelperActivity;
import com.android.permissionhelper.Prefmanager;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseActivity extends PermissionHelperActivity {
    public static final String KEY_CURRENT_POSITION = "currentPosition";

    /**
     * Static, so every activity built on this class reads and writes this same value.
     */
    public static int currentPosition = 0;
    /**
     * Nothing in this class assigns this field, so getToolbar returns null unless it is set
     * elsewhere.
     */
    @Nullable
    public Toolbar mToolbar;
    public Prefmanager prefmanager;
    public FirebaseAnalytics mFirebaseAnalytics;


    private void bindViews() {
        try {
            ButterKnife.bind(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    public Toolbar getToolbar() {
        return this.mToolbar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before bindViews runs, because binding looks up views inside
        // it.
        setContentView(getLayoutId());

        prefmanager = new Prefmanager(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Exceptions from ButterKnife.bind are printed and dropped, so initView still runs.
        bindViews();
        // Runs last so subclasses can rely on bound views, prefmanager and mFirebaseAnalytics
        // already being set.
        initView(savedInstanceState);


    }

    /**
     * Sends the value as the item id of a select_content event; mFirebaseAnalytics is set in
     * onCreate, so calling this earlier throws a NullPointerException.
     */
    public void mSetAnlystics(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, value);
        // Logs a select_content event
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }



    public abstract int getLayoutId();


    public abstract void initView(final Bundle savedInstanceState);

    public void openIntent(Intent intent) {
        startActivity(intent);

    }

    public void openActivity(Class clas) {
        startActivity(new Intent(this, clas));
    }


    /**
     * NEW_TASK together with CLEAR_TASK makes the target the root of a fresh task and finishes the
     * activities already in it, so Back does not return here.
     */
    public void openTopActivity(Intent intent) {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK));


    }


    /**
     * Same flags as the Intent overload, applied to a new explicit Intent for the given class.
     */
    public void openTopActivity(Class clas) {
        startActivity(new Intent(this, clas).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));

    }


}
