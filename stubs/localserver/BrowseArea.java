package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class BrowseArea {

    private BrowseArea() {
    }

    static void register(LocalServer server) {
    }
}
