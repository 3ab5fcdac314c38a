package app.chat2;

/**
 * Marker interface with no members for the sync state of one chat channel.
 */
public interface ChatSyncListener {
}
