package gameserver;

import account.UserId;
import app.bytes.ControlWriter;
import app.ids.Region;
import app.locale.SupportedLocale;
import app.roster.PlayerEntry;
import app.roster.Subscription;
import app.roster.SubscriptionRecord;
import app.roster.TopicId;
import app.roster.TopicRecord;
import app.time.Session;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.io.StringReader;

/**
 * Stands in for the game's servers: the "lang" service of translations. The texts are kept by
 * entry (domain, locale, name), each with a version of its own: a base text or a translation in
 * its name and the translator in its owner, and a translator's submission (0x1A) in its subtitle,
 * the submitter in its target and the submitter's locale in its settings. A moderator lists the
 * submissions of a domain (0x47), accepts them as the translations (0x4F) or refuses them (0x4E).
 * An entry is held by the first translator who asks for it (0x19) until that translator has not
 * asked again for the server's lock time, and its title read back one by one (0x15). A whole
 * bundle (0x3F, properties text) sets the base texts of a domain (null locale) or the
 * translations of one locale; locales are added (0x3E) and removed with their texts (0x45).
 * A domain is known once it has texts: read on ro-config (11), its locales on ro-entry (21) and
 * the texts of one locale changed since a version on ro-range (21). It keeps no translator records
 * (ro-locale) or whole files (0x3D).
 */
final class LangService implements GameServer.Service {

    final UserService users;
    /** The texts, by the bytes of their entry key. */
    final Map<String, PlayerEntry> texts = new LinkedHashMap<>();
    final Map<String, Subscription> domains = new HashMap<>();
    final Map<String, UserId> holders = new HashMap<>();
    /** When each entry's holder last asked for it (0x19). */
    final Map<String, Long> asked = new HashMap<>();
    /** The locales added to a domain, by domain and locale key. */
    final Map<String, TopicRecord.TopicRecordKey> locales = new LinkedHashMap<>();

    LangService(final UserService users) {
        this.users = users;
    }

    static String name(final Object topic) throws Exception {
        return Arrays.toString(((app.loader.Serializer) TopicId.SERIALIZER).toBytes(topic));
    }

    static String name(final PlayerEntry.EntryKey key) throws Exception {
        return Arrays.toString(PlayerEntry.EntryKey.codec.toBytes(key));
    }

    Region version() {
        return new Region(this.users.uuid());
    }

    /** The entry of a key, made when first written. */
    PlayerEntry entry(final PlayerEntry.EntryKey key) throws Exception {
        PlayerEntry entry = this.texts.get(name(key));
        if (entry == null) {
            entry = PlayerEntry.create(key.getGame(), key.getProfile(), key.getName(), Session.current());
            this.texts.put(name(key), entry);
            final String domain = name(key.getGame());
            if (!this.domains.containsKey(domain)) {
                final Subscription subscription = new Subscription(key.getGame());
                subscription.start = Session.current();
                this.domains.put(domain, subscription);
            }
        }
        entry.rank = this.version();
        entry.updatedTime = Session.current();
        this.domains.get(name(key.getGame())).region = entry.rank;
        return entry;
    }

