/*
 * Base class giving subclasses a fixed reference to their WorldSession.
 */
package game.room;

public abstract class SessionHolder<W> {

    public final WorldSession<W> session;

    public SessionHolder(WorldSession<W> worldSession) {
        this.session = worldSession;
    }

}
