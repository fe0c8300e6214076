/*
 * Declares the remote calls for listing satellites and, for given satellite ids, fetching graphs,
 * locations, location CDF strings, a resolution and an array of Calendars.
 */
package edu.cyroza.physics.pw.apps.orbit;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Because it extends Remote, each method declares RemoteException, which callers must handle for
 * transport or server failures.
 */
public interface SatelliteSituationCenter extends Remote {
    public String[][] getAllSatellites() throws RemoteException;
    public String[] getSatelliteGraphs(String[] satellites,
        final   String coordinateSystem, final  int resolution, final  Calendar beginTime,
        final  Calendar endTime, final  GraphOptions graphOptions) throws RemoteException;
    public SatelliteLocation[] getSatelliteLocation(String[] ids,
        final String coordinateSystem, final int reserved_s, final Calendar reserved_beginTime,
        final Calendar reserved_endTime) throws RemoteException;
    public String[] getSatelliteLocationCDF(String[] ids,
        final  String coordinateSystem, final  int reserved_si, final  java.util.Calendar
        reserved_beginTime, final  java.util.Calendar reserved_endTime) throws RemoteException;
    public int getSatelliteResolution(String id) throws RemoteException;
    public Calendar[] getSatelliteTime(String id) throws RemoteException;
}
