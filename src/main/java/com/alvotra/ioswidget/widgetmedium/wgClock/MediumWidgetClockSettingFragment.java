/*
 * One tab page of the clock editor. It lists the options for a single MediumWidgetClockType in a
 * RecyclerView, through an adapter that is given the owning editor fragment and that type. The
 * editor and type arrive through set(), or after recreation from getParentFragment() and the
 * arguments bundle.
 */
package com.alvotra.ioswidget.widgetmedium.wgClock;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.fragments.BaseFragment;

public class MediumWidgetClockSettingFragment extends BaseFragment {

    private MediumWidgetClockFragment mediumWidgetClockFragment;
    private MediumWidgetClockType mediumWidgetClockType;
    private MediumWidgetClockAdapter mediumWidgetClockAdapter;

    public MediumWidgetClockSettingFragment set(MediumWidgetClockFragment mediumWidgetClockFragment,
                                                MediumWidgetClockType mediumWidgetClockType) {
        this.mediumWidgetClockFragment = mediumWidgetClockFragment;
        this.mediumWidgetClockType = mediumWidgetClockType;
        // Needs the bundle created by newInstance(). Only the type can be stored there to survive
        // recreation; the editor reference is recovered in onViewCreated instead.
        getArguments().putSerializable("type", mediumWidgetClockType);
        return this;
    }

    public static MediumWidgetClockSettingFragment newInstance() {
        Bundle args = new Bundle();
        MediumWidgetClockSettingFragment fragment = new MediumWidgetClockSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null editor means set() was not called on this instance, as happens when the system
        // recreates it.
        if (mediumWidgetClockFragment == null) {
            mediumWidgetClockFragment = (MediumWidgetClockFragment) getParentFragment();
            mediumWidgetClockType = (MediumWidgetClockType) getArguments().getSerializable("type");
        }
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        // update() refers to the field assigned in this same expression, which is set once the
        // adapter has been constructed.
        rcv.setAdapter(mediumWidgetClockAdapter = new MediumWidgetClockAdapter(mediumWidgetClockFragment, mediumWidgetClockType) {
            @Override
            public void update() {
                mediumWidgetClockAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list every time the page resumes, so it reflects edits made to the shared
        // widget on other tabs.
        mediumWidgetClockAdapter.notifyDataSetChanged();
    }
}
