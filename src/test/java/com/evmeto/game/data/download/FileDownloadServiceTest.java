/*
 * Checks the static unzip helper with a zip built on the fly in a temporary folder.
 */
package com.evmeto.game.data.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileDownloadServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The hall's skin zip is unpacked into the files directory; entries escaping it are skipped. */
    @Test
    public void unzipsResourcesInsideTheDirectoryOnly() throws Exception {
        File zip = tmp.newFile("res.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("skin/game_gift_bg.png"));
            out.write(new byte[]{1, 2, 3});
            // A name with .. would land beside the target directory if it were written as named.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write(9);
        }
        File dir = tmp.newFolder("files");
        FileDownloadService.unzip(zip, dir);
        // The normal entry keeps its subdirectory and all three of its bytes.
        assertEquals(3, Files.readAllBytes(new File(dir, "skin/game_gift_bg.png").toPath()).length);
        // The escaping entry is not written next to the target folder.
        assertFalse(new File(dir.getParentFile(), "evil.txt").exists());
    }
}
