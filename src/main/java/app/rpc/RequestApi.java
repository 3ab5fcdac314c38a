/*
 * Declares the chat operations that RequestApiImpl encodes as secure requests, each reporting its
 * result through a callback. C is the holder type written as the target id, while sendMessage
 * accepts any Holder. The interface also carries the ping service and credentials contracts.
 */
package app.rpc;

import account.UserId;
import app.chat.message.ChatEntry;
import app.chat.message.ChatLog;
import app.ids.Wrapper.Holder;
import app.render4.Callback;
import app.security.Credentials;
import game.lobby.GameSummary;
import ping.PingService;

public interface RequestApi <C extends Holder> extends
    PingService,
    Credentials
{
    void findItem (Callback<ChatEntry> callback, C id, String key);
    void sendMessage (Callback callback, Holder id, UserId handle, String view);
    void countItems (Callback<Long> callback);
    void lookupItem (Callback<ChatEntry> callback, C id, String src);
    void listEntries (Callback<UserId[]> callback, C id);
    void submitEvent (Callback<ChatEntry> callback, C id, GameSummary session);
    void renameItem (Callback<ChatEntry> callback, C id, String key, String dst);
    void updateTimestamp (Callback<ChatLog> callback, C id, long revision, boolean chunks);
}
