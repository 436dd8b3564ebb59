/*
 * Scans the device's regular codec list for encoders that accept the AVC MIME type, either to pick
 * one of them or to check whether any offers the Baseline profile. Each call builds a fresh codec
 * list, and nothing is cached between calls.
 */
package live.common.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/** Looks up H.264 encoders on the device. */
public class MediaCodecHelper {
    private static final String AVC = MediaFormat.MIMETYPE_VIDEO_AVC;

    /**
     * Classifies an encoder as software by its name prefix alone; every other name counts as
     * hardware.
     */
    private static boolean isSoftware(String name) {
        return name.startsWith("OMX.google.") || name.startsWith("c2.android.");
    }

    /** The hardware AVC encoder offering the highest profile, else any AVC encoder, else null. */
    public static MediaCodecInfo selectHighestAvcEncoder(MediaFormat format) {
        // These three values change together and always describe the current best candidate.
        MediaCodecInfo best = null;
        int bestProfile = -1;
        boolean bestHardware = false;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(AVC)) {
                    continue;
                }
                // Highest profile constant among the encoder's profile/level pairs, compared as
                // plain numbers; an encoder that lists no pairs scores 0.
                int profile = 0;
                for (MediaCodecInfo.CodecProfileLevel level : info.getCapabilitiesForType(type).profileLevels) {
                    profile = Math.max(profile, level.profile);
                }
                boolean hardware = !isSoftware(info.getName());
                // Hardware beats software whatever the profiles; within the same kind only a
                // strictly higher profile wins, so a tie keeps the earlier encoder. Example: a
                // software encoder with profile 8 is replaced by a hardware one with profile 1,
                // which a later hardware encoder with profile 8 then replaces.
                if (best == null || (hardware && !bestHardware) || (hardware == bestHardware && profile > bestProfile)) {
                    best = info;
                    bestProfile = profile;
                    bestHardware = hardware;
                }
            }
        }
        return best;
    }

    /** True when some AVC encoder offers the Baseline profile. */
    public static boolean supportsBaselineProfile() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(AVC)) {
                    for (MediaCodecInfo.CodecProfileLevel level : info.getCapabilitiesForType(type).profileLevels) {
                        // Returns at the first match, for hardware and software encoders alike.
                        if (level.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
