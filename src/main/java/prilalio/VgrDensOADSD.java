package prilalio;

import org.das2.DasException;
import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.NoDataInIntervalException;
import org.das2.dataset.VectorDataSetBuilder;
import org.das2.datum.Datum;
import org.das2.datum.Units;
import org.das2.datum.format.TimeDatumFormatter;
import org.das2.util.TimeParser;
import edu.cyroza.physics.pw.pds.PdsField;
import edu.cyroza.physics.pw.pds.PdsFile;
import edu.cyroza.physics.pw.pds.PdsIndexTable;
import edu.cyroza.physics.pw.pds.PdsProduct;
import edu.cyroza.physics.pw.pds.PdsSpreadsheet;
import edu.cyroza.physics.pw.pds.PdsVolume;
import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.search.PdsRowList;
import edu.cyroza.physics.pw.pds.search.PdsTblSearcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import org.das2.util.monitor.ProgressMonitor;

import pds.label.PDSException;
import pds.util.PPITime;

/**
 * Reads the Voyager Jupiter plasma density data set from a PDS volume and
 * returns the Jovigraphic distance, System III longitude and magnetic
 * latitude of each record within the requested time range.
 */
public class VgrDensOADSD extends DataSetDescriptor
{
  protected String      m_sPdsDataSet;
  protected PdsVolume   g_vol;
  /**
   * Parses the day-of-year timestamps read from the SCET column, such as "1979-064T12:00:00.000",
   * into us2000 times.
   */
  protected TimeParser  m_tpDOY_US2K
                          = TimeParser.create("%Y-%jT%H:%M:%S.%{milli}");
  protected TimeDatumFormatter  m_tfUS2K_DOY;
  protected PdsRowList  m_rlDataSet;

  public VgrDensOADSD(
    PdsVolume    vol,
    int          nVgr
    )
    throws DasException,
           PDSException
  {
    // The identifier has the same root and data set ID as m_sPdsDataSet; for nVgr = 2 the ID is
    // "VG2-J-PWS-5-DDR-PLASMA-DENSITY-1S-V1.0".
    super("class://prilalio.VgrDensOADSD?" +
          "root=" + vol.getRootStr() + "&" +
          "data_set_id=" + "VG" + nVgr + "-J-PWS-5-DDR-PLASMA-DENSITY-1S-V1.0"
          );

    try
    {
        // This pattern gives the same day-of-year strings as the SCET column, so getDataSetImpl
        // can compare times as plain strings.
        m_tfUS2K_DOY = new TimeDatumFormatter("yyyy-DDD'T'HH:mm:ss.SSS");
    }
    catch(ParseException ex)
    {
        throw new DasException(ex);
    }

    // The range check follows the super call, so any other nVgr still builds an identifier before
    // it throws.
    if(nVgr < 1 || nVgr > 2)
        throw new IllegalArgumentException("nVgr must be 1 or 2");

    m_sPdsDataSet = "VG" + nVgr + "-J-PWS-5-DDR-PLASMA-DENSITY-1S-V1.0";
    g_vol = vol;

    try
      {
      // Index rows for this data set are looked up once here and then intersected with every time
      // query.
      m_rlDataSet = g_vol.getIndexTable().getSearcher().findEq(
         "DATA_SET_ID", m_sPdsDataSet);
      }
      catch(IOException ex){
         throw new DasException(ex);
      }
  }


  /**
   * Returns 1 if this corresponds to Voyager 1, 2 if it corresonds to 
   * Voyager 2
   */
  public int getVgr()
  {
     // Any data set not starting with "VG1" is reported as 2; the constructor only allows 1 or 2.
     if(m_sPdsDataSet.startsWith("VG1"))
         return 1;
     else
         return 2;
  }

