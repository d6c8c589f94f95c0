/*
 * Carries Game's list of selected hand positions, stored by reference, so later toggles on that
 * same list show through.
 */
package sydenix.ru.droidpoker.Messages;

import java.util.List;

public class CardSelectedEvent {

    public final List<Integer> selectedCards;

    public CardSelectedEvent(List<Integer> selectedCards) {
        this.selectedCards = selectedCards;
    }
}
