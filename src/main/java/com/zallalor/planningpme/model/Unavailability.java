/*
 * Serializable value object pairing a nullable key with a label, reached only through
 * constructors, getters and setters. As in the task model, the fields sit after the accessors
 * without any effect on behaviour.
 */
package com.zallalor.planningpme.model;

import java.io.Serializable;

public class Unavailability implements Serializable {

    public Unavailability() {
    }

    public Unavailability(Long Key) {
        this.Key = Key;
    }

    public Unavailability(Long Key, String Label) {
        this.Key = Key;
        this.Label = Label;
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

    private Long Key;

    private String Label;

}
