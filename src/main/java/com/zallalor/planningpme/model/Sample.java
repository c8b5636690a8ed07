/*
 * Plain data holder with three public string fields and no behaviour.
 */
package com.zallalor.planningpme.model;

public class Sample {
    public String Label;
    public String Url;
    public String Lang;
}
