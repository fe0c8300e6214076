/*
 * Maps PDS object keywords to creators, and builds a child object from the longest key that ends
 * its OBJECT value. The PdsObj constructor asks knowsType whether its type is listed, and
 * PdsObj.parseSubObject calls newChildObj with the value after OBJECT =. The new object first
 * takes that full value as its name, and parsing may replace it with a NAME keyword. The map is
 * public and filled once, when the class loads.
 */
package edu.cyroza.physics.pw.pds.base;

import edu.cyroza.physics.pw.pds.PdsAlias;
import edu.cyroza.physics.pw.pds.PdsBitColumn;
import edu.cyroza.physics.pw.pds.PdsColumn;
import edu.cyroza.physics.pw.pds.PdsContainer;
import edu.cyroza.physics.pw.pds.PdsField;
import edu.cyroza.physics.pw.pds.PdsIndexTable;
import edu.cyroza.physics.pw.pds.PdsSeries;
import edu.cyroza.physics.pw.pds.PdsSpreadsheet;
import edu.cyroza.physics.pw.pds.PdsTable;
import edu.cyroza.physics.pw.pds.PdsCatalog;
import edu.cyroza.physics.pw.pds.catalog.PdsDataProducer;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSet;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSetCollAssocDataSets;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSetCollection;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSetCollectionInfo;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSetCollectionRefInfo;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSetHost;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSetInformation;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSetMission;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSetReferenceInformation;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSetTarget;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSupplier;
import edu.cyroza.physics.pw.pds.catalog.PdsInstrument;
import edu.cyroza.physics.pw.pds.catalog.PdsInstrumentHost;
import edu.cyroza.physics.pw.pds.catalog.PdsInstrumentHostInformation;
import edu.cyroza.physics.pw.pds.catalog.PdsInstrumentHostReferenceInfo;
import edu.cyroza.physics.pw.pds.catalog.PdsInstrumentInformation;
import edu.cyroza.physics.pw.pds.catalog.PdsInstrumentReferenceInfo;
import edu.cyroza.physics.pw.pds.catalog.PdsMission;
import edu.cyroza.physics.pw.pds.catalog.PdsMissionHost;
import edu.cyroza.physics.pw.pds.catalog.PdsMissionInformation;
import edu.cyroza.physics.pw.pds.catalog.PdsMissionReferenceInformation;
import edu.cyroza.physics.pw.pds.catalog.PdsMissionTarget;
import edu.cyroza.physics.pw.pds.catalog.PdsPersonnel;
import edu.cyroza.physics.pw.pds.catalog.PdsPersonnelElectronicMail;
import edu.cyroza.physics.pw.pds.catalog.PdsPersonnelInformation;
import edu.cyroza.physics.pw.pds.catalog.PdsReference;
import edu.cyroza.physics.pw.pds.catalog.PdsSoftware;
import edu.cyroza.physics.pw.pds.catalog.PdsSoftwareInformation;
import edu.cyroza.physics.pw.pds.catalog.PdsSoftwareOnline;
import edu.cyroza.physics.pw.pds.catalog.PdsSoftwarePurpose;
import edu.cyroza.physics.pw.pds.catalog.PdsTarget;
import edu.cyroza.physics.pw.pds.catalog.PdsTargetInformation;
import edu.cyroza.physics.pw.pds.catalog.PdsTargetReferenceInformation;

import java.util.HashMap;
import java.util.Map;

import pds.label.PDSException;

/**
 * Lookups are case-sensitive string matches, both in knowsType and in the suffix search of
 * newChildObj.
 */
public class PdsObjFactory {


   // Object type (name suffix) to creator
   public static Map<String,PdsObjCreator> g_pdsObjMap = new HashMap<String,PdsObjCreator>();


