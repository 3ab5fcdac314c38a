/*
 * Holds the query parameters for SessionClient, extending ClientState with a sort order, an
 * archive flag, a filter, paging, five Session times, and Gender and Country values. The static
 * serializer writes the inherited client state as a block, then the query fields in a fixed order,
 * and readObject reads them back in exactly that order. Any field that is added or moved must
 * therefore change both methods together.
 */
package app.rpc8;

import account.AccountMode;
import account.AccountTier;
import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import geo.Country;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.profile2.Gender;
import app.rpc.client.ClientState;
import app.time.Session;

public final class SessionRequest extends ClientState {
    /**
     * Its ordinal is what travels on the wire, so reordering the constants changes the meaning of
     * bytes already written.
     */
    public enum SortOrder {
        TIME,
        NAME;

        public static final SortOrderSerializer codec =
                new SortOrderSerializer();

        /**
         * Cached copy of values(), which SortOrderSerializer uses to map a byte back to a constant
         * without allocating a fresh array on each read.
         */
        public static final SortOrder[] values = values();
    }

    /**
     * Declared before sortOrder but serialized after filter; the wire order is set by writeObject,
     * not by field order.
     */
    public AccountTier paging;

    public SortOrder sortOrder;

    public boolean archived;

    public AccountMode filter;

    /**
     * The five Session fields are written and read in declaration order: startTime, endTime,
     * createdAt, updatedAt, deletedAt.
     */
    public Session startTime;

    public Session endTime;

    public Session createdAt;

    public Session updatedAt;

    public Session deletedAt;

    public Gender extra;

    public Country meta;

    public static final Serializer serializer =
            new Serializer() {
                @Override
                public final void writeObject(
                        ControlWriter writer,
                        Object value
                ) throws IoException {
                    SessionRequest request = (SessionRequest) value;
                    // Inherited client state is written as its own versioned block.
                    if (request != null) {
                        writer.beginBlock(1);
                        // The inherited session holder is written as a presence flag and, when
                        // present, a nested block carrying its item as a TimeUuid.
                        Wrapper.Holder userId = request.session;
                        if (userId != null) {
                            writer.writeBoolean(true);
                            writer.beginBlock(1);
                            TimeUuid.serializer.write(writer, (TimeUuid) userId.item);
                            writer.writeEnd();
                        }
                        else {
                            writer.writeBoolean(false);
                        }
                        // The remaining inherited fields follow the session inside the same outer
                        // block, which writeEnd closes before the query fields start.
                        UserId.UserType.SERIALIZER.write(writer, request.sessionInfo);
                        Level.serializer.write(writer, request.keyInfo);
                        writer.writeString(request.deviceId);
                        writer.writeEnd();
                    }
                    SortOrder.codec.write(
                            writer,
                            request.sortOrder
                    );
                    writer.writeBoolean(request.archived);
                    AccountMode.SERIALIZER.write(writer, request.filter);
                    AccountTier.SERIALIZER.write(writer, request.paging);
                    Session.SERIALIZER.write(writer, request.startTime);
                    Session.SERIALIZER.write(writer, request.endTime);
                    Session.SERIALIZER.write(writer, request.createdAt);
                    Session.SERIALIZER.write(writer, request.updatedAt);
                    Session.SERIALIZER.write(writer, request.deletedAt);
                    Gender.serializer.write(writer, request.extra);
                    Country.ADAPTER.write(writer, request.meta);
                }

                @Override
                public final Object readObject(
                        LookaheadReader reader,
                        int clientVersion
                ) {
                    SessionRequest request = new SessionRequest();
                    reader.beginBlock(1);
                    UserId userId;
                    if (reader.readBoolean()) {
                        reader.beginBlock(1);
                        // The TimeUuid read back is wrapped in a new UserId and stored as the
                        // session, the inverse of writing the holder's item.
                        userId = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
                        reader.endBlock();
                    }
                    else {
                        userId = null;
                    }
                    request.session = userId;
                    request.sessionInfo = (UserId.UserType) UserId.UserType.SERIALIZER.read(reader);
                    request.keyInfo = (Level) Level.serializer.read(reader);
                    request.deviceId = reader.readString();
                    reader.endBlock();
                    // Query fields are read in the order writeObject emits them: sortOrder,
                    // archived, filter, paging, the five times, extra, meta.
                    request.sortOrder = (SortOrder) SortOrder.codec.read(reader);
                    request.archived = reader.readBoolean();
                    request.filter = (AccountMode) AccountMode.SERIALIZER.read(reader);
                    request.paging = (AccountTier) AccountTier.SERIALIZER.read(reader);
                    request.startTime = (Session) Session.SERIALIZER.read(reader);
                    request.endTime = (Session) Session.SERIALIZER.read(reader);
                    request.createdAt = (Session) Session.SERIALIZER.read(reader);
                    request.updatedAt = (Session) Session.SERIALIZER.read(reader);
                    request.deletedAt = (Session) Session.SERIALIZER.read(reader);
                    request.extra = (Gender) Gender.serializer.read(reader);
                    request.meta = (Country) Country.ADAPTER.read(reader);
                    return request;
                }

                @Override
                public final int version() {
                    // Layout version 1; readObject does not consult clientVersion and reads the
                    // same fields every time.
                    return 1;
                }
            };
}
