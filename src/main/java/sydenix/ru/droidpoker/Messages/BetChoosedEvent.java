/*
 * Immutable message carrying a single chosen bet amount, read through getBet.
 */
package sydenix.ru.droidpoker.Messages;

public class BetChoosedEvent {

    private final int bet;

    public int getBet() {
        return bet;
    }

    public BetChoosedEvent(int bet) {
        this.bet = bet;
    }
}
