/*
 * Carries an integer element id for a click, stored as given and read back through getElementId.
 */
package sydenix.ru.droidpoker.Messages;

public class StartFragmentButtonClickEvent {

    public StartFragmentButtonClickEvent(int id) {
        Id = id;
    }

    private int Id;

    public int getElementId() {
        return Id;
    }

}
