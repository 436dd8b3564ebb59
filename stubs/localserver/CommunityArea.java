package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class CommunityArea {

    private CommunityArea() {
    }

    static void register(LocalServer server) {
    }
}
