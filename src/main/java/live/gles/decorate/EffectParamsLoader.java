/*
 * Reads params.json from an effect folder and turns each "d" entry of filter_list into a Sticker
 * in sequenceEntries, and each "v" entry into one in overlayEntries. Both lists are static and
 * shared. load and loadFolder clear them before parsing, and the getters return the same list
 * objects, so a later load empties lists that callers still hold. A parse error is thrown to the
 * caller and leaves whatever entries were added before it.
 */
package live.gles.decorate;

import java.io.File;
import java.util.LinkedList;

import live.gles.decorate.model.Bounds;
import live.gles.decorate.model.FrameSequenceInfo;
import live.gles.decorate.model.Sticker;
import live.gles.decorate.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectParamsLoader {
    /**
     * Static, so every caller shares these lists.
     */
    private static LinkedList<Sticker> sequenceEntries = new LinkedList<>();
    private static LinkedList<Sticker> overlayEntries = new LinkedList<>();

    public static void load(String folder) throws Exception {
        // Cleared first so that entries from an earlier folder do not remain; if parsing then
        // throws, the lists are empty or partly filled.
        sequenceEntries.clear();
        overlayEntries.clear();
        parseParams(folder);
    }

    public static void loadFolder(String folderPath) throws Exception {
        sequenceEntries.clear();
        overlayEntries.clear();
        parseParams(folderPath);
    }

    private static void parseParams(String folderPath) throws Exception {
        // On Android the separator is "/", so a folder effects/cat gives effects/cat/params.json.
        String configPath = folderPath + File.separator + "params.json";
        String jsonStr = FileUtils.readText(configPath);
        JSONObject rootObj = new JSONObject(jsonStr);
        // Without filter_list both lists stay empty and no error is raised.
        if (rootObj.has("filter_list")) {
            JSONArray filterList = rootObj.getJSONArray("filter_list");
            parseFilterList(filterList, folderPath);
        }
    }

    public static LinkedList<Sticker> getSequenceEntries() {
        return sequenceEntries;
    }

    public static LinkedList<Sticker> getOverlayEntries() {
        return overlayEntries;
    }

    /**
     * Entries are handled in array order and the type is compared ignoring case; other types are
     * skipped. A missing required key throws JSONException and stops the loop, keeping entries
     * already added.
     */
    private static void parseFilterList(JSONArray filterArray, String folderPath) throws JSONException {
        for (int i = 0;
             i < filterArray.length();
             i++) {
            JSONObject filterEntry = filterArray.getJSONObject(i);
            String entryType = filterEntry.getString("type");
            if (entryType.equalsIgnoreCase("d")) {
                FrameSequenceInfo seqInfo = new FrameSequenceInfo();
                seqInfo.folderName = filterEntry.getString("folder_name");
                // The folder name appears twice in a frame path: folder fx with name bg gives
                // directory fx/bg, and BackgroundEffectFilter then reads fx/bg/bg_000.png.
                seqInfo.directory = folderPath + "/" + seqInfo.folderName;
                seqInfo.frameCount = filterEntry.getInt("frames");
                seqInfo.frameDuration = filterEntry.getLong("frame_duration");
                seqInfo.leftIndex = filterEntry.getInt("left_index");
                seqInfo.rightIndex = filterEntry.getInt("right_index");
                seqInfo.width = filterEntry.getInt("width");
                seqInfo.height = filterEntry.getInt("height");
                seqInfo.scaleWidth = filterEntry.getInt("scale_width");
                seqInfo.alignX = filterEntry.getInt("align_x");
                seqInfo.alignY = filterEntry.getInt("align_y");

                // align_index_lst is required for "d" entries, and its values are copied in order.
                JSONArray alignIndexList = filterEntry.getJSONArray("align_index_lst");
                seqInfo.alignIndexList = new int[alignIndexList.length()];
                for (int idx = 0;
                     idx < alignIndexList.length();
                     idx++) {
                    seqInfo.alignIndexList[idx] = alignIndexList.getInt(idx);
                }

                // bounds is built only when fake_align_x is present, and then the other three
                // fake_ keys are required; the four values go into left, top, right and bottom in
                // that order.
                Bounds bounds = null;
                if (filterEntry.has("fake_align_x")) {
                    bounds = new Bounds();
                    bounds.left = (float) filterEntry.getDouble("fake_align_x");
                    bounds.top = (float) filterEntry.getDouble("fake_align_y");
                    bounds.right = (float) filterEntry.getDouble("fake_scale_width");
                    bounds.bottom = (float) filterEntry.getDouble("fake_rotation");
                }

                sequenceEntries.add(new Sticker(seqInfo, bounds));
            } else if (entryType.equalsIgnoreCase("v")) {
                // "v" entries read only the folder, frame count, duration and size, and carry no
                // bounds.
                FrameSequenceInfo seqInfo = new FrameSequenceInfo();
                seqInfo.folderName = filterEntry.getString("folder_name");
                seqInfo.directory = folderPath + "/" + seqInfo.folderName;
                seqInfo.frameCount = filterEntry.getInt("frames");
                seqInfo.frameDuration = filterEntry.getLong("frame_duration");
                seqInfo.width = filterEntry.getInt("width");
                seqInfo.height = filterEntry.getInt("height");
                overlayEntries.add(new Sticker(seqInfo, null));
            }
        }
    }

}
