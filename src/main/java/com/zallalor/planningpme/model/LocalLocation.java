/*
 * Position record of latitude, longitude and instant text, whose constructor sets a fixed __type
 * tag.
 */
package com.zallalor.planningpme.model;

public class LocalLocation {
    public long Key;
    public double Latitude;
    public double Longitude;
    public String Instant;
    public String __type=null;

    public LocalLocation()
    {
        __type = "Position:#PlanningPME.Core.Data";
    }
}
