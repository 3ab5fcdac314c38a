/*
 * Client-side stubs that turn each RemoteService call into a secure request: the method writes a
 * one-byte operation code, then its arguments in a fixed order, and sends the request with a
 * listener that decodes the reply. Every reply begins with a boolean; true is followed by the
 * result, if any, and false by a serialized exception, which the listener passes to the callback's
 * onFailure. Exceptions thrown while building or sending are caught and also go to onFailure, so
 * the caller learns of every outcome through its callback. The two bulk upload calls send their
 * entries in chained requests of up to 64, each sent only after the previous one succeeds.
 */
package app.rpc3;

import account.UserId;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.lang.CompleteCallback;
import app.lang.LockFetchCallback;
import app.lang.PendValTask;
import app.locale.SupportedLocale;
import q2.Request;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.roster.PlayerEntry;
import app.roster.PlayerEntry.EntryKey;
import app.roster.TopicId;
import app.roster.TopicRecord.TopicRecordKey;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;
import ping.PingClient;

public final class RemoteServiceClient extends PingClient implements RemoteService {
    
    @Override
    public void sendStatus(LockFetchCallback callback, EntryKey key, UserId val) {
        try {
            Request.Builder assembler = newSecureRequest();
            assembler.writeByte((byte) 0x19);
            // An absent key is sent as a single false; a present key is sent as true followed by
            // its game, profile and name inside a beginBlock/writeEnd pair.
            if (key != null) {
                assembler.writeBoolean(true);
                assembler.beginBlock(1);
                TopicId.SERIALIZER.write(assembler, key.getGame());
                SupportedLocale.SERIALIZER.write(assembler, key.getProfile());
                assembler.writeString(key.getName());
                assembler.writeEnd();
            } else {
                assembler.writeBoolean(false);
            }
            // The user id follows the same presence-flag pattern, with only its item written
            // inside the block.
            if (val != null) {
                assembler.writeBoolean(true);
                assembler.beginBlock(1);
                TimeUuid.serializer.write(assembler, val.item);
                assembler.writeEnd();
            } else {
                assembler.writeBoolean(false);
            }
            // A constant true follows the two optional fields; the reply is decoded by
            // ValueReplyAdapter, which yields a UserId.
            assembler.writeBoolean(true);
            assembler.send(new ValueReplyAdapter(callback));
        } catch (Exception ex) {
            callback.onFailure(ex);
        }
    }
    
    @Override
    public void sendWithFlag(VoidCallback callback, TopicId key, UserId val, boolean flag) {
        try {
            Request.Builder assembler = newSecureRequest();
            assembler.writeByte((byte) 0x33);
            // Unlike the user id, the topic key is written with no presence flag, so the request
            // always carries a serialized TopicId.
            TopicId.SERIALIZER.write(assembler, key);
            if (val != null) {
                assembler.writeBoolean(true);
                assembler.beginBlock(1);
                TimeUuid.serializer.write(assembler, val.item);
                assembler.writeEnd();
            } else {
                assembler.writeBoolean(false);
            }
            // The flag is the last field; the reply carries no value, only success or a serialized
            // exception.
            assembler.writeBoolean(flag);
            assembler.send(new VoidReplyHandler(callback));
        } catch (Exception ex) {
            callback.onFailure(ex);
        }
    }
    
    @Override
    public void fetchList(Callback<IdCache<PlayerEntry, EntryKey>> callback, TopicId key) {
        try {
            Request.Builder assembler = newSecureRequest();
            assembler.writeByte((byte) 0x47);
            TopicId.SERIALIZER.write(assembler, key);
            // The reply is a count followed by that many PlayerEntry records, collected by
            // ListReplyHandler.
            assembler.send(new ListReplyHandler(callback));
        } catch (Exception ex) {
            callback.onFailure(ex);
        }
    }
    
    @Override
    public void sendRequest(CompleteCallback callback, TopicRecordKey key) {
        try {
            // Sets a timeout of 180000 before building the request, as fetchString, sendNamed and
            // both upload chains also do; sendWithPayload uses 90000, and the other calls set
            // none.
            setTimeout(180000);
            Request.Builder assembler = newSecureRequest();
            assembler.writeByte((byte) 0x45);
            // The key is always flagged present and has no absent branch, so a null key throws on
            // key.item inside the try and reaches onFailure; only its topic and locale are sent.
            assembler.writeBoolean(true);
            assembler.beginBlock(1);
            TopicId.SERIALIZER.write(assembler, key.item.first);
            SupportedLocale.SERIALIZER.write(assembler, key.getLocaleInfo());
            assembler.writeEnd();
            assembler.send(new PlainReplyAdapter(callback));
        } catch (Exception ex) {
            callback.onFailure(ex);
        }
    }
    
