package com.zallalor.planningpme.model.internal;

import java.io.Serializable;

/**
 * Key/value pair created by Project.addDataField. Value may stay null.
 */
public class ObjectDataField implements Serializable {
    public String Key; // What you use to identify field
    public String Value = null;
}
