/*
 * Base for fragments stacked into the main activity's container. A subclass supplies a layout id;
 * onCreateView inflates it and, if the layout has a back button, wires that button to pop the back
 * stack. The static helpers add a fragment in an animated, back-stacked transaction tagged with
 * its class name. add skips the fragment when one with that tag is already present; addNoCheck
 * does not check.
 */
package com.alvotra.ioswidget.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.activities.MainActivity;

public abstract class BaseFragment extends Fragment {

    public MainActivity activity;
    protected View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity. onCreate also reports the concrete
        // subclass's simple name to the app tracker.
        activity = (MainActivity) getActivity();
        App.get().sendTracker(getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        View btBack = view.findViewById(R.id.bt_back);
        if (btBack != null) {
            btBack.setOnClickListener(v -> activity.getSupportFragmentManager().popBackStack());
        }
        return view;
    }

    public static void add(AppCompatActivity activity, Fragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // The duplicate check uses the class name, so a second instance of the same fragment class
        // is ignored even if its arguments differ.
        Fragment found = manager.findFragmentByTag(fragment.getClass().getName());
        if (found == null) {
            addFragment(activity, fragment, fragment.getClass().getName());
        }
    }

    public static void addNoCheck(AppCompatActivity activity, Fragment fragment) {
        addFragment(activity, fragment, fragment.getClass().getName());
    }

    private static void addFragment(AppCompatActivity activity, Fragment fragment, String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(tag);
        transaction.setCustomAnimations(R.anim.anim_in, R.anim.anim_out,
                R.anim.anim_in, R.anim.anim_out);
        transaction.add(R.id.main, fragment, tag);
        // Allowing state loss lets the add go through after the activity has saved its state, but
        // the transaction may then not be restored.
        transaction.commitAllowingStateLoss();
    }

    protected abstract int getLayoutId();
}
