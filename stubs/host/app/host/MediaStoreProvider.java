package app.host;

import android.content.ContentProvider;
import android.content.Intent;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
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
 * Answers only the queries of the app (and of the camera it starts), from the files under external storage as they
 * are on disk now: the images (content://media/external/images/media[/id]) or the camera's output file
 * (content://media/external/file/id), the id made from the path, with the columns _data and date_added (file time,
 * seconds), ordered by a sort order "column [ASC|DESC]".
 * The "scan_file" call (MediaStore.scanFile, which Intent makes of a camera's file:// EXTRA_OUTPUT) answers the
 * file's content URI. Register it with install() before files are put into the public
 * folders (Pictures, DCIM...).
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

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
        boolean images = uri.getPathSegments().contains("images");
        String last = uri.getLastPathSegment();
        List<Object[]> rows = new ArrayList<>();
        List<File> files = new ArrayList<>();
        collectFiles(Environment.getExternalStorageDirectory(), files);
        Collections.sort(files);
        for (File file : files) {
            boolean isImage = String.valueOf(mimeType(file)).startsWith("image/");
            // Rows come from a fresh walk of external storage on every query, not from an index
            // filled by scanning, so copied-in files appear without a scan.
            if ((isImage || !images) && (!last.matches("\\d+") || id(file.getAbsolutePath()) == Long.parseLong(last))) {
                rows.add(new Object[]{file.getAbsolutePath(), file.lastModified() / 1000});
            }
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

    /** A file's _id: made from its path, so it stays the same while other files come and go. */
    public static long id(String path) {
        // The path's String hash with its sign bit cleared, not a row number assigned by the
        // store.
        return path.hashCode() & 0x7fffffffL;
    }

    private static void collectFiles(File dir, List<File> into) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, into);
            } else {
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
    public Bundle call(String method, String arg, Bundle extras) {
        if (!method.equals("scan_file")) {
            throw new UnsupportedOperationException(method + " is not supported by the media store stand-in");
        }
        Bundle out = new Bundle();
        // The file is neither scanned nor checked for existence; the URI is built only from the
        // path's hash.
        out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Files.getContentUri("external", id(arg)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        // The same directory type is returned for every URI, including a single-item one.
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
