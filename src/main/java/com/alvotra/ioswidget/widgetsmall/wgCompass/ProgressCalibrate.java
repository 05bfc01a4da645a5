/*
 * Shows a calibration level as a row of 50 equal cells. The first ball cells are filled with a
 * shared coloured rounded drawable and the rest are blank. setProgress converts a progress value
 * to a cell count, and updateProgress then rebuilds every cell from scratch.
 */
package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ProgressCalibrate extends LinearLayout {

    private int maxBall = 50, ball = 10;
    private int color = Color.YELLOW;
    private LayoutParams params;
    private GradientDrawable ballSrc;

    public ProgressCalibrate(Context context) {
        super(context);
        init();
    }

    public ProgressCalibrate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressCalibrate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        GradientDrawable progressSrc = new GradientDrawable();
        progressSrc.setCornerRadius(2);
        setBackground(progressSrc);

        ballSrc = new GradientDrawable();
        ballSrc.setCornerRadius(2);

        params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.leftMargin = params.topMargin = params.rightMargin = params.bottomMargin = 2;
        params.weight = 1;
        // Each cell has weight 1 against a weight sum of maxBall, so each takes 1/50 of the width,
        // less its 2 px margins.
        setWeightSum(maxBall);
        updateProgress();
    }

    private void updateProgress() {
        try {
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All filled cells share ballSrc, so this one setColor call recolours every one of them.
        ballSrc.setColor(color);
        for (int i = 0; i < maxBall; i++) {
            View ball = new View(getContext());
            ball.setLayoutParams(params);
            if (i < this.ball) {
                ball.setBackground(ballSrc);
            } else {
                ball.setBackgroundResource(0);
            }
            addView(ball);
        }
    }

    public void setProgress(int progressColor, int progress) {
        // Four progress units make one cell, with integer division: 100 fills 25 cells, 7 fills 1,
        // and 200 fills all 50.
        ball = progress / 4;
        color = progressColor;
        updateProgress();
    }
}
