/*
 * Empty marker message with no fields; only its type carries meaning.
 */
package sydenix.ru.droidpoker.Messages;

public class GameStateChangeEvent {
    public GameStateChangeEvent() {
    }
}
