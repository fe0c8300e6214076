/*
 * Holds the six arguments of a getSatelliteGraphs call in positional fields. Their types follow
 * the order of SatelliteSituationCenter.getSatelliteGraphs: satellite id array, coordinate system
 * string, resolution int, begin and end Calendars, and graph options.
 */
package edu.cyroza.physics.pw.apps.orbit;

import java.util.Calendar;

public class SatelliteSituationCenter_getSatelliteGraphs_RequestStruct {
    protected String[] arrayOfString_1;
    protected String string_2;
    protected int int_3;
    protected Calendar date_4;
    protected Calendar date_5;
    protected GraphOptions graphOptions_6;

    /**
     * Leaves every reference field null and int_3 at zero, so a reader can fill the fields one at
     * a time through the setters.
     */
    public SatelliteSituationCenter_getSatelliteGraphs_RequestStruct() {
    }

    /**
     * Stores each argument by reference; the array and Calendars are not copied, so later changes
     * by the caller show through.
     */
    public SatelliteSituationCenter_getSatelliteGraphs_RequestStruct(
        String[] arrayOfString_1,
        String string_2,
        int int_3,
        Calendar date_4,
        Calendar date_5,
        GraphOptions graphOptions_6) {

        this.arrayOfString_1 = arrayOfString_1;
        this.string_2 = string_2;
        this.int_3 = int_3;
        this.date_4 = date_4;
        this.date_5 = date_5;
        this.graphOptions_6 = graphOptions_6;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getArrayOfString_1() {
        return arrayOfString_1;
    }

    public void setArrayOfString_1(String[] arrayOfString_1) {
        this.arrayOfString_1 = arrayOfString_1;
    }

    public String getString_2() {
        return string_2;
    }

    public void setString_2(String string_2) {
        this.string_2 = string_2;
    }

    public int getInt_3() {
        return int_3;
    }

    public void setInt_3(int int_3) {
        this.int_3 = int_3;
    }

    public Calendar getDate_4() {
        return date_4;
    }

    public void setDate_4(Calendar date_4) {
        this.date_4 = date_4;
    }

    public Calendar getDate_5() {
        return date_5;
    }

    public void setDate_5(Calendar date_5) {
        this.date_5 = date_5;
    }

    public GraphOptions getGraphOptions_6() {
        return graphOptions_6;
    }

    public void setGraphOptions_6(GraphOptions graphOptions_6) {
        this.graphOptions_6 = graphOptions_6;
    }
}
