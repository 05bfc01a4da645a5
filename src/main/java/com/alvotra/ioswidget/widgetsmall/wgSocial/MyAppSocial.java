package com.alvotra.ioswidget.widgetsmall.wgSocial;

/**
 * One site of the social catalogue: its name, icon drawable, start URL and brand colour.
 */
public class MyAppSocial {
    private final String name;
    private final int icon;
    private final String url;
    private final int color;
    private boolean show;

    public MyAppSocial(String name, int icon, String url, int color) {
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getColor() {
        return color;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
