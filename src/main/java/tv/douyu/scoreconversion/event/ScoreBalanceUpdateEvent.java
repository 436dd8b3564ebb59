/*
 * Immutable event carrying the new points balance as a string, set once when it is built.
 */
package tv.douyu.scoreconversion.event;

/** The user's points balance changed. */
public class ScoreBalanceUpdateEvent {
    private final String balance;

    public ScoreBalanceUpdateEvent(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }
}
