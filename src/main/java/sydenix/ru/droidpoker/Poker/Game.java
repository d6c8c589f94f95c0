/*
 * Runs one player's draw-poker session as a state machine and reports every change over the
 * default EventBus instead of returning it. Each changeGameState call moves START or CARDS_OPENED
 * to a fresh deal with the bet deducted, CARDS_ISSUED to the draw and scoring, and GAME_OVER back
 * to the defaults. Between those calls, selectCard toggles which hand positions to replace and
 * setBet changes the stake, each accepted only in its own states. Score, bet, hand, selection and
 * the last HandResult are kept here so updateScreen can repost the current picture at any time.
 */
package sydenix.ru.droidpoker.Poker;

import java.util.ArrayList;
import java.util.List;

import sydenix.ru.droidpoker.Messages.AllowBetsEvent;
import sydenix.ru.droidpoker.Messages.BetOnChangeEvent;
import sydenix.ru.droidpoker.Messages.CardSelectedEvent;
import sydenix.ru.droidpoker.Messages.CardsChangedEvent;
import sydenix.ru.droidpoker.Messages.GameOverEvent;
import sydenix.ru.droidpoker.Messages.InitCardsEvent;
import sydenix.ru.droidpoker.Messages.RestartGameEvent;
import sydenix.ru.droidpoker.Messages.RoundEndEvent;
import sydenix.ru.droidpoker.Messages.RoundStartEvent;
import sydenix.ru.droidpoker.Messages.TotalScoreOnChangeEvent;
import sydenix.ru.droidpoker.Poker.Hand.HandResult;
import sydenix.ru.droidpoker.Poker.Hand.HandsProcessor;

import org.greenrobot.eventbus.EventBus;

public class Game
{
    public static final int PLAYER_CARDS_TOTAL = 5;

    public  static final int DEFAULT_BET = 50;
    public static final int DEFAULT_TOTAL_SCORE = 100;

    private List<Card> mPlayerCards = new ArrayList<>();
    /**
     * Holds hand positions, not cards; a value never appears twice because selectCard toggles it.
     */
    private ArrayList<Integer> mSelectedCards = new ArrayList<>();

    private int mTotalScore;

    /**
     * Null until the first deal; changeCards draws from it and runs only in CARDS_ISSUED, after
     * startRound has set it.
     */
    private Deck mDeck;
    private int mCurrentBet;
    /**
     * Null between a deal and the draw; the object itself is posted as an event.
     */
    private HandResult mHandResult;

    private GameStates mGameState =  GameStates.START;

    public Game(int totalScore, int currentBet) {

        // If either value is 0, both fall back to the defaults; e.g. Game(300, 0) starts with
        // total 100 and bet 50.
        if (totalScore == 0 || currentBet == 0) {
            totalScore = DEFAULT_TOTAL_SCORE;
            currentBet = DEFAULT_BET;
        }
        init(totalScore, currentBet);
    }

    private void init(int totalScore, int currentBet ) {
        mCurrentBet = currentBet;
        mTotalScore = totalScore;
        // Clamps before posting so listeners see a bet the total can cover: total 30 with bet 50
        // becomes bet 10.
        checkBet();
        updateTotalScore();
        updateCurrentBet();
    }

    /**
     * Reposts the current state without changing it. Cards and the last HandResult are skipped in
     * START because restartGame leaves the previous round's values in memory.
     */
    public void updateScreen() {
        EventBus.getDefault().post(new BetOnChangeEvent(mCurrentBet));
        updateTotalScore();
        if (mPlayerCards.size() > 0 && mGameState != GameStates.START) {
            EventBus.getDefault().post(new InitCardsEvent(mPlayerCards));
        }
        if (mSelectedCards.size() > 0) {
            EventBus.getDefault().post(new CardSelectedEvent(mSelectedCards));
        }

        if (mHandResult != null && mGameState != GameStates.START) {
        EventBus.getDefault().post(mHandResult);
        }

        // Bets stay locked while a hand is out and after game over; the other states post no
        // AllowBetsEvent here.
        if ( mGameState == GameStates.GAME_OVER || mGameState == GameStates.CARDS_ISSUED) {
            EventBus.getDefault().post(new AllowBetsEvent(false));
        }

        if (mGameState == GameStates.GAME_OVER ) {
            EventBus.getDefault().post(new GameOverEvent());
        }

    }

    private void updateTotalScore() {
        EventBus.getDefault().post(new TotalScoreOnChangeEvent(mTotalScore));
    }

    private void updateCurrentBet() {
        EventBus.getDefault().post(new BetOnChangeEvent(mCurrentBet));
    }

