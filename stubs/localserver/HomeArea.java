package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class HomeArea {

    private HomeArea() {
    }

    static void register(LocalServer server) {
    }
}
