// Stand-in for Android's media store (the host's part; Robolectric has none): a ContentProvider for
// the authority "media" that answers queries on its images table from the image files on the
// external storage, each folder a bucket. The tests and the start register it (StandIn.start).
package standin.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each query scans the external storage as the media scanner would (hidden files and folders with
 * a .nomedia file left out), fills an in-memory images table with the files it finds and runs the
 * query's projection, selection and sort order on it. Ids stay the same for a file across queries.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[][] TYPES = {{"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"},
            {"gif", "image/gif"}, {"webp", "image/webp"}, {"bmp", "image/bmp"}};

    private final Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPathSegments().contains("images")) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE images (" + Media._ID + " INTEGER PRIMARY KEY, " + Media.DATA + " TEXT, "
                    + Media.DISPLAY_NAME + " TEXT, " + Media.MIME_TYPE + " TEXT, " + Media.SIZE + " INTEGER, "
                    + Media.WIDTH + " INTEGER, " + Media.HEIGHT + " INTEGER, " + Media.BUCKET_ID + " TEXT, "
                    + Media.BUCKET_DISPLAY_NAME + " TEXT, " + Media.DATE_ADDED + " INTEGER, " + Media.DATE_MODIFIED + " INTEGER)");
            scan(db, Environment.getExternalStorageDirectory());
            Cursor c = db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
            MatrixCursor result = new MatrixCursor(c.getColumnNames());
            while (c.moveToNext()) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
                }
                result.addRow(row);
            }
            c.close();
            result.setNotificationUri(getContext().getContentResolver(), uri);
            return result;
        } finally {
            db.close();
        }
    }

    private void scan(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File f : files) {
            String type = mimeType(f.getName());
            if (f.getName().startsWith(".")) {
                continue;
            } else if (f.isDirectory()) {
                scan(db, f);
            } else if (type != null) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(f.getPath(), bounds);
                Long id = ids.get(f.getPath());
                if (id == null) {
                    id = ids.size() + 1L;
                    ids.put(f.getPath(), id);
                }
                ContentValues v = new ContentValues();
                v.put(Media._ID, id);
                v.put(Media.DATA, f.getPath());
                v.put(Media.DISPLAY_NAME, f.getName());
                v.put(Media.MIME_TYPE, type);
                v.put(Media.SIZE, f.length());
                v.put(Media.WIDTH, bounds.outWidth);
                v.put(Media.HEIGHT, bounds.outHeight);
                v.put(Media.BUCKET_ID, String.valueOf(dir.getPath().toLowerCase(Locale.ROOT).hashCode()));
                v.put(Media.BUCKET_DISPLAY_NAME, dir.getName());
                v.put(Media.DATE_ADDED, f.lastModified() / 1000);
                v.put(Media.DATE_MODIFIED, f.lastModified() / 1000);
                db.insert("images", null, v);
            }
        }
    }

    private static String mimeType(String name) {
        for (String[] t : TYPES) {
            if (name.toLowerCase(Locale.ROOT).endsWith("." + t[0])) {
                return t[1];
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
