/*
 * Derives bet sizes from a total score: a largest bet that is a round step not above the score,
 * plus smaller fractions of it. Game calls getMaxBet to shrink a bet the score can't cover.
 */
package sydenix.ru.droidpoker.Poker;

import java.util.ArrayList;

public class BetsGenerator {

    private int mTotalScore;
    private int mCountsOfDigits;
    private int mFirstDigit;

    public BetsGenerator(int totalScore) {
        mTotalScore = Math.abs(totalScore);
        mCountsOfDigits = getCountsOfDigits(mTotalScore);
        mFirstDigit = Integer.parseInt(String.valueOf(String.valueOf(mTotalScore).charAt(0)));
    }

    private int getCountsOfDigits (int number) {

        return String.valueOf(Math.abs(number)).length();
    }

    public ArrayList<Integer> getBets() {

        int maxBet = getMaxBet();
        return generateBets(maxBet);
    }

    private ArrayList<Integer> generateBets(int maxBet) {

        ArrayList<Integer> resultBets =new ArrayList<>();
        resultBets.add(maxBet);

        // E.g. 100 yields 100, 50, 25, 10, 5 and 500 yields 500, 250, 100, 50, 25; a maxBet of 1
        // or 0 stays alone in the list.
        if (maxBet >= 100) {
            resultBets.add(maxBet / 2);
            if (mFirstDigit < 5) {
                resultBets.add(maxBet / 4);
            } else {
                resultBets.add(maxBet / 5);
            }
            resultBets.add(maxBet / 10);
            resultBets.add(maxBet / 20);

        }

        if (maxBet == 50) {
            resultBets.add(25);
            resultBets.add(10);
            resultBets.add(5);
            resultBets.add(1);
        }

        if (maxBet == 10) {
            resultBets.add(5);
            resultBets.add(1);
        }

        if (maxBet == 5) {
            resultBets.add(1);
        }

        return  resultBets;
    }

    public int getMaxBet() {

        // E.g. 347 (three digits, leading 3) gives 10^2 = 100; 730 gives 1000 / 2 = 500; 3 gives
        // 1; 0 gives 0.
        return mTotalScore == 0 ? 0 : mFirstDigit < 5 ? (int) Math.pow(10, mCountsOfDigits - 1) : (int) Math.pow(10,mCountsOfDigits) / 2;
    }

}
