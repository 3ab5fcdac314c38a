package gameserver;

import account.Account;
import account.UserId;
import app.bytes.ControlWriter;
import app.error.ServerException;
import app.ids.TimeUuid;
import app.movie.PictImage;
import app.security.Role;
import app.social.Conversation;
import app.social.InviteType;
import app.social.Notice;
import app.social.Session;
import app.social.TopicRef;
import app.social.UserRef;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the game's servers: the "mail" service of discussions between players. A player
 * opens the discussion with another (10), whose topic both take part in; messages are written (29,
 * 20) and deleted by their sender (24), read marks are kept (32), a part can be muted (31) and
 * asked after (4). Topics are read on ro-friend, the parts of players on ro-clan (14 by player and
 * time, 12 by topics, 11 by topic), the messages on ro-ranking (21 by topic and time, newest
 * first); no invitations are kept (ro-challenge).
 */
final class MailService implements GameServer.Service {

    final UserService users;
    final Sheet topics;
    final Sheet parts;
    final Sheet messages;

    MailService(final GameServer server, final UserService users) {
        this.users = users;
        this.topics = server.sheet("mail", "mail", "friend", new Sheet(TopicRef.SERIALIZER, Notice.SERIALIZER, null));
        this.parts = server.sheet("mail", "mail", "clan", new Sheet(Session.SessionKey.SERIALIZER, Session.SERIALIZER, null) {
            @Override
            boolean answer(final Call call, final ControlWriter out) throws Exception {
                return MailService.this.readParts(call, out) || super.answer(call, out);
            }
        });
        this.messages = server.sheet("mail", "mail", "ranking", new Sheet(UserRef.SERIALIZER, Conversation.SERIALIZER, null) {
            @Override
            boolean answer(final Call call, final ControlWriter out) throws Exception {
                return MailService.this.readMessages(call, out) || super.answer(call, out);
            }
        });
    }

    static TopicRef readTopic(final Call call) {
        final UserId id = Services.readUser(call);
        return id == null ? null : new TopicRef(id.item);
    }

    static UserRef readRef(final Call call) {
        final UserId id = Services.readUser(call);
        return id == null ? null : new UserRef(id.item);
    }

    List<Session> partsOf(final TopicRef topic) {
        final List<Session> found = new ArrayList<>();
        for (final Object item : this.parts.values()) {
            if (((Session) item).getTopic().equals(topic)) {
                found.add((Session) item);
            }
        }
        return found;
    }

    Session part(final TopicRef topic, final UserId user) throws Exception {
        return (Session) this.parts.get(new Session.SessionKey(topic, user));
    }

    /** The sender's part in a topic, or a refusal. */
    Session member(final Call call, final TopicRef topic) throws Exception {
        final Session part = topic == null ? null : this.part(topic, call.user());
        if (part == null) {
            throw new ServerException("AccessDenied[i18n]: Access denied.");
        }
        return part;
    }

