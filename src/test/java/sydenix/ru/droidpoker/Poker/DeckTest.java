/*
 * Checks that a new Deck hands out 52 distinct cards with suits 1 to 4 and ranks 2 to 14, and that
 * a request beyond what is left returns only the rest.
 */
package sydenix.ru.droidpoker.Poker;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DeckTest {

    @Test
    public void dealsEachOfTheFiftyTwoCardsOnceThenRunsShort() {
        Deck deck = new Deck();
        List<Card> cards = deck.getCards(50);
        assertEquals(50, cards.size());
        // Asking for 5 with 2 left returns 2, bringing the total to 52.
        cards.addAll(deck.getCards(5));
        assertEquals(52, cards.size());
        assertEquals(0, deck.getCards(1).size());

        Set<String> distinct = new HashSet<>();
        for (Card card : cards) {
            assertTrue(card.getSuit() >= 1 && card.getSuit() <= 4);
            assertTrue(card.getRank() >= 2 && card.getRank() <= 14);
            // Rank and suit joined as one key, so any repeated card would shrink the set below 52.
            distinct.add(card.getRank() + "_" + card.getSuit());
        }
        assertEquals(52, distinct.size());
    }
}
