package com.zallalor.planningpme.model;

import java.io.Serializable;

/**
 * Persisted resource. Access 87 means write access; the colours are hex without '#'. Selected is
 * local only: the server does not send it.
 */
public class Resource implements Serializable {

    private Long Key;
    private String Label;
    private Integer Order;
    private int Access;
    private String TextColor;
    private String BackColor;
    private Boolean Selected;

    public Resource() {
    }

    public Resource(Long Key) {
        this.Key = Key;
    }

    public Resource(Long Key, String Label, Integer Order, int Access, String TextColor, String BackColor, Boolean Selected) {
        this.Key = Key;
        this.Label = Label;
        this.Order = Order;
        this.Access = Access;
        this.TextColor = TextColor;
        this.BackColor = BackColor;
        this.Selected = Selected;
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

    public int getAccess() {
        return Access;
    }

    public void setAccess(int Access) {
        this.Access = Access;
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

    public Boolean getSelected() {
        return Selected;
    }

    public void setSelected(Boolean Selected) {
        this.Selected = Selected;
    }

    // KEEP METHODS - put your custom methods here
    /**
     * Lists showing resources through an ArrayAdapter print this.
     */
    @Override
    public String toString() {
        return Label;
    }
    // KEEP METHODS END

}
