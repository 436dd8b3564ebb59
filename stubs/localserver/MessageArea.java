package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class MessageArea {

    private MessageArea() {
    }

    static void register(LocalServer server) {
    }
}
