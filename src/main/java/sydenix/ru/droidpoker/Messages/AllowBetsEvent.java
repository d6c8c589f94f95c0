/*
 * Carries one flag telling listeners whether bets may be changed; Game posts it with each lock and
 * unlock.
 */
package sydenix.ru.droidpoker.Messages;

public class AllowBetsEvent {

    boolean allowBets;

    public boolean isAllowBets() {
        return allowBets;
    }

    public AllowBetsEvent(boolean allowBets) {
        this.allowBets = allowBets;
    }
}
