/*
 * Carries the hand score from the end of a round, the amount Game has just added to the total.
 */
package sydenix.ru.droidpoker.Messages;

public class RoundEndEvent {

    private final int handScore;


    public int getHandScore() {
        return handScore;
    }

    public RoundEndEvent(int handScore) {
        this.handScore = handScore;
    }
}