    @Override
    public void fetchString(Callback<String> callback, TopicId key, SupportedLocale val) {
        try {
            setTimeout(180000);
            Request.Builder assembler = newSecureRequest();
            assembler.writeByte((byte) 0x3D);
            TopicId.SERIALIZER.write(assembler, key);
            SupportedLocale.SERIALIZER.write(assembler, val);
            // The reply string is read by StringReplyHandler.
            assembler.send(new StringReplyHandler(callback));
        } catch (Exception ex) {
            callback.onFailure(ex);
        }
    }
    
    /**
     * Decodes a reply whose success branch holds one string and passes it to the callback; the
     * false branch and transport failures both end in onFailure.
     */
    public static final class StringReplyHandler implements Request.ResponseListener {
        
        public final Callback callback;
        
        @Override
        public void onResponse(LookaheadReader reader) {
            if (reader.readBoolean()) {
                callback.onSuccess(reader.readString());
            } else {
                callback.onFailure(SerializableException.SERIALIZER.read(reader));
            }
        }
        
        @Override
        public void onFailure(Exception ex) {
            callback.onFailure(ex);
        }
        
        public StringReplyHandler(Callback callback) {
            this.callback = callback;
        }
        
    }
    
    @Override
    public void uploadAll(VoidCallback callback, Pair<EntryKey, String>... vals) {
        // uploadAll goes through uploadChunksAlt with operation code 0x4F, while uploadBatch goes
        // through uploadChunks with 0x4E; both start at offset 0.
        uploadChunksAlt(callback, 0, vals);
    }
    
    /** Sends the entries in batches of at most 64, starting at the given offset. */
    public void uploadChunks(VoidCallback callback, long offset, Pair<EntryKey, String>... vals) {
        // The offset is narrowed to int to index the array, and maxIndex is clipped to the array
        // length, so each request carries at most 64 entries, fewer only in the last batch.
        int i = (int) offset;
        int maxIndex = i + 64;
        // For 150 entries the calls run with offsets 0, 64 and 128 and send 64, 64 and 22 entries;
        // on the third, maxIndex is clipped from 192 to 150.
        if (vals.length <= maxIndex) {
            maxIndex = vals.length;
        }
        try {
            // Each batch is its own request and sets the timeout again.
            setTimeout(180000);
            Request.Builder assembler = newSecureRequest();
            assembler.writeByte((byte) 0x4E);
            // The entry count comes first, before the pairs; for an empty array it is 0 and no
            // pairs are written.
            assembler.writeInt(maxIndex - i);
            while (i < maxIndex) {
                // A pair with a null key sends false in place of the key, and its string is still
                // written; a null pair throws here and the failure reaches the callback.
                if (vals[i].first != null) {
                    assembler.writeBoolean(true);
                    assembler.beginBlock(1);
                    TopicId.SERIALIZER.write(assembler, vals[i].first.getGame());
                    SupportedLocale.SERIALIZER.write(assembler, vals[i].first.getProfile());
                    assembler.writeString(vals[i].first.getName());
                    assembler.writeEnd();
                } else {
                    assembler.writeBoolean(false);
                }
                assembler.writeString(vals[i].second);
                i++;
            }
            // maxIndex is copied to a final local so the anonymous listener can read it.
            final int TOTAL = maxIndex;
            assembler.send(new Request.ResponseListener() {

                @Override
                public void onResponse(LookaheadReader reader) {
                    if (reader.readBoolean()) {
                        // The next batch is sent only from this success handler, so batches go one
                        // at a time and in order; once TOTAL reaches the array length, including
                        // the empty case where both are 0, the callback gets onSuccess. A failed
                        // batch stops the chain, and earlier batches are not resent.
                        if (TOTAL >= vals.length) {
                            callback.onSuccess();
                        } else {
                            uploadChunks(callback, offset + 64, vals);
                        }
                    } else {
                        callback.onFailure(SerializableException.SERIALIZER.read(reader));
                    }
                }

                @Override
                public void onFailure(Exception ex) {
                    callback.onFailure(ex);
                }

            });
        } catch (Exception ex) {
            callback.onFailure(ex);
        }
    }
    
    @Override
    public void uploadBatch(VoidCallback callback, Pair<EntryKey, String>... vals) {
        uploadChunks(callback, 0, vals);
    }
    
