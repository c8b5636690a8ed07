package com.zallalor.planningpme.model;

/**
 * One Do as drawn by the Calendar widget: its rectangle in view coordinates, colours and label.
 * Not stored.
 */
public class CalendarEvent {

    private Long id;
    private float left;
    private float right;
    private float top;
    private float bottom;
    private String backColor;
    private String textColor;
    private String label;
    private boolean unavailability;
    private int index;
    private int heightDivision;
    private int line;

    /**
     * Recomputes top and bottom for a new row height and scale, as Calendar places a Do: the row
     * at index is split into heightDivision bands and line picks one. Left and right stay.
     */
    public void update(int minHeight, float scaleFactor) {
        top = (index * minHeight * scaleFactor) + ((minHeight * scaleFactor) / heightDivision * line);
        bottom = top + (minHeight * scaleFactor) / heightDivision;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isUnavailability() {
        return unavailability;
    }

    public void setUnavailability(boolean unavailability) {
        this.unavailability = unavailability;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setHeightDivision(int heightDivision) {
        this.heightDivision = heightDivision;
    }

    public void setLine(int line) {
        this.line = line;
    }
}
