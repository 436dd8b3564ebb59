/*
 * Static helpers that keep the update files in an "rnfiles" folder under the app's private files
 * directory, with a "dyjsbundle" subfolder for the unpacked bundle, and that delete, recreate,
 * read and copy files there. getRnFilesDir is the root every other path is built from: it creates
 * the folder when it is absent, and it falls back to the plain files directory if the folder can't
 * be made, so callers still get a usable path. Deletion goes through deleteRecursive, which
 * removes children depth-first before their parent and stops at the first failure. Reading and
 * copying close their streams in finally blocks and pass IO errors on to the caller.
 */
package com.evmeto.module.rn.update;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DYRnFileUtils {

    /**
     * needRecreate starts true, so an existing directory keeps the rnfiles path; it turns false
     * only when mkdirs or delete fails, and then the files directory itself is returned. Example:
     * if a plain file named rnfiles exists, it is deleted and replaced by a directory; if that
     * delete fails, callers get the files directory instead.
     */
    public static String getRnFilesDir(Context context) {
        boolean needRecreate = true;
        File fileDir = context.getFilesDir();
        String rnDirName = fileDir.getAbsolutePath() + File.separator + "rnfiles";
        File rnFileDir = new File(rnDirName);
        if (!rnFileDir.exists()) {
            needRecreate = rnFileDir.mkdirs();
        } else if (!rnFileDir.isDirectory()) {
            // A regular file holds the name, so it has to be removed before mkdirs can create a
            // directory there.
            needRecreate = rnFileDir.delete();
            if (needRecreate) {
                needRecreate = rnFileDir.mkdirs();
            }
        }
        String filesDir;
        if (!needRecreate) {
            filesDir = fileDir.getAbsolutePath();
        } else {
            filesDir = rnDirName;
        }

        return filesDir;
    }

    /**
     * Calling getRnFilesDir first may create the folder, so the exists check usually holds; a path
     * that does not exist counts as already cleared.
     */
    public static boolean clearRnFiles(Context context) {
        String rnFilesDir = getRnFilesDir(context);
        File rnFiles = new File(rnFilesDir);
        boolean cleared = false;
        if (rnFiles.exists()) {
            cleared = deleteRecursive(rnFiles);
        } else {
            cleared = true;
        }

        return cleared;
    }

    /**
     * Builds the path only and does not create the folder; it follows whatever root getRnFilesDir
     * returned.
     */
    public static String getJsBundleDir(Context context) {
        return getRnFilesDir(context) + File.separator + "dyjsbundle";
    }

    /**
     * Returns true when the bundle folder is absent or fully deleted, and false as soon as any
     * entry can't be removed, which may leave the folder partly emptied.
     */
    public static boolean clearJsBundle(Context context) {
        String jsBundleDir = getJsBundleDir(context);
        File jsBundleFiles = new File(jsBundleDir);
        boolean cleared = false;
        if (jsBundleFiles.exists()) {
            cleared = deleteRecursive(jsBundleFiles);
        } else {
            cleared = true;
        }

        return cleared;
    }

    /**
     * Only checks that dyzb.bundle exists in the bundle folder; its size and content are not
     * examined.
     */
    public static boolean hasDyzbBundle(Context context) {
        String bundlePath = getJsBundleDir(context) + File.separator + "dyzb.bundle";
        return new File(bundlePath).exists();
    }

    public static boolean deletePath(String pathName) {
        return deleteRecursive(new File(pathName));
    }

    /**
     * Null or missing input counts as deleted and returns true. Directories are emptied
     * depth-first because File.delete refuses a non-empty directory; the first child that fails
     * ends the walk with false, leaving later siblings and the parent in place.
     */
    public static boolean deleteRecursive(File file) {
        boolean deleted = true;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                for (File childFile : file.listFiles()) {
                    deleted = deleteRecursive(childFile);
                    if (!deleted) {
                        return deleted;
                    }
                }
            }
            deleted = file.delete();
        }

        return deleted;
    }

    /**
     * Resolves childPath against parentPath and returns an absolute path, so a relative parent is
     * resolved against the process working directory.
     */
    public static String joinPath(String parentPath, String childPath) {
        File file = new File(parentPath, childPath);

        return file.getAbsolutePath();
    }


    public static boolean recreateFile(String filePath) {
        return recreateFile(new File(filePath));
    }

    /**
     * Acts only on an existing path, deleting it and creating it again as an empty file; a missing
     * path returns true without anything being created. Returns false if the delete fails or if
     * createNewFile fails or throws.
     */
    private static boolean recreateFile(File file) {
        boolean deleted = true;
        if (file.exists()) {
            deleted = file.delete();
            if (deleted) {
                try {
                    deleted = file.createNewFile();
                } catch (IOException e) {
                    deleted = false;
                    e.printStackTrace();
                }
            }
        }

        return deleted;
    }

    /**
     * Leaves an empty directory at dirPath: existing content is deleted recursively first, and a
     * failed delete returns false before mkdirs is tried. The result is the result of mkdirs.
     */
    public static boolean recreateDir(String dirPath) {
        boolean deleted = true;
        File dir = new File(dirPath);
        if (dir.exists()) {
            deleted = deleteRecursive(dir);
            if (!deleted) {
                return deleted;
            }
        }
        deleted = dir.mkdirs();

        return deleted;
    }

    /**
     * Reads line by line with the default charset and ends every line with \n, so a file without a
     * trailing newline gains one and \r\n endings become \n. A missing file throws
     * FileNotFoundException.
     */
    public static String readFileToString(String filePath) throws IOException {
        FileInputStream in = null;
        BufferedReader reader = null;
        try {
            File file = new File(filePath);
            in = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }

            return builder.toString();
        } finally {
            // If the reader could not be built, in is still non-null here and gets closed.
            if (reader != null) {
                reader.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Copies sourcePath into destPath recursively, overwriting files of the same name; subfolders
     * recurse with joined paths, and files are copied in 16 KB chunks. The destination is made
     * before listing, so an empty source still yields an empty destination folder.
     */
    private void copyDirectory(String sourcePath, String destPath) throws IOException {
        File sourceDir = new File(sourcePath);
        File destDir = new File(destPath);
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                throw new IOException(String.format("could not mkdirs(%s)", destDir.getAbsolutePath()));
            }
        }
        File[] files = sourceDir.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                copyDirectory(joinPath(sourcePath, f.getName()), joinPath(destPath, f.getName()));
            } else {
                File destFile = new File(destDir, f.getName());
                byte[] buffer = new byte[16 * 1024];
                FileInputStream fis = null;
                BufferedInputStream bis = null;
                FileOutputStream fos = null;
                try {
                    fis = new FileInputStream(f);
                    bis = new BufferedInputStream(fis);
                    fos = new FileOutputStream(destFile);
                    int length;
                    while ((length = bis.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }

            }
        }
    }

}
