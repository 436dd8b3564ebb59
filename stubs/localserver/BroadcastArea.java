package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class BroadcastArea {

    private BroadcastArea() {
    }

    static void register(LocalServer server) {
    }
}
