/*
 * Stand-in for the EasyImage picker library (not served by the registries here), under the names
 * the app's calls use: opens the system's image picker and turns
 * its result into files.
 */
package d.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    public static final int REQUEST_PICK_PICTURE = 4972;

    /** What a picker result is handed to. */
    public interface a_2 {
        /** The pick failed. */
        void a(Exception e);

        /** The picked images, copied into the temp folder. */
        void a(List<File> imageFiles);

        /** The pick was cancelled; source is one of b_3. */
        void a(int source);
    }

    /** Where a pick comes from. */
    public static final class b_3 {
        public static final int a = 0; // gallery
        public static final int b = 1; // documents
        public static final int c = 2; // camera
    }

    /** Opens the gallery picker for one image. */
    public static void a(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PICTURE);
    }

    /** True when a result carries no picked data. */
    public static boolean a(Intent data) {
        return data == null || data.getData() == null;
    }

    /** Copies the picked image into the temp folder and hands it on. */
    public static void a(Intent data, Activity activity, a_2 callback) {
        try {
            List<File> files = new ArrayList<>();
            files.add(c_2.a(activity, data.getData()));
            callback.a(files);
        } catch (Exception e) {
            callback.a(e);
        }
    }

    /** Hands on the last photo the camera took. */
    public static void a(Activity activity, a_2 callback) {
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("pl.aprilapps.easyphotopicker.last_photo", null);
        if (path == null || !new File(path).exists()) {
            callback.a(new IllegalStateException("No camera photo was taken"));
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        callback.a(files);
    }

    /** Called once a result is handled; this stand-in keeps nothing to clear for it. */
    public static void a(Context context) {
    }
}
