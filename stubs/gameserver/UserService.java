/*
 * Keeps signed-up accounts in two in-memory maps, one by lower-cased name and one by id, and
 * mirrors each account's records into Sheet objects registered on the io-user read-only paths, so
 * reads are answered by Sheet.answer and its overrides while writes come through this class's
 * answer. Sign-up, sign-in and key checks give each account 32 bytes from the server's random
 * source, also stored in the server's key map. Later writes resolve the sender through signedIn or
 * own, which throw ServerException when the sender has no entry or names another user's record.
 * Clans, join requests and roles are stored as Membership and Invitation items keyed by a
 * clan-and-user pair. leads lets only an owner or administrator change another member.
 */
package gameserver;

import account.Account;
import account.AccountMode;
import account.ChartDataset;
import account.MetricHistory;
import account.Invitation;
import account.Membership;
import account.Notification;
import account.ReportRecord;
import account.UserId;
import account.UserSeries;
import account.UsersOnlineChart;
import app.bytes.ControlWriter;
import app.chat.rules.ChatWindowRules;
import app.contact.ContactCard;
import app.contact.PhoneNumberList;
import app.error.ServerException;
import app.ids.Pair;
import app.movie.PictImage;
import app.profile2.SkillList;
import app.rpc8.SessionRequest;
import app.security.Identity;
import app.security.Role;
import app.store2.ByteBitSet;
import app.store2.ObjectList;
import app.store2.Settings2;
import app.time.Session;
import geo.Country;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stands in for the game's servers: the "user" service. Accounts are signed up (44) and signed in
 * (43, 30) by name and password, each with a key the client proves on every later request; the
 * account records saved by 10, 11 and 12 are read back on the read-only paths of io-user
 * (ro-account, ro-profile, ro-lobby, and the memberships on ro-member); ro-account also finds the
 * accounts of a type by a name pattern (79) and gives the accounts' pictures (45), which their
 * profiles keep. A player founds a clan (60) whose name holds five or more of a-z, A-Z and 0-9, as
 * the Setup page tells, asks to join one (62, read on ro-invite), withdraws or is refused (63), and
 * the clan's leaders set or drop a member's role (64). A root account keeps the bans (80 a fresh id,
 * 81 and 82 save, 83 delete), read on ro-notice. It holds the moderators' team and the support
 * account, which players write to, from its start. The players' totals (ro-report, 20) count the
 * accounts by the country they give.
 */
final class UserService implements GameServer.Service {

    static final String IO = "user";

    /** One signed-up account. */
    static final class Entry {
        final UserId id;
        String name;
        String password;
        String extra;
        Role role;
        byte[] key;

        Entry(final UserId id) {
            this.id = id;
        }
    }

    final GameServer server;
    final Map<String, Entry> byName = new HashMap<>();
    final Map<UserId, Entry> byId = new HashMap<>();
    final Sheet accounts;
    final Sheet profiles;
    final Sheet lobbies;
    final Sheet members;
    final Sheet invites;
    final Sheet bans;
    /** The accounts that nobody signs in as, left out of the players' lists. */
    final List<UserId> unplayed = new ArrayList<>();
    long lastMillis;

