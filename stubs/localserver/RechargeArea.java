package localserver;

/** The replacement server's paths for one area of the app (see LocalServer). */
final class RechargeArea {

    private RechargeArea() {
    }

    static void register(LocalServer server) {
    }
}
