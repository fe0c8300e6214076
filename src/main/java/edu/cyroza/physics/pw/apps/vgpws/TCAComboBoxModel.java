package edu.cyroza.physics.pw.apps.vgpws;

import javax.swing.DefaultComboBoxModel;

/**
 * The time-axis annotation (TCA) sources offered for a spacecraft. Items are the display
 * strings; item 0, "No Trajectory Parameters", turns the annotations off. Each other item
 * names a das2 server ephemeris data set.
 */
public class TCAComboBoxModel extends DefaultComboBoxModel {

    static final String NO_TCA = "No Trajectory Parameters";

    private String[] ids;

    public TCAComboBoxModel(Vg1pws app, Spacecraft sc) {
        setSpacecraft(sc);
    }

    /**
     * rebuilds the list for the spacecraft, selecting item 0.
     */
    public void setSpacecraft(Spacecraft sc) {
        removeAllElements();
        addElement(NO_TCA);
        addElement("Jupiter Ephemeris");
        // ids is indexed like the items. Entry 0 is the empty id for NO_TCA, and entry 1 is the
        // ephemeris path, which uses sc.toInt(), 1 or 2, twice.
        ids = new String[] { "", "http://das2.example/das/das2Server?voyager" + sc.toInt() + "/tca/v" + sc.toInt() + "ephemJ" };
    }

    /**
     * @return the data set id of the selected item, or "" when no annotations are wanted.
     */
    public String getTCADataSetId() {
        int i = getIndexOf(getSelectedItem());
        // getIndexOf gives -1 when nothing is selected, so both -1 and item 0 yield "".
        return i < 1 ? "" : ids[i];
    }
}
