/*
 * One tab of the clock editor: a two-column RecyclerView whose SmallWidgetClockAdapter edits the
 * parent's SmallClockWidget for a single SmallWidgetClockType. set() must follow newInstance(),
 * because it writes the type into the arguments bundle that newInstance() creates.
 */
package com.alvotra.ioswidget.widgetsmall.wgClock;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.fragments.BaseFragment;

public class SmallWidgetClockSettingFragment extends BaseFragment {

    private SmallWidgetClockAdapter smallWidgetClockAdapter;
    private SmallWidgetClockFragment smallWidgetClockFragment;
    private SmallWidgetClockType smallWidgetClockType;

    public SmallWidgetClockSettingFragment() {
        // Required empty public constructor
    }

    /**
     * The fields live only in memory; the type also goes into the arguments so it survives
     * recreation.
     */
    public SmallWidgetClockSettingFragment set(SmallWidgetClockFragment smallWidgetClockFragment, SmallWidgetClockType smallWidgetClockType) {
        this.smallWidgetClockFragment = smallWidgetClockFragment;
        this.smallWidgetClockType = smallWidgetClockType;
        getArguments().putSerializable("type", smallWidgetClockType);
        return this;
    }

    public static SmallWidgetClockSettingFragment newInstance() {
        Bundle args = new Bundle();

        SmallWidgetClockSettingFragment fragment = new SmallWidgetClockSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated pages lose both fields; the parent comes back through getParentFragment(),
        // because pages live in the parent's child fragment manager.
        if (smallWidgetClockFragment == null) {
            smallWidgetClockFragment = (SmallWidgetClockFragment) getParentFragment();
            smallWidgetClockType = (SmallWidgetClockType) getArguments().getSerializable("type");
        }

        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

        recyclerView.setAdapter(smallWidgetClockAdapter = new SmallWidgetClockAdapter(smallWidgetClockFragment, smallWidgetClockType) {
            @Override
            public void update() {
                // A full refresh, since one tap can move the selection frame between any two
                // cells.
                smallWidgetClockAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager resumes only the visible page, so this redraws a tab with any changes the
        // other tabs made to the shared widget.
        smallWidgetClockAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview;
    }
}
