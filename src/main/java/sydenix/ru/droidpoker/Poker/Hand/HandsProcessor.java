/*
 * Sorts a list of cards into a poker hand category and turns it into a payout. The constructor
 * fills a pay table of multipliers per category, then counts cards per rank to decide the category
 * once and stores it. getHandResult later looks up the stored category's multiplier, multiplies it
 * by the bet and wraps everything in a HandResult. Hands built on repeated ranks are tested first,
 * and the suit and sequence checks run only when no two cards share a rank.
 */
package sydenix.ru.droidpoker.Poker.Hand;

import android.support.v4.util.ArrayMap;

import java.util.List;

import sydenix.ru.droidpoker.Poker.Card;

public class HandsProcessor {
    private List<Card> mCards;
    private HandsList mCurrentHand;
    private ArrayMap<HandsList,Integer> mPayTable;

    /**
     * Lowest rank of a royal: a straight flush whose smallest rank equals this is reported as
     * ROYAL_FLASH.
     */
    private final int ROYAL_MIN_CARD = 10;
    /**
     * Smallest rank a lone pair needs in order to pay.
     */
    private final int JACKS_OR_BETTER_MIN_CARD = 11;
    private final int FOUR_OF_KING_CARDS_COUNT = 4;
    private final int THREE_OF_A_KING_CARDS_COUNT = 3;
    private final int JACKS_OR_BETTER_CARDS_COUNT = 2;

    public HandsProcessor(List<Card> cards) {
        mCards = cards;
        initPayTable();
        // The category is computed once here, and getHandResult reuses it without reading the
        // cards again.
        mCurrentHand = calcHand();
    }

    private HandsList getHand() {
        return mCurrentHand;
    }

    private HandsList calcHand() {
        HandsList handsList;
        // ищем наибольшее количество совпадений по рангу
        int[] ranksCount = getRanksCount();
        // With five cards this is 1 to 4, and 1 means all ranks differ, which the straight and
        // flush branch relies on.
        int maxRankCount = getMaxRankCount(ranksCount);
        if(maxRankCount == FOUR_OF_KING_CARDS_COUNT){
            // найдено 4 карты
            handsList = HandsList.FOUR_OF_KING;
        } else if(maxRankCount == THREE_OF_A_KING_CARDS_COUNT){
            if(isFullHouse(ranksCount)){
                // Фулл Хаус - три + два
                handsList = HandsList.FULL_HOUSE;
            } else {
                // всего три одинаковых
                handsList = HandsList.THREE_OF_A_KING;
            }
        } else if(getPairsCount(ranksCount) == 2){
            // две пары
            handsList = HandsList.TWO_PAIR;
        } else if(maxRankCount >= JACKS_OR_BETTER_CARDS_COUNT){
            //только пара
            int maxRank = findMaxRank(ranksCount, maxRankCount);
            // A single pair pays only if its rank is at least 11; for example, a pair of 10s falls
            // to NOTHING.
            if(maxRank >= JACKS_OR_BETTER_MIN_CARD){
                handsList = HandsList.JACKS_OR_BETTER;
            } else {
                handsList = HandsList.NOTHING;
            }
        } else {
            // нет совпадений по рангу
            int[] suitsCount = getSuitsCount();
            boolean flush = isFlush(suitsCount);
            boolean straight = isStraight(maxRankCount);
            if(flush){
                if(straight){
                    // A straight flush whose minimum rank is 10 is royal. The ace-low straight has
                    // minimum 2, so it stays STRAIGHT_FLUSH.
                    if(isRoyal()){
                        handsList = HandsList.ROYAL_FLASH;
                    } else {
                        handsList = HandsList.STRAIGHT_FLUSH;
                    }
                } else {
                    handsList = HandsList.FLUSH;
                }
            } else {
                if(straight){
                    handsList = HandsList.STRAIGHT;
                } else {
                    handsList = HandsList.NOTHING;
                }
            }
        }

        return handsList;
    }



    /**
     * Подсчитывает количество пар
     * @param ranksCount массив количества повторений
     * @return количество пар
     */
    private int getPairsCount(int[] ranksCount) {
        // Counts only ranks held exactly twice, so a rank held three or four times is not counted
        // and a full house gives 1.
        int pairCount = 0;
        for (int count : ranksCount) {
            if(count == 2){
                pairCount++;
            }
        }
        return pairCount;
    }

    /**
     * True only when one rank appears three times and another exactly twice; calcHand calls it
     * only when the highest count is 3.
     */
    private boolean isFullHouse(int[] ranksCount) {
        boolean pair = false;
        boolean trio = false;
        for (int count : ranksCount) {
            if(count == 2){
                pair = true;
            }
            if(count == 3){
                trio = true;
            }
        }
        return pair && trio;
    }

    private boolean isRoyal() {
        int minRank = getMinCardsRank(mCards);
        return (minRank == ROYAL_MIN_CARD);
    }

