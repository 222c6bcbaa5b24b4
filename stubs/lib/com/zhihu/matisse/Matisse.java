// Stand-in for Matisse (the gallery/camera picker): from(activity).choose(types)... .forResult(code) starts the
// system's picker; obtainPathResult reads the picked files' paths from the result Intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** A result Intent may carry the picked paths here directly (string-list extra), as a stand-in picker would. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /** The file the camera was asked to write, for a result that carries no Uri. */
    static String capturePath;
    private static Context appContext;
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        appContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        if (data != null && data.hasExtra(EXTRA_RESULT_SELECTION_PATH)) {
            return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        }
        List<String> paths = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) addPath(paths, clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            addPath(paths, data.getData());
        } else if (capturePath != null && new File(capturePath).length() > 0) {
            paths.add(capturePath);
        }
        return paths;
    }

    private static void addPath(List<String> paths, Uri uri) {
        if (uri == null) return;
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        if (appContext == null) return;
        try (Cursor cursor = appContext.getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                paths.add(cursor.getString(0));
                return;
            }
        } catch (RuntimeException noDataColumn) {
            // The provider has no file path column: copy the content below.
        }
        File copy = new File(appContext.getCacheDir(), "matisse_" + System.nanoTime() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            if (in == null) return;
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            paths.add(copy.getAbsolutePath());
        } catch (IOException e) {
            copy.delete();
        }
    }
}
