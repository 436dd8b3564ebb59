package com.evmeto.game.data.download;

import android.content.Context;

import java.io.File;

/**
 * Files of downloaded game resources, in the app's files directory.
 */
public class FileUtil {

    public static File createFile(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName);
    }
}
