package app.events;

/**
 * The event part of a session's managers: holds the bus the game posts its events to.
 */
public final class EventManager {

    public final EventBus events = new EventBus();

    public EventBus getEvents() {
        return this.events;
    }
}