    String name(final UserId user) throws Exception {
        final Account account = (Account) this.users.accounts.get(user);
        return account != null ? account.name : null;
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 10: {
                final UserId me = Services.readUser(call);
                final UserId other = Services.readUser(call);
                final UserId user = call.user();
                if (me == null || !me.equals(user) || other == null || this.users.byId.get(other) == null) {
                    throw new ServerException("UserNotFound[i18n]: User not found.");
                }
                for (final Session part : this.partsList(me)) {
                    if (part.getTopic().getKind() == TopicRef.TopicKind.USER && other.equals(part.target)) {
                        TopicRef.SERIALIZER.write(out, part.getTopic());
                        return true;
                    }
                }
                final TopicRef topic = new TopicRef(this.users.newId(UserId.UserType.PEER).item);
                final Notice notice = new Notice(topic);
                notice.receivedAt = new app.time.Session(System.currentTimeMillis());
                notice.title = this.name(me) + ", " + this.name(other);
                this.topics.put(notice);
                this.join(topic, me, other, Role.OWNER);
                this.join(topic, other, me, Role.ACTOR);
                TopicRef.SERIALIZER.write(out, topic);
                return true;
            }
            case 29:
            case 20: {
                final TopicRef topic = readTopic(call);
                final UserId from = Services.readUser(call);
                Services.readUser(call);
                if (call.opcode == 29) {
                    call.in.readByte();
                    InviteType.CODEC.read(call.in);
                    call.in.readByte();
                }
                final String text = call.in.readString();
                final PictImage first = (PictImage) PictImage.SERIALIZER.read(call.in);
                final PictImage second = (PictImage) PictImage.SERIALIZER.read(call.in);
                final Session mine = this.member(call, topic);
                final Conversation message = new Conversation(new UserRef(this.users.uuid()));
                message.lastMessage = topic;
                message.sender = call.user();
                message.recipient = mine.target;
                message.title = text;
                message.updated = first;
                message.avatar = second;
                this.messages.put(message);
                final Notice notice = (Notice) this.topics.get(topic);
                if (notice != null) {
                    notice.body = text;
                    notice.receivedAt = new app.time.Session(System.currentTimeMillis());
                    this.topics.put(notice);
                }
                for (final Session part : this.partsOf(topic)) {
                    part.active = true;
                    if (part.key.item.second.equals(message.sender)) {
                        part.owner = message.key;
                    }
                    this.parts.put(part);
                }
                UserRef.SERIALIZER.write(out, message.key);
                return true;
            }
            case 32: {
                final TopicRef topic = readTopic(call);
                final UserId reader = (UserId) UserId.SERIALIZER.read(call.in);
                UserId.SERIALIZER.read(call.in);
                final UserRef last = readRef(call);
                final Session part = this.member(call, topic);
                if (reader != null && !reader.equals(call.user())) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                if (last != null) {
                    part.owner = last;
                    this.parts.put(part);
                }
                return true;
            }
            case 4: {
                final TopicRef topic = readTopic(call);
                final UserId user = Services.readUser(call);
                out.writeBoolean(topic != null && user != null && this.part(topic, user) != null);
                return true;
            }
            case 31: {
                final TopicRef topic = readTopic(call);
                Services.readUser(call);
                final boolean flag = call.in.readBoolean();
                final Session part = this.member(call, topic);
                part.active = flag;
                this.parts.put(part);
                return true;
            }
            case 24: {
                final UserRef ref = readRef(call);
                final Conversation message = ref == null ? null : (Conversation) this.messages.get(ref);
                if (message == null || !call.user().equals(message.sender)) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                this.messages.remove(ref);
                return true;
            }
            default:
                return false;
        }
    }

    void join(final TopicRef topic, final UserId user, final UserId other, final Role role) throws Exception {
        final Session part = new Session(new Session.SessionKey(topic, user));
        part.active = true;
        part.status = role;
        part.target = other;
        part.owner = new UserRef(topic.item);
        this.parts.put(part);
    }

    List<Session> partsList(final UserId user) {
        final List<Session> found = new ArrayList<>();
        for (final Object item : this.parts.values()) {
            if (user.equals(((Session) item).key.item.second)) {
                found.add((Session) item);
            }
        }
        return found;
    }

    static boolean after(final TimeUuid id, final UserRef since) {
        return since == null || id.isAfter(since.item);
    }

    /** The parts of one player changed since a time (14), of some topics (12) or of one (11). */
    boolean readParts(final Call call, final ControlWriter out) throws Exception {
        final List<Object> found = new ArrayList<>();
        switch (call.opcode) {
            case 14: {
                final long start = call.in.readLong();
                final long count = call.in.readLong();
                final UserId user = Services.readUser(call);
                final UserRef since = readRef(call);
                for (final Session part : user == null ? new ArrayList<Session>() : this.partsList(user)) {
                    if (after(part.owner.item, since) || this.newest(part.getTopic(), since)) {
                        found.add(part);
                    }
                }
                this.parts.writeAll(out, Sheet.range(found, start, count));
                return true;
            }
            case 12: {
                final long start = call.in.readLong();
                final long count = call.in.readLong();
                final long n = call.in.readLong();
                for (long i = 0; i < n; i++) {
                    final TopicRef topic = readTopic(call);
                    if (topic != null) {
                        found.addAll(this.partsOf(topic));
                    }
                }
                this.parts.writeAll(out, Sheet.range(found, start, count));
                return true;
            }
            case 11: {
                final long start = call.in.readLong();
                final long count = call.in.readLong();
                final TopicRef topic = readTopic(call);
                if (topic != null) {
                    found.addAll(this.partsOf(topic));
                }
                this.parts.writeAll(out, Sheet.range(found, start, count));
                return true;
            }
            default:
                return false;
        }
    }

    boolean newest(final TopicRef topic, final UserRef since) {
        for (final Object item : this.messages.values()) {
            final Conversation message = (Conversation) item;
            if (topic.equals(message.lastMessage) && after(message.key.item, since)) {
                return true;
            }
        }
        return false;
    }

    /** The messages of a topic after a time, newest first (21). */
    boolean readMessages(final Call call, final ControlWriter out) throws Exception {
        if (call.opcode != 21) {
            return false;
        }
        final long start = call.in.readLong();
        final long count = call.in.readLong();
        final TopicRef topic = readTopic(call);
        final UserRef since = readRef(call);
        final List<Object> found = new ArrayList<>();
        final List<Object> all = this.messages.values();
        for (int i = all.size() - 1; i >= 0; i--) {
            final Conversation message = (Conversation) all.get(i);
            if (message.lastMessage.equals(topic) && after(message.key.item, since)) {
                found.add(message);
            }
        }
        this.messages.writeAll(out, Sheet.range(found, start, count));
        return true;
    }
}
