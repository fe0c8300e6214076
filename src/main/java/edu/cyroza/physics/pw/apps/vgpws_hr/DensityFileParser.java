package edu.cyroza.physics.pw.apps.vgpws_hr;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;

import org.das2.dataset.DataSet;
import org.das2.dataset.VectorDataSetBuilder;
import org.das2.datum.Units;
import org.das2.util.TimeParser;

/**
 * Reads one daily density file (v1den1979060.data and the like). Lines starting with "#" and
 * empty lines are skipped. Every other line holds the time in its first 21 characters,
 * "%Y %j %H %M %S.%{milli}" (for example "1979 060 12 25 50.500"), then six whitespace-separated
 * numbers in the column order of the PDS density table: the electron density (cm^-3), then fce,
 * f(L=0), f(R=0), fpe and fuh in Hz.
 * <p>
 * The result has x in us2000 and the density as its values, and one plane for each frequency,
 * named as DensityFileDataSetDescriptor's PlaneTypes.
 */
public class DensityFileParser {

    /**
     * This order must match the file's columns after the density. The names must match the plane
     * strings of DensityFileDataSetDescriptor.PlaneType.
     */
    static final String[] PLANES= { "fce", "f(L=0)", "f(R=0)", "fpe", "fuh" };

    TimeParser tparser= TimeParser.create("%Y %j %H %M %S.%{milli}");

    /**
     * Reads the file to its end and closes the reader. A line that is too short or holds a word
     * that is not a number throws ParseException with the line number.
     */
    public DataSet parse( BufferedReader reader ) throws ParseException, IOException {
        VectorDataSetBuilder builder= new VectorDataSetBuilder( Units.us2000, Units.dimensionless );
        for ( int i=0; i<PLANES.length; i++ ) {
            builder.addPlane( PLANES[i], Units.hertz );
        }
        int iline= 0;
        String line= reader.readLine();
        while ( line!=null ) {
            // Comment and empty lines are counted too, so iline matches the line number in the
            // file.
            iline++;
            if ( !line.startsWith("#") && !line.equals("") ) {
                // The time field has a fixed width, so a line of exactly 21 characters passes here
                // and then fails the count of numbers.
                if ( line.length()<21 ) throw new ParseException( "line "+iline+" too short: "+line, iline );
                double x= tparser.parse( line.substring(0,21) ).getTime(Units.us2000);
                // Numbers beyond the sixth are ignored.
                String[] ss= line.substring(21).trim().split("\\s+");
                if ( ss.length<1+PLANES.length ) {
                    throw new ParseException( "line "+iline+" has "+ss.length+" numbers, not "+(1+PLANES.length)+": "+line, iline );
                }
                try {
                    builder.insertY( x, Double.parseDouble(ss[0]) );
                    for ( int i=0; i<PLANES.length; i++ ) {
                        builder.insertY( x, Double.parseDouble(ss[i+1]), PLANES[i] );
                    }
                } catch ( NumberFormatException ex ) {
                    throw new ParseException( "line "+iline+": "+ex.getMessage(), iline );
                }
            }
            line= reader.readLine();
        }
        // This point is reached only at the end of input. A ParseException leaves the reader open.
        reader.close();
        return builder.toVectorDataSet();
    }

}
