/*
 * Shows one page of a small date widget's settings as a two-column grid, whose adapter edits
 * through the owning SmallWidgetDateFragment for one SmallWidgetDateType. The caller passes the
 * editor and the type through set() after newInstance(). If the page is rebuilt without that call,
 * onViewCreated takes the editor from the parent fragment and the type from the arguments. The
 * adapter's update() and every onResume both redraw the whole grid.
 */
package com.alvotra.ioswidget.widgetsmall.wgDate;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.fragments.BaseFragment;

public class SmallWidgetDateSettingFragment extends BaseFragment {
    private SmallWidgetDateAdapter smallWidgetDateAdapter;
    private SmallWidgetDateFragment smallWidgetDateFragment;
    private SmallWidgetDateType smallWidgetDateType;

    /**
     * Returns this so it can be chained after newInstance(). Both values must be set before
     * onViewCreated, which hands them to the adapter; the type is also kept in the arguments
     * Bundle, so a recreated page finds it there and its editor through getParentFragment().
     */
    public SmallWidgetDateSettingFragment set(SmallWidgetDateFragment smallWidgetDateFragment, SmallWidgetDateType smallWidgetDateType) {
        this.smallWidgetDateFragment = smallWidgetDateFragment;
        this.smallWidgetDateType = smallWidgetDateType;
        // getArguments() is the Bundle made in newInstance(); on an instance built with the bare
        // constructor it is null and this line throws.
        getArguments().putSerializable("type", smallWidgetDateType);
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview;
    }

    public SmallWidgetDateSettingFragment() {
    }

    public static SmallWidgetDateSettingFragment newInstance() {
        Bundle args = new Bundle();
        SmallWidgetDateSettingFragment fragment = new SmallWidgetDateSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null editor means set() never ran on this instance; the cast then assumes the parent
        // fragment is a SmallWidgetDateFragment.
        if (smallWidgetDateFragment == null) {
            smallWidgetDateFragment = (SmallWidgetDateFragment) getParentFragment();
            smallWidgetDateType = (SmallWidgetDateType) getArguments().getSerializable("type");
        }
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        rcv.setAdapter(smallWidgetDateAdapter = new SmallWidgetDateAdapter(smallWidgetDateFragment, smallWidgetDateType) {
            @Override
            public void update() {
                SmallWidgetDateSettingFragment.this.smallWidgetDateAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every cell so the grid shows current values each time the page returns; it
        // relies on onViewCreated having built the adapter first.
        smallWidgetDateAdapter.notifyDataSetChanged();
    }
}