   //---------------------------------------------------------------
   //                        Static Members
   //---------------------------------------------------------------
   static {
      // The null values are because they'll never be created into
      // actual objects at the parent level.
      g_pdsObjMap.put ("VOLUME",            null);
      // This key is lower-case, so only a type or name that ends in lower-case "product" matches
      // it.
      g_pdsObjMap.put ("product",           null);
      g_pdsObjMap.put ("FILE",              null);

      // Keys overlap as suffixes, and the longest match decides the class. A name "INDEX_TABLE"
      // ends with both "TABLE" (5 chars) and "INDEX_TABLE" (11 chars), so it gets PdsIndexTable. A
      // name "EVENT_TABLE" ends only with "TABLE", so it gets PdsTable.
      g_pdsObjMap.put ("TABLE",             PdsTable.creator);
      g_pdsObjMap.put ("COLUMN",            PdsColumn.creator);
      g_pdsObjMap.put ("INDEX_TABLE",       PdsIndexTable.creator);
      g_pdsObjMap.put ("SPREADSHEET",       PdsSpreadsheet.creator);
      g_pdsObjMap.put ("SERIES",            PdsSeries.creator);
      g_pdsObjMap.put ("ALIAS",             PdsAlias.creator);
      // "BIT_COLUMN" must stay a separate key; without it, a bit column name would match only
      // "COLUMN" and become a PdsColumn.
      g_pdsObjMap.put ("BIT_COLUMN",        PdsBitColumn.creator);
      g_pdsObjMap.put ("CONTAINER",         PdsContainer.creator);
      g_pdsObjMap.put ("FIELD",             PdsField.creator);
      g_pdsObjMap.put ("CATALOG",           PdsCatalog.creator);

      // Catalog objects
      g_pdsObjMap.put ("INSTRUMENT_HOST",                  PdsInstrumentHost.creator);
      // Several catalog keys share endings, such as "DATA_SET_TARGET", "MISSION_TARGET" and
      // "TARGET". Adding a shorter key can change which creator a name gets only where no longer
      // key already matches it.
      g_pdsObjMap.put ("PERSONNEL",                        PdsPersonnel.creator);
      g_pdsObjMap.put ("DATA_SET_COLLECTION",              PdsDataSetCollection.creator);
      g_pdsObjMap.put ("INSTRUMENT_REFERENCE_INFO",        PdsInstrumentReferenceInfo.creator);
      g_pdsObjMap.put ("DATA_SET_TARGET",                  PdsDataSetTarget.creator);
      g_pdsObjMap.put ("INSTRUMENT_INFORMATION",           PdsInstrumentInformation.creator);
      g_pdsObjMap.put ("INSTRUMENT_HOST_REFERENCE_INFO",   PdsInstrumentHostReferenceInfo.creator);
      g_pdsObjMap.put ("SOFTWARE_PURPOSE",                 PdsSoftwarePurpose.creator);
      g_pdsObjMap.put ("PERSONNEL_INFORMATION",            PdsPersonnelInformation.creator);
      g_pdsObjMap.put ("DATA_SET_REFERENCE_INFORMATION",   PdsDataSetReferenceInformation.creator);
      g_pdsObjMap.put ("DATA_SET_MISSION",                 PdsDataSetMission.creator);
      g_pdsObjMap.put ("MISSION",                          PdsMission.creator);
      g_pdsObjMap.put ("MISSION_HOST",                     PdsMissionHost.creator);
      g_pdsObjMap.put ("TARGET",                           PdsTarget.creator);
      g_pdsObjMap.put ("TARGET_INFORMATION",               PdsTargetInformation.creator);
      g_pdsObjMap.put ("SOFTWARE",                         PdsSoftware.creator);
      g_pdsObjMap.put ("DATA_SET",                         PdsDataSet.creator);
      g_pdsObjMap.put ("MISSION_TARGET",                   PdsMissionTarget.creator);
      g_pdsObjMap.put ("DATA_SET_COLL_ASSOC_DATA_SETS",    PdsDataSetCollAssocDataSets.creator);
      g_pdsObjMap.put ("DATA_SET_COLLECTION_REF_INFO",     PdsDataSetCollectionRefInfo.creator);
      g_pdsObjMap.put ("PERSONNEL_ELECTRONIC_MAIL",        PdsPersonnelElectronicMail.creator);
      g_pdsObjMap.put ("MISSION_INFORMATION",              PdsMissionInformation.creator);
      g_pdsObjMap.put ("DATA_SET_HOST",                    PdsDataSetHost.creator);
      g_pdsObjMap.put ("INSTRUMENT_HOST_INFORMATION",      PdsInstrumentHostInformation.creator);
      g_pdsObjMap.put ("REFERENCE",                        PdsReference.creator);
      g_pdsObjMap.put ("SOFTWARE_ONLINE",                  PdsSoftwareOnline.creator);
      g_pdsObjMap.put ("DATA_SET_INFORMATION",             PdsDataSetInformation.creator);
      g_pdsObjMap.put ("INSTRUMENT",                       PdsInstrument.creator);
      g_pdsObjMap.put ("SOFTWARE_INFORMATION",             PdsSoftwareInformation.creator);
      g_pdsObjMap.put ("MISSION_REFERENCE_INFORMATION",    PdsMissionReferenceInformation.creator);
      g_pdsObjMap.put ("TARGET_REFERENCE_INFORMATION",     PdsTargetReferenceInformation.creator);
      // Each key must be unique in the map; putting the same key twice keeps only the last
      // creator.
      g_pdsObjMap.put ("DATA_SET_COLLECTION_INFO",         PdsDataSetCollectionInfo.creator);
      g_pdsObjMap.put ("DATA_PRODUCER",                    PdsDataProducer.creator);
      g_pdsObjMap.put ("DATA_SUPPLIER",                    PdsDataSupplier.creator);
   }



