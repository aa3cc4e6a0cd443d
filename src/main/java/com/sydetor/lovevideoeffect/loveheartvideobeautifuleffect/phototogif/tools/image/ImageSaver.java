package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.tools.image;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageSaver {

    /** Writes the bytes to folder/name in the app's files and returns the file's path. */
    public static String save(Context context, byte[] bytes, String folder, String name) throws IOException {
        File dir = new File(context.getFilesDir(), folder);
        // Result ignored: if the folder can't be made, FileOutputStream throws
        // FileNotFoundException, an IOException.
        dir.mkdirs();
        File file = new File(dir, name);
        // An existing file of that name is overwritten.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file.getAbsolutePath();
    }
}
