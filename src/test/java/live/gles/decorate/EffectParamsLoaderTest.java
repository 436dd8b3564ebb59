/*
 * Tests the loader that reads an effect folder's params.json into two static lists: sequence
 * entries and overlay entries. Each test writes its JSON into a new temp directory, calls load,
 * and then reads the lists through the static getters. Because the lists are static, each test
 * relies on a load leaving only the entries from its own file. The second test also hands the
 * parsed entries to FaceEffectProcessor to check that setting them up raises no error.
 */
package live.gles.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import live.gles.decorate.model.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectParamsLoaderTest {

    /**
     * Writes the JSON as params.json in a new temp directory and returns that directory's path,
     * which is what load takes.
     */
    private static String write(String json) throws Exception {
        File dir = Files.createTempDirectory("effect").toFile();
        try (FileWriter w = new FileWriter(new File(dir, "params.json"))) {
            w.write(json);
        }
        return dir.getPath();
    }

    @Test
    public void parsesStickerAndBackgroundEntries() throws Exception {
        // Three entries: type D goes to the sequence list, type v to the overlay list, and the
        // unknown type x adds no sequence entry, so exactly one sequence entry results.
        String dir = write("{\"filter_list\":[{\"type\":\"D\",\"folder_name\":\"ears\",\"frames\":12,"
                + "\"frame_duration\":40,\"left_index\":27,\"right_index\":30,\"width\":200,\"height\":100,"
                + "\"scale_width\":110,\"align_x\":100,\"align_y\":80,\"align_index_lst\":[43,46],"
                + "\"fake_align_x\":0.5,\"fake_align_y\":0.3,\"fake_scale_width\":1.0,\"fake_rotation\":0}"
                + ",{\"type\":\"v\",\"folder_name\":\"bg\",\"frames\":3,\"frame_duration\":60,\"width\":720,\"height\":1280}"
                + ",{\"type\":\"x\"}]}");
        EffectParamsLoader.load(dir);
        assertEquals(1, EffectParamsLoader.getSequenceEntries().size());
        Sticker sticker = EffectParamsLoader.getSequenceEntries().get(0);
        // folder_name is resolved against the loaded directory, so ears becomes dir + "/ears".
        assertEquals(dir + "/ears", sticker.layer.directory);
        assertEquals(12, sticker.layer.frameCount);
        assertEquals(110, sticker.layer.scaleWidth);
        assertEquals(46, sticker.layer.alignIndexList[1]);
        // The fake_* values end up in bounds: fake_align_x becomes left and fake_scale_width
        // becomes right.
        assertEquals(0.5f, sticker.bounds.left, 0f);
        assertEquals(1.0f, sticker.bounds.right, 0f);
        Sticker background = EffectParamsLoader.getOverlayEntries().get(0);
        // frame_duration 60 is read as a long, and the v entry has no fake_* fields, so its bounds
        // stay null.
        assertEquals(60L, background.layer.frameDuration);
        assertNull(background.bounds);
    }

    @Test
    public void fiveFaceItemsApplyWithoutError() throws Exception {
        // One entry with a single frame and no fake_* fields, repeated five times so that the
        // processor receives five sequence entries at once.
        String item = "{\"type\":\"D\",\"folder_name\":\"ears\",\"frames\":1,\"frame_duration\":40,"
                + "\"left_index\":27,\"right_index\":30,\"width\":200,\"height\":100,\"scale_width\":110,"
                + "\"align_x\":100,\"align_y\":80,\"align_index_lst\":[43,46]}";
        EffectParamsLoader.load(write("{\"filter_list\":[" + item + "," + item + "," + item + "," + item + ","
                + item + "]}"));
        assertEquals(5, EffectParamsLoader.getSequenceEntries().size());
        // Every message passed to the callback's onError is collected here, so an empty string
        // after setEffects means no error was reported.
        final StringBuilder errors = new StringBuilder();
        FaceEffectProcessor processor = new FaceEffectProcessor();
        processor.setCallback(new DYFaceEffectCallback() {
            public void onEffectStateChanged(String stickerPath, String musicPath, boolean running) {}
            public void onFaceDetected(boolean detected) {}
            public void onError(Exception e, String message) { errors.append(message); }
        });
        processor.setEffects(EffectParamsLoader.getSequenceEntries(), EffectParamsLoader.getOverlayEntries());
        assertEquals("", errors.toString());
    }

    @Test
    public void missingFileOrListLeavesNothing() throws Exception {
        // JSON that lacks filter_list leaves the sequence list empty.
        EffectParamsLoader.load(write("{}"));
        assertTrue(EffectParamsLoader.getSequenceEntries().isEmpty());
        try {
            // loadFolder on a folder that does not exist must throw IOException. The catch block
            // then checks that the overlay list is also left empty after the failure.
            EffectParamsLoader.loadFolder("/nonexistent/effect");
            throw new AssertionError("expected failure");
        } catch (java.io.IOException expected) {
            assertTrue(EffectParamsLoader.getOverlayEntries().isEmpty());
        }
    }
}
