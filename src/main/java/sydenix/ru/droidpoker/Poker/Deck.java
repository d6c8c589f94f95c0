/*
 * Models one 52-card pack: every suit and rank pair is built in order, shuffled once when the Deck
 * is constructed, then dealt from the front, so no card comes out twice from the same Deck. Game
 * builds a new Deck for each round.
 */
package sydenix.ru.droidpoker.Poker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Deck {

    private final int TOTAL_CARDS = 52;
    private  List<Card> mCards;

    public Deck() {
        List<Card> cards = init();
        mCards = shuffle(cards);
    }

    private List<Card> init() {
        List<Card> allCards = new ArrayList<>();

        for (int suit = 1; suit <= Card.SUITS_COUNT ; suit++) {
            for (int rank = Card.MIN_RANK; rank <= Card.MAX_RANK ; rank++) {
                Card card = new Card(suit, rank);
                allCards.add(card);
            }
        }
        return allCards;
    }

    private List<Card> shuffle(List<Card> sourceCards) {
        ArrayList<Card> resultCards = new ArrayList<>();

        int cardsCount = sourceCards.size();
        int maxRandom = sourceCards.size();

        Random random = new Random();
        for (int i = 0; i < cardsCount; i++) {
            // Picks a random index among the cards not yet taken and moves that card over,
            // shrinking the range by one each pass; the source list ends up empty.
            int randomIndex = random.nextInt(maxRandom);
            resultCards.add(sourceCards.get(randomIndex));
            sourceCards.remove(randomIndex);
            maxRandom -= 1;
        }
        return resultCards;
    }


    public List<Card> getCards(int count) {
        int cardsCount = count;
        // Asking for more cards than remain returns only what is left; an empty deck gives an
        // empty list.
        if (count > mCards.size()) cardsCount = mCards.size();
        List<Card> resultCards = new ArrayList<>();
        for (int i = 0; i < cardsCount; i++) {
            resultCards.add(mCards.get(0));
            mCards.remove(0);
        }
        return resultCards;
    }
}