    static boolean same(final SupportedLocale a, final SupportedLocale b) {
        return a == null ? b == null : b != null && a.toKey().equals(b.toKey());
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if ("config".equals(call.group) && call.opcode == 11) {
            Region.serializer.read(call.in);
            final Subscription domain = this.domains.get(name(TopicId.SERIALIZER.read(call.in)));
            if (domain != null) {
                int count = 0;
                for (final PlayerEntry entry : this.texts.values()) {
                    count += entry.key.getGame().equals(domain.topic) ? 1 : 0;
                }
                domain.count = count;
            }
            Subscription.SERIALIZER.write(out, domain);
            return true;
        }
        if ("locale".equals(call.group) && call.opcode == 11) {
            SubscriptionRecord.SERIALIZER.write(out, null);
            return true;
        }
        if ("entry".equals(call.group) && call.opcode == 21) {
            call.in.readLong();
            call.in.readLong();
            Region.serializer.read(call.in);
            final TopicId topic = (TopicId) TopicId.SERIALIZER.read(call.in);
            final Map<String, TopicRecord> records = new LinkedHashMap<>();
            for (final TopicRecord.TopicRecordKey key : this.locales.values()) {
                if (key.item.first.equals(topic)) {
                    records.put(key.getLocaleInfo().toKey(), new TopicRecord(key));
                }
            }
            for (final PlayerEntry entry : this.texts.values()) {
                if (entry.key.getGame().equals(topic)) {
                    final SupportedLocale locale = entry.key.getProfile();
                    final TopicRecord record = records.computeIfAbsent(locale == null ? "" : locale.toKey(),
                        k -> new TopicRecord(new TopicRecord.TopicRecordKey(topic, locale)));
                    if (locale == null || entry.name != null) {
                        record.balance++;
                    }
                    if (locale != null && entry.subtitle != null) {
                        record.version++;
                    }
                    if (record.region == null || entry.rank.covers(record.region)) {
                        record.region = entry.rank;
                    }
                }
            }
            out.writeLong(records.size());
            for (final TopicRecord record : records.values()) {
                TopicRecord.SERIALIZER.write(out, record);
            }
            return true;
        }
        if ("range".equals(call.group) && call.opcode == 21) {
            final long start = call.in.readLong();
            final long count = call.in.readLong();
            final Region after = Region.serializer.read(call.in);
            call.in.readBoolean();
            call.in.beginBlock(1);
            final TopicId topic = (TopicId) TopicId.SERIALIZER.read(call.in);
            final SupportedLocale locale = (SupportedLocale) SupportedLocale.SERIALIZER.read(call.in);
            call.in.endBlock();
            final List<Object> found = new ArrayList<>();
            for (final PlayerEntry entry : this.texts.values()) {
                if (entry.key.getGame().equals(topic) && same(entry.key.getProfile(), locale) && entry.rank.covers(after)) {
                    found.add(entry);
                }
            }
            final List<Object> page = Sheet.range(found, start, count);
            out.writeLong(page.size());
            for (final Object entry : page) {
                PlayerEntry.codec.write(out, (PlayerEntry) entry);
            }
            return true;
        }
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 0x4E:
            case 0x4F: {
                final int n = call.in.readInt();
                final PlayerEntry.EntryKey[] keys = new PlayerEntry.EntryKey[n];
                final String[] values = new String[n];
                for (int i = 0; i < n; i++) {
                    keys[i] = (PlayerEntry.EntryKey) PlayerEntry.EntryKey.codec.read(call.in);
                    values[i] = call.in.readString();
                }
                this.users.admin(call);
                for (int i = 0; i < n; i++) {
                    final PlayerEntry entry = keys[i] == null ? null : this.texts.get(name(keys[i]));
                    if (entry != null && entry.subtitle != null) {
                        if (call.opcode == 0x4F) {
                            entry.name = values[i];
                            entry.owner = entry.target;
                        }
                        entry.subtitle = null;
                        entry.target = null;
                        entry.settings = null;
                        this.entry(keys[i]);
                    }
                }
                return true;
            }
            case 0x3F: {
                final TopicId topic = (TopicId) TopicId.SERIALIZER.read(call.in);
                final SupportedLocale locale = (SupportedLocale) SupportedLocale.SERIALIZER.read(call.in);
                final Properties bundle = new Properties();
                bundle.load(new StringReader(call.in.readString()));
                final UserId user = call.user();
                for (final String name : bundle.stringPropertyNames()) {
                    final PlayerEntry entry = this.entry(new PlayerEntry.EntryKey(topic, locale, name));
                    entry.name = bundle.getProperty(name);
                    entry.owner = user;
                }
                return true;
            }
            case 0x3E: {
                final TopicId topic = (TopicId) TopicId.SERIALIZER.read(call.in);
                final int n = call.in.readInt();
                call.user();
                for (int i = 0; i < n; i++) {
                    final SupportedLocale locale = (SupportedLocale) SupportedLocale.SERIALIZER.read(call.in);
                    this.locales.put(name(topic) + "/" + locale.toKey(), new TopicRecord.TopicRecordKey(topic, locale));
                }
                return true;
            }
            case 0x45: {
                call.in.readBoolean();
                call.in.beginBlock(1);
                final TopicId topic = (TopicId) TopicId.SERIALIZER.read(call.in);
                final SupportedLocale locale = (SupportedLocale) SupportedLocale.SERIALIZER.read(call.in);
                call.in.endBlock();
                call.user();
                this.locales.remove(name(topic) + "/" + locale.toKey());
                this.texts.values().removeIf(entry -> entry.key.getGame().equals(topic) && same(entry.key.getProfile(), locale));
                return true;
            }
            case 0x1A: {
                final PlayerEntry.EntryKey key = (PlayerEntry.EntryKey) PlayerEntry.EntryKey.codec.read(call.in);
                Services.readUser(call);
                final String text = call.in.readString();
                final SupportedLocale locale = (SupportedLocale) SupportedLocale.SERIALIZER.read(call.in);
                final UserId user = call.user();
                if (key != null) {
                    final PlayerEntry entry = this.entry(key);
                    entry.subtitle = text;
                    entry.target = user;
                    entry.settings = locale;
                }
                return true;
            }
            case 0x15: {
                final PlayerEntry.EntryKey key = (PlayerEntry.EntryKey) PlayerEntry.EntryKey.codec.read(call.in);
                final PlayerEntry entry = key == null ? null : this.texts.get(name(key));
                out.writeString(entry == null ? null : entry.title);
                return true;
            }
            case 0x19: {
                final PlayerEntry.EntryKey key = (PlayerEntry.EntryKey) PlayerEntry.EntryKey.codec.read(call.in);
                final UserId user = call.user();
                final String name = key == null ? null : name(key);
                final long now = System.currentTimeMillis();
                // the holder keeps the entry while asking again; it lapses once the holder stopped asking
                if (name != null && (!this.holders.containsKey(name) || this.holders.get(name).equals(user)
                    || this.asked.get(name) + this.users.server.lockMillis <= now)) {
                    this.holders.put(name, user);
                    this.asked.put(name, now);
                }
                UserId.SERIALIZER.write(out, name == null ? user : this.holders.get(name));
                return true;
            }
            case 0x3D:
                out.writeString(null);
                return true;
            case 0x47: {
                final TopicId topic = (TopicId) TopicId.SERIALIZER.read(call.in);
                this.users.admin(call);
                final List<PlayerEntry> found = new ArrayList<>();
                for (final PlayerEntry entry : this.texts.values()) {
                    if (entry.key.getGame().equals(topic) && entry.key.getProfile() != null && entry.subtitle != null) {
                        found.add(entry);
                    }
                }
                out.writeLong(found.size());
                for (final PlayerEntry entry : found) {
                    PlayerEntry.codec.write(out, entry);
                }
                return true;
            }
            case 0x33:
                call.user();
                return true;
            default:
                return false;
        }
    }
}
