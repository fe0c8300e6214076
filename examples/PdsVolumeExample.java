import edu.cyroza.physics.pw.pds.PdsFile;
import edu.cyroza.physics.pw.pds.PdsIndexTable;
import edu.cyroza.physics.pw.pds.PdsVolume;
import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsDataObj;
import edu.cyroza.physics.pw.pds.base.PdsNumericObj;
import edu.cyroza.physics.pw.pds.search.PdsRowList;
import edu.cyroza.physics.pw.pds.search.PdsTblSearcher;

import pds.util.PPITime;

/**
 * Opens a PDS3 volume, finds the products of one data set in a time range through the volume's
 * index, and prints the first rows of each table or spreadsheet in them.
 *
 *   java -cp "target/classes:target/lib/*" PdsVolumeExample VOLUME_URL DATA_SET_ID START STOP
 */
public class PdsVolumeExample {

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: PdsVolumeExample VOLUME_URL DATA_SET_ID START STOP");
            System.exit(1);
        }
        PdsVolume vol = new PdsVolume(args[0]);
        PPITime start = new PPITime(), stop = new PPITime();
        // convert returns false when the text cannot be parsed, and both bounds are checked before
        // any search runs.
        if (!start.convert("T", args[2]) || !stop.convert("T", args[3])) {
            throw new IllegalArgumentException("times are written like 1979-063T12:00");
        }
        PdsIndexTable idx = vol.getIndexTable();
        PdsTblSearcher s = idx.getSearcher();
        // This finds products that overlap the range, not only those inside it: a product matches
        // when it starts at or before STOP and ends at or after START.
        PdsRowList rows = s.findEq("DATA_SET_ID", args[1])
                .AND(s.findLtEq("START_TIME", stop)).AND(s.findGtEq("STOP_TIME", start));

        for (String sPath : idx.getProducts(rows)) {
            System.out.println(sPath);
            PdsFile file = vol.getProduct(sPath).getFile();
            for (PdsChildObj obj : file.objectValues()) {
                // Every top-level object in the file must be a PdsDataObj, or this cast throws
                // ClassCastException.
                PdsDataObj data = (PdsDataObj) obj;
                System.out.println("  " + data.getType() + " " + data.getName() + ", " + data.size() + " rows");
                // Prints at most the first 5 rows, or fewer when the object is shorter.
                for (int i = 0; i < Math.min(data.size(), 5); i++) {
                    // The column reads below return values from the row selected here.
                    data.setRow(i);
                    StringBuilder sb = new StringBuilder("   ");
                    for (PdsChildObj col : data.objectValues()) {
                        if (col instanceof PdsNumericObj) {
                            sb.append(' ').append(col.getName()).append('=').append(value((PdsNumericObj) col));
                        }
                    }
                    System.out.println(sb);
                }
            }
        }
    }

    /** Text columns as text, others as numbers (the first item of an array), empty items as "". */
    static String value(PdsNumericObj col) throws Exception {
        String sType = col.singleVal("DATA_TYPE");
        // An item size of zero or less returns "" before anything is read as text or as a number.
        if (col.getItemSize() <= 0) {
            return "";
        }
        if (sType.equals("CHARACTER") || sType.equals("TIME") || sType.equals("DATE")) {
            return col.getString().trim();
        }
        return String.valueOf(col.doubleVal());
    }
}
