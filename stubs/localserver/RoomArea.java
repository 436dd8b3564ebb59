package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class RoomArea {

    private RoomArea() {
    }

    static void register(LocalServer server) {
    }
}
