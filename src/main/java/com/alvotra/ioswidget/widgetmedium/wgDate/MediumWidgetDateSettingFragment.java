/*
 * Shows one settings page of the medium date widget editor as a RecyclerView list whose adapter is
 * built for one MediumWidgetDateType and bound to the parent editor. The editor and type come from
 * set(), or after recreation from the parent fragment and the "type" argument. onResume refreshes
 * the list so changes made on another page appear when this page is shown again.
 */
package com.alvotra.ioswidget.widgetmedium.wgDate;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.fragments.BaseFragment;

public class MediumWidgetDateSettingFragment extends BaseFragment {


    /**
     * Created in onViewCreated, which runs before onResume uses it.
     */
    private MediumWidgetDateAdapter mediumWidgetDateAdapter;

    private MediumWidgetDateType mediumWidgetDateType;

    private MediumWidgetDateFragment mediumWidgetDateFragment;

    public MediumWidgetDateSettingFragment() {
    }

    /**
     * The editor and type are kept in fields, and the type also in the arguments, so a recreated
     * page finds both again. Call this before the view is created.
     */
    public MediumWidgetDateSettingFragment set(MediumWidgetDateFragment mediumWidgetDateFragment, MediumWidgetDateType mediumWidgetDateType) {
        this.mediumWidgetDateFragment = mediumWidgetDateFragment;
        this.mediumWidgetDateType = mediumWidgetDateType;
        // Relies on the Bundle created by newInstance; getArguments() is otherwise null.
        getArguments().putSerializable("type", mediumWidgetDateType);
        return this;
    }

    public static MediumWidgetDateSettingFragment newInstance() {

        Bundle args = new Bundle();

        MediumWidgetDateSettingFragment fragment = new MediumWidgetDateSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both fields are null only after recreation; the parent must then be a
        // MediumWidgetDateFragment or the cast throws.
        if (mediumWidgetDateFragment == null) {
            mediumWidgetDateFragment = (MediumWidgetDateFragment) getParentFragment();
            mediumWidgetDateType = (MediumWidgetDateType) getArguments().getSerializable("type");
        }
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is assigned inside the call so that its update() can reach it through the
        // field and redraw the whole list.
        recyclerView.setAdapter(mediumWidgetDateAdapter = new MediumWidgetDateAdapter(mediumWidgetDateFragment, mediumWidgetDateType) {
            @Override
            public void update() {
                mediumWidgetDateAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mediumWidgetDateAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview;
    }
}
