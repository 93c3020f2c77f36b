/*
 * Immutable entry for an options sheet, built in code with an icon resource id, a title and a tint
 * string.
 */
package com.taltarex.model;

/**
 * One entry of an options sheet: its icon, its title and the colour ("#rrggbb", or empty for
 * none) that tints the icon.
 */
public class OptionItem {

    private final int icon;
    private final String title;
    /**
     * An empty string means the icon is not tinted; callers must check for it before parsing a
     * colour.
     */
    private final String color;

    public OptionItem(int icon, String title, String color) {
        this.icon = icon;
        this.title = title;
        this.color = color;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
