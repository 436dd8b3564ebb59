package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class FmArea {

    private FmArea() {
    }

    static void register(LocalServer server) {
    }
}
