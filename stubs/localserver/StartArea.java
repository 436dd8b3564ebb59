package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class StartArea {

    private StartArea() {
    }

    static void register(LocalServer server) {
    }
}