    /** Sends the entries in batches of at most 64, starting at the given offset. */
    public void uploadChunksAlt(VoidCallback callback, long offset, Pair<EntryKey, String>... vals) {
        // Same batching, clipping and example numbers as uploadChunks; only the operation code and
        // the method it chains to differ.
        int i = (int) offset;
        int maxIndex = i + 64;
        if (vals.length <= maxIndex) {
            maxIndex = vals.length;
        }
        try {
            setTimeout(180000);
            Request.Builder assembler = newSecureRequest();
            // 0x4F sets this upload apart from uploadChunks's 0x4E; the rest of the request layout
            // is identical.
            assembler.writeByte((byte) 0x4F);
            assembler.writeInt(maxIndex - i);
            while (i < maxIndex) {
                if (vals[i].first != null) {
                    assembler.writeBoolean(true);
                    assembler.beginBlock(1);
                    TopicId.SERIALIZER.write(assembler, vals[i].first.getGame());
                    SupportedLocale.SERIALIZER.write(assembler, vals[i].first.getProfile());
                    assembler.writeString(vals[i].first.getName());
                    assembler.writeEnd();
                } else {
                    assembler.writeBoolean(false);
                }
                assembler.writeString(vals[i].second);
                i++;
            }
            final int TOTAL = maxIndex;
            assembler.send(new Request.ResponseListener() {

                @Override
                public void onResponse(LookaheadReader reader) {
                    if (reader.readBoolean()) {
                        if (TOTAL >= vals.length) {
                            callback.onSuccess();
                        } else {
                            // Chains back to uploadChunksAlt, not uploadChunks, so every batch of
                            // one upload keeps the 0x4F code.
                            uploadChunksAlt(callback, offset + 64, vals);
                        }
                    } else {
                        callback.onFailure(SerializableException.SERIALIZER.read(reader));
                    }
                }

                @Override
                public void onFailure(Exception ex) {
                    callback.onFailure(ex);
                }

            });
        } catch (Exception ex) {
            callback.onFailure(ex);
        }
    }
    
    @Override
    public void sendNamed(VoidCallback callback, TopicId key, SupportedLocale val, String name) {
        try {
            setTimeout(180000);
            Request.Builder assembler = newSecureRequest();
            // Topic, locale and name are written in that order with no presence flags;
            // SimpleReplyHandler reports bare success.
            assembler.writeByte((byte) 0x3F);
            TopicId.SERIALIZER.write(assembler, key);
            SupportedLocale.SERIALIZER.write(assembler, val);
            assembler.writeString(name);
            assembler.send(new SimpleReplyHandler(callback));
        } catch (Exception ex) {
            callback.onFailure(ex);
        }
    }
    
    @Override
    public void fetchByKey(Callback<String> callback, EntryKey val) {
        try {
            Request.Builder assembler = newSecureRequest();
            assembler.writeByte((byte) 0x15);
            // The entry key uses the same optional encoding as in sendStatus; the reply string is
            // read by ObjectReplyHandler.
            if (val != null) {
                assembler.writeBoolean(true);
                assembler.beginBlock(1);
                TopicId.SERIALIZER.write(assembler, val.getGame());
                SupportedLocale.SERIALIZER.write(assembler, val.getProfile());
                assembler.writeString(val.getName());
                assembler.writeEnd();
            } else {
                assembler.writeBoolean(false);
            }
            assembler.send(new ObjectReplyHandler(callback));
        } catch (Exception ex) {
            callback.onFailure(ex);
        }
    }
    
    /**
     * Reply handler for calls with no result value: true means success, and false is followed by a
     * serialized exception.
     */
    public static final class SimpleReplyHandler implements Request.ResponseListener {
        
        public final VoidCallback callback;
        
        @Override
        public void onResponse(LookaheadReader reader) {
            if (reader.readBoolean()) {
                callback.onSuccess();
            } else {
                callback.onFailure(SerializableException.SERIALIZER.read(reader));
            }
        }
        
        @Override
        public void onFailure(Exception ex) {
            callback.onFailure(ex);
        }
        
        public SimpleReplyHandler(VoidCallback callback) {
            this.callback = callback;
        }
        
    }
    
    /**
     * Decodes replies the same way StringReplyHandler does: a success flag, then one string or a
     * serialized exception.
     */
    public static final class ObjectReplyHandler implements Request.ResponseListener {
        
        public final Callback callback;
        
        @Override
        public void onResponse(LookaheadReader reader) {
            if (reader.readBoolean()) {
                callback.onSuccess(reader.readString());
            } else {
                callback.onFailure(SerializableException.SERIALIZER.read(reader));
            }
        }
        
        @Override
        public void onFailure(Exception ex) {
            callback.onFailure(ex);
        }
        
        public ObjectReplyHandler(Callback callback) {
            this.callback = callback;
        }
        
    }
    
