package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class VideoArea {

    private VideoArea() {
    }

    static void register(LocalServer server) {
    }
}
