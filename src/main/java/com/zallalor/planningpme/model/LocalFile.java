/*
 * Plain file metadata holder; Key defaults to -1 and __type is fixed.
 */
package com.zallalor.planningpme.model;

public class LocalFile {
    public long Key=-1;
    public int ContentLength;
    public String ContentType;
    public String Name;
    public String __type = "File:#PlanningPME.Core.Data";
}
