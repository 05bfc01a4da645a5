/*
 * A mutable holder that pairs an int id and a title with the MediumWidgetType that picks the
 * medium widget kind. The constructor sets all three fields without checking them for null or
 * range.
 */
package com.alvotra.ioswidget.models;

public class MediumWidget {
    private int id;
    private MediumWidgetType mediumWidgetType;
    private String title;

    public MediumWidget(int id, MediumWidgetType mediumWidgetType, String title) {
        this.id = id;
        this.mediumWidgetType = mediumWidgetType;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public MediumWidgetType getMediumWidgetType() {
        return mediumWidgetType;
    }

    public void setMediumWidgetType(MediumWidgetType mediumWidgetType) {
        this.mediumWidgetType = mediumWidgetType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
