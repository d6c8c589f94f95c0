/*
 * Empty marker Game posts after resetting score and bet to their defaults.
 */
package sydenix.ru.droidpoker.Messages;

public class RestartGameEvent {
    public RestartGameEvent() {
    }
}
