package gameserver;

import account.Account;
import account.UserId;
import app.bytes.ControlWriter;
import app.chat.message.ChatEntry;
import app.chat.message.ChatLine;
import app.chat.message.ChatLog;
import app.chat.message.TextLine;
import app.store2.ObjectList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game's servers: the chat channels ("io-&lt;name&gt;-chat" on any service). A line
 * sent (23) is kept in its channel and comes back to everyone in the sync (42) after the cursor they
 * hold; who synced a channel in the last minute is online there (41, 50).
 */
final class ChatService implements GameServer.Service {

    static final long ONLINE_MILLIS = 60000L;
    static final int BACKLOG = 50;

    /** One channel: its lines in order, numbered from 1, and when each user last synced. */
    static final class Channel {
        final List<ChatEntry> lines = new ArrayList<>();
        final Map<UserId, Long> seen = new LinkedHashMap<>();

        List<UserId> online() {
            final long since = System.currentTimeMillis() - ONLINE_MILLIS;
            final List<UserId> users = new ArrayList<>();
            for (final Map.Entry<UserId, Long> entry : this.seen.entrySet()) {
                if (entry.getValue() >= since) {
                    users.add(entry.getKey());
                }
            }
            return users;
        }
    }

    final UserService users;
    final Map<String, Channel> channels = new HashMap<>();

    ChatService(final UserService users) {
        this.users = users;
    }

    Channel channel(final Call call) {
        final String key = call.prefix + "/" + call.io + "/" + Arrays.toString(call.raw());
        return this.channels.computeIfAbsent(key, k -> new Channel());
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 23: {
                final Channel channel = this.channel(call);
                final String text = call.in.readString();
                final UserId to = Services.readUser(call);
                final UserId user = call.user();
                final TextLine line = new TextLine();
                line.priority = ChatLine.Priority.NORM;
                line.target = user;
                final Account account = (Account) this.users.accounts.get(user);
                line.sender = account != null ? account.name : String.valueOf(user);
                line.text = text;
                channel.lines.add(line);
                channel.seen.put(user, System.currentTimeMillis());
                // the line comes back in the sync
                ChatEntry.SERIALIZER.write(out, null);
                return true;
            }
            case 42: {
                final Channel channel = this.channel(call);
                final long cursor = call.in.readLong();
                final boolean resumed = call.in.readBoolean();
                if (call.principal != null) {
                    channel.seen.put(call.principal, System.currentTimeMillis());
                }
                final int size = channel.lines.size();
                // a cursor the channel never gave (the first sync) takes the latest lines
                final boolean miss = cursor < 0 || cursor > size;
                final int from = miss ? Math.max(0, size - BACKLOG) : (int) cursor;
                final ChatLog log = new ChatLog();
                log.count = channel.online().size();
                log.entries = new ObjectList<>(Math.max(1, size - from), 0);
                for (int i = from; i < size; i++) {
                    log.entries.add(channel.lines.get(i));
                }
                log.timestamp = size;
                // a miss is a cursor the channel can't resume from, not the first sync
                log.flag = miss && resumed;
                ChatLog.SERIALIZER.write(out, log);
                return true;
            }
            case 41: {
                final List<UserId> online = this.channel(call).online();
                out.writeLong(online.size());
                for (final UserId user : online) {
                    UserId.SERIALIZER.write(out, user);
                }
                return true;
            }
            case 50: {
                final java.util.Set<UserId> online = new java.util.HashSet<>();
                for (final Channel channel : this.channels.values()) {
                    online.addAll(channel.online());
                }
                out.writeLong(online.size());
                return true;
            }
            case 10:
            case 20:
            case 24:
            case 81:
                // commands and events the stand-in has nothing to answer with
                this.channel(call);
                ChatEntry.SERIALIZER.write(out, null);
                return true;
            default:
                return false;
        }
    }
}
