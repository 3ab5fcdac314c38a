/*
 * Binding listener that only stores a channel listener; it declares no methods of its own that
 * call it.
 */
package app.account;

import app.account.SettingsMenu.Bindings;

public final class ListenerAdapter implements Bindings.BindingListener {
    public final ListenerHolder.ChannelListener delegate;

    public ListenerAdapter(ListenerHolder.ChannelListener delegate) {
        this.delegate = delegate;
    }
}
