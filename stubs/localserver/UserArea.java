package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class UserArea {

    private UserArea() {
    }

    static void register(LocalServer server) {
    }
}
