package gameserver;

import account.UserId;
import app.bytes.ControlWriter;
import app.error.ServerException;
import app.ids.Region;
import app.ids.TimeUuid;
import app.serial.OptionalWrapper;
import app.serial.RecordWrapper;
import app.serial.VersionedWrapper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game's servers: the walls ("io-&lt;name&gt;-wall" on any service). A post (1) is
 * kept on its wall with a version of its own; the posts after a cursor are listed newest first
 * (ro-entry 14) or counted (ro-entry 24), a reader marks what was seen (8) and reads
 * the mark back (ro-shown 1); the poster can hide (10) or delete (2) a post. A post on a service's
 * main wall (no key) costs coins, which no account holds, so it is refused.
 */
final class WallService implements GameServer.Service {

    /** Every wall key is a TimeUuid in a block, as UserId.SERIALIZER writes it. */
    static final RecordWrapper.RecordCodec<UserId> RECORDS = new RecordWrapper.RecordCodec<>(UserId.SERIALIZER);
    static final VersionedWrapper.WrapperCodec<UserId> VERSIONS = new VersionedWrapper.WrapperCodec<>(UserId.SERIALIZER);
    static final OptionalWrapper.OptionalCodec<UserId> SHOWN = new OptionalWrapper.OptionalCodec<>(UserId.SERIALIZER);

    final UserService users;
    /** The posts of each wall, oldest first. */
    final Map<String, List<RecordWrapper<UserId>>> posts = new HashMap<>();
    /** What each reader last saw on each wall. */
    final Map<String, Region> seen = new HashMap<>();

    WallService(final UserService users) {
        this.users = users;
    }

    List<RecordWrapper<UserId>> wall(final Call call, final UserId key) throws Exception {
        return this.wall(call.prefix, call.io, key);
    }

    List<RecordWrapper<UserId>> wall(final String prefix, final String io, final UserId key) throws Exception {
        final String name = prefix + "/" + io + "/" + Arrays.toString(UserId.SERIALIZER.toBytes(key));
        return this.posts.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Keeps a post of the user's on a wall and gives it. */
    RecordWrapper<UserId> post(final List<RecordWrapper<UserId>> wall, final UserId key, final UserId user, final String text) {
        final TimeUuid version = this.users.uuid();
        final RecordWrapper<UserId> post = new RecordWrapper<>(new VersionedWrapper<>(key, version));
        post.owner = user;
        post.region = new Region(version);
        post.enabled = true;
        post.label = text;
        wall.add(post);
        return post;
    }

    String mark(final Call call, final UserId key, final UserId reader) throws Exception {
        return call.prefix + "/" + call.io + "/" + Arrays.toString(UserId.SERIALIZER.toBytes(key)) + "/" + reader;
    }

    RecordWrapper<UserId> find(final Call call, final VersionedWrapper<UserId> version) throws Exception {
        for (final RecordWrapper<UserId> post : this.wall(call, (UserId) version.item.first)) {
            if (post.value.item.second.equals(version.item.second)) {
                return post;
            }
        }
        throw new ServerException("PostNotFound[i18n]: Post not found.");
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (call.group == null && !call.flagged) {
            return this.channel(call, out);
        }
        if ("entry".equals(call.group)) {
            return this.entries(call, out);
        }
        if ("shown".equals(call.group) && call.opcode == 1) {
            final UserId key = (UserId) UserId.SERIALIZER.read(call.in);
            final Region mark = call.principal == null ? null : this.seen.get(this.mark(call, key, call.principal));
            final OptionalWrapper<UserId> shown = new OptionalWrapper<>(new OptionalWrapper.OptionalValueHolder<>(key));
            shown.payload = mark;
            SHOWN.write(out, shown);
            return true;
        }
        return false;
    }

    boolean channel(final Call call, final ControlWriter out) throws Exception {
        switch (call.opcode) {
            case 1: {
                final UserId key = (UserId) UserId.SERIALIZER.read(call.in);
                Services.readUser(call);
                final String text = call.in.readString();
                final UserId user = call.user();
                if (text == null || text.trim().isEmpty()) {
                    throw new ServerException("EmptyMessage[i18n]: The message is empty.");
                }
                if (key == null) {
                    // a post on the main wall costs coins (the program's WallCosts), and no account holds any here
                    throw new ServerException("NotEnoughCoins[i18n]: You do not have enough coins.");
                }
                VERSIONS.write(out, this.post(this.wall(call, key), key, user, text).value);
                return true;
            }
            case 2: {
                final RecordWrapper<UserId> post = this.find(call, VERSIONS.read(call.in));
                this.own(call, post);
                this.wall(call, (UserId) post.value.item.first).remove(post);
                return true;
            }
            case 10: {
                final RecordWrapper<UserId> post = this.find(call, VERSIONS.read(call.in));
                post.enabled = call.in.readBoolean();
                this.own(call, post);
                return true;
            }
            case 8: {
                final UserId key = (UserId) UserId.SERIALIZER.read(call.in);
                final Region region = Region.serializer.read(call.in);
                final UserId reader = Services.readUser(call);
                final UserId user = call.user();
                if (region != null) {
                    this.seen.put(this.mark(call, key, reader != null ? reader : user), region);
                }
                return true;
            }
            default:
                return false;
        }
    }

    void own(final Call call, final RecordWrapper<UserId> post) throws ServerException {
        final UserId user = call.user();
        if (!user.equals(post.owner) && !user.equals(post.value.item.first)) {
            throw new ServerException("AccessDenied[i18n]: Access denied.");
        }
    }

    boolean entries(final Call call, final ControlWriter out) throws Exception {
        switch (call.opcode) {
            case 14: {
                final long start = call.in.readLong();
                final long max = call.in.readLong();
                final UserId key = (UserId) UserId.SERIALIZER.read(call.in);
                final Region after = Region.serializer.read(call.in);
                final List<Object> newest = new ArrayList<>();
                final List<RecordWrapper<UserId>> wall = this.wall(call, key);
                for (int i = wall.size() - 1; i >= 0; i--) {
                    final RecordWrapper<UserId> post = wall.get(i);
                    if (post.region.covers(after) && (post.enabled || post.owner.equals(call.principal))) {
                        newest.add(post);
                    }
                }
                final List<Object> page = Sheet.range(newest, start, max);
                out.writeLong(page.size());
                for (final Object post : page) {
                    RECORDS.write(out, (RecordWrapper<UserId>) post);
                }
                return true;
            }
            case 24: {
                final UserId key = (UserId) UserId.SERIALIZER.read(call.in);
                final Region after = Region.serializer.read(call.in);
                long count = 0;
                for (final RecordWrapper<UserId> post : this.wall(call, key)) {
                    if (post.enabled && post.region.covers(after)) {
                        count++;
                    }
                }
                out.writeLong(count);
                return true;
            }
            default:
                return false;
        }
    }
}
