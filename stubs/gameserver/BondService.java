package gameserver;

import account.Account;
import account.UserId;
import app.bytes.ControlWriter;
import app.contact2.ContactRecord;
import app.contact2.ContactStatus;
import app.contact2.TimedContact;
import app.error.ServerException;
import app.time.Session;

/**
 * Stands in for the game's servers: the "bond" service. A player adds or drops a contact (12) and
 * blocks or unblocks one (14); the contacts are read on ro-page, keyed by (player, contact), and
 * the players who added someone are read on that one's ro-item.
 */
final class BondService implements GameServer.Service {

    final UserService users;
    final Sheet contacts;
    final Sheet added;

    BondService(final GameServer server, final UserService users) {
        this.users = users;
        this.contacts = server.sheet("bond", "bond", "page", new Sheet(ContactRecord.ContactPair.serializer, ContactRecord.serializer,
            (item, owner) -> owner.equals(((ContactRecord) item).pair.item.first)));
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
            case 12: {
                final UserId user = (UserId) UserId.SERIALIZER.read(call.in);
                final UserId other = (UserId) UserId.SERIALIZER.read(call.in);
                final boolean add = call.in.readBoolean();
                this.own(call, user);
                if (other == null || this.users.byId.get(other) == null) {
                    throw new ServerException("UserNotFound[i18n]: User not found.");
                }
                final ContactRecord back = this.get(other, user);
                final boolean mutual = back != null && back.status != ContactStatus.BLOCK;
                if (add) {
                    this.put(user, other, mutual ? ContactStatus.ADDED_MUTUAL : ContactStatus.ADDED);
                    if (mutual) {
                        this.put(other, user, ContactStatus.ADDED_MUTUAL);
                    }
                    final TimedContact request = new TimedContact(new TimedContact.TimedContactPair(other, user));
                    request.lastSeen = new Session(System.currentTimeMillis());
                    this.added.put(request);
                } else {
                    this.contacts.remove(new ContactRecord.ContactPair(user, other));
                    this.added.remove(new TimedContact.TimedContactPair(other, user));
                    if (mutual) {
                        this.put(other, user, ContactStatus.ADDED);
                    }
                }
                return true;
            }
            case 14: {
                final UserId user = (UserId) UserId.SERIALIZER.read(call.in);
                final UserId other = (UserId) UserId.SERIALIZER.read(call.in);
                this.own(call, user);
                final ContactRecord record = this.get(user, other);
                if (record != null && record.status == ContactStatus.BLOCK) {
                    this.contacts.remove(record.pair);
                } else {
                    this.put(user, other, ContactStatus.BLOCK);
                    this.added.remove(new TimedContact.TimedContactPair(other, user));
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
