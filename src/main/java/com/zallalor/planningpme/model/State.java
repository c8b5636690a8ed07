/*
 * Serializable value object for a state: a key, a display label, an ordering number, and text and
 * background colours held as strings. It has only constructors, getters and setters, plus a
 * toString that hands back the label so the object can be shown directly in lists.
 */
package com.zallalor.planningpme.model;

import java.io.Serializable;

public class State implements Serializable {

    private Long Key;

    private String Label;

    /**
     * Boxed, so it stays null unless set through the setter or the five-argument constructor.
     */
    private Integer Order;

    private String TextColor;

    private String BackColor;

    public State() {
    }

    public State(Long Key) {
        this.Key = Key;
    }

    public State(Long Key, String Label, Integer Order, String TextColor, String BackColor) {
        this.Key = Key;
        this.Label = Label;
        this.Order = Order;
        this.TextColor = TextColor;
        this.BackColor = BackColor;
    }

    public Long getKey() {
        return Key;
    }

    public void setKey(Long Key) {
        this.Key = Key;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String Label) {
        this.Label = Label;
    }

    public Integer getOrder() {
        return Order;
    }

    public void setOrder(Integer Order) {
        this.Order = Order;
    }

    public String getTextColor() {
        return TextColor;
    }

    public void setTextColor(String TextColor) {
        this.TextColor = TextColor;
    }

    public String getBackColor() {
        return BackColor;
    }

    public void setBackColor(String BackColor) {
        this.BackColor = BackColor;
    }

    /**
     * Lists showing states through an ArrayAdapter print this.
     */
    @Override
    public String toString() {
        // Returns the label unchanged, so a state with no label yields null here.
        return Label;
    }

}
