/*
 * Hosts one settings tab: a two-column grid whose adapter edits the parent editor's shared widget
 * for a single SmallWidgetTimeType. The editor and the type come from set() or, after recreation,
 * from the parent fragment and the arguments bundle.
 */
package com.alvotra.ioswidget.widgetsmall.wgTime;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.fragments.BaseFragment;

public class SmallWidgetTimeSettingFragment extends BaseFragment {

    private SmallWidgetTimeFragment smallWidgetTimeFragment;
    private SmallWidgetTimeType smallWidgetTimeType;
    private SmallWidgetTimeAdapter smallWidgetTimeAdapter;

    /**
     * Must be called before the view is created. The type is also stored in the arguments bundle,
     * so a recreated page takes it from there and its editor from getParentFragment().
     */
    public SmallWidgetTimeSettingFragment set(SmallWidgetTimeFragment smallWidgetTimeFragment, SmallWidgetTimeType smallWidgetTimeType) {
        this.smallWidgetTimeFragment = smallWidgetTimeFragment;
        this.smallWidgetTimeType = smallWidgetTimeType;
        getArguments().putSerializable("type", smallWidgetTimeType);
        return this;
    }

    public static SmallWidgetTimeSettingFragment newInstance() {

        Bundle args = new Bundle();

        SmallWidgetTimeSettingFragment fragment = new SmallWidgetTimeSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated page has lost the fields set by set(), so the editor comes from the parent
        // fragment and the type from the bundle.
        if (smallWidgetTimeFragment == null) {
            smallWidgetTimeFragment = (SmallWidgetTimeFragment) getParentFragment();
            smallWidgetTimeType = (SmallWidgetTimeType) getArguments().getSerializable("type");
        }
        RecyclerView rcv = view.findViewById(R.id.rcv);
        // Two columns match the adapter's half-width cells.
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        rcv.setAdapter(smallWidgetTimeAdapter = new SmallWidgetTimeAdapter(smallWidgetTimeFragment, smallWidgetTimeType) {
            @Override
            public void update() {
                // Rebinds every cell, so the highlight moves and all cells pick up the new value.
                smallWidgetTimeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds whenever the page resumes, so choices made in other tabs show here.
        smallWidgetTimeAdapter.notifyDataSetChanged();
    }
}
