/*
 * Keeps a row of navigation, orientation, notification, vibration and sound preferences per user
 * ID in the "preferences" table, using the select, insert, update and delete helpers of the
 * generic base adapter. Whole-row reads (getRecord, getPreferencesForUser, getAllRecords) all pass
 * their cursor to cursorToObject. Whole-row writes go through insertRecord, which rewrites the
 * user's existing row or inserts a new one. Each per-field getter reads one column by user ID; if
 * the user has no row, it first stores a row of defaults and then returns its own literal default.
 * Per-field setters only update an existing row, so a getter or an upsert must have run for that
 * user before a setter's value is kept.
 */
package com.solretia.fieldmobile.dataaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.solretia.fieldmobile.dataaccess.constants.PreferencesTableDefs;
import com.solretia.fieldmobile.dataaccess.model.PreferencesDataObject;

import java.util.ArrayList;

/**
 * Data access adapter class for Preferences data object
 */
public class PreferencesAdapter extends AbstractDatabaseAdapter<PreferencesDataObject> {
    /**
     * Maps the cursor's current row by column position rather than by name, so the fields come out
     * right only when the cursor's columns run in this order: id, userID, orientation, navigation,
     * status flag and so on up to the incident flag at index 13. The callers here select
     * PreferencesTableDefs.allColumns, whose order must match. The cursor must already sit on a
     * row, and it is neither moved nor closed here.
     */
    @Override
    protected PreferencesDataObject cursorToObject(final Cursor cursor) {
        //Create Preferences data object
        final PreferencesDataObject preferencesObject = new PreferencesDataObject();

        // The id and the flag columns are read with getInt, and the rest with getString, so the
        // popup, vibration and play-sound preferences stay as strings in the object.
        preferencesObject.setId(cursor.getInt(0));
        preferencesObject.setUserID(cursor.getString(1));
        preferencesObject.setOrientationMode(cursor.getString(2));
        preferencesObject.setNavigationSoftware(cursor.getString(3));
        // Flags are kept as the raw stored int, not as a boolean. The per-field getters below
        // treat any value above zero as set.
        preferencesObject.setStatusNotification(cursor.getInt(4));
        preferencesObject.setNeverPopupNotification(cursor.getInt(5));
        preferencesObject.setPopupNotification(cursor.getString(6));
        preferencesObject.setNeverVibrate(cursor.getInt(7));
        preferencesObject.setVibration(cursor.getString(8));
        preferencesObject.setNeverPlaySound(cursor.getInt(9));
        preferencesObject.setPlaySound(cursor.getString(10));
        preferencesObject.setSoundUriPath(cursor.getString(11));
        preferencesObject.setUserDeniedApps(cursor.getInt(12));
        preferencesObject.setNotifyWhenConnectedToIncident(cursor.getInt(13));

        return preferencesObject;
    }

