/*
 * Maps POI records to and from the pois table on top of AbstractDatabaseAdapter. A single record
 * is upserted by looking up its poiId first. A list is written in one transaction keyed by list
 * position, and computed distances are written back by row id. Queries filter by any set of group
 * names and a lowercased name substring, can be ordered by name or distance and capped in size,
 * and return a total match count so callers can page. Every row becomes an object through
 * cursorToObject, which reads columns by index.
 */
package com.solretia.fieldmobile.childapppoi.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import com.solretia.fieldmobile.childapppoi.dataaccess.constants.PoisTableDefs;
import com.solretia.fieldmobile.childapppoi.dataaccess.model.PoiDataObject;

import java.util.ArrayList;
import java.util.Locale;

public class PoisAdapter extends AbstractDatabaseAdapter<PoiDataObject> {

    /**
     * Reads columns 0 to 12 by index, so every query passed to it must return columns in the order
     * the setters expect: id, poiId, name, group, country, city, street, street2, number, zip,
     * latitude, longitude, distance. A null cursor yields an empty object with id 0 rather than
     * null.
     */
    @Override
    protected PoiDataObject cursorToObject(Cursor cursor) {
        PoiDataObject poiDataObject = new PoiDataObject();

        if(cursor != null) {
            poiDataObject.setId(cursor.getInt(0));
            poiDataObject.setPoiId(cursor.getInt(1));
            poiDataObject.setName(cursor.getString(2));
            poiDataObject.setGroupName(cursor.getString(3));
            poiDataObject.setCountry(cursor.getString(4));
            poiDataObject.setCity(cursor.getString(5));
            poiDataObject.setAddrStreet(cursor.getString(6));
            poiDataObject.setAddrStreet2(cursor.getString(7));
            poiDataObject.setAddrNumber(cursor.getString(8));
            poiDataObject.setAddrZipcode(cursor.getString(9));
            poiDataObject.setLatitude(cursor.getFloat(10));
            poiDataObject.setLongitude(cursor.getFloat(11));
            poiDataObject.setDistanceFromCurrentPosition(cursor.getFloat(12));
        }

        return poiDataObject;
    }

    /**
     * Adds the distance column to getContentValues, then copies the new row id into the object.
     * SQLiteDatabase.insert returns -1 on failure, so the id becomes -1 in that case.
     */
    @Override
    protected void insertRecord(PoiDataObject recordObject) {
        ContentValues contentValues = getContentValues(recordObject);
        contentValues.put(PoisTableDefs.Columns.distanceFromCurrentPosition.getName(), recordObject.getDistanceFromCurrentPosition());
        Long rowId = insert("pois", contentValues);
        recordObject.setId(rowId.intValue());
    }

