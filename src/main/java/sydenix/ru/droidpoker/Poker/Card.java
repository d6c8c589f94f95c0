/*
 * Read-only playing card; Deck creates suits 1 to SUITS_COUNT and ranks MIN_RANK to MAX_RANK,
 * though the constructor checks neither range.
 */
package sydenix.ru.droidpoker.Poker;

public class Card {
    public static final int SUITS_COUNT = 4;
    public static final int MIN_RANK = 2;
    public static final int MAX_RANK = 14;

    private int mSuit;
    private int mRank;

    public Card(int suit, int rank) {
        mSuit = suit;
        mRank = rank;
    }

    public int getSuit() {
        return mSuit;
    }

    public int getRank() {
        return mRank;
    }
}
