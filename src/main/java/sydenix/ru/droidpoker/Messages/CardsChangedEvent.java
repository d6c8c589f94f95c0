/*
 * Posted by Game after a draw: holds the full hand plus the positions in it that received new
 * cards, both stored as the references passed in.
 */
package sydenix.ru.droidpoker.Messages;

import java.util.ArrayList;
import java.util.List;

import sydenix.ru.droidpoker.Poker.Card;

public class CardsChangedEvent {

    public final List<Card> playerCards;
    public final ArrayList<Integer> changedCardsList;

    public CardsChangedEvent(List<Card> playerCards, ArrayList<Integer> changedCardsList) {
        this.playerCards = playerCards;
        this.changedCardsList = changedCardsList;
    }
}
