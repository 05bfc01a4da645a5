package com.alvotra.ioswidget.models;

import com.alvotra.ioswidget.R;

/**
 * One row of a widget list: a saved widget (or a section header when key and widget are null) with
 * the row background and separator line it is drawn with.
 */
public class Widget {
    private long id;
    private String title;
    private String key;
    private Object widget;
    private int bg = R.color.widget_row_bg;
    private boolean showLine = true;

    public Widget(long id, String title, String key, Object widget) {
        this.id = id;
        this.title = title;
        this.key = key;
        this.widget = widget;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public Object getWidget() {
        return widget;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
}