    /**
     * Works as an upsert keyed by user ID, not as a plain insert. It looks up the user's current
     * row and either inserts a new row or overwrites the columns of the one found. It then returns
     * the same object with its id set to the stored row's id. Example: saving for a user whose row
     * has id 7 rewrites row 7 and sets the object's id to 7, whatever id the object carried
     * before.
     */
    @Override
    protected PreferencesDataObject insertRecord(PreferencesDataObject recordObject) {
        // The id column is never put, so an update leaves the stored row id unchanged and the id
        // held by recordObject is ignored for writing.
        final ContentValues values = new ContentValues();
        values.put(PreferencesTableDefs.Columns.userID.getName(), recordObject.getUserID());
        values.put(PreferencesTableDefs.Columns.orientationMode.getName(), recordObject.getOrientationMode());
        values.put(PreferencesTableDefs.Columns.navigationSoftware.getName(), recordObject.getNavigationSoftware());
        values.put(PreferencesTableDefs.Columns.statusNotification.getName(), recordObject.getStatusNotification());
        values.put(PreferencesTableDefs.Columns.neverPopupNotification.getName(), recordObject.getNeverPopupNotification());
        values.put(PreferencesTableDefs.Columns.popupNotification.getName(), recordObject.getPopupNotification());
        values.put(PreferencesTableDefs.Columns.neverVibrate.getName(), recordObject.getNeverVibrate());
        values.put(PreferencesTableDefs.Columns.vibration.getName(), recordObject.getVibration());
        values.put(PreferencesTableDefs.Columns.neverPlaySound.getName(), recordObject.getNeverPlaySound());
        values.put(PreferencesTableDefs.Columns.playSound.getName(), recordObject.getPlaySound());
        values.put(PreferencesTableDefs.Columns.soundUriPath.getName(), recordObject.getSoundUriPath());
        values.put(PreferencesTableDefs.Columns.userDeniedApps.getName(), recordObject.getUserDeniedApps());
        values.put(PreferencesTableDefs.Columns.notifyWhenConnectedToIncident.getName(), recordObject.getNotifyWhenConnectedToIncident());

        // Only the user ID decides between insert and update; the record's own id plays no part in
        // finding the row.
        PreferencesDataObject existingPrefs = getPreferencesForUser(recordObject.getUserID());

        String selection;
        String[] selectionArgs;
        if(existingPrefs == null) {
            // insert returns a long row id, which is narrowed to int here to fit the object's id
            // field.
            recordObject.setId((int) insert("preferences", values));
        } else {
            // The update targets the row found above by its id rather than matching on user ID
            // again.
            selection = PreferencesTableDefs.Columns.id.getName() + " = ? ";
            selectionArgs = new String[] {String.valueOf(existingPrefs.getId())};
            update("preferences", values, selection, selectionArgs );
            // Copies the stored id back so the caller's object names the row it was written to.
            recordObject.setId(existingPrefs.getId());
        }
        return recordObject;
    }

    /**
     * Public entry to the upsert in insertRecord. Every per-field getter below uses it to create a
     * user's default row.
     */
    public PreferencesDataObject insertOrUpdateRecord(PreferencesDataObject recordObject) {
        return insertRecord(recordObject);
    }

    /**
     * Deletes by row id; an id with no row matches nothing, and nothing is removed.
     */
    @Override
    public void deleteRecord(final int recordID) {
        final String where = PreferencesTableDefs.Columns.id.getName() + " = ?";
        final String[] selectionArgs = new String[] { String.valueOf(recordID) };

        delete("preferences", where, selectionArgs);
    }

    /**
     * Clears the whole preferences table through the base class's table-wide delete. After this,
     * each per-field getter recreates a default row the next time it is called for a user.
     */
    @Override
    public void deleteAll() {
        deleteAll("preferences");
    }

