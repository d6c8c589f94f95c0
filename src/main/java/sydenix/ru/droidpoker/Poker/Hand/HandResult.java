/*
 * Carries the outcome of scoring one hand: the category found by HandsProcessor, the payout for
 * the bet, and, as HandsProcessor builds it, whether that payout is above zero.
 */
package sydenix.ru.droidpoker.Poker.Hand;

public class HandResult {
    private HandsProcessor.HandsList hand;
    private int handScore;
    private boolean win;

    public HandResult(HandsProcessor.HandsList hand, int handScore, boolean win) {
        this.hand = hand;
        this.handScore = handScore;
        this.win = win;
    }

    public HandsProcessor.HandsList getHand() {
        return hand;
    }

    public int getHandScore() {
        return handScore;
    }

    public boolean isWin() {
        return win;
    }
}