  @Override
  protected DataSet getDataSetImpl(
    Datum start,
    Datum end,
    Datum resolution,
    ProgressMonitor monitor
    )
    throws DasException
  {

      // sStart and sEnd serve both as PPITime input and as bounds in the per-record string
      // comparison below.
      String sStart = m_tfUS2K_DOY.format(start, Units.us2000);
      String sEnd = m_tfUS2K_DOY.format(end, Units.us2000);

      //Create the builder object, use microsec 2000 as the base time unit
     VectorDataSetBuilder builder
       = new VectorDataSetBuilder(Units.us2000, Units.dimensionless);
      // The planes hold longitude and latitude; the main Y values are Jovigraphic distances,
      // labelled R!dj.
      builder.addPlane("SYS_III_LONGITUDE", Units.dimensionless);
      builder.addPlane("JOVIGRAPHIC_MAGNETIC_LATITUDE", Units.dimensionless);

      builder.setProperty("label", "R!dj");
      builder.setProperty("SYS_III_LONGITUDE.label", "Long.");
      builder.setProperty("JOVIGRAPHIC_MAGNETIC_LATITUDE.label", "Mlat");

      try
      {
          //Convert times from the day-of-year strings formatted above to
          //PPITime values
          PPITime tStart = new PPITime();
          // Failure to convert throws IllegalArgumentException, which the catch blocks below do
          // not wrap in DasException.
          if(!tStart.convert("T", sStart) )
          {
                throw new IllegalArgumentException(
                  "Could not convert " + sStart +
                  " to a timestamp.");
          }
          PPITime tEnd = new PPITime();
          if(!tEnd.convert("T", sEnd) )
          {
              throw new IllegalArgumentException(
                  "Could not convert " + sEnd +
                  " to a timestamp.");
          }


          //Lock on the index table and create the query
          PdsIndexTable idx = g_vol.getIndexTable();
          List<String> prodAry = null;

          // The index table is shared; holding its lock keeps the searcher calls and the product
          // lookup together as one unit.
          synchronized(idx)
          {
              //Find all data where an observation either partially or fully
              //covers the interval of interest
              PdsTblSearcher searcher=idx.getSearcher();

              //Find if the start time is contained in dataset window
              PdsRowList rl =
                searcher.findGtEq("START_TIME", tStart).AND(
                    searcher.findLt("START_TIME", tEnd)
                    );

              //Find if the end time is contained in the dataset window, add to
              //or
              PdsRowList rlNext =
                searcher.findGt("STOP_TIME", tStart).AND(
                    searcher.findLtEq("STOP_TIME", tEnd)
                    );

              // OR joins products that start inside the window with those that end inside it; the
              // next query adds products that span the whole window.
              rl.OR(rlNext);

              //Find if the dataset window completely covers the
              //Requested time span, add to or
              rlNext =
                searcher.findLt("START_TIME", tStart)
                 .AND(searcher.findGtEq("STOP_TIME", tEnd)
                );

              rl.OR(rlNext);

              //Intersect the retrieved results with data set id to get the
              //final result set.
              rl.AND(m_rlDataSet);

              prodAry = idx.getProducts(rl);
          }


          // An empty match reports no data instead of returning an empty data set.
          if(prodAry.isEmpty())
              throw new NoDataInIntervalException("");

          for(String sRelPath : prodAry)
          {
              PdsProduct prod = g_vol.getProduct(sRelPath);
              PdsFile file = prod.getFile();
              PdsSpreadsheet sheet = file.subSpreadsheet("DENSITY");

              PdsField fldDate = sheet.subField("SCET");
              PdsField fldDist = sheet.subField("JOVIGRAPHIC_DISTANCE");
              PdsField fldLong = sheet.subField("SYS_III_LONGITUDE");
              PdsField fldMlat
                 = sheet.subField("JOVIGRAPHIC_MAGNETIC_LATITUDE");

              String sDate;

              //Now that we have the product loop over only the records requested
              for(int i = 0; i < sheet.size(); ++i)
              {
                  //Point the fields at the correct entry offset in the table
                  sheet.setRow(i);

                  //Check the date, if we hit the end, then stop
                  sDate = fldDate.getString();
                  // Records are taken to be in time order, so the first one past sEnd ends this
                  // product's scan; the same-width format lets compareTo act as a time comparison.
                  if(sDate.compareTo(sEnd) > 0)
                    break;

                  //Add this point to the result set only if we've exceeded
                  //the start time.
                  if(sDate.compareTo(sStart) >= 0)
                  {
                      //Make sure values are present for each of the three fields
                      if(fldDist.getItemSize() <= 0)
                          continue;

                      // A record missing any of the three values is skipped whole, so all planes
                      // keep the same time tags.
                      if(fldLong.getItemSize() <= 0)
                          continue;

                      if(fldMlat.getItemSize() <= 0)
                          continue;

                      double dTime = m_tpDOY_US2K.parse(sDate).getTime(Units.us2000);
                      builder.insertY(dTime, fldDist.doubleVal() );
                      builder.insertY(dTime, fldLong.doubleVal(), "SYS_III_LONGITUDE");
                      builder.insertY(dTime, fldMlat.doubleVal(),
                              "JOVIGRAPHIC_MAGNETIC_LATITUDE");
                  }
              }

          }

      }
      //Bubble up any errors
      catch(PDSException ex)
       {
          throw new DasException(ex);
       }
       catch(FileNotFoundException ex)
       {
          throw new DasException(ex);
       }
       catch(IOException ex)
       {
          throw new DasException(ex);
       }
       catch(ParseException pe)
       {
          throw new DasException(pe);
       }
       catch(PdsRangeException ex)
       {
           throw new DasException(ex);
       }


       // Each point is tagged 600 seconds wide for plotting, whatever the resolution asked for.
       builder.setProperty(
           "xTagWidth",
           Units.seconds.createDatum(
             600
             )
           );

      return builder.toVectorDataSet();
   }

   @Override
   public Units getXUnits()
   {
     return Units.us2000;
   }
}
