package tv.douyu.qqmusic.util;

import com.evmeto.lib.utils.DYDateUtils;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes an LRC lyric ("[mm:ss.xx]line", several time tags per line allowed) into a table from
 * the time of a line to its text. The keys are DYDateUtils.secondsToTime of the whole seconds, the
 * form the lyric views look up with.
 */
public class LrcDecode {
    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private final Hashtable<String, String> lrcTable = new Hashtable<>();

    public LrcDecode decode(String lyric) {
        lrcTable.clear();
        if (lyric == null) {
            return this;
        }
        for (String line : lyric.split("\\r?\\n")) {
            Matcher m = TAG.matcher(line);
            int textStart = 0;
            java.util.List<Long> times = new java.util.ArrayList<>();
            while (m.find() && m.start() == textStart) {
                times.add(Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2)));
                textStart = m.end();
            }
            String text = line.substring(textStart).trim();
            for (Long seconds : times) {
                lrcTable.put(DYDateUtils.formatDuration(String.valueOf(seconds)), text);
            }
        }
        return this;
    }

    public Hashtable<String, String> getLrcTable() {
        return lrcTable;
    }
}
