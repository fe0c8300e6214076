/* Stand-in for the das library: the four Cluster spacecraft, by their ESA numbers 1 to 4. */
package org.das2.pw;

public class ClusterSpacecraft {

    private static final ClusterSpacecraft[] ALL = {
        new ClusterSpacecraft(1, "Rumba"), new ClusterSpacecraft(2, "Salsa"),
        new ClusterSpacecraft(3, "Samba"), new ClusterSpacecraft(4, "Tango")};

    private final int esaNumber;
    private final String name;

    private ClusterSpacecraft(int esaNumber, String name) {
        this.esaNumber = esaNumber;
        this.name = name;
    }

    public static ClusterSpacecraft getByEsaNumber(int esaNumber) {
        if (esaNumber < 1 || esaNumber > 4) throw new IllegalArgumentException("no Cluster spacecraft " + esaNumber);
        return ALL[esaNumber - 1];
    }

    public int getEsaNumber() {
        return esaNumber;
    }

    /** e.g. "C1 Rumba" */
    public String toString() {
        return "C" + esaNumber + " " + name;
    }
}