    /**
     * Leaves out id, so the database assigns it, and distance, so updates built from these values
     * keep the stored distance.
     */
    private ContentValues getContentValues(PoiDataObject recordObject) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(PoisTableDefs.Columns.poiId.getName(), recordObject.getPoiId());
        contentValues.put(PoisTableDefs.Columns.name.getName(), recordObject.getName());
        contentValues.put(PoisTableDefs.Columns.groupName.getName(), recordObject.getGroupName());
        contentValues.put(PoisTableDefs.Columns.country.getName(), recordObject.getCountry());
        contentValues.put(PoisTableDefs.Columns.city.getName(), recordObject.getCity());
        contentValues.put(PoisTableDefs.Columns.addrStreet.getName(), recordObject.getAddrStreet());
        contentValues.put(PoisTableDefs.Columns.addrStreet2.getName(), recordObject.getAddrStreet2());
        contentValues.put(PoisTableDefs.Columns.addrNumber.getName(), recordObject.getAddrNumber());
        contentValues.put(PoisTableDefs.Columns.addrZipcode.getName(), recordObject.getAddrZipcode());
        contentValues.put(PoisTableDefs.Columns.latitude.getName(), recordObject.getLatitude());
        contentValues.put(PoisTableDefs.Columns.longitude.getName(), recordObject.getLongitude());
        return contentValues;
    }

    /**
     * A miss on poiId inserts the record together with its distance. A hit overwrites the matched
     * row's name, group, address and position, keeps its distance, and copies that row's id into
     * the object. A second call with the same poiId therefore updates the row instead of adding
     * another.
     */
    public void insertOrUpdatePoi (PoiDataObject recordObject) {
        PoiDataObject existingPoi = getRecordByPoiId(recordObject.getPoiId());
        if (existingPoi == null) {
            insertRecord(recordObject);
        } else {
            String whereClause = PoisTableDefs.Columns.id.getName() + " = ? ";
            String[] whereArgs = { existingPoi.getId() + "" };
            super.update("pois", getContentValues(recordObject), whereClause, whereArgs);
            recordObject.setId(existingPoi.getId());
        }
    }

    public void insertOrUpdateAll (ArrayList<PoiDataObject> pois) {
        // Values are keyed by each record's position in the list, and batchInsertOrUpdate reads
        // them back by the same key, so new records that all share the default id keep their own.
        SparseArray<ContentValues> contentValuesList = new SparseArray<>(pois.size());

        for (PoiDataObject recordObject: pois) {
            ContentValues contentValues = new ContentValues();
            // Same columns as getContentValues with no distance, so a row inserted here gets the
            // column's default distance.
            contentValues.put(PoisTableDefs.Columns.poiId.getName(), recordObject.getPoiId());
            contentValues.put(PoisTableDefs.Columns.name.getName(), recordObject.getName());
            contentValues.put(PoisTableDefs.Columns.groupName.getName(), recordObject.getGroupName());
            contentValues.put(PoisTableDefs.Columns.country.getName(), recordObject.getCountry());
            contentValues.put(PoisTableDefs.Columns.city.getName(), recordObject.getCity());
            contentValues.put(PoisTableDefs.Columns.addrStreet.getName(), recordObject.getAddrStreet());
            contentValues.put(PoisTableDefs.Columns.addrStreet2.getName(), recordObject.getAddrStreet2());
            contentValues.put(PoisTableDefs.Columns.addrNumber.getName(), recordObject.getAddrNumber());
            contentValues.put(PoisTableDefs.Columns.addrZipcode.getName(), recordObject.getAddrZipcode());
            contentValues.put(PoisTableDefs.Columns.latitude.getName(), recordObject.getLatitude());
            contentValues.put(PoisTableDefs.Columns.longitude.getName(), recordObject.getLongitude());

            // size() before each put equals the record's index, giving keys 0, 1 and 2 for three
            // records.
            contentValuesList.put(contentValuesList.size(), contentValues);
        }

        super.batchInsertOrUpdate("pois", pois, contentValuesList);
    }

    /**
     * Writes only the distance column. Entries are keyed by row id because batchUpdateDistances
     * reads them back with record.getId(), so the objects need the ids the database gave them.
     */
    public void updateDistances (ArrayList<PoiDataObject> pois) {
        SparseArray<ContentValues> contentValuesList = new SparseArray<>(pois.size());

        for (PoiDataObject recordObject: pois) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(PoisTableDefs.Columns.distanceFromCurrentPosition.getName(), recordObject.getDistanceFromCurrentPosition());

            contentValuesList.put(recordObject.getId(), contentValues);
        }

        super.batchUpdateDistances("pois", pois, contentValuesList);
    }

    /**
     * Returns the first row with this poiId, or null when none matches.
     */
    public PoiDataObject getRecordByPoiId(int poiId) {
        PoiDataObject userObject = null;
        String whereClause;
        String[] whereArgs;
        whereClause = PoisTableDefs.Columns.poiId.getName() + " = ?";
        whereArgs = new String[] { String.valueOf(poiId) };
        Cursor cursor = this.selectSingle("pois", PoisTableDefs.allColumns, whereClause, whereArgs);
        if(cursor.moveToFirst()) {
            userObject = this.cursorToObject(cursor);
        }
        cursor.close();
        return userObject;
    }

    /**
     * Same single-row lookup as getRecordByPoiId, matched on the row id instead.
     */
    @Override
    protected PoiDataObject getRecord(int recordID) {
        PoiDataObject userObject = null;
        String whereClause;
        String[] whereArgs;
        whereClause = PoisTableDefs.Columns.id.getName() + " = ?";
        whereArgs = new String[] { String.valueOf(recordID) };
        Cursor cursor = this.selectSingle("pois", PoisTableDefs.allColumns, whereClause, whereArgs);
        if(cursor.moveToFirst()) {
            userObject = this.cursorToObject(cursor);
        }
        cursor.close();
        return userObject;
    }

    @Override
    protected void deleteRecord(int recordID) {
        String whereClause;
        String[] whereArgs;
        whereClause = PoisTableDefs.Columns.id.getName() + " = ?";
        whereArgs = new String[] { String.valueOf(recordID) };
        delete("pois", whereClause, whereArgs);
    }

    /**
     * Deletes every row with this poiId, not just one.
     */
    public void deleteRecordByPoiId(int poiID) {
        String whereClause;
        String[] whereArgs;
        whereClause = PoisTableDefs.Columns.poiId.getName() + " = ?" ;
        whereArgs = new String[] { String.valueOf(poiID)};
        delete("pois", whereClause, whereArgs);
    }

    @Override
    public void deleteAll() {
        super.deleteAll("pois");
    }

    /**
     * Distinct group names sorted case-insensitively; rows without a group come back as one null
     * entry.
     */
    public ArrayList<String> getPoiGroups () {
        ArrayList<String> result = new ArrayList<String>();
        String orderBy = PoisTableDefs.Columns.groupName.getName() + " COLLATE NOCASE ASC";
        Cursor cursor = super.selectDistinct("pois", PoisTableDefs.Columns.groupName.getName(), orderBy);
        while (cursor.moveToNext())
            result.add(cursor.getString(0));

        cursor.close();
        return result;
    }

    /**
     * No filter, order or limit. On an empty table moveToFirst leaves isAfterLast true, so the
     * loop never runs.
     */
    public ArrayList<PoiDataObject> getAllRecords() {
        ArrayList<PoiDataObject> poiList = new ArrayList<PoiDataObject>();
        Cursor cursor = selectAll("pois", PoisTableDefs.allColumns, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PoiDataObject poiDataObject = cursorToObject(cursor);
            poiList.add(poiDataObject);
            cursor.moveToNext();
        }
        cursor.close();

        return poiList;
    }

    /**
     * No limit is passed, so every match is appended and the returned count equals pois.size().
     */
    public int getPois(ArrayList<String> groups, String searchStr, ArrayList<PoiDataObject> pois) {
        return getResult(null, null, groups, searchStr, pois);
    }

    /**
     * The offset is added to the limit rather than skipped: offset 20 and limit 10 give LIMIT 30,
     * so rows 1 to 30 are appended.
     */
    public int getPoisOrderedAlphabetically(int offset, int limit, ArrayList<String> groups, String searchStr, ArrayList<PoiDataObject> pois) {
        String orderBy = PoisTableDefs.Columns.name.getName() + " COLLATE NOCASE ASC";
        String limitStr = (offset +  limit) + "";
        return getResult(orderBy, limitStr, groups, searchStr, pois);
    }

    public int getPoisOrderedByDistance(int offset, int limit, ArrayList<String> groups, String searchStr, ArrayList<PoiDataObject> pois) {
        // Ascending on the stored distance, so the smallest values that updateDistances last wrote
        // come first.
        String orderBy = PoisTableDefs.Columns.distanceFromCurrentPosition.getName() + " COLLATE NOCASE ASC";
        String limitStr = (offset +  limit) + "";
        return getResult(orderBy, limitStr, groups, searchStr, pois);
    }

    /**
     * Builds one WHERE clause from groups and searchStr and appends the matching rows to pois. It
     * returns the number of matches regardless of limit, or 0 without querying when pois is null.
     */
    private int getResult(String orderBy, String limit, ArrayList<String> groups, String searchStr, ArrayList<PoiDataObject> pois) {
        int totalNrRecords = 0;
        if (pois != null) {
            String whereClause = null;
            String[] whereArgs = null;
            if (groups != null && !groups.isEmpty()) {
                StringBuilder whereClauseBuilder = new StringBuilder();
                if (searchStr != null && !searchStr.isEmpty()) {
                    // SQLite LIKE already ignores case for ASCII letters, so lowercasing mainly
                    // normalises the pattern text.
                    searchStr = searchStr.toLowerCase(Locale.US);
                    // The parentheses keep the OR chain from binding looser than AND. Groups A and
                    // B with search Caf produce (group = ? OR group = ?) AND name LIKE ? with
                    // arguments A, B, %caf%.
                    whereClauseBuilder.append("(" + PoisTableDefs.Columns.groupName.getName()).append(" = ? ");
                    for (int i = 1; i < groups.size(); i++) {
                        whereClauseBuilder.append("OR " + PoisTableDefs.Columns.groupName.getName()).append(" = ? ");
                    }
                    whereClauseBuilder.append(") AND ").append(PoisTableDefs.Columns.name.getName()).append(" LIKE ? ");
                    whereArgs = new String[groups.size() + 1];
                    // toArray fills the first groups.size() slots of the larger array and leaves
                    // the last slot for the LIKE pattern.
                    whereArgs = groups.toArray(whereArgs);
                    whereArgs[groups.size()] = "%" + searchStr + "%";
                }
                else {
                    // With no search term the clause is only the OR chain, one placeholder per
                    // group.
                    whereClauseBuilder.append(PoisTableDefs.Columns.groupName.getName() + " = ? ");
                    for (int i = 1; i < groups.size(); i++) {
                        whereClauseBuilder.append ("OR " + PoisTableDefs.Columns.groupName.getName()).append(" = ? ");
                    }
                    whereArgs = new String[groups.size()];
                    whereArgs = groups.toArray(whereArgs);
                }
                whereClause = whereClauseBuilder.toString();
            }
            else if (searchStr != null && !searchStr.isEmpty()) {
                searchStr = searchStr.toLowerCase(Locale.US);
                whereClause = PoisTableDefs.Columns.name.getName() + " LIKE ?";
                whereArgs = new String[] { "%" + searchStr + "%" };
            }
            Cursor cursor = selectAll("pois", PoisTableDefs.allColumns, whereClause, whereArgs, orderBy, limit);
            while (cursor.moveToNext()) {
                PoiDataObject poi = cursorToObject(cursor);
                pois.add(poi);
            }
            cursor.close();

            // Without a limit, pois.size() is the total, and it also counts items the caller had
            // already put in pois. With a limit, a count(*) query using the same filter gives the
            // full total for paging.
            if(limit == null) {
                totalNrRecords = pois.size();
            }
            else {
                cursor = selectAll("pois", new String[] { "count(*)" }, whereClause, whereArgs, orderBy, null);
                if(cursor.moveToFirst()) {
                    totalNrRecords = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return totalNrRecords;
    }

    /**
     * Reads at most one row. A new cursor over an empty result reports isAfterLast as true, so
     * true means the table has no rows.
     */
    public boolean hasNoRecords(){
        Cursor cursor = selectSingle("pois", PoisTableDefs.allColumns, null, null);
        boolean result = false;
        if(cursor.isAfterLast()) {
            cursor.close();
            result = true;
        } else {
            cursor.close();
        }


        return result;
    }
}
