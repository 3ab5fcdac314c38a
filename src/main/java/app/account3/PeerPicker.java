package app.account3;

import account.UserId;

/**
 * Picker of a peer among the user's contacts.
 */
public final class PeerPicker {

    /**
     * Told the peer that was picked.
     */
    public interface PeerSelectionListener {
        void onPeerSelected(UserId user);
    }
}
