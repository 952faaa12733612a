/*
 * Shows a bottom sheet for picking an editor background from three panes: an image pane that hosts
 * a BgFragment, a solid-color pane and a gradient grid. The bottom navigation bar and the tab
 * layout both send their selections to msetVisibilityLayout, which hides every pane and then shows
 * the chosen one. Color picks reach EditorActivity through its static instance, while image picks
 * are handled inside BgFragment. onCreateView binds the views, sizes the sheet, builds the lists
 * and listeners, and then opens the image pane. The static reference lets other code reach the
 * sheet that is currently alive.
 */
package com.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.adapter.ColorPickerAdapter;
import com.android.adapter.GradiantAdapter;
import com.android.base.MyStaggeredGridLayoutManager;
import com.android.library.colorPicker.CircleHueView;
import com.android.library.colorPicker.ColorPaletteDialog;
import com.android.library.colorPicker.ColorSeekBar;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BGColorBottomDlgFrag extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroy, so it holds the most recently created
     * instance while that instance is alive.
     */
    public static BGColorBottomDlgFrag bgColorBottomDlgFrag;

    @BindView(R.id.mRvColor)
    public RecyclerView mRvColor;
    @BindView(R.id.mFragPlacemant)
    public FrameLayout mFragPlacemant;
    @BindView(R.id.mLLBgColor)
    public LinearLayout mLLBgColor;
    @BindView(R.id.recyclerView_color)
    public RecyclerView recyclerViewColor;
    @BindView(R.id.mChueView)
    public CircleHueView hueView;
    @BindView(R.id.mCSBColor)
    public ColorSeekBar sbV;
    @BindView(R.id.mLLColor)
    public LinearLayout mLLColor;
    @BindView(R.id.mLLClr)
    public LinearLayout mLLClr;
    @BindView(R.id.mBNVBgColor)
    public BottomNavigationView mBNVBgColor;
    @BindView(R.id.locUXCoordinatorLayout)
    public CoordinatorLayout locUXCoordinatorLayout;
    @BindView(R.id.mMCVColor)
    public MaterialCardView mMCVColor;
    @BindView(R.id.mTxtColor)
    public TextView mTxtColor;
    @BindView(R.id.mTabLayout)
    public TabLayout mTabLayout;

    public BgFragment bgFragment;
    public Context context;

    /**
     * Returns null before any onCreateView has run and after the current instance has been
     * destroyed.
     */
    public static BGColorBottomDlgFrag getInstance() {
        return bgColorBottomDlgFrag;
    }

    /**
     * Adds the fragment into mFragPlacemant only when it is not already added, so reselecting the
     * image pane never adds it twice. Nothing is done once the child manager's state is saved.
     */
    private void mReplaceFrg(Fragment fragment) {
        if (!fragment.isAdded()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            // isStateSaved becomes true once the host has saved its state, and a commit after that
            // point throws, so the add is skipped and can happen on a later call.
            if (!childFragmentManager.isStateSaved()) {
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.add(R.id.mFragPlacemant, fragment);
                transaction.commit();
            }
        }
    }

    private void mSetBottomNavigation() {

        // Menu ids map to pane indices as image 0, color 1 and gradients 2. Returning true lets
        // the bar show the tapped item as selected.
        mBNVBgColor.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.color:
                        msetVisibilityLayout(1);
                        break;
                    case R.id.image:
                        msetVisibilityLayout(0);
                        break;
                    case R.id.gradients:
                        msetVisibilityLayout(2);
                        break;
                }
                return true;
            }
        });

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorOnBackground));
        // This selection runs before the listener is added below, so it does not call
        // msetVisibilityLayout; onCreateView opens pane 0 itself afterwards.
        mTabLayout.getTabAt(0).select();
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // tab positions 0 to 2 pass straight through as pane indices. Any other value
                // leaves the panes as they are.
                switch (tab.getPosition()) {
                    case 0:
                        msetVisibilityLayout(0);
                        break;
                    case 1:
                        msetVisibilityLayout(1);
                        break;
                    case 2:
                        msetVisibilityLayout(2);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        // register the tab listener only once
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    private void mSetColorLayout() {
        // context is stored in the field because the layout managers and the color adapter below
        // need it. It is read while the views are being created, so the fragment is attached at
        // that point.
        context = getContext();
        //----->Gradiant Recycler View

        recyclerViewColor.setLayoutManager(new MyStaggeredGridLayoutManager(context, 4));
        // Each string in the Gradients array becomes one cell of the four-column grid.
        String[] color = getResources().getStringArray(R.array.Gradients);
        GradiantAdapter adapter = new GradiantAdapter(getActivity(), color, "Clamp", "Linear", "Vertical");
        recyclerViewColor.setAdapter(adapter);


        //---->Color Recycler View

        ColorPaletteDialog.createDefault(EditorActivity.getInstance());
        mRvColor.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Every pick made in this horizontal row arrives in onIndexChanged, which decides whether
        // the editor receives the color.
        mRvColor.setAdapter(new ColorPickerAdapter(new ColorPickerAdapter.CurrentCollageIndexChangedListener() {
            @Override
            public void onIndexChanged(int position, int color, boolean isShow) {
                // The chosen color reaches the editor for every change except a tap on the wheel
                // item, which is index 0 when the wheel is shown.
                if (!isShow || position != 0) {
                    EditorActivity.getInstance().mSetcolor(color);
                }
            }
        }, false, context));
    }

    /**
     * Takes a pane index: 0 for image, 1 for color, 2 for gradients. All panes are hidden first so
     * that only the chosen one shows, and an index outside 0 to 2 leaves every pane hidden. mLLClr
     * is set INVISIBLE rather than GONE, so it keeps its space in the layout while hidden.
     */
    private void msetVisibilityLayout(int i) {
        recyclerViewColor.setVisibility(View.GONE);
        mLLColor.setVisibility(View.GONE);
        mFragPlacemant.setVisibility(View.GONE);
        mLLClr.setVisibility(View.INVISIBLE);
        switch (i) {
            case 0:
                // bgFragment is normally set in onCreateView, and this check covers a call made
                // before that.
                if (bgFragment == null) {
                    bgFragment = new BgFragment();
                }
                // mReplaceFrg adds only a fragment that is not yet added, so returning to this
                // pane reuses the same instance and its loaded lists.
                mReplaceFrg(bgFragment);
                mFragPlacemant.setVisibility(View.VISIBLE);
                break;
            case 1:
                mLLClr.setVisibility(View.VISIBLE);
                mLLColor.setVisibility(View.VISIBLE);
                break;
            case 2:
                recyclerViewColor.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set here, before the dialog is created, for the style to apply to
        // it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogThemeBS);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bs_bg_color, container, false);
        // Binding has to follow inflation, because ButterKnife looks up each annotated view inside
        // the inflated tree.
        ButterKnife.bind(this, view);
        bgColorBottomDlgFrag = this;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double screenHeight = displayMetrics.heightPixels;
        // The sheet body gets the screen height divided by 1.2; for example, 1920 px gives 1600
        // px, and the cast drops any fraction.
        int toolHeight = (int) (screenHeight / 1.2);

        mLLBgColor.getLayoutParams().height = toolHeight;

        // Reuses a BgFragment restored into the container, otherwise creates a fresh one.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.mFragPlacemant);
        bgFragment = restored instanceof BgFragment ? (BgFragment) restored : new BgFragment();
        // The order matters: the lists and listeners need the bound views, and
        // msetVisibilityLayout(0) runs last so the sheet opens on the image pane.
        mSetColorLayout();
        mSetBottomNavigation();
        msetVisibilityLayout(0);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points here, so a newer sheet created
        // before this one is destroyed stays reachable.
        if (bgColorBottomDlgFrag == this) {
            bgColorBottomDlgFrag = null;
        }
        // Resets the editor's ISEDIT flag through EditorActivity's static instance each time the
        // sheet is destroyed.
        EditorActivity.getInstance().ISEDIT = false;
    }

    @OnClick(R.id.mIVDone)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Clearing the dim flag leaves the content behind the sheet at full brightness.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // Marks the image item while the image pane is shown. The null check
        // covers a call when no view is bound.
        if (mBNVBgColor != null && mFragPlacemant.getVisibility() == View.VISIBLE)
            mBNVBgColor.getMenu().findItem(R.id.image).setChecked(true);
    }
}
