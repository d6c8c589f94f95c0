/*
 * Classifies fixed five-card hands with HandsProcessor and checks the hand type, its payout at bet
 * 5 and the win flag. Cards are written rank/suit, for example 12/3.
 */
package sydenix.ru.droidpoker.Poker.Hand;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import sydenix.ru.droidpoker.Poker.Card;

import static org.junit.Assert.assertEquals;
import static sydenix.ru.droidpoker.Poker.Hand.HandsProcessor.HandsList.*;

public class HandsProcessorTest {

    @Test
    public void classifiesEachHandAndPaysItsMultipleOfTheBet() {
        assertHand(ROYAL_FLASH, 1000, "12/3 10/3 14/3 11/3 13/3");
        assertHand(STRAIGHT_FLUSH, 500, "7/1 5/1 9/1 6/1 8/1");
        assertHand(STRAIGHT_FLUSH, 500, "9/2 10/2 11/2 12/2 13/2");
        assertHand(FOUR_OF_KING, 25, "4/1 4/2 2/1 4/3 4/4");
        assertHand(FULL_HOUSE, 10, "3/1 14/4 3/2 14/1 3/3");
        assertHand(FLUSH, 8, "2/1 10/1 4/1 5/1 14/1");
        assertHand(STRAIGHT, 6, "11/1 10/2 12/3 13/4 14/1");
        // The ace counts low in A-2-3-4-5.
        assertHand(STRAIGHT, 6, "14/1 2/2 3/3 4/4 5/1");
        assertHand(STRAIGHT_FLUSH, 500, "3/2 14/2 5/2 2/2 4/2");
        assertHand(THREE_OF_A_KING, 3, "3/1 3/2 3/3 10/4 14/1");
        assertHand(TWO_PAIR, 2, "4/1 4/3 3/3 9/4 9/1");
        assertHand(JACKS_OR_BETTER, 1, "11/1 11/3 3/3 10/4 14/1");
        // A pair of tens is below jacks, so it pays nothing.
        assertHand(NOTHING, 0, "10/1 10/3 3/3 11/4 14/1");
        assertHand(NOTHING, 0, "2/1 3/2 4/3 5/4 7/1");
        // 8, 9, 10, 12, 14 has a gap, so it is no straight.
        assertHand(NOTHING, 0, "8/2 14/2 12/4 10/3 9/1");
    }

    private void assertHand(HandsProcessor.HandsList hand, int multiple, String cards) {
        List<Card> hand5 = new ArrayList<>();
        for (String card : cards.split(" "))
            hand5.add(new Card(Integer.parseInt(card.split("/")[1]), Integer.parseInt(card.split("/")[0])));
        HandResult result = new HandsProcessor(hand5).getHandResult(5);
        assertEquals(cards, hand, result.getHand());
        // The payout is the multiple times the bet 5; for example a royal flush pays 1000 × 5 =
        // 5000.
        assertEquals(cards, multiple * 5, result.getHandScore());
        assertEquals(cards, multiple > 0, result.isWin());
    }
}
