/*
 * A mutable holder that pairs an int id and a title with the LargeWidgetType that picks which
 * large widget it describes. The constructor sets all three fields, and each field can be replaced
 * through its setter.
 */
package com.alvotra.ioswidget.models;

public class LargeWidget {
    private int id;
    private LargeWidgetType largeWidgetType;
    private String title;

    public LargeWidget(int id, LargeWidgetType largeWidgetType, String title) {
        this.id = id;
        this.largeWidgetType = largeWidgetType;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LargeWidgetType getLargeWidgetType() {
        return largeWidgetType;
    }

    public void setLargeWidgetType(LargeWidgetType largeWidgetType) {
        this.largeWidgetType = largeWidgetType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
