package com.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.android.permissionhelper.Prefmanager;

/**
 * Fragment counterpart of BaseActivity: subclasses supply the layout id and set up their views in
 * onViewCreated(View), which runs last in onCreateView and returns the fragment's view.
 */
public abstract class BaseFragment extends Fragment {
    public Prefmanager prefmanager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // prefmanager and the bound views are ready before onViewCreated, so subclasses may use
        // them there.
        prefmanager = new Prefmanager(getContext());
        ButterKnife.bind(this, view);
        return onViewCreated(view);
    }

    public abstract int getLayoutId();

    public abstract View onViewCreated(View view);
}
