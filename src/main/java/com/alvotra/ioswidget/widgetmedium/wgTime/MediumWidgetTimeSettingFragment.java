/*
 * Holds one tab of the medium time widget editor: a vertical list of options for a single
 * SmallWidgetTimeType. It gets its editor fragment and type either directly from set() or, if
 * recreated, from its parent fragment and arguments. The list adapter's update() rebinds the whole
 * list, and onResume rebinds it again so the page shows changes made on other tabs.
 */
package com.alvotra.ioswidget.widgetmedium.wgTime;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.fragments.BaseFragment;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallWidgetTimeType;

public class MediumWidgetTimeSettingFragment extends BaseFragment {

    private MediumWidgetTimeFragment mediumWidgetTimeFragment;
    private SmallWidgetTimeType smallWidgetTimeType;
    private MediumWidgetTimeAdapter mediumWidgetTimeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview;
    }

    public MediumWidgetTimeSettingFragment() {
    }

    /**
     * Must be called before the view is created. The type is also put in the arguments bundle, so
     * a recreated page takes it from there and its editor from getParentFragment().
     */
    public MediumWidgetTimeSettingFragment set(MediumWidgetTimeFragment mediumWidgetTimeFragment, final SmallWidgetTimeType type) {
        this.mediumWidgetTimeFragment = mediumWidgetTimeFragment;
        smallWidgetTimeType = type;
        getArguments().putSerializable("type", type);
        return this;
    }

    public static MediumWidgetTimeSettingFragment newInstance() {
        Bundle args = new Bundle();
        MediumWidgetTimeSettingFragment fragment = new MediumWidgetTimeSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null editor means set() was not called on this instance, so the editor and type are
        // restored from the parent fragment and the arguments bundle.
        if (mediumWidgetTimeFragment == null) {
            mediumWidgetTimeFragment = (MediumWidgetTimeFragment) getParentFragment();
            smallWidgetTimeType = (SmallWidgetTimeType) getArguments().getSerializable("type");
        }
        final RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The anonymous subclass turns update() into a full rebind. The field is assigned before
        // any click can call update().
        recyclerView.setAdapter(mediumWidgetTimeAdapter = new MediumWidgetTimeAdapter(mediumWidgetTimeFragment, smallWidgetTimeType) {
            @Override
            public void update() {
                mediumWidgetTimeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists by now, because onViewCreated runs before onResume. This rebind
        // refreshes previews when the page becomes the current tab again.
        mediumWidgetTimeAdapter.notifyDataSetChanged();
    }
}