    UserService(final GameServer server) {
        this.server = server;
        this.accounts = server.sheet("user", IO, "account", new Sheet(UserId.SERIALIZER, Account.SERIALIZER, null) {
            @Override
            boolean answer(final Call call, final ControlWriter out) throws Exception {
                if (call.opcode == 45) {
                    // the accounts' pictures: an account record names only that it has one, its profile keeps it
                    final long n = call.in.readLong();
                    out.writeLong(n);
                    for (long i = 0; i < n; i++) {
                        final Object key = this.keys.read(call.in);
                        final Account account = (Account) this.get(key);
                        final UserSeries profile = (UserSeries) UserService.this.profiles.get(key);
                        PictImage.SERIALIZER.write(out, account == null || account.context == null || profile == null ? null : profile.interval);
                    }
                    return true;
                }
                if (call.opcode != 79) {
                    return super.answer(call, out);
                }
                // the accounts of a type whose name matches the pattern ('*' any run, '?' one character)
                final long start = call.in.readLong();
                final long count = call.in.readLong();
                final SessionRequest query = (SessionRequest) SessionRequest.serializer.read(call.in);
                call.in.readBoolean();
                final Pattern names = Sheet.names(query.deviceId);
                final List<Object> found = new ArrayList<>();
                for (final Object item : this.values()) {
                    final Account account = (Account) item;
                    if (account.user.getType() == query.sessionInfo && !UserService.this.unplayed.contains(account.user)
                        && account.name != null && names.matcher(account.name).matches()) {
                        found.add(item);
                    }
                }
                this.writeAll(out, range(found, start, count));
                return true;
            }
        });
        this.profiles = server.sheet("user", IO, "profile", new Sheet(UserId.SERIALIZER, UserSeries.CODEC, null));
        this.lobbies = server.sheet("user", IO, "lobby", new Sheet(UserId.SERIALIZER, ChartDataset.CODEC, null) {
            @Override
            boolean answer(final Call call, final ControlWriter out) throws Exception {
                if (call.opcode != 1) {
                    return super.answer(call, out);
                }
                // whether an account gives that email
                call.in.readBoolean();
                call.in.beginBlock(1);
                final String email = call.in.readString();
                call.in.endBlock();
                boolean taken = false;
                for (final Object item : this.values()) {
                    final ContactCard card = ((ChartDataset) item).format;
                    taken |= card != null && card.firstEmail() != null && card.firstEmail().address != null
                        && card.firstEmail().address.equalsIgnoreCase(email);
                }
                out.writeBoolean(taken);
                return true;
            }
        });
        this.members = server.sheet("user", IO, "member", new Sheet(Membership.MembershipPair.SERIALIZER, Membership.SERIALIZER,
            (item, owner) -> owner.equals(((Membership) item).users.item.first) || owner.equals(((Membership) item).users.item.second)) {
            @Override
            boolean answer(final Call call, final ControlWriter out) throws Exception {
                final List<Object> found = new ArrayList<>();
                if (call.opcode == 10) {
                    // the clans of some players
                    final long n = call.in.readLong();
                    final List<UserId> players = new ArrayList<>();
                    for (long i = 0; i < n; i++) {
                        players.add(Services.readUser(call));
                    }
                    for (final Object item : this.values()) {
                        if (players.contains(((Membership) item).users.item.second)) {
                            found.add(item);
                        }
                    }
                    this.writeAll(out, found);
                    return true;
                }
                if (call.opcode == 3) {
                    // the members of a clan
                    final long start = call.in.readLong();
                    final long count = call.in.readLong();
                    final UserId clan = Services.readUser(call);
                    for (final Object item : this.values()) {
                        if (((Membership) item).users.item.first.equals(clan)) {
                            found.add(item);
                        }
                    }
                    this.writeAll(out, range(found, start, count));
                    return true;
                }
                return super.answer(call, out);
            }
        });
        this.bans = server.sheet("user", IO, "notice", new Sheet(Notification.NotificationTarget.SERIALIZER, Notification.SERIALIZER, null));
        this.invites = server.sheet("user", IO, "invite", new Sheet(Invitation.InvitationPair.SERIALIZER, Invitation.SERIALIZER,
            (item, owner) -> owner.equals(((Invitation) item).users.item.first) || owner.equals(((Invitation) item).users.item.second)) {
            @Override
            boolean answer(final Call call, final ControlWriter out) throws Exception {
                if (call.opcode != 1) {
                    return super.answer(call, out);
                }
                // the invitations of a player or a clan
                final long start = call.in.readLong();
                final long count = call.in.readLong();
                final UserId owner = Services.readUser(call);
                final List<Object> found = new ArrayList<>();
                for (final Object item : this.values()) {
                    if (owner != null && this.owned.test(item, owner)) {
                        found.add(item);
                    }
                }
                this.writeAll(out, range(found, start, count));
                return true;
            }
        });
        try {
            // the moderators' team that players write to from the help page; nobody signs in as it
            this.unplayed.add(this.signUp("Moderators", null, ChatWindowRules.crewWarnCutoff).id);
            // the support account that players write to from the Friends page
            this.unplayed.add(this.signUp("Support", null, ChatWindowRules.SUPPORT_USER).id);
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new user id; ids made in the same millisecond would be equal, so each takes its own. */
    UserId newId(final UserId.UserType type) {
        return UserId.create(type, this.fresh());
    }

    /** A new item id, made as a unit's user id is. */
    app.ids.TimeUuid uuid() {
        return this.newId(UserId.UserType.UNIT).item;
    }

    long fresh() {
        this.lastMillis = Math.max(System.currentTimeMillis(), this.lastMillis + 1);
        return this.lastMillis;
    }

    /** A new profile: no languages and no numbers given. */
    static UserSeries profile(final UserId id) {
        final UserSeries profile = new UserSeries(id);
        profile.points = new SkillList(1);
        profile.style = PhoneNumberList.of();
        return profile;
    }

    /** Signs up an account under the given id; the id's time is the account's creation. */
    Entry signUp(final String name, final String password, final UserId id) throws Exception {
        if (name == null || name.trim().isEmpty()) {
            throw new ServerException("EnterUsername[i18n]: Enter username");
        }
        if (this.find(name) != null || this.byId.get(id) != null) {
            throw new ServerException("UsernameAlreadyTakenETC[i18n]: Username is already taken.");
        }
        final Entry entry = new Entry(id);
        entry.name = name.trim();
        entry.password = password;
        this.byName.put(entry.name.toLowerCase(), entry);
        this.byId.put(entry.id, entry);
        this.accounts.put(Account.create(entry.id, entry.name, entry.name, null));
        this.profiles.put(profile(entry.id));
        // the account's settings: no contact details and no privacy bit set
        final ChartDataset settings = new ChartDataset(entry.id);
        settings.format = ContactCard.of(null, entry.name);
        settings.data = new ByteBitSet();
        settings.config = new Settings2();
        this.lobbies.put(settings);
        return entry;
    }

    Entry find(final String name) {
        return name == null ? null : this.byName.get(name.toLowerCase());
    }

    Entry signedIn(final Call call) throws ServerException {
        final Entry entry = this.byId.get(call.user());
        if (entry == null) {
            throw new ServerException("NotLoggedIn[i18n]: Please sign in first.");
        }
        return entry;
    }

    Entry checkPassword(final String name, final String password) throws ServerException {
        final Entry entry = this.find(name);
        if (entry == null || entry.password == null || !entry.password.equals(password)) {
            throw new ServerException("InvalidUsernameOrPassword[i18n]: Invalid username or password.");
        }
        return entry;
    }

    /** Gives the account a fresh key and writes its identity. */
    void writeIdentity(final ControlWriter out, final Entry entry, final boolean newKey) throws Exception {
        if (newKey || entry.key == null) {
            entry.key = new byte[32];
            this.server.random.nextBytes(entry.key);
            this.server.keys.put(entry.id, entry.key);
        }
        final Identity identity = new Identity();
        identity.principal = entry.id;
        identity.key = new Identity.KeyBlob();
        identity.key.bytes = entry.key;
        Identity.SERIALIZER.write(out, identity);
    }

    void touch(final Entry entry) throws Exception {
        final Account account = (Account) this.accounts.get(entry.id);
        if (account != null) {
            account.lastActiveAt = new Session(System.currentTimeMillis());
        }
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if ("key".equals(call.group) && call.opcode == 20) {
            // the stand-in counts no players online over time
            UsersOnlineChart.CODEC.write(out, null);
            return true;
        }
        if ("report".equals(call.group) && call.opcode == 20) {
            // the players' totals: it learns no devices, regions or languages, only the countries accounts give
            final MetricHistory totals = new MetricHistory();
            totals.windowMillis = System.currentTimeMillis() - this.server.started.millis;
            totals.devices = new ObjectList<>(0, 0);
            totals.regions = new ObjectList<>(0, 0);
            totals.platforms = new ObjectList<>(4, 0);
            totals.sessions = new ObjectList<>(0, 0);
            final Map<Country, Long> countries = new java.util.EnumMap<>(Country.class);
            for (final Object item : this.accounts.values()) {
                if (((Account) item).profile != null) {
                    countries.merge(((Account) item).profile, 1L, Long::sum);
                }
            }
            for (final Map.Entry<Country, Long> count : countries.entrySet()) {
                totals.platforms.add(new Pair<>(count.getKey(), count.getValue()));
            }
            MetricHistory.CODEC.write(out, totals);
            return true;
        }
        if (call.group != null || call.flagged) {
            return false;
        }
        switch (call.opcode) {
            case 44: {
                ReportRecord.CODEC.read(call.in);
                final String name = call.in.readString();
                final Role role = (Role) Role.SERIALIZER.read(call.in);
                final String password = call.in.readString();
                final String extra = call.in.readString();
                final Entry entry = this.signUp(name, password, UserId.create(UserId.UserType.PEER, this.fresh()));
                entry.extra = extra;
                entry.role = role;
                this.touch(entry);
                this.writeIdentity(out, entry, false);
                out.writeLong(System.currentTimeMillis());
                return true;
            }
            case 43: {
                ReportRecord.CODEC.read(call.in);
                final Entry entry = this.checkPassword(call.in.readString(), call.in.readString());
                this.touch(entry);
                this.writeIdentity(out, entry, false);
                out.writeLong(System.currentTimeMillis());
                return true;
            }
            case 30: {
                ReportRecord.CODEC.read(call.in);
                final Identity identity = (Identity) Identity.SERIALIZER.read(call.in);
                final Entry entry = identity == null || identity.principal == null ? null : this.byId.get(identity.principal);
                if (entry == null || identity.key == null || entry.key == null
                    || !java.util.Arrays.equals(entry.key, identity.key.bytes)) {
                    throw new ServerException("InvalidCredentials[i18n]: Your credentials are no longer valid. Please sign in again.");
                }
                this.touch(entry);
                this.writeIdentity(out, entry, false);
                out.writeLong(System.currentTimeMillis());
                return true;
            }
            case 48:
                return true;
            case 52:
                this.checkPassword(call.in.readString(), call.in.readString());
                return true;
            case 1: {
                // true when the name is taken by another account
                final Entry entry = this.find(call.in.readString());
                out.writeBoolean(entry != null && !entry.id.equals(call.principal));
                return true;
            }
            case 2: {
                final Entry entry = this.find(call.in.readString());
                Services.writeUser(out, entry == null ? null : entry.id);
                return true;
            }
            case 3: {
                // whether the account has a password
                final UserId user = Services.readUser(call);
                final Entry entry = user == null ? null : this.byId.get(user);
                out.writeBoolean(entry != null && entry.password != null && !entry.password.isEmpty());
                return true;
            }
            case 45: {
                // change: login name, current password, new password
                final Entry entry = this.checkPassword(call.in.readString(), call.in.readString());
                entry.password = call.in.readString();
                this.writeIdentity(out, entry, true);
                return true;
            }
            case 46: {
                // set: login name, role, code, new password; only the signed-in account's own
                final String name = call.in.readString();
                final Role role = (Role) Role.SERIALIZER.read(call.in);
                call.in.readString();
                final String password = call.in.readString();
                final Entry entry = this.signedIn(call);
                if (name != null && this.find(name) != entry) {
                    throw new ServerException("InvalidUsernameOrPassword[i18n]: Invalid username or password.");
                }
                entry.password = password;
                entry.role = role;
                this.writeIdentity(out, entry, true);
                return true;
            }
            case 10: {
                final Account account = (Account) Account.SERIALIZER.read(call.in);
                final Entry entry = this.own(call, account.user);
                account.user = entry.id;
                final Entry other = this.find(account.name);
                if (other != null && other != entry) {
                    throw new ServerException("UsernameAlreadyTakenETC[i18n]: Username is already taken.");
                }
                if (account.name != null && !account.name.equals(entry.name)) {
                    this.byName.remove(entry.name.toLowerCase());
                    entry.name = account.name;
                    this.byName.put(entry.name.toLowerCase(), entry);
                }
                final Account stored = (Account) this.accounts.get(entry.id);
                // the mode, tier, flags and dates stay the stand-in's own
                if (stored != null) {
                    account.mode = stored.mode;
                    account.tier = stored.tier;
                    account.flags = stored.flags;
                    account.createdAt = stored.createdAt;
                    account.originalCreatedAt = stored.originalCreatedAt;
                    account.bannedAt = stored.bannedAt;
                    account.lastActiveAt = stored.lastActiveAt;
                } else {
                    account.mode = AccountMode.ENABLED;
                }
                this.accounts.put(account);
                return true;
            }
            case 11: {
                final UserSeries profile = (UserSeries) UserSeries.CODEC.read(call.in);
                this.own(call, profile.key);
                this.profiles.put(profile);
                return true;
            }
            case 12: {
                final ChartDataset lobby = (ChartDataset) ChartDataset.CODEC.read(call.in);
                this.own(call, lobby.key);
                this.lobbies.put(lobby);
                return true;
            }
            case 31: {
                final UserId user = Services.readUser(call);
                final Entry entry = this.own(call, user);
                this.byName.remove(entry.name.toLowerCase());
                this.byId.remove(entry.id);
                this.server.keys.remove(entry.id);
                this.accounts.remove(entry.id);
                this.profiles.remove(entry.id);
                this.lobbies.remove(entry.id);
                return true;
            }
            case 60: {
                // a new clan, founded by the sender
                final String name = call.in.readString();
                call.in.readBoolean();
                final UserId founder = Services.readUser(call);
                final Entry entry = this.own(call, founder);
                if (name == null || name.trim().isEmpty()) {
                    throw new ServerException("EnterName[i18n]: Enter a name.");
                }
                // the rule the Setup page shows beside the clan's name
                if (name.trim().length() < 5) {
                    throw new ServerException("MinimumXCharacters[i18n]: Minimum {0} Characters", 5);
                }
                if (!name.trim().matches("[a-zA-Z0-9]*")) {
                    throw new ServerException("CharactersX[i18n]: Characters: {0}", "a-z, A-Z, 0-9");
                }
                if (this.find(name) != null) {
                    throw new ServerException("UsernameAlreadyTakenETC[i18n]: Username is already taken.");
                }
                final Entry clan = new Entry(this.newId(UserId.UserType.CLAN));
                clan.name = name.trim();
                this.byName.put(clan.name.toLowerCase(), clan);
                this.byId.put(clan.id, clan);
                this.accounts.put(Account.create(clan.id, clan.name, clan.name, null));
                this.profiles.put(profile(clan.id));
                this.setRole(clan.id, entry.id, Role.OWNER);
                return true;
            }
            case 62: {
                // asks to join a clan
                final UserId clan = (UserId) UserId.SERIALIZER.read(call.in);
                final UserId user = (UserId) UserId.SERIALIZER.read(call.in);
                call.user();
                if (clan == null || this.byId.get(clan) == null || user == null) {
                    throw new ServerException("UserNotFound[i18n]: User not found.");
                }
                final Invitation invitation = new Invitation(new Invitation.InvitationPair(clan, user));
                invitation.sentAt = new Session(System.currentTimeMillis());
                this.invites.put(invitation);
                return true;
            }
            case 63: {
                final UserId clan = (UserId) UserId.SERIALIZER.read(call.in);
                final UserId user = (UserId) UserId.SERIALIZER.read(call.in);
                final UserId sender = call.user();
                if (!sender.equals(user) && !this.leads(clan, sender)) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                this.invites.remove(new Invitation.InvitationPair(clan, user));
                return true;
            }
            case 64: {
                // sets a member's role in a clan; no role removes the member
                final UserId clan = (UserId) UserId.SERIALIZER.read(call.in);
                final UserId user = (UserId) UserId.SERIALIZER.read(call.in);
                final Role role = (Role) Role.SERIALIZER.read(call.in);
                call.in.readString();
                final UserId sender = call.user();
                if (!this.leads(clan, sender) && !(role == null && sender.equals(user))) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                this.invites.remove(new Invitation.InvitationPair(clan, user));
                if (role == null) {
                    this.members.remove(new Membership.MembershipPair(clan, user));
                } else {
                    this.setRole(clan, user, role);
                }
                return true;
            }
            case 80:
                // a fresh ban id
                this.admin(call);
                Notification.NotificationTarget.SERIALIZER.write(out, new Notification.NotificationTarget(this.newId(UserId.UserType.UNIT).item));
                return true;
            case 81:
            case 82: {
                final Notification ban = (Notification) Notification.SERIALIZER.read(call.in);
                this.admin(call);
                if (ban == null || ban.target == null) {
                    throw new ServerException("AccessDenied[i18n]: Access denied.");
                }
                if (ban.sentAt == null) {
                    ban.sentAt = new Session(System.currentTimeMillis());
                }
                this.bans.put(ban);
                return true;
            }
            case 83: {
                final UserId target = Services.readUser(call);
                this.admin(call);
                if (target != null) {
                    this.bans.remove(new Notification.NotificationTarget(target.item));
                }
                return true;
            }
            default:
                return false;
        }
    }

    void setRole(final UserId clan, final UserId user, final Role role) throws Exception {
        final Membership membership = new Membership(new Membership.MembershipPair(clan, user));
        membership.kind = role;
        membership.since = new Session(System.currentTimeMillis());
        this.members.put(membership);
    }

    /** Whether a player is the owner or an administrator of a clan. */
    boolean leads(final UserId clan, final UserId user) throws Exception {
        final Membership membership = clan == null ? null : (Membership) this.members.get(new Membership.MembershipPair(clan, user));
        return membership != null && (membership.kind == Role.OWNER || membership.kind == Role.ADMIN);
    }

    /** Refuses a sender whose account is not a root account. */
    void admin(final Call call) throws Exception {
        final Account sender = (Account) this.accounts.get(call.user());
        if (sender == null || sender.mode != AccountMode.ENABLED_ROOT) {
            throw new ServerException("AccessDenied[i18n]: Access denied.");
        }
    }

    /** Makes a signed-up account a root account, for a test's own call. */
    void makeRoot(final String name) throws Exception {
        final Entry entry = this.find(name);
        final Account account = entry == null ? null : (Account) this.accounts.get(entry.id);
        if (account == null) {
            throw new IllegalArgumentException("No account " + name + ".");
        }
        account.mode = AccountMode.ENABLED_ROOT;
    }

    /** The signed-in account, when the record named belongs to it. */
    Entry own(final Call call, final UserId user) throws ServerException {
        final Entry entry = this.signedIn(call);
        if (user != null && !user.equals(entry.id)) {
            throw new ServerException("AccessDenied[i18n]: Access denied.");
        }
        return entry;
    }
}
