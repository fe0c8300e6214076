/*
 * Plain data holder for a getSatelliteLocation request: a string array, a string, an int and two
 * Calendar values. It has a no-argument constructor for filling through setters and a full
 * constructor for callers.
 */
package edu.cyroza.physics.pw.apps.orbit;

import java.util.Calendar;

public class SatelliteSituationCenter_getSatelliteLocation_RequestStruct {

    /**
     * Fields keep the references they are given, since arrays and Calendars are not copied, so
     * later changes made by the caller show through the getters.
     */
    protected String[] arrayOfString_1;
    protected String string_2;
    protected int int_3;
    protected Calendar date_4;
    protected Calendar date_5;

    public SatelliteSituationCenter_getSatelliteLocation_RequestStruct() {
    }

    public SatelliteSituationCenter_getSatelliteLocation_RequestStruct(String[] arrayOfString_1, String string_2, int int_3, Calendar date_4, Calendar date_5) {
        this.arrayOfString_1 = arrayOfString_1;
        this.string_2 = string_2;
        this.int_3 = int_3;
        this.date_4 = date_4;
        this.date_5 = date_5;
    }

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
}