   /**  Tell the world if this factory knows what to make!     */
   static boolean knowsType (String sType) {
      // containsKey is true for the keys mapped to null as well, so "VOLUME", "product" and "FILE"
      // pass the type check in PdsObj's constructor.
      return g_pdsObjMap.containsKey(sType);
   }



   /**
    * The Factory Method.  Uses the creator whose key is the longest
    * suffix of sName.
    *
    * @param parent edu.cyroza.physics.pw.pds.base.PdsObj
    * @param sName java.lang.String
    * @return edu.cyroza.physics.pw.pds.base.PdsChildObj
    */
   static PdsChildObj newChildObj(PdsObj parent, String sName) throws PDSException {
      // Holds the longest key found so far; the check below reads an unchanged value as "nothing
      // matched".
      String sLastKey = "";
      // The HashMap gives no fixed iteration order, but the result doesn't depend on it. Two
      // different keys of the same length can't both be suffixes of one name, because equal-length
      // suffixes of one string are the same string.
      for (String
               sCurKey
               : g_pdsObjMap.keySet()
           )
      {
         if (sName.endsWith(sCurKey)) {
            // Only a strictly longer key replaces the current best, so a shorter match found later
            // never overrides a longer one.
            if (sCurKey.length() > sLastKey.length()) {
               sLastKey = sCurKey;
            }
         }
      }

      // We have to have at least one type match
      if (sLastKey.equals("")) {
         // Thrown directly rather than through pdsExcept, so the message carries no label path
         // prefix.
         throw new PDSException (
            "Could not find an appropriate object for name " + sName +
            " check the PDS Label or update PdsObjFactory.g_pdsObjMap"
         );
      }

      // Grab the appropriate creator and let it do its thang!
      PdsObj obj = g_pdsObjMap.get(sLastKey).create (parent);
      // Replaces the type that the constructor set as the default name with the full OBJECT value,
      // e.g. "EVENT_TABLE" rather than "TABLE". parseSubObject later files the child under
      // getName() after parsing, so a NAME keyword in the body decides the final key.
      obj.setName (sName);

      // A creator may return any PdsObj; only PdsChildObj instances can hang under a parent, and
      // anything else is rejected here.
      if (!(obj instanceof PdsChildObj)) {
         throw new PDSException (
            "Usage error: PDS " + obj.getType() + "s don't have parent PdsObjs!"
         );
      }

      // The instanceof check above ensures this cast succeeds.
      return (PdsChildObj)obj;
   }

}// <-- class PdsObjFactory ends
