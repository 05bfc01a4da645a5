/*
 * Shows a bottom sheet where the user picks a widget size from three pages, then passes the chosen
 * size to the callback. The sheet is forced fully expanded each time it is shown. Two ViewPagers,
 * a title pager and a body pager, serve three views that already exist in the layout instead of
 * creating them. Each pager's page-change listener moves the other pager to the same index, which
 * keeps them in step. The tab strip follows the body pager, and the action button's label tracks
 * the selected index.
 */
package com.alvotra.ioswidget.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.Task;
import com.alvotra.ioswidget.models.wgSize.LargeSize;
import com.alvotra.ioswidget.models.wgSize.MediumSize;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class ChooseWidgetDialog extends BottomSheetDialog {
    private Task<Object> typeCallback;

    public ChooseWidgetDialog(@NonNull Context context, Task<Object> callBack) {
        super(context, R.style.CustomBottomSheetDialogTheme);
        // init() runs before typeCallback is assigned; that is fine because the callback is read
        // only when the add button is clicked, after construction.
        init();
        typeCallback = callBack;
        setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            // BottomSheetDialog starts collapsed by default, so the state is set to expanded here
            // to show the whole sheet at once.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
    }

    private void init() {
        setContentView(R.layout.dialog_choose_widget);
        TextView tvButton = findViewById(R.id.tv_button);
        tvButton.setText("Add Small Widget");
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        findViewById(R.id.bt_cancel).setOnClickListener(view -> dismiss());
        ViewPager pagerTitle = findViewById(R.id.pager_title);
        ViewPager pagerBody = findViewById(R.id.pager_body);

        // A limit of 3 keeps all three pages attached. This matters because destroyItem removes
        // nothing and instantiateItem hands back the same layout views each time.
        pagerBody.setOffscreenPageLimit(3);
        pagerTitle.setOffscreenPageLimit(3);

        tabLayout.setupWithViewPager(pagerBody);

        pagerTitle.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Returns an existing child of the pager instead of inflating a page; that view is
                // also the page key, which is why isViewFromObject compares by identity.
                int resId = 0;
                switch (position) {
                    case 0:
                        resId = R.id.pager_title_1;
                        break;
                    case 1:
                        resId = R.id.pager_title_2;
                        break;
                    case 2:
                        resId = R.id.pager_title_3;
                        break;
                }
                return pagerTitle.findViewById(resId);
            }

            // Nothing is removed, because the pages belong to the inflated layout and must still
            // be there when the user scrolls back.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        });
        pagerBody.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                int resId = 0;
                switch (position) {
                    case 0:
                        resId = R.id.pager_body_1;
                        break;
                    case 1:
                        resId = R.id.pager_body_2;
                        break;
                    case 2:
                        resId = R.id.pager_body_3;
                        break;
                }
                return pagerBody.findViewById(resId);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        });

        pagerBody.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the selection into the title pager. ViewPager's setCurrentItem on the
                // index it already shows does not fire onPageSelected again, so the two listeners
                // do not bounce back and forth.
                pagerTitle.setCurrentItem(position);
                if (position == 0) {
                    tvButton.setText("Add Small Widget");
                } else if (position == 1) {
                    tvButton.setText("Add Medium Widget");
                } else {
                    // Any index past 1 counts as large, matching the add button's mapping.
                    tvButton.setText("Add Large Widget");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerTitle.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerBody.setCurrentItem(position);
                if (position == 0) {
                    tvButton.setText("Add Small Widget");
                } else if (position == 1) {
                    tvButton.setText("Add Medium Widget");
                } else {
                    tvButton.setText("Add Large Widget");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.bt_add_widgets).setOnClickListener(v -> {
            // The body pager's index is the source of truth: 0 gives SmallSize, 1 gives
            // MediumSize, and anything else gives LargeSize.
            if (pagerBody.getCurrentItem() == 0) {
                typeCallback.callback(new SmallSize());
            } else if (pagerBody.getCurrentItem() == 1) {
                typeCallback.callback(new MediumSize());
            } else {
                typeCallback.callback(new LargeSize());
            }
            // Dismisses only after the callback returns, so the caller receives the size while the
            // dialog is still showing.
            dismiss();
        });
    }
}
