package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import controller.AlarmController;

import java.util.ArrayList;

/**
 * SQLite database handler for all alarm data.
 *
 * <p>This class manages the local SQLite database for storing and retrieving alarm data.
 * It supports data insertion, querying, updating and deletion, and fills the table
 * with initial alarms when it is created.</p>
 */
public final class AlarmDatabase extends SQLiteOpenHelper {

    /**
     * Static, so every handler in the process shares one lock, including getInstance and onCreate.
     */
    public static final Object lock = new Object();
    public final Context context;

    /**
     * Initializes the database instance on the given context.
     *
     * @param context the context whose storage holds the database
     */
    public AlarmDatabase(Context context) {
        // Version 1; raising it invokes onUpgrade, which does nothing.
        super(context,
                "my_database_alarm_vs2",
                null, 1);
        this.context = context;
    }

    /**
     * Executes a batch insertion of alarm configurations in one transaction.
     *
     * @param db the target writable database
     * @param list the collection of pre-configured alarms to save
     */
    public static void insertAll(SQLiteDatabase db, ArrayList list) {
        // One transaction, so the rows are committed together; a non-SavedState element throws on
        // the cast and rolls back every row.
        db.beginTransaction();
        try {
            for (Object o : list) {
                SavedState item = (SavedState) o;
                ContentValues values = new ContentValues();
                values.put("type", item.type);
                // Booleans are stored as 1 or 0; readers treat only 1 as true.
                values.put("enable_alarm", item.enabled);
                values.put("style_alarm", item.style);
                values.put("jonson_alarm", new AlarmController(item.settingsJson).withDays(item.days));

                values.put("hour", item.hour);
                values.put("minute", item.minute);

                values.put("title_ringtone", item.ringtoneTitle);
                values.put("uri_ringtone", item.ringtoneUri);

                values.put("vibrate", item.vibrate);
                values.put("volume", item.volume);
                values.put("increasing", item.increasingVolume);
                values.put("reminder", item.reminder);
                // insert returns -1 on failure instead of throwing, so a failed row does not stop
                // the batch.
                db.insert("ALARM_DATA", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Retrieves a single saved alarm by its unique ID.
     *
     * @param alarm_id the database primary key
     * @return the loaded SavedState, or null if not found
     */
    public SavedState getAlarm(long alarm_id) {
        SavedState result = null;
        // Reads under the shared lock so they do not interleave with writes or the storage move.
        synchronized (lock) {
            SQLiteDatabase database = getReadableDatabase();
            String selection = "id_alarm = ?";
            // The id is a bound argument, not concatenated into the SQL.
            Cursor cursor = database.query("ALARM_DATA",
                    null, selection, new String[]{"" + alarm_id},
                    null, null, null);

            if (cursor != null) {
                // No matching row leaves result null.
                if (cursor.moveToFirst()) {
					// getColumnIndex returns -1 for a missing column, and the getters below would
					// then fail.
					int idx_id = cursor.getColumnIndex("id_alarm");
					int idx_type = cursor.getColumnIndex("type");
					int idx_enable = cursor.getColumnIndex("enable_alarm");
					int idx_style = cursor.getColumnIndex("style_alarm");
					int idx_jonson = cursor.getColumnIndex("jonson_alarm");
					int idx_hour = cursor.getColumnIndex("hour");
					int idx_minute = cursor.getColumnIndex("minute");
					int idx_title = cursor.getColumnIndex("title_ringtone");
					int idx_uri = cursor.getColumnIndex("uri_ringtone");
					int idx_vibrate = cursor.getColumnIndex("vibrate");
					int idx_volume = cursor.getColumnIndex("volume");
					int idx_increase = cursor.getColumnIndex("increasing");
					int idx_reminder = cursor.getColumnIndex("reminder");

                    boolean is_enable = cursor.getInt(idx_enable) == 1;
                    String settingsJson = cursor.getString(idx_jonson);
                    // Weekday flags are derived from the stored string and passed alongside it.
                    boolean[] days = new AlarmController(settingsJson).getDays();
                    result = new SavedState(cursor.getLong(idx_id),
                        cursor.getInt(idx_type), is_enable, cursor.getInt(idx_style),
                        settingsJson, cursor.getInt(idx_hour), cursor.getInt(idx_minute), days,
                        cursor.getString(idx_title), cursor.getString(idx_uri),
                        cursor.getInt(idx_vibrate) == 1,
                        cursor.getFloat(idx_volume),
                        cursor.getInt(idx_increase) == 1, cursor.getString(idx_reminder)
                    );
                }
                // Only the cursor is closed here; callers close the database.
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Fetches all alarms with a type of 0 or more, ordered by type and ID descending.
     *
     * @return an ArrayList of all saved SavedState objects
     */
    public ArrayList getAllAlarms() {
        ArrayList result;
        synchronized (lock) {
            result = new ArrayList();

            SQLiteDatabase database = getReadableDatabase();
            // type >= 0 excludes the default alarm, stored with type -1.
            String selection = "type >= ?";
            Cursor cursor = database.query("ALARM_DATA",
                    null, selection, new String[]{"0"},
                    null, null, "type DESC, id_alarm DESC");

            if (cursor != null) {
                // An empty table yields an empty list, never null.
                if (cursor.moveToFirst()) {
					int idx_id = cursor.getColumnIndex("id_alarm");
					int idx_type = cursor.getColumnIndex("type");
					int idx_enable = cursor.getColumnIndex("enable_alarm");
					int idx_style = cursor.getColumnIndex("style_alarm");
					int idx_jonson = cursor.getColumnIndex("jonson_alarm");
					int idx_hour = cursor.getColumnIndex("hour");
					int idx_minute = cursor.getColumnIndex("minute");
					int idx_title = cursor.getColumnIndex("title_ringtone");
					int idx_uri = cursor.getColumnIndex("uri_ringtone");
					int idx_vibrate = cursor.getColumnIndex("vibrate");
					int idx_volume = cursor.getColumnIndex("volume");
					int idx_increase = cursor.getColumnIndex("increasing");
					int idx_reminder = cursor.getColumnIndex("reminder");
					
                    // do/while is safe because moveToFirst already confirmed a row.
                    do {
                        boolean is_enable = cursor.getInt(idx_enable) == 1;
                        String settingsJson = cursor.getString(idx_jonson);
                        boolean[] days = new AlarmController(settingsJson).getDays();
                        SavedState item = new SavedState(cursor.getLong(idx_id),
                            cursor.getInt(idx_type), is_enable, cursor.getInt(idx_style),
                            settingsJson, cursor.getInt(idx_hour), cursor.getInt(idx_minute), days,
                            cursor.getString(idx_title), cursor.getString(idx_uri),
                            cursor.getInt(idx_vibrate) == 1,
                            cursor.getFloat(idx_volume),
                            cursor.getInt(idx_increase) == 1, cursor.getString(idx_reminder)
                        );
                        result.add(item);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Retrieves the default alarm configuration, stored with type -1.
     *
     * @return the default SavedState, or null if it doesn't exist
     */
    public SavedState getDefaultAlarm() {
        SavedState result = null;
        synchronized (lock) {
            SQLiteDatabase database = getReadableDatabase();
            // If several rows have type -1, only the first is used.
            String selection = "type = ?";
            Cursor cursor = database.query("ALARM_DATA",
                    null, selection, new String[]{"-1"},
                    null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
					int idx_id = cursor.getColumnIndex("id_alarm");
					int idx_type = cursor.getColumnIndex("type");
					int idx_enable = cursor.getColumnIndex("enable_alarm");
					int idx_style = cursor.getColumnIndex("style_alarm");
					int idx_jonson = cursor.getColumnIndex("jonson_alarm");
					int idx_hour = cursor.getColumnIndex("hour");
					int idx_minute = cursor.getColumnIndex("minute");
					int idx_title = cursor.getColumnIndex("title_ringtone");
					int idx_uri = cursor.getColumnIndex("uri_ringtone");
					int idx_vibrate = cursor.getColumnIndex("vibrate");
					int idx_volume = cursor.getColumnIndex("volume");
					int idx_increase = cursor.getColumnIndex("increasing");
					int idx_reminder = cursor.getColumnIndex("reminder");

                    boolean is_enable = cursor.getInt(idx_enable) == 1;
                    String settingsJson = cursor.getString(idx_jonson);
                    boolean[] days = new AlarmController(settingsJson).getDays();
                    result = new SavedState(cursor.getLong(idx_id),
                        cursor.getInt(idx_type), is_enable, cursor.getInt(idx_style),
                        settingsJson, cursor.getInt(idx_hour), cursor.getInt(idx_minute), days,
                        cursor.getString(idx_title), cursor.getString(idx_uri),
                        cursor.getInt(idx_vibrate) == 1,
                        cursor.getFloat(idx_volume),
                        cursor.getInt(idx_increase) == 1, cursor.getString(idx_reminder)
                    );
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Updates the 'enabled' status of a specific alarm.
     *
     * @param alarm_id the database primary key
     * @param enable the new toggle state (true = active)
     */
    public void setEnabled(long alarm_id, boolean enable) {
        synchronized (lock) {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            // An unknown id updates no row, and the count is discarded.
            values.put("enable_alarm", enable);
            String whereClause = "id_alarm =? ";
            database.update("ALARM_DATA",
                    values,
                    whereClause,
                    new String[]{"" + alarm_id});
        }
    }

	/**
	 * All fields but the id, which AUTOINCREMENT assigns; returns the new row id, or -1 on
	 * failure.
	 */
	public long insertAlarm(SavedState mAlarm) {
		synchronized (lock) {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("type", mAlarm.type);

            values.put("enable_alarm", mAlarm.enabled);
            values.put("style_alarm", mAlarm.style);
            values.put("jonson_alarm", new AlarmController(mAlarm.settingsJson).withDays(mAlarm.days));

            values.put("hour", mAlarm.hour);
            values.put("minute", mAlarm.minute);

            values.put("title_ringtone", mAlarm.ringtoneTitle);
            values.put("uri_ringtone", mAlarm.ringtoneUri);

            values.put("vibrate", mAlarm.vibrate);
            values.put("volume", mAlarm.volume);
            values.put("increasing", mAlarm.increasingVolume);

            values.put("reminder", mAlarm.reminder);

			return database.insert("ALARM_DATA",null,values);
		}
	}
	
	/**
     * Removes the requested alarm from storage.
     *
     * @param alarm_id the database primary key
     */
    public void deleteAlarm(long alarm_id) {
        synchronized (lock) {
            SQLiteDatabase database = getWritableDatabase();
            String whereClause = "id_alarm =? ";
            // Deleting an id that does not exist changes nothing.
            database.delete("ALARM_DATA",
                    whereClause,
                    new String[]{"" + alarm_id});
        }
    }

    /**
     * Overwrites saved alarm data with updated values.
     *
     * @param alarm the updated SavedState model
     * @param where the row target parameters
     * @param whereArgs the corresponding target arguments
     * @return the number of rows successfully updated
     */
    public int updateAlarm(SavedState alarm, String where, String[] whereArgs) {
		// type is never written, so an update cannot move an alarm into or out of the default
		// slot.
		int result;
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            // where and whereArgs pass straight through; a null where updates every row.
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();

                values.put("enable_alarm", alarm.enabled);
                values.put("style_alarm", alarm.style);
                values.put("jonson_alarm", new AlarmController(alarm.settingsJson).withDays(alarm.days));

                values.put("hour", alarm.hour);
                values.put("minute", alarm.minute);
                values.put("title_ringtone", alarm.ringtoneTitle);
                values.put("uri_ringtone", alarm.ringtoneUri);

                values.put("vibrate", alarm.vibrate);
                values.put("volume", alarm.volume);
                values.put("increasing", alarm.increasingVolume);

			    values.put("reminder", alarm.reminder);
                result = db.update("ALARM_DATA", values, where, whereArgs);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
		return result;
    }

    /**
     * Creates the table and inserts the initial alarms.
     *
     * @param db the writable database instance
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (lock) {
            // IF NOT EXISTS keeps this harmless when the table exists; the defaults apply only to
            // inserts that omit the column.
            String table = "CREATE TABLE IF NOT EXISTS ALARM_DATA (id_alarm INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "type INTEGER," +
                    "enable_alarm INTEGER," +
                    "style_alarm INTEGER," +

                    "hour INTEGER," +
                    "minute INTEGER," +
                    "jonson_alarm TEXT," +
                    "vibrate INTEGER DEFAULT 1," +

                    "title_ringtone TEXT," +
                    "uri_ringtone TEXT," +
                    "volume REAL DEFAULT 0.6," +

                    "increasing INTEGER DEFAULT 1," +
                    "reminder TEXT" +
                    ")";
            db.execSQL(table);
            // Uses the db passed to onCreate; calling getWritableDatabase here would recurse into
            // database creation.
            insertAll(db, new androidx.emoji2.text.AlarmStoreHelper(1, context).defaultAlarms());

        }
    }

    /**
     * Does nothing; the schema has a single version.
     *
     * @param db the writable database instance
     * @param ov the old version
     * @param nv the new version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int ov, int nv) {

    }

    /**
     * Creates a database handler in device protected storage, first moving a database
     * found in the default storage there.
     *
     * @param context the Android system context
     * @return a new database handler on device protected storage
     */
	public static AlarmDatabase getInstance(Context context) {
		// Under the lock so two callers cannot both move the file.
		synchronized (lock) {
			// Device protected storage can be read before the user unlocks the device.
			Context dpContext = context.createDeviceProtectedStorageContext();

			// Move a database from credential protected storage to device protected storage
			if (context.getDatabasePath("my_database_alarm_vs2").exists()) {
				dpContext.moveDatabaseFrom(context, "my_database_alarm_vs2");
			}

			// Each call returns a new handler; the caller closes it, as AlarmLoadTask does.
			return new AlarmDatabase(dpContext);
		}
	}
}
