package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class GameArea {

    private GameArea() {
    }

    static void register(LocalServer server) {
    }
}
