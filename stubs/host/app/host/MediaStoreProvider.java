package app.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the device's media store (content provider of authority "media"), which Robolectric lacks.
 * Answers MediaStore image queries (content://media/external/images/media[/id]) from the image files under
 * external storage as they are on disk now: _id (by path order), _data, _display_name, mime_type,
 * bucket_display_name (the parent folder), date_added / date_modified (file time, seconds) and datetaken (ms);
 * a sort order "column [ASC|DESC]" is applied. Register it with install() before files are put into the public
 * folders (Pictures, DCIM...).
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN};

    /**
     * Makes content://media answer through this provider in the running Robolectric environment. As on a device,
     * the public folders (Environment.getExternalStoragePublicDirectory) are put under external storage.
     */
    public static MediaStoreProvider install() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (selection != null) {
            throw new UnsupportedOperationException("selection is not supported by the media store stand-in");
        }
        List<Object[]> rows = imageRows();
        if (!uri.getPathSegments().get(uri.getPathSegments().size() - 1).equals("media")) {
            long id = ContentUris.parseId(uri);
            List<Object[]> match = new ArrayList<>();
            for (Object[] row : rows) {
                if ((Long) row[0] == id) {
                    match.add(row);
                }
            }
            rows = match;
        }
        if (sortOrder != null) {
            String[] parts = sortOrder.trim().split("\\s+");
            final int column = Arrays.asList(COLUMNS).indexOf(parts[0]);
            Comparator<Object[]> order = new Comparator<Object[]>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(Object[] a, Object[] b) {
                    return ((Comparable<Object>) a[column]).compareTo(b[column]);
                }
            };
            Collections.sort(rows, parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? Collections.reverseOrder(order) : order);
        }
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** One row (in COLUMNS order) per image file under external storage, ids by path order from 1. */
    private static List<Object[]> imageRows() {
        List<File> files = new ArrayList<>();
        collectImages(Environment.getExternalStorageDirectory(), files);
        Collections.sort(files);
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            rows.add(new Object[]{(long) (i + 1), file.getAbsolutePath(), file.getName(), mimeType(file),
                    file.getParentFile().getName(), file.lastModified() / 1000, file.lastModified() / 1000,
                    file.lastModified()});
        }
        return rows;
    }

    private static void collectImages(File dir, List<File> into) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectImages(child, into);
            } else if (mimeType(child) != null && mimeType(child).startsWith("image/")) {
                into.add(child);
            }
        }
    }

    private static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the app does not write to the media store");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app does not write to the media store");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app does not write to the media store");
    }
}
