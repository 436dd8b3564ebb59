/*
 * Plain JUnit checks, without Robolectric, of three static helpers: the permission-result check,
 * number parsing with a default, and zip extraction that must refuse entries leaving the target
 * folder. Archives are built by the zip helper below inside the rule's temporary folder.
 */
package com.evmeto.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DYLibUtilsTest {

    /**
     * JUnit gives each test a fresh root and deletes it afterwards, so archives and the out folder
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** onRequestPermissionsResult goes on only when every permission was granted (and none was cancelled). */
    @Test
    public void permissionResultNeedsAllGranted() {
        int ok = PackageManager.PERMISSION_GRANTED, no = PackageManager.PERMISSION_DENIED;
        assertTrue(DYPermissionUtils.isAllGranted(new int[]{ok, ok}));
        assertFalse(DYPermissionUtils.isAllGranted(new int[]{ok, no}));
        // An empty array must give false, so an empty result is never taken as all granted.
        assertFalse(DYPermissionUtils.isAllGranted(new int[0]));
    }

    /** A count beyond the int or long range gives the default, not a wrapped number. */
    @Test
    public void parseBeyondRangeGivesDefault() {
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so the default 0 comes back instead
        // of a wrapped negative; "12.9" gives 12, cut rather than rounded.
        assertEquals(0, DYNumberUtils.parseInt("3000000000"));
        assertEquals(12, DYNumberUtils.parseInt("12.9"));
        // 10^19 is above Long.MAX_VALUE (about 9.22×10^18), so the given default -1 comes back.
        assertEquals(-1L, DYNumberUtils.parseLong("10000000000000000000", -1L));
    }

    /** Effect and hybrid archives unpack into their folder; an entry pointing outside it is refused. */
    @Test
    public void unzipUnpacksAndRefusesEscapingEntries() throws Exception {
        File zip = zip("a/b.txt", "hi");
        File dest = tmp.newFolder("out");
        DYZipUtil.unzip(zip.getPath(), dest.getPath());
        assertEquals("hi", new String(Files.readAllBytes(new File(dest, "a/b.txt").toPath()), StandardCharsets.UTF_8));
        try {
            // The entry name climbs one level, so its target would sit beside out; unzip must
            // throw IOException and leave no file there.
            DYZipUtil.unzip(zip("../evil.txt", "x").getPath(), dest.getPath());
            fail();
        } catch (IOException expected) {
            assertFalse(new File(dest.getParentFile(), "evil.txt").exists());
        }
    }

    /**
     * Writes a one-entry archive with the given name and UTF-8 text to a new temp file; closing
     * the stream writes the central directory before unzip reads it.
     */
    private File zip(String name, String text) throws IOException {
        File f = File.createTempFile("arc", ".zip", tmp.getRoot());
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry(name));
            z.write(text.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return f;
    }
}
