package com.alvotra.ioswidget.models;

/**
 * A named color choice. The value -1 marks the "Custom" entry and 0 "Transparent".
 */
public class Color {
    private int color;
    private String name;

    public Color(int color, String name) {
        this.color = color;
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
