package app.account;

import app.account.SettingsMenu.Bindings;

public final class ListenerHolder {
    public Bindings host;
    public ChannelHost channelHost;

    public interface ChannelListener {
        void onOpen();

        void onClose();
    }

    /**
     * onOpen is final and empty, so subclasses only react to onClose.
     */
    public static abstract class NoOpChannelListener implements ChannelListener {
        @Override
        public final void onOpen() {

        }
    }
}
