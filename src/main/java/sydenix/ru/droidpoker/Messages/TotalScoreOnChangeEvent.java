/*
 * Carries the new total score; Game posts it whenever the total changes or is redisplayed.
 */
package sydenix.ru.droidpoker.Messages;

public class TotalScoreOnChangeEvent {
    public final int score;

    public TotalScoreOnChangeEvent(int score) {
        this.score = score;
    }
}
