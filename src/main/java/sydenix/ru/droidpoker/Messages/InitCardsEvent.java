/*
 * Carries the dealt hand; Game posts it at each deal and again when redrawing the screen.
 */
package sydenix.ru.droidpoker.Messages;

import java.util.List;

import sydenix.ru.droidpoker.Poker.Card;

public class InitCardsEvent {

    public final List<Card> cards;

    public InitCardsEvent(List<Card> cards) {
        this.cards = cards;
    }


}