    private void startRound() {
        mHandResult = null;
        // A fresh shuffled Deck each round, so the draw in endRound comes from the 47 cards left
        // after this deal.
        mDeck = new Deck();
        mPlayerCards = mDeck.getCards(PLAYER_CARDS_TOTAL);
        EventBus.getDefault().post(new InitCardsEvent(mPlayerCards));
        // The stake leaves the total at the deal; the hand score is added back in endRound.
        putFromTotalScore(mCurrentBet);
        EventBus.getDefault().post(new RoundStartEvent());
        EventBus.getDefault().post(new AllowBetsEvent(false));
        mGameState = GameStates.CARDS_ISSUED;
    }

    /**
     * Order matters: cards are replaced before HandsProcessor scores the hand, and the score is
     * added before checkBet, so the next bet is clamped against the updated total.
     */
    private void endRound() {

        ArrayList<Integer> changedCards = changeCards();
        // CardsChangedEvent goes out only when at least one position was replaced.
        if (changedCards.size() > 0) {
            EventBus.getDefault().post(new CardsChangedEvent(mPlayerCards, changedCards));
        }
        HandsProcessor handsProcessor = new HandsProcessor(mPlayerCards);
        mHandResult = handsProcessor.getHandResult(mCurrentBet);
        EventBus.getDefault().post(mHandResult);
        addToTotalScore(mHandResult.getHandScore());
        checkBet();
        EventBus.getDefault().post(new RoundEndEvent(mHandResult.getHandScore()));
        // A total of exactly 0 ends the game; checkBet has already cut the bet to 0 in that case,
        // since BetsGenerator(0) gives 0.
        if (mTotalScore > 0) {
            mGameState = GameStates.CARDS_OPENED;
            EventBus.getDefault().post(new AllowBetsEvent(true));
        } else {
            mGameState = GameStates.GAME_OVER;
            EventBus.getDefault().post(new GameOverEvent());
            EventBus.getDefault().post(new AllowBetsEvent(false));
        }

    }

    private void restartGame() {
        init(DEFAULT_TOTAL_SCORE, DEFAULT_BET);
        EventBus.getDefault().post(new RestartGameEvent());
        EventBus.getDefault().post(new AllowBetsEvent(true));
        // The state is set only after the events; the old hand and HandResult stay in memory until
        // the next deal replaces them.
        mGameState = GameStates.START;
    }

    public void changeGameState() {
        switch (mGameState){
            case START:
            startRound();
            break;
            case CARDS_OPENED:
            startRound();
            break;
            case CARDS_ISSUED:
            endRound();
            break;
            case GAME_OVER:
            restartGame();
            break;
            default:
            break;
        }
    }

   //метод возвращает положительное значение если карта может быть выбрана
    public boolean selectCard(int selectedCard) {

        boolean selected = false;

        // Toggles a hand position only while cards are out and returns true in either direction;
        // in any other state nothing changes and false is returned.
        if (mGameState == GameStates.CARDS_ISSUED) {
            // indexOf boxes the int and searches by value, while remove(int) removes by position,
            // so the found index is what gets removed; selecting 3 twice leaves the list as it
            // was.
            int index = mSelectedCards.indexOf(selectedCard);
            if (index > -1) {
                mSelectedCards.remove(index);
            } else {
                mSelectedCards.add(selectedCard);
            }
            selected = true;
        }
        return selected;
    }

    public void setBet(int bet) {

        // Bet changes are accepted only between rounds and stored as given; clamping happens only
        // in init and endRound through checkBet.
        if (mGameState == GameStates.START || mGameState == GameStates.CARDS_OPENED) {
            mCurrentBet = bet;
            updateCurrentBet();
        }
    }

    private void addToTotalScore(int handScore) {
        mTotalScore += handScore;
        updateTotalScore();
    }

    private void checkBet() {
        // A bet equal to the total is kept (next total 0); only an overshoot swaps it for the
        // largest BetsGenerator step, e.g. total 730 with bet 1000 becomes 500.
        int nextTotalScore = mTotalScore - mCurrentBet;
        if (nextTotalScore < 0) {
            BetsGenerator betsGenerator = new BetsGenerator(mTotalScore);
            mCurrentBet = betsGenerator.getMaxBet();
            updateCurrentBet();
        }
    }

     private void putFromTotalScore(int bet) {
         mTotalScore -= bet;
         updateTotalScore();
     }

     private ArrayList<Integer> changeCards() {

         // Returns the replaced positions, or an empty list when nothing was selected.
         ArrayList<Integer>  changedCards = new ArrayList<>();

         if (mSelectedCards.size() > 0) {
             List<Card> newCards = mDeck.getCards(mSelectedCards.size());
             for (int i = 0; i < mSelectedCards.size(); i++) {
                 // Each selection value is used as a position in the hand, and the i-th new card
                 // fills the i-th selected position, in selection order.
                 mPlayerCards.set(mSelectedCards.get(i), newCards.get(i));
             }
             // The event keeps the old list while a fresh one takes its place, so the next round's
             // selections can't alter what was posted and start empty.
             changedCards = mSelectedCards;
             mSelectedCards = new ArrayList<>();
         }

         return changedCards;

     }

