package tv.douyu.misc.util;

/** Player-wide value types. */
public class PlayerConfig {

    public enum ScreenOrientation {
        LANDSCAPE,
        PORTRAIT
    }

    /** Whether the player needs the user's phone to be verified. */
    public enum PhoneVerification {
        TRUE,
        FALSE
    }
}
