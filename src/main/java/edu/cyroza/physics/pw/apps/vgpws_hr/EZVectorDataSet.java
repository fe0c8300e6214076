package edu.cyroza.physics.pw.apps.vgpws_hr;

import java.util.HashMap;
import java.util.Map;

import org.das2.dataset.DataSet;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.Units;

/**
 * Makes a VectorDataSet easy to write: a subclass gives getDouble, getXLength, getXTagDouble,
 * getXUnits and getYUnits, and puts its properties into the properties map; the rest of the
 * VectorDataSet is built from those here. There are no planes other than the data set itself.
 */
public abstract class EZVectorDataSet implements VectorDataSet {

    /**
     * getProperties returns this map itself, so changes a caller makes to it are seen by
     * getProperty.
     */
    protected Map properties= new HashMap();

    /**
     * The datum is built in getYUnits, so getDouble must accept those units.
     */
    public Datum getDatum(int i) {
        Units u= getYUnits();
        return u.createDatum( getDouble(i,u) );
    }

    public Datum getXTagDatum(int i) {
        Units u= getXUnits();
        return u.createDatum( getXTagDouble(i,u) );
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public Map getProperties() {
        return properties;
    }

    /**
     * "" gives this data set, any other plane null.
     */
    public DataSet getPlanarView(String planeId) {
        return planeId.equals("") ? this : null;
    }

}
