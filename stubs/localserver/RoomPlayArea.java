package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class RoomPlayArea {

    private RoomPlayArea() {
    }

    static void register(LocalServer server) {
    }
}
