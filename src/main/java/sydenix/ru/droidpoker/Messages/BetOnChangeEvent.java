/*
 * Carries the current bet; Game posts it whenever the bet is set or redisplayed.
 */
package sydenix.ru.droidpoker.Messages;

public class BetOnChangeEvent {
    public final int bet;

    public BetOnChangeEvent(int bet) {
        this.bet = bet;
    }
}
