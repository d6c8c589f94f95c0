/*
 * Checks the largest bet BetsGenerator picks for a range of scores, and the descending list of
 * bets it offers below it.
 */
package sydenix.ru.droidpoker.Poker;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class BetsGeneratorTest {

    @Test
    public void maxBetIsTheLargestRoundBetNotAboveTheScore() {
        // Each row is a score and its expected max bet; 49 maps to 10 rather than 25, and -340
        // maps to 100 just as 340 does.
        int[][] scoreAndMaxBet = {{0, 0}, {1, 1}, {4, 1}, {5, 5}, {49, 10}, {50, 50}, {99, 50},
                {100, 100}, {340, 100}, {760, 500}, {1000, 1000}, {-340, 100}};
        for (int[] row : scoreAndMaxBet)
            assertEquals("score " + row[0], row[1], new BetsGenerator(row[0]).getMaxBet());
    }

    @Test
    public void betsGoDownFromTheMaxBet() {
        // At most five bets, each lower than the last; the list is shorter when the round values
        // run out, and score 0 gives the single bet 0.
        assertEquals(Arrays.asList(1000, 500, 250, 100, 50), new BetsGenerator(1000).getBets());
        assertEquals(Arrays.asList(500, 250, 100, 50, 25), new BetsGenerator(760).getBets());
        assertEquals(Arrays.asList(50, 25, 10, 5, 1), new BetsGenerator(60).getBets());
        assertEquals(Arrays.asList(10, 5, 1), new BetsGenerator(25).getBets());
        assertEquals(Arrays.asList(5, 1), new BetsGenerator(7).getBets());
        assertEquals(Arrays.asList(1), new BetsGenerator(3).getBets());
        assertEquals(Arrays.asList(0), new BetsGenerator(0).getBets());
    }
}