    //тестовые наборы карт
    private void testStreet() {
        // Each of these helpers overwrites mPlayerCards with a fixed hand, bypassing the deck; the
        // first Card argument is the suit and the second the rank.
        ArrayList<Card> flushCards = new ArrayList<>();
        flushCards.add(new Card(1, 11));
        flushCards.add(new Card(2, 10));
        flushCards.add(new Card(3, 12));
        flushCards.add(new Card(4, 13));
        flushCards.add(new Card(1, 14));
        mPlayerCards = flushCards;
    }

    private void testFlush() {
        ArrayList<Card> flushCards = new ArrayList<>();
        flushCards.add(new Card(1, 2));
        flushCards.add(new Card(1, 10));
        flushCards.add(new Card(1, 4));
        flushCards.add(new Card(1, 5));
        flushCards.add(new Card(1, 14));
        mPlayerCards = flushCards;
    }

    private void testStraightFlush() {
        ArrayList<Card> flushCards = new ArrayList<>();
        flushCards.add(new Card(1, 3));
        flushCards.add(new Card(1, 2));
        flushCards.add(new Card(1, 4));
        flushCards.add(new Card(1, 5));
        flushCards.add(new Card(1, 6));
        mPlayerCards = flushCards;
    }

    private void testFlushRoyal() {
        ArrayList<Card> flushCards = new ArrayList<>();
        flushCards.add(new Card(4, 10));
        flushCards.add(new Card(4, 11));
        flushCards.add(new Card(4, 12));
        flushCards.add(new Card(4, 13));
        flushCards.add(new Card(4, 14));
        mPlayerCards = flushCards;
    }

    private void testFour() {
        ArrayList<Card> flushCards = new ArrayList<>();
        flushCards.add(new Card(1, 4));
        flushCards.add(new Card(2, 4));
        flushCards.add(new Card(3, 4));
        flushCards.add(new Card(4, 4));
        flushCards.add(new Card(1, 2));
        mPlayerCards = flushCards;
    }

    private void testThree() {
        ArrayList<Card> flushCards = new ArrayList<>();
        flushCards.add(new Card(1, 3));
        flushCards.add(new Card(2, 3));
        flushCards.add(new Card(3, 3));
        flushCards.add(new Card(4, 10));
        flushCards.add(new Card(1, 14));
        mPlayerCards = flushCards;
    }

    private void testFullHouse() {
        ArrayList<Card> flushCards = new ArrayList<>();
        flushCards.add(new Card(1, 3));
        flushCards.add(new Card(2, 3));
        flushCards.add(new Card(3, 3));
        flushCards.add(new Card(4, 14));
        flushCards.add(new Card(1, 14));
        mPlayerCards = flushCards;
    }

    private void testTwo() {
        ArrayList<Card> flushCards = new ArrayList<>();
        flushCards.add(new Card(1, 11));
        flushCards.add(new Card(3, 11));
        flushCards.add(new Card(3, 3));
        flushCards.add(new Card(4, 10));
        flushCards.add(new Card(1, 14));
        mPlayerCards = flushCards;
    }

    private void testTwoPair() {
        ArrayList<Card> flushCards = new ArrayList<>();
        flushCards.add(new Card(1, 4));
        flushCards.add(new Card(3, 4));
        flushCards.add(new Card(3, 3));
        flushCards.add(new Card(4, 9));
        flushCards.add(new Card(1, 9));
        mPlayerCards = flushCards;
    }

    private void testNoStraight() {
        ArrayList<Card> flushCards = new ArrayList<>();
        flushCards.add(new Card(1, 5));
        flushCards.add(new Card(3, 11));
        flushCards.add(new Card(3, 5));
        flushCards.add(new Card(4, 3));
        flushCards.add(new Card(1, 4));
        mPlayerCards = flushCards;
    }

    private void testNoStraight2() {
        ArrayList<Card> flushCards = new ArrayList<>();
        flushCards.add(new Card(2, 8));
        flushCards.add(new Card(2, 14));
        flushCards.add(new Card(4, 12));
        flushCards.add(new Card(3, 10));
        flushCards.add(new Card(1, 9));
        mPlayerCards = flushCards;
    }

    /**
     * START leads to CARDS_ISSUED, which leads to CARDS_OPENED while the total stays positive or
     * to GAME_OVER otherwise; CARDS_OPENED loops back to CARDS_ISSUED and GAME_OVER back to START.
     */
    public enum GameStates {
        START,
        CARDS_ISSUED,
        CARDS_OPENED,
        GAME_OVER
    }

}
