package gameserver;

import account.Account;
import account.UserId;
import app.bytes.ControlWriter;
import app.contact2.ContactRecord;
import app.contact2.ContactStatus;
import app.contact2.TimedContact;
import app.error.ServerException;
import app.time.Session;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the game's servers: the "bond" service. A player adds or blocks a contact (12) and
 * removes a friend or a blocked user (14); the contacts are read on ro-page, keyed by (player, contact),
 * the friends and the blocked users apart, and the players who added someone are read on that one's ro-item.
 */
final class BondService implements GameServer.Service {

    final UserService users;
    final Sheet contacts;
    final Sheet added;

    BondService(final GameServer server, final UserService users) {
        this.users = users;
        this.contacts = server.sheet("bond", "bond", "page", new Sheet(ContactRecord.ContactPair.serializer, ContactRecord.serializer,
            (item, owner) -> owner.equals(((ContactRecord) item).pair.item.first)) {
            /** 11 lists a player's contacts since a time: the friends (TRUE), the blocked users (FALSE) or all (null). */
            @Override
            boolean answer(final Call call, final ControlWriter out) throws Exception {
                if (call.opcode != 11) {
                    return super.answer(call, out);
                }
                final long start = call.in.readLong();
                final long count = call.in.readLong();
                final UserId owner = Services.readUser(call);
                if (call.in.readBoolean()) {
                    call.in.beginBlock(1);
                    call.in.readLong();
                    call.in.endBlock();
                }
                final Boolean friends = call.in.readNullableBoolean();
                final List<Object> found = new ArrayList<>();
                for (final Object item : this.values()) {
                    final ContactRecord record = (ContactRecord) item;
                    if (owner != null && this.owned.test(item, owner) && (friends == null || friends == (record.status != ContactStatus.BLOCK))) {
                        found.add(item);
                    }
                }
                this.writeAll(out, range(found, start, count));
                return true;
            }
        });
        this.added = server.sheet("bond", "bond", "item", new Sheet(TimedContact.TimedContactPair.serializer, TimedContact.serializer,
            (item, owner) -> owner.equals(((TimedContact) item).pair.item.first)));
    }

    ContactRecord get(final UserId user, final UserId other) throws Exception {
        return (ContactRecord) this.contacts.get(new ContactRecord.ContactPair(user, other));
    }

    void put(final UserId user, final UserId other, final ContactStatus status) throws Exception {
        final ContactRecord record = new ContactRecord(new ContactRecord.ContactPair(user, other));
        record.status = status;
        final Account account = (Account) this.users.accounts.get(other);
        record.name = account != null ? account.name : null;
        record.lastSeen = new Session(System.currentTimeMillis());
        this.contacts.put(record);
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 12:
            case 14: {
                final UserId user = (UserId) UserId.SERIALIZER.read(call.in);
                final UserId other = (UserId) UserId.SERIALIZER.read(call.in);
                // 12 adds the contact (true) or blocks it (false); 14 removes the contact, a friend or a blocked user
                final Boolean add = call.opcode == 12 ? call.in.readBoolean() : null;
                this.own(call, user);
                if (other == null || this.users.byId.get(other) == null) {
                    throw new ServerException("UserNotFound[i18n]: User not found.");
                }
                final ContactRecord back = this.get(other, user);
                final boolean mutual = back != null && back.status != ContactStatus.BLOCK;
                if (Boolean.TRUE.equals(add)) {
                    this.put(user, other, mutual ? ContactStatus.ADDED_MUTUAL : ContactStatus.ADDED);
                    if (mutual) {
                        this.put(other, user, ContactStatus.ADDED_MUTUAL);
                    }
                    final TimedContact request = new TimedContact(new TimedContact.TimedContactPair(other, user));
                    request.lastSeen = new Session(System.currentTimeMillis());
                    this.added.put(request);
                } else {
                    if (add == null) {
                        this.contacts.remove(new ContactRecord.ContactPair(user, other));
                    } else {
                        this.put(user, other, ContactStatus.BLOCK);
                    }
                    this.added.remove(new TimedContact.TimedContactPair(other, user));
                    if (mutual) {
                        this.put(other, user, ContactStatus.ADDED);
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }

    void own(final Call call, final UserId user) throws ServerException {
        if (user == null || !user.equals(call.user())) {
            throw new ServerException("AccessDenied[i18n]: Access denied.");
        }
    }
}
