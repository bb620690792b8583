/*
 * SQLite store for analytics, with one row per event or attribute tagged with a session id.
 * getSessionIds() lists the sessions, getEvents() and getAttributes() read each session's rows,
 * and deleteRows() removes them by the row ids placed in each object's count field. One helper per
 * application context is shared through getInstance().
 */
package garteto.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renlenex.analytics.data.Attribute;
import com.renlenex.analytics.data.EventData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the analytics events and attributes per session until they are sent.
 */
public final class AnalyticsDatabase extends SQLiteOpenHelper {
    /**
     * Renaming the file starts a fresh, empty database.
     */
    private static final String DATABASE_NAME = "renlenex_analytics.db";
    /**
     * onUpgrade is empty, so raising this leaves the existing tables as they are.
     */
    private static final int DATABASE_VERSION = 1;

    private static AnalyticsDatabase instance;

    /**
     * Always the application context, so holding it keeps no activity alive.
     */
    public Context context;

    private AnalyticsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One database per application.
     */
    public static synchronized AnalyticsDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Replaced only when called with a different application context; otherwise repeated calls
        // return the same helper.
        if (instance == null || instance.context != appContext) {
            instance = new AnalyticsDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // duration may be NULL, and data holds the event's payload as text.
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId TEXT, eventId TEXT, data TEXT, timeStamp INTEGER, duration INTEGER)");
        // attributeValue holds a JSON object as text, parsed back in getAttributes().
        db.execSQL("CREATE TABLE attributes (id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId TEXT, attributeName TEXT, attributeType TEXT, attributeValue TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Ids of the sessions that have stored events or attributes.
     */
    public List<String> getSessionIds() {
        List<String> sessionIds = new ArrayList<>();
        // UNION drops duplicates, so a session with both events and attributes is listed once.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT sessionId FROM events UNION SELECT sessionId FROM attributes", null);
        try {
            while (cursor.moveToNext()) {
                sessionIds.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return sessionIds;
    }

    /**
     * Events of a session; count holds the row id, endTime the duration (null if none).
     */
    public List<EventData> getEvents(String sessionId) {
        List<EventData> events = new ArrayList<>();
        // Ordered by id, which follows insertion order because ids autoincrement.
        Cursor cursor = getReadableDatabase().query("events", new String[]{"id", "sessionId", "eventId", "data", "timeStamp", "duration"},
                "sessionId = ?", new String[]{sessionId}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // Checks isNull because getLong() returns 0 for NULL, which would read as a zero
                // duration.
                EventData event = new EventData(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.isNull(5) ? null : cursor.getLong(5));
                event.count = cursor.getInt(0);
                events.add(event);
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /**
     * Attributes of a session; count holds the row id.
     */
    public List<Attribute> getAttributes(String sessionId) {
        List<Attribute> attributes = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("attributes", new String[]{"id", "sessionId", "attributeName", "attributeType", "attributeValue"},
                "sessionId = ?", new String[]{sessionId}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                try {
                    // A row whose value is not valid JSON is skipped, so its id never appears in
                    // the result.
                    Attribute attribute = new Attribute(cursor.getString(1), cursor.getString(2), cursor.getString(3), new JSONObject(cursor.getString(4)));
                    attribute.count = cursor.getInt(0);
                    attributes.add(attribute);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            cursor.close();
        }
        return attributes;
    }

    /**
     * Deletes the rows with the given ids from the table ("events" or "attributes").
     */
    public void deleteRows(String table, List<String> ids) {
        SQLiteDatabase db = getWritableDatabase();
        // endTransaction() without setTransactionSuccessful() rolls back, so a throw midway
        // deletes nothing; an empty list deletes nothing either.
        db.beginTransaction();
        try {
            for (String id : ids) {
                db.delete(table, "id = ?", new String[]{id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
