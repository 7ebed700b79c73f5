// Stand-in for the device's calendar provider (content://com.android.calendar, which Robolectric lacks): own code.
package com.sybevik.jhqd.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the device calendar (content://com.android.calendar): calendars, events and reminders kept in
 * memory as rows with an _id, one caller at a time (the app writes from background threads); query answers a whole
 * table (CalendarUtils asks with no selection), update and delete work by id. Robolectric has no calendar provider,
 * and CalendarUtils needs one to run: LaunchApp and the tests register it.
 */
public class DeviceCalendar extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
    }

    private ContentValues row(Uri uri) {
        for (ContentValues v : table(uri))
            if (v.getAsLong("_id") == ContentUris.parseId(uri))
                return v;
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> t = table(uri);
        ContentValues v = new ContentValues(values);
        long id = t.isEmpty() ? 1 : t.get(t.size() - 1).getAsLong("_id") + 1;
        v.put("_id", id);
        t.add(v);
        return ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/" + uri.getPathSegments().get(0)), id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        Set<String> cols = new LinkedHashSet<>();
        for (ContentValues v : table(uri))
            cols.addAll(v.keySet());
        cols.add("_id");
        MatrixCursor c = new MatrixCursor(cols.toArray(new String[0]));
        for (ContentValues v : table(uri)) {
            MatrixCursor.RowBuilder b = c.newRow();
            for (String k : cols)
                b.add(v.get(k));
        }
        return c;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        ContentValues v = row(uri);
        if (v != null)
            v.putAll(values);
        return v == null ? 0 : 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        return table(uri).remove(row(uri)) ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
