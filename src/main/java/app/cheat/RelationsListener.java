/*
 * Listener for the relations component that only keeps the module it was created for.
 */
package app.cheat;

public final class RelationsListener
implements UserRelationsModule.UserRelationsComponent.ComponentListener {
    public final UserRelationsModule module;

    public RelationsListener(UserRelationsModule outer) {
        this.module = outer;
    }
}
