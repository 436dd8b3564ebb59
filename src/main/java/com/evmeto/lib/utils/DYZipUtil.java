/*
 * Extraction streams entries in archive order into files under the target folder, creating parent
 * folders as needed. Any failure stops the whole run, leaving earlier entries on disk.
 */
package com.evmeto.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks zip archives. */
public class DYZipUtil {

    /** Unpacks zipPath into the folder destDir (made when missing); entries leaving the folder are refused. */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        // The trailing separator keeps a sibling such as "dest2" from passing the prefix test for
        // "dest".
        String root = dest.getCanonicalPath() + File.separator;
        byte[] buf = new byte[8192];
        try (InputStream fin = new FileInputStream(zipPath); ZipInputStream zin = new ZipInputStream(fin)) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                File out = new File(dest, e.getName());
                // Canonical paths resolve "..", so an entry named "../x" lands outside root and is
                // refused here.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside target: " + e.getName());
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Archives may list a file without its folder entry, so the parents are made here.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, not of the archive.
                    while ((n = zin.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
