/*
 * Shows one tab page of the large time widget editor: a RecyclerView listing the options of one
 * setting type through LargeWidgetTimeAdapter, bound to the parent editor fragment. set() must be
 * called on an instance from newInstance, since it writes the type into the arguments. After
 * recreation the parent and type are recovered from getParentFragment and the arguments. The list
 * is refreshed on each resume, so a page shows edits made on other pages when it becomes current.
 */
package com.alvotra.ioswidget.widgetlarge.wgTime;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.fragments.BaseFragment;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallWidgetTimeType;

public class LargeWidgetTimeSettingFragment extends BaseFragment {
    private LargeWidgetTimeAdapter largeWidgetTimeAdapter;
    private LargeWidgetTimeFragment largeWidgetTimeFragment;
    private  SmallWidgetTimeType smallWidgetTimeType;

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview;
    }

    public LargeWidgetTimeSettingFragment set(LargeWidgetTimeFragment largeWidgetTimeFragment, SmallWidgetTimeType smallWidgetTimeType) {
        this.largeWidgetTimeFragment = largeWidgetTimeFragment;
        this.smallWidgetTimeType =smallWidgetTimeType;
        // Stored so the type survives recreation, when set() is not called again.
        getArguments().putSerializable("type", smallWidgetTimeType);
        return this;
    }

    public static LargeWidgetTimeSettingFragment newInstance() {
        Bundle args = new Bundle();

        LargeWidgetTimeSettingFragment fragment = new LargeWidgetTimeSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null only when the system recreated the page; the parent is the editor because the pager
        // uses its child fragment manager.
        if (largeWidgetTimeFragment == null) {
            largeWidgetTimeFragment = (LargeWidgetTimeFragment) getParentFragment();
            smallWidgetTimeType = (SmallWidgetTimeType) getArguments().getSerializable("type");
        }
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        // The field is assigned inside the expression so update() can refresh this same adapter.
        rcv.setAdapter(largeWidgetTimeAdapter = new LargeWidgetTimeAdapter(largeWidgetTimeFragment,smallWidgetTimeType) {
            @Override
            public void update() {
               largeWidgetTimeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes options that other pages may have changed while this one was not current.
        largeWidgetTimeAdapter.notifyDataSetChanged();
    }
}
