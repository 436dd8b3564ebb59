/*
 * Chooses audio-only or video media for a session.
 */
package live.voip.qavsdk;

public enum MediaType2 {
    AUDIO,
    VIDEO
}
