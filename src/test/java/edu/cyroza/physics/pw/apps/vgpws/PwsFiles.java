/*
 * Builds test input for the Voyager PWS readers: binary 48-byte records packed from a time and
 * data numbers, and a calibration table written beside each daily file. Tests call record for each
 * record, then write to place them in the folder and file named after spacecraft and day.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;

/** Writes small Voyager PWS archives in the layout Vg1pwsDataSetDescriptor reads. */
final class PwsFiles {

    /**
     * Mode values passed to record as its mode byte.
     */
    static final int CR1 = 7, CR5A = 24;

    /** a 48-byte record at time t ("1979-03-05T01:02:03.5"); the last data number repeats */
    static byte[] record(String t, int sc, int mode, int line, int mod60, int... dn) {
        // Header of little-endian shorts: year - 1900, day-of-year × 24 + hour, minute × 60 +
        // second, milliseconds, zero, mod60 and line. These are followed by the mode and
        // spacecraft bytes, 16 bytes in all. For 1979-03-05T01:02:03.5 this gives 79, 64 × 24 + 1
        // = 1537, 123 and 500.
        LocalDateTime d = LocalDateTime.parse(t);
        ByteBuffer b = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) (d.getYear() - 1900)).putShort((short) (d.getDayOfYear() * 24 + d.getHour()))
                .putShort((short) (d.getMinute() * 60 + d.getSecond())).putShort((short) (d.getNano() / 1000000))
                .putShort((short) 0).putShort((short) mod60).putShort((short) line).put((byte) mode).put((byte) sc);
        // The 16 data shorts fill the remaining 32 bytes. At least one data number is needed,
        // since an empty dn indexes -1.
        for (int i = 0; i < 16; i++) b.putShort((short) dn[Math.min(i, dn.length - 1)]);
        return b.array();
    }

    /** root/DATA/FULLsc/Tyymm_mm/Tyymmdd.DAT of the records, with VGscPWSCL.TAB beside it */
    static Path write(Path root, int sc, String day, byte[]... records) throws Exception {
        int m = Integer.parseInt(day.substring(5, 7));
        String yy = day.substring(2, 4);
        // Months 1-4, 5-8 and 9-12 share a folder, so 1979-03-05 for spacecraft 1 goes under
        // DATA/FULL1/T7901_04.
        Path dir = root.resolve("DATA/FULL" + sc + "/T" + yy + (m < 5 ? "01_04" : m < 9 ? "05_08" : "09_12"));
        Files.createDirectories(dir);
        StringBuilder cal = new StringBuilder();
        // 256 rows, one per data number, each giving the same value for all 16 channels.
        for (int j = 0; j < 256; j++) {
            cal.append(j);
            for (int i = 0; i < 16; i++) cal.append(',').append(7.07e-6 * j);   // row j reads j µV/m
            cal.append('\n');
        }
        Files.writeString(dir.resolve("VG" + sc + "PWSCL.TAB"), cal);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] r : records) out.write(r);
        // The day 1979-03-05 becomes T790305.DAT.
        Path f = dir.resolve("T" + yy + day.substring(5, 7) + day.substring(8, 10) + ".DAT");
        Files.write(f, out.toByteArray());
        return f;
    }
}