    private boolean isStraight(int maxRankCount) {
        // проверяем, что нет совпадений по рангу
        // находим минимальный ранг
        if(maxRankCount < 2){
            int minRank = getMinCardsRank(mCards);
            int intermediateResult = 0;
            // вычисляем сумму рангов полученных 5 карт
            for (Card card : mCards) {
                // исключаем минимальный ранг из расчёта
                if (card.getRank() == minRank) continue;
                intermediateResult+=card.getRank();
            }
            // преобразование - вычитаем сумму по арифметической прогрессии
            float result = (intermediateResult - 10.0F)/4.0F;
            if (result == minRank){
                return true;
            }
            // A-2-3-4-5: the ace also counts as the lowest card.
            int[] ranksCount = getRanksCount();
            // With distinct ranks, these five counts summing to 5 means exactly these five ranks
            // are held.
            if (ranksCount[14] + ranksCount[2] + ranksCount[3] + ranksCount[4] + ranksCount[5] == 5){
                return true;
            }
        }

        return false;
    }

    private boolean isFlush(int[] suitsCount) {
        boolean flush = false;
        // A flush needs all five cards in one suit, and the loop stops at the first suit with
        // count 5.
        for (int i : suitsCount) {
            if(i == 5){
                flush = true;
                break;
            }
        }
        return flush;
    }

    /**
     * Расчёт количеств каждой масти
     * @return количество карт каждой масти
     */
    private int[] getSuitsCount() {
        // Indexed by getSuit(), so every suit must be 0 to 4 or the increment throws
        // ArrayIndexOutOfBoundsException.
        int[] suits = new int[5];
        for (Card card : mCards) {
            suits[card.getSuit()]++;
        }
        return suits;
    }

    /**
     * Расчёт количеств каждой рангов
     * @return количество карт каждого ранга
     */
    private int[] getRanksCount() {
        // Indexed by getRank(), so ranks must be 0 to 14; isStraight reads indices 14 and 2 to 5.
        int[] ranks = new int[15];
        for (Card card : mCards) {
            ranks[card.getRank()]++;
        }
        return ranks;
    }

    /**
     * Возвращает минимальный ранг карт из набора
     * @return минимальный ранг
     */
    private int getMinCardsRank(List<Card> cards){
        // Starts from Card.MAX_RANK, so an empty list returns that value.
        int minRank = Card.MAX_RANK;
        for (Card card : cards) {
            if(card.getRank() < minRank){
                minRank = card.getRank();
            }
        }
        return minRank;
    }

    /**
     * Расчёт повторений ранга
     * @param rankArray массив количеств рангов
     * @return наибольшее количество одинаковых рангов
     */
    private int getMaxRankCount(int[] rankArray){
        // An empty hand, with all counts zero, gives 0.
        int maxCount = 0;
        for (int i = 0; i < rankArray.length; i++) {
            if(rankArray[i] > maxCount){
                maxCount = rankArray[i];
            }
        }
        return maxCount;
    }

    /**
     * Returns the lowest rank index whose count equals maxRepeat, or 0 if none matches. With a
     * single pair this is the pair's rank.
     */
    private int findMaxRank(int[] rankArray, int maxRepeat){
        int maxRank = 0;
        for (int i = 0; i < rankArray.length; i++) {
            if(rankArray[i] == maxRepeat){
                maxRank = i;
                break;
            }
        }
        return maxRank;
    }

    private void initPayTable(){
        // Multipliers applied to the bet. NOTHING maps to 0, so a losing hand scores nothing.
        mPayTable = new ArrayMap<>();
        mPayTable.put(HandsList.NOTHING,0);
        mPayTable.put(HandsList.JACKS_OR_BETTER,1);
        mPayTable.put(HandsList.TWO_PAIR,2);
        mPayTable.put(HandsList.THREE_OF_A_KING,3);
        mPayTable.put(HandsList.STRAIGHT,6);
        mPayTable.put(HandsList.FLUSH,8);
        mPayTable.put(HandsList.FULL_HOUSE,10);
        mPayTable.put(HandsList.FOUR_OF_KING,25);
        mPayTable.put(HandsList.STRAIGHT_FLUSH,500);
        mPayTable.put(HandsList.ROYAL_FLASH,1000);
    }

    public HandResult getHandResult(int bet){
        HandsList handsList = getHand();
        int handScore = getHandScore(bet);
        // A paying category with bet 0 still scores 0 and is reported as not a win.
        boolean win = handScore > 0;
        return new HandResult(handsList, handScore, win);
    }

    private int getHandScore(int bet) {
        // For example, FLUSH with bet 5 gives 8 * 5 = 40. Every HandsList constant has an entry,
        // so the lookup never yields null here.
        return mPayTable.get(mCurrentHand)*bet;
    }

    /**
     * Categories calcHand can return; each has exactly one multiplier in initPayTable.
     */
    public enum HandsList{
         JACKS_OR_BETTER,
         TWO_PAIR,
         THREE_OF_A_KING,
         STRAIGHT,
         FLUSH,
         FULL_HOUSE,
         FOUR_OF_KING,
         STRAIGHT_FLUSH,
         ROYAL_FLASH,
         NOTHING,
    }
}
