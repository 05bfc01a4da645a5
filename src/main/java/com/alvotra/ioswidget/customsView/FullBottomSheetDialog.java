/*
 * Applies the app's bottom-sheet theme and, on every show, forces the sheet's behavior to the
 * expanded state.
 */
package com.alvotra.ioswidget.customsView;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.alvotra.ioswidget.R;

/**
 * Bottom sheet that opens fully expanded instead of at its default peek height.
 */
public class FullBottomSheetDialog extends BottomSheetDialog {

    public FullBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.CustomBottomSheetDialogTheme);
        // Done in the show listener because the sheet container is in place once the dialog shows.
        // A Dialog keeps one show listener, so a caller setting its own listener replaces this
        // expansion.
        setOnShowListener(dialog -> {
            FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
    }
}