    @Override
    public void sendMultiple(VoidCallback callback, TopicId key, SupportedLocale... vals) {
        try {
            Request.Builder assembler = newSecureRequest();
            assembler.writeByte((byte) 0x3E);
            TopicId.SERIALIZER.write(assembler, key);
            // The locale count precedes the locales; an empty varargs array sends a count of 0,
            // and a null array throws on vals.length and is reported to the callback.
            assembler.writeInt(vals.length);
            for (int i = 0; i < vals.length; i++) {
                SupportedLocale.SERIALIZER.write(assembler, vals[i]);
            }
            assembler.send(new PlainReplyHandler(callback));
        } catch (Exception ex) {
            callback.onFailure(ex);
        }
    }
    
    /**
     * Success-or-exception reply handler used by sendMultiple, decoding replies the same way as
     * SimpleReplyHandler and VoidReplyHandler.
     */
    public static final class PlainReplyHandler implements Request.ResponseListener {
        
        public final VoidCallback callback;
        
        @Override
        public void onResponse(LookaheadReader reader) {
            if (reader.readBoolean()) {
                callback.onSuccess();
            } else {
                callback.onFailure(SerializableException.SERIALIZER.read(reader));
            }
        }
        
        @Override
        public void onFailure(Exception ex) {
            callback.onFailure(ex);
        }
        
        public PlainReplyHandler(VoidCallback callback) {
            this.callback = callback;
        }
        
    }
    
    @Override
    public void sendWithPayload(PendValTask callback, EntryKey key, UserId val, String vals, SupportedLocale locale) {
        try {
            // This call uses a timeout of 90000, half the 180000 set by the other calls that set
            // one.
            setTimeout(90000);
            Request.Builder assembler = newSecureRequest();
            assembler.writeByte((byte) 0x1A);
            if (key != null) {
                assembler.writeBoolean(true);
                assembler.beginBlock(1);
                TopicId.SERIALIZER.write(assembler, key.getGame());
                SupportedLocale.SERIALIZER.write(assembler, key.getProfile());
                assembler.writeString(key.getName());
                assembler.writeEnd();
            } else {
                assembler.writeBoolean(false);
            }
            if (val != null) {
                assembler.writeBoolean(true);
                assembler.beginBlock(1);
                TimeUuid.serializer.write(assembler, val.item);
                assembler.writeEnd();
            } else {
                assembler.writeBoolean(false);
            }
            // After the two optional fields come the plain string and then the locale, both
            // written with no presence flag; VoidReplyAdapter reports bare success.
            assembler.writeString(vals);
            SupportedLocale.SERIALIZER.write(assembler, locale);
            assembler.send(new VoidReplyAdapter(callback));
        } catch (Exception ex) {
            callback.onFailure(ex);
        }
    }
    
    /**
     * Builds an IdCache from a reply holding a long count followed by that many PlayerEntry
     * records.
     */
    public static final class ListReplyHandler implements Request.ResponseListener {
        
        public final Callback callback;
        
        @Override
        public void onResponse(LookaheadReader reader) {
            if (reader.readBoolean()) {
                // The count is read as a long and also passed to the IdCache constructor; the loop
                // must read exactly count records, since each codec read consumes one record from
                // the stream.
                long count = reader.readLong();
                IdCache<PlayerEntry, EntryKey> cache = new IdCache<>(count);
                for (long i = 0; i < count; i++) {
                    // The codec's result is cast to PlayerEntry before it is added.
                    PlayerEntry val = (PlayerEntry) PlayerEntry.codec.read(reader);
                    cache.add(val);
                }
                // The callback is called only after all records are read; an exception thrown
                // mid-read propagates out of onResponse and does not reach onFailure.
                callback.onSuccess(cache);
            } else {
                callback.onFailure(SerializableException.SERIALIZER.read(reader));
            }
        }
        
        @Override
        public void onFailure(Exception ex) {
            callback.onFailure(ex);
        }
        
        public ListReplyHandler(Callback cb) {
            callback = cb;
        }
        
    }
    
    /**
     * Success-or-exception reply handler used by sendWithFlag.
     */
    public static final class VoidReplyHandler implements Request.ResponseListener {
        
        public final VoidCallback callback;
        
        @Override
        public void onResponse(LookaheadReader reader) {
            if (reader.readBoolean()) {
                callback.onSuccess();
            } else {
                callback.onFailure(SerializableException.SERIALIZER.read(reader));
            }
        }
        
        @Override
        public void onFailure(Exception ex) {
            callback.onFailure(ex);
        }
        
        public VoidReplyHandler(VoidCallback callback) {
            this.callback = callback;
        }
        
    }
    
    /**
     * All arguments go to PingClient; this class declares no fields of its own.
     */
    public RemoteServiceClient(CompositeBranch branch, Salt settings, UserManager session) {
        super(branch, settings, session);
    }
    
}
