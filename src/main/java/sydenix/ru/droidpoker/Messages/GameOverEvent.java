/*
 * Empty marker posted by Game once the total score is no longer positive.
 */
package sydenix.ru.droidpoker.Messages;

public class GameOverEvent {
    public GameOverEvent() {
    }
}