    /**
     * Returns the row with the given id as an object, or null when no row has that id.
     */
    @Override
    public PreferencesDataObject getRecord(final int recordID) {
        Cursor cursor = null;
        PreferencesDataObject preferencesObject = null;

        try {
            final String selection = PreferencesTableDefs.Columns.id.getName() + " = ?";
            final String[] selectionArgs = new String[] { String.valueOf(recordID) };

            // All columns are selected in allColumns order, which the positional reads in
            // cursorToObject depend on.
            cursor = selectSingle("preferences", PreferencesTableDefs.allColumns,
                    selection, selectionArgs);

            // moveToFirst returns false on an empty result, so the object stays null. Only the
            // first row is mapped, even if more rows matched.
            if (cursor.moveToFirst()) {
                //map cursor to data object
                preferencesObject = cursorToObject(cursor);
            }
        } finally {
            // The null check covers selectSingle throwing before cursor was assigned. The finally
            // block closes the cursor on both the normal path and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return preferencesObject;
    }
    
    /**
     * Same as getRecord but matches on userID, and returns null when the user has no row.
     * insertRecord relies on that null to choose insert over update. Unlike the per-field getters,
     * this method never creates a default row.
     */
    public PreferencesDataObject getPreferencesForUser(final String userID) {
        Cursor cursor = null;
        PreferencesDataObject preferencesObject = null;

        try {
            final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
            final String[] selectionArgs = new String[] { userID };

            cursor = selectSingle("preferences", PreferencesTableDefs.allColumns,
                    selection, selectionArgs);

            if (cursor.moveToFirst()) {
                //map cursor to data object
                preferencesObject = cursorToObject(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return preferencesObject;
    }

    /**
     * Returns a new list of every row in the table. An empty table gives an empty list, not null,
     * because the list is created before the query runs.
     */
    @Override
    public ArrayList<PreferencesDataObject> getAllRecords() {
        Cursor cursor = null;
        ArrayList<PreferencesDataObject> preferencesList = null;

        try {
            preferencesList = new ArrayList<PreferencesDataObject>();

            cursor = selectAll("preferences", PreferencesTableDefs.allColumns,
                    null, null, null);

            // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // map cursor to data object
                final PreferencesDataObject preferencesObject = cursorToObject(cursor);

                preferencesList.add(preferencesObject);

                cursor.moveToNext();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return preferencesList;
    }

    /**
     * Builds, but does not store, the default row for a user who has none; the getters pass it to
     * insertOrUpdateRecord. On that first call each getter returns its own literal fallback
     * instead of reading this row back. The two sets of values must therefore agree, or a new
     * user's first call would return something different from every later call.
     */
    private PreferencesDataObject getRecordWithDefaultValues(String username){
        //populate record with default values
        final String popupNotification = "0000";
        // popupNotification, vibration and playSound all get the same four-character default
        // string.
        final String vibration = "0000";
        final String playSound = "0000";

        // The user name plus twelve values make one argument per non-id column. No id is passed;
        // insertOrUpdateRecord assigns it once the row is written.
        return new PreferencesDataObject(username,
                "NOT_DEFINED",
                "google.navigation",
                0,
                1,
                popupNotification,
                1,
                vibration,
                1,
                playSound,
                "content://settings/system/ringtone",
                0,
                0);
    }

    /**
     * Reads only the navigation column for the user. When the user has no row, it stores the full
     * default row and then returns the literal default without querying again.
     */
    public String getNavigationSoftwareForUser(final String userID) {
        Cursor cursor = null;
        String navigationSoftware;

        try {
            final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
            final String[] selectionArgs = new String[] { userID };
            final String[] selectColumn = new String[] { PreferencesTableDefs.Columns.navigationSoftware.getName() };

            // Only one column is selected, so its value sits at index 0 of the cursor.
            cursor = selectSingle("preferences", selectColumn,
                    selection, selectionArgs);

            if (cursor.moveToFirst()) {
                //map cursor to data object
                navigationSoftware =  cursor.getString(0);
            } else {
                //username does not exist in database, add default value to database
                insertOrUpdateRecord(getRecordWithDefaultValues(userID));

                // Must match the navigation default in getRecordWithDefaultValues, since later
                // calls will read the stored value instead.
                navigationSoftware = "google.navigation";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return navigationSoftware;
    }

    /**
     * Updates just the navigation column of rows with this userID and returns the result of
     * update. For a user with no row, the where clause matches nothing, so nothing is written and
     * no default row is created. Call a getter or insertOrUpdateRecord first if the value must be
     * kept.
     */
    public int setNavigationSoftwareForUser(final String userID, String navigationSoftware){

        final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
        final String[] selectionArgs = new String[] { userID };

        final ContentValues contentValues = new ContentValues();
        contentValues.put(PreferencesTableDefs.Columns.navigationSoftware.getName(), navigationSoftware);

        //String table, ContentValues values, String whereClause, String[] whereArgs
        return update("preferences", contentValues, selection, selectionArgs);
    }

    /**
     * Any stored value above zero reads as true; 0 or a negative value reads as false. A user with
     * no row gets the default row stored, and false is returned.
     */
    public boolean isStatusNotificationSet(final String userID) {
        Cursor cursor = null;
        boolean statusNotification = false;

        try {
            final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
            final String[] selectionArgs = new String[] { userID };
            final String[] selectColumn = new String[] { PreferencesTableDefs.Columns.statusNotification.getName() };

            cursor = selectSingle("preferences", selectColumn,
                    selection, selectionArgs);

            if (cursor.moveToFirst()) {
                //map cursor to data object
                statusNotification =  (cursor.getInt(0) > 0);
            } else {
                //username does not exist in database, add default value to database
                insertOrUpdateRecord(getRecordWithDefaultValues(userID));

                // Must agree with the status-notification default stored in the row just inserted.
                statusNotification = false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return statusNotification;
    }

    /**
     * Stores the boolean as 1 or 0, the form that isStatusNotificationSet compares against zero.
     * Like every setter here, it changes nothing for a user without a row.
     */
    public int setStatusNotification(String userID, boolean isSet) {
        final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
        final String[] selectionArgs = new String[] { userID };

        final ContentValues contentValues = new ContentValues();
        contentValues.put(PreferencesTableDefs.Columns.statusNotification.getName(), (isSet) ? 1 : 0);

        //String table, ContentValues values, String whereClause, String[] whereArgs
        return update("preferences", contentValues, selection, selectionArgs);
    }

    /**
     * Same lookup-or-create pattern as isStatusNotificationSet, but the fallback for a user with
     * no row is true. A new user therefore starts with this flag set until
     * setNeverPopupNotification is called with false.
     */
    public boolean isNeverPopupNotificationSet(final String userID) {
        Cursor cursor = null;
        boolean neverPopupNotification = false;

        try {
            final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
            final String[] selectionArgs = new String[] { userID };
            final String[] selectColumn = new String[] { PreferencesTableDefs.Columns.neverPopupNotification.getName() };

            cursor = selectSingle("preferences", selectColumn,
                    selection, selectionArgs);

            if (cursor.moveToFirst()) {
                //map cursor to data object
                neverPopupNotification =  (cursor.getInt(0) > 0);
            } else {
                //username does not exist in database, add default value to database
                insertOrUpdateRecord(getRecordWithDefaultValues(userID));

                // True here, unlike the false fallbacks of the status flag and the incident flag.
                neverPopupNotification = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return neverPopupNotification;
    }

    /**
     * Stores 1 or 0 like setStatusNotification; update finds no row to change when the user has
     * none.
     */
    public int setNeverPopupNotification(String userID, boolean isSet) {
        final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
        final String[] selectionArgs = new String[] { userID };

        final ContentValues contentValues = new ContentValues();
        contentValues.put(PreferencesTableDefs.Columns.neverPopupNotification.getName(), (isSet) ? 1 : 0);

        //String table, ContentValues values, String whereClause, String[] whereArgs
        return update("preferences", contentValues, selection, selectionArgs);
    }

    /**
     * Returns the stored string unchanged, with no check of its format. A new user gets "0000"
     * after the default row is stored.
     */
    public String getPopupNotificationPref(final String userID) {
        String popupNotification;
        Cursor cursor = null;

        try {
            final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
            final String[] selectionArgs = new String[] { userID };
            final String[] selectColumn = new String[] { PreferencesTableDefs.Columns.popupNotification.getName() };

            cursor = selectSingle("preferences", selectColumn,
                    selection, selectionArgs);

            // If the stored column is NULL, getString returns null and the caller receives null.
            if (cursor.moveToFirst()) {
                //map cursor to data object
                popupNotification = cursor.getString(0);
            } else {
                //username does not exist in database, add default value to database
                insertOrUpdateRecord(getRecordWithDefaultValues(userID));

                popupNotification = "0000";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return popupNotification;
    }

    /**
     * Writes the string exactly as given, with no validation of its length or content.
     */
    public int setPopupNotification(String userID, String popupNotification) {
        final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
        final String[] selectionArgs = new String[] { userID };

        final ContentValues contentValues = new ContentValues();
        contentValues.put(PreferencesTableDefs.Columns.popupNotification.getName(), popupNotification);

        //String table, ContentValues values, String whereClause, String[] whereArgs
        return update("preferences", contentValues, selection, selectionArgs);
    }

    /**
     * Same lookup-or-create pattern; the fallback for a user with no row is false. Both branches
     * assign notifyBool before the return.
     */
    public boolean isNotificationAllowedWhenConnectedToIncident(final String userID) {
        Cursor cursor = null;
        boolean notifyBool;

        try {
            final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
            final String[] selectionArgs = new String[] { userID };
            final String[] selectColumn = new String[] { PreferencesTableDefs.Columns.notifyWhenConnectedToIncident.getName() };

            cursor = selectSingle("preferences", selectColumn,
                    selection, selectionArgs);

            if (cursor.moveToFirst()) {
                notifyBool = (cursor.getInt(0) > 0);
            } else {
                //username does not exist in database, add default value to database
                insertOrUpdateRecord(getRecordWithDefaultValues(userID));

                notifyBool = false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return notifyBool;
    }

    /**
     * set user preference for notification when connected to incident
     */
    public int setNotificationAllowedWhenConnectedToIncident(String userID, boolean isAllowed) {
        // Stored as 1 when allowed and 0 otherwise, matching the > 0 test in
        // isNotificationAllowedWhenConnectedToIncident.
        final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
        final String[] selectionArgs = new String[] { userID };

        final ContentValues contentValues = new ContentValues();
        contentValues.put(PreferencesTableDefs.Columns.notifyWhenConnectedToIncident.getName(), (isAllowed) ? 1 : 0);

        //String table, ContentValues values, String whereClause, String[] whereArgs
        return update("preferences", contentValues, selection, selectionArgs);
    }

    /**
     * Falls back to true for a user with no row, like the never-popup and never-play-sound flags.
     */
    public boolean isNeverVibrateSet(final String userID) {
        Cursor cursor = null;
        boolean neverVibrate = false;

        try {
            final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
            final String[] selectionArgs = new String[] { userID };
            final String[] selectColumn = new String[] { PreferencesTableDefs.Columns.neverVibrate.getName() };

            cursor = selectSingle("preferences", selectColumn,
                    selection, selectionArgs);

            if (cursor.moveToFirst()) {
                //map cursor to data object
                neverVibrate =  (cursor.getInt(0) > 0);
            } else {
                //username does not exist in database, add default value to database
                insertOrUpdateRecord(getRecordWithDefaultValues(userID));

                neverVibrate = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return neverVibrate;
    }

    /**
     * Stores 1 or 0, which isNeverVibrateSet turns back into a boolean with its > 0 test.
     */
    public int setNeverVibrate(String userID, boolean isSet) {
        final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
        final String[] selectionArgs = new String[] { userID };

        final ContentValues contentValues = new ContentValues();
        contentValues.put(PreferencesTableDefs.Columns.neverVibrate.getName(), (isSet) ? 1 : 0);

        //String table, ContentValues values, String whereClause, String[] whereArgs
        return update("preferences", contentValues, selection, selectionArgs);
    }


    /**
     * Returns the stored vibration string as is. A new user gets the same "0000" default as the
     * popup and play-sound preferences.
     */
    public String getVibrationPref(final String userID) {
        String vibration;
        Cursor cursor = null;

        try {
            final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
            final String[] selectionArgs = new String[] { userID };
            final String[] selectColumn = new String[] { PreferencesTableDefs.Columns.vibration.getName() };

            cursor = selectSingle("preferences", selectColumn,
                    selection, selectionArgs);

            if (cursor.moveToFirst()) {
                //map cursor to data object
                vibration = cursor.getString(0);
            } else {
                //username does not exist in database, add default value to database
                insertOrUpdateRecord(getRecordWithDefaultValues(userID));

                vibration = "0000";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return vibration;
    }

    /**
     * Overwrites only the vibration column; the neverVibrate flag is a separate column and keeps
     * its value.
     */
    public int setVibrationPref(String userID, String vibration) {
        final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
        final String[] selectionArgs = new String[] { userID };

        final ContentValues contentValues = new ContentValues();
        contentValues.put(PreferencesTableDefs.Columns.vibration.getName(), vibration);

        //String table, ContentValues values, String whereClause, String[] whereArgs
        return update("preferences", contentValues, selection, selectionArgs);
    }

    /**
     * Falls back to true for a user with no row, matching the other never-flags.
     */
    public boolean isNeverPlaySoundSet(final String userID) {
        Cursor cursor = null;
        boolean neverPlaySound = false;

        try {
            final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
            final String[] selectionArgs = new String[] { userID };
            final String[] selectColumn = new String[] { PreferencesTableDefs.Columns.neverPlaySound.getName() };

            cursor = selectSingle("preferences", selectColumn,
                    selection, selectionArgs);

            if (cursor.moveToFirst()) {
                //map cursor to data object
                neverPlaySound =  (cursor.getInt(0) > 0);
            } else {
                //username does not exist in database, add default value to database
                insertOrUpdateRecord(getRecordWithDefaultValues(userID));

                neverPlaySound = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return neverPlaySound;
    }

    /**
     * Stores 1 or 0 in neverPlaySound and leaves the playSound string and the sound URI untouched.
     */
    public int setNeverPlaySound(String userID, boolean isSet) {
        final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
        final String[] selectionArgs = new String[] { userID };

        final ContentValues contentValues = new ContentValues();
        contentValues.put(PreferencesTableDefs.Columns.neverPlaySound.getName(), (isSet) ? 1 : 0);

        //String table, ContentValues values, String whereClause, String[] whereArgs
        return update("preferences", contentValues, selection, selectionArgs);
    }

    /**
     * Returns the stored play-sound string unchanged, or "0000" for a new user once the default
     * row is stored.
     */
    public String getPlaySoundPref(final String userID) {
        String playSoundString;
        Cursor cursor = null;

        try {
            final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
            final String[] selectionArgs = new String[] { userID };
            final String[] selectColumn = new String[] { PreferencesTableDefs.Columns.playSound.getName() };

            cursor = selectSingle("preferences", selectColumn,
                    selection, selectionArgs);

            if (cursor.moveToFirst()) {
                //map cursor to data object
                playSoundString = cursor.getString(0);
            } else {
                //username does not exist in database, add default value to database
                insertOrUpdateRecord(getRecordWithDefaultValues(userID));

                playSoundString = "0000";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return playSoundString;
    }

    /**
     * Writes only the playSound column, as given, with no check of its format.
     */
    public int setPlaySoundPref(String userID, String playSoundString) {
        final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
        final String[] selectionArgs = new String[] { userID };

        final ContentValues contentValues = new ContentValues();
        contentValues.put(PreferencesTableDefs.Columns.playSound.getName(), playSoundString);

        //String table, ContentValues values, String whereClause, String[] whereArgs
        return update("preferences", contentValues, selection, selectionArgs);
    }

    /**
     * Reads the stored sound URI string. A new user gets the ringtone settings URI literal, which
     * must match the one in getRecordWithDefaultValues.
     */
    public String getSoundUriPath(final String userID) {
        String soundUriPath;
        Cursor cursor = null;

        try {
            final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
            final String[] selectionArgs = new String[] { userID };
            final String[] selectColumn = new String[] { PreferencesTableDefs.Columns.soundUriPath.getName() };

            cursor = selectSingle("preferences", selectColumn,
                    selection, selectionArgs);

            if (cursor.moveToFirst()) {
                //map cursor to data object
                soundUriPath = cursor.getString(0);
            } else {
                //username does not exist in database, add default value to database
                insertOrUpdateRecord(getRecordWithDefaultValues(userID));

                soundUriPath = "content://settings/system/ringtone";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return soundUriPath;
    }

    /**
     * The path is stored as given; nothing here checks that it parses as a URI.
     */
    public int setSoundUriPath(String userID, String path) {
        final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
        final String[] selectionArgs = new String[] { userID };

        final ContentValues contentValues = new ContentValues();
        contentValues.put(PreferencesTableDefs.Columns.soundUriPath.getName(), path);

        //String table, ContentValues values, String whereClause, String[] whereArgs
        return update("preferences", contentValues, selection, selectionArgs);
    }

    /**
     * A new user gets the "NOT_DEFINED" marker, the same value the default row stores for
     * orientation.
     */
    public String getOrientationMode(final String userID) {
        String orientationMode;
        Cursor cursor = null;

        try {
            final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
            final String[] selectionArgs = new String[] { userID };
            final String[] selectColumn = new String[] { PreferencesTableDefs.Columns.orientationMode.getName() };

            cursor = selectSingle("preferences", selectColumn,
                    selection, selectionArgs);

            if (cursor.moveToFirst()) {
                //map cursor to data object
                orientationMode = cursor.getString(0);
            } else {
                //username does not exist in database, add default value to database
                insertOrUpdateRecord(getRecordWithDefaultValues(userID));

                orientationMode = "NOT_DEFINED";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return orientationMode;
    }

    /**
     * Like the other setters, it updates by userID only and changes nothing until the user's row
     * exists.
     */
    public int setOrientationMode(String userID, String orientation) {
        final String selection = PreferencesTableDefs.Columns.userID.getName() + " = ?";
        final String[] selectionArgs = new String[] { userID };

        final ContentValues contentValues = new ContentValues();
        contentValues.put(PreferencesTableDefs.Columns.orientationMode.getName(), orientation);

        //String table, ContentValues values, String whereClause, String[] whereArgs
        return update("preferences", contentValues, selection, selectionArgs);
    }
}
