package live.common.media;

/** Kind of an elementary stream. */
public enum MediaType {
    VIDEO, AUDIO
}
