/*
 * A mutable holder for one small widget: an int id, a title and the SmallWidgetType that selects
 * its kind. No field is validated, so a null type or title is stored unchanged.
 */
package com.alvotra.ioswidget.models;

public class SmallWidget {
    private int id;
    private SmallWidgetType smallWidgetType;
    private String title;

    public SmallWidget(int id, SmallWidgetType smallWidgetType, String title) {
        this.id = id;
        this.smallWidgetType = smallWidgetType;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SmallWidgetType getSmallWidgetType() {
        return smallWidgetType;
    }

    public void setSmallWidgetType(SmallWidgetType smallWidgetType) {
        this.smallWidgetType = smallWidgetType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
