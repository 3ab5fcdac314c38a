/*
 * Declares the remote operations, each taking as its first argument a callback that later receives
 * the result or a failure, since no method returns a value. RemoteServiceClient implements each by
 * sending one request with its own operation code; the two upload methods may send several.
 */
package app.rpc3;

import account.UserId;
import app.ids.IdCache;
import app.ids.Pair;
import app.lang.CompleteCallback;
import app.lang.LockFetchCallback;
import app.lang.PendValTask;
import app.locale.SupportedLocale;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.roster.PlayerEntry;
import app.roster.PlayerEntry.EntryKey;
import app.roster.TopicId;
import app.roster.TopicRecord.TopicRecordKey;
import app.security.Credentials;
import ping.PingService;

public interface RemoteService extends PingService, Credentials {
    
    void sendStatus(LockFetchCallback callback, EntryKey key, UserId val);
    
    void sendWithFlag(VoidCallback callback, TopicId key, UserId val, boolean flag);
    
    void fetchList(Callback<IdCache<PlayerEntry, EntryKey>> callback, TopicId key);
    
    void sendRequest(CompleteCallback callback, TopicRecordKey key);
    
    void fetchString(Callback<String> callback, TopicId key, SupportedLocale val);
    
    /**
     * RemoteServiceClient sends these pairs in requests of up to 64, each sent only after the
     * previous one succeeds, and calls the callback once at the end or on the first failure.
     */
    void uploadBatch(VoidCallback callback, Pair<EntryKey, String>... vals);
    
    void sendNamed(VoidCallback callback, TopicId key, SupportedLocale val, String name);
    
    /**
     * Batched the same way as uploadBatch, but under a different operation code.
     */
    void uploadAll(VoidCallback callback, Pair<EntryKey, String>... vals);
    
    void fetchByKey(Callback<String> callback, EntryKey val);
    
    void sendMultiple(VoidCallback callback, TopicId key, SupportedLocale... vals);
    
    void sendWithPayload(PendValTask callback, EntryKey key, UserId val, String vals, SupportedLocale locale);
    
}
