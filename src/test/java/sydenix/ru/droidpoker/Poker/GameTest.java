/*
 * Exercises Game directly and reads its state from the TotalScoreOnChangeEvent and
 * BetOnChangeEvent it posts on the default EventBus, which each test subscribes to.
 * changeGameState alternates deal and draw; card selection is accepted only between them, and bet
 * changes only outside them.
 */
package sydenix.ru.droidpoker.Poker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sydenix.ru.droidpoker.Messages.BetOnChangeEvent;
import sydenix.ru.droidpoker.Messages.TotalScoreOnChangeEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Game's state rules, read from the score and bet it posts.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private int mScore;
    private int mBet;

    @Subscribe
    public void onScore(TotalScoreOnChangeEvent event) {
        mScore = event.score;
    }

    @Subscribe
    public void onBet(BetOnChangeEvent event) {
        mBet = event.bet;
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void selectionOnlyBetweenDealAndDrawAndBetsOnlyOutsideThem() {
        Game game = new Game(100, 50);
        // Before the deal selection is refused, while setBet is applied and posted.
        assertFalse(game.selectCard(0));
        game.setBet(10);
        assertEquals(10, mBet);

        // The first change deals and takes the bet: 100 minus 10 is 90.
        game.changeGameState();
        assertEquals(90, mScore);
        game.setBet(25);
        // A bet change during the round is ignored, so the bet stays 10.
        assertEquals(10, mBet);
        assertTrue(game.selectCard(0));
        // Both calls return true because selecting the same card again toggles it.
        assertTrue(game.selectCard(0));

        game.changeGameState();
        assertFalse(game.selectCard(0));
        game.setBet(25);
        assertEquals(25, mBet);
    }

    @Test
    public void startsFromTheDefaultsOrABetTheScoreCovers() {
        // A score of 0 or a bet of 0 falls back to 100 and 50; score 340 with bet 500 keeps the
        // score and lowers the bet to 100, the max for 340.
        new Game(0, 10);
        assertEquals(100, mScore);
        assertEquals(50, mBet);
        new Game(70, 0);
        assertEquals(100, mScore);
        assertEquals(50, mBet);
        new Game(340, 500);
        assertEquals(340, mScore);
        assertEquals(100, mBet);
    }
}
