package sydenix.ru.droidpoker.Messages;

//класс сообщения который посылается при раздаче карт
public class RoundStartEvent {
    /**
     * Posted after the stake is deducted and before bets are locked.
     */
    public RoundStartEvent() {
    }
}
