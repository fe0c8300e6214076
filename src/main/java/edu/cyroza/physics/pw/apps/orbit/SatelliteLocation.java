/*
 * Plain data holder for one satellite location result: the satellite's name, the coordinate system
 * of the values, the begin and end of the covered time span, and a two-dimensional array of
 * coordinates. The five-argument constructor and every setter store the given reference as is, so
 * the arrays and Calendar objects stay shared with the caller. The no-argument constructor leaves
 * all five fields null.
 */
package edu.cyroza.physics.pw.apps.orbit;

import java.util.Calendar;

public class SatelliteLocation {
    protected Calendar beginTime;
    protected String coordinateSystem;
    /**
     * No shape is enforced, so rows may differ in length or be null.
     */
    protected double[][] coordinates;
    protected Calendar endTime;
    protected String satelliteName;

    public SatelliteLocation() {
    }

    public SatelliteLocation(
        Calendar beginTime,
        String coordinateSystem,
        double[][] coordinates,
        Calendar endTime,
        String satelliteName)
    {
        this.beginTime = beginTime;
        this.coordinateSystem = coordinateSystem;
        this.coordinates = coordinates;
        this.endTime = endTime;
        this.satelliteName = satelliteName;
    }

    public Calendar getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Calendar beginTime) {
        this.beginTime = beginTime;
    }

    public String getCoordinateSystem() {
        return coordinateSystem;
    }

    public void setCoordinateSystem(String coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    public double[][] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[][] coordinates) {
        this.coordinates = coordinates;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public String getSatelliteName() {
        return satelliteName;
    }

    public void setSatelliteName(String satelliteName) {
        this.satelliteName = satelliteName;
    }
}
