/*
 * Builds the client-side managers of a session's network services from a ledger of server
 * connections and stores them in this hub's public fields. connect creates the UserManager first,
 * since every other manager and client is handed that instance. It then looks up each further
 * service by its key and builds its manager only when the ledger has an entry for it. The fields
 * are plain references filled only by connect, and several of them point at the same object.
 */
package app.network;

import app.cash.CashModule;
import app.discovery.DiscoveryCache;
import app.discovery.Ledger;
import app.discovery.ServerConnection;
import app.discovery.ServiceType;
import app.friends.BondManager;
import app.idol.IdolClient;
import app.lang.LangModule;
import app.net.ServiceSet;
import app.pack.PackManager;
import app.rank.RankProvider;
import app.scan.ScanCommand;
import app.session3.UserManager;
import app.talk.MailModule;
import app.topic.MetaChannel;
import game.mark.MarkLoader;
import lair.games.LairGameRepository;

/**
 * The network side of a session: the user manager and the managers of the game's services.
 */
public final class NetworkHub {

  public UserManager userManager;
  public CachingManager cachingManager;
  public CachingManager metaManager;
  public CachingManager poolManager;
  public CashModule cashModule;
  public ScanCommand chatConnection;
  public IdolClient client;
  public MarkLoader markLoader;
  public MetaChannel metaChannel;
  public PackManager packManager;
  public RankProvider rankProvider;
  public LairGameRepository roomManager;
  public MailModule mailManager;
  public LangModule topicSessions;
  public DiscoveryCache loader;
  public BondManager friends;
  public ServiceSet services;

  /**
   * Creates the manager of each service the ledger names, on that service's connection: its main
   * client on the read-write path "io-&lt;service&gt;", its loaders on the read-only groups of that path.
   * A service the ledger does not name keeps no manager; without the user service none is created.
   */
  public void connect(final Ledger ledger) {
    // Without the user service's connection the method returns at once, so every field keeps
    // whatever it held before, which is null on a fresh hub.
    final ServerConnection user = ledger.getEntry(UserManager.DEFAULT_NAME);
    if (user == null) {
      return;
    }
    // One credentials holder is passed to all nine user-service clients below, so they share
    // whatever it holds; the other services' clients take the user manager in its place.
    final app.security.Credentials.CredentialsHolder credentials = new app.security.Credentials.CredentialsHolder();
    // The user service's requests use the name of its default key as the path, while each later
    // service uses its own connection's type name.
    final String io = UserManager.DEFAULT_NAME.name;
    // The first client gets a null group, which is the main path; each of the other eight gets its
    // own named group on the same path, with the user connection's salt.
    final UserManager users = new UserManager(
        new app.remote.session.SessionClient(user.createRequest(io, null), user.salt, credentials),
        new app.rpc8.SessionClient(user.createRequest(io, "account"), user.salt, credentials),
        new app.rpc8.ProfileClient(user.createRequest(io, "profile"), user.salt, credentials),
        new app.rpc8.TokenClient(user.createRequest(io, "report"), user.salt, credentials),
        new app.rpc8.UserClient(user.createRequest(io, "key"), user.salt, credentials),
        new app.rpc8.RecordClient(user.createRequest(io, "notice"), user.salt, credentials),
        new app.rpc8.ResultClient(user.createRequest(io, "lobby"), user.salt, credentials),
        new app.rpc8.ItemClient(user.createRequest(io, "member"), user.salt, credentials),
        new app.rpc8.DetailClient(user.createRequest(io, "invite"), user.salt, credentials));
    // The chat module and the user loader are built after the manager because both take it, and
    // they are then stored on it. Both key their entries with the user id serializer, and only the
    // loader gets an actor filter over the manager.
    users.chatChannel = app.chat2.ChatModule.create(users, user, io, account.UserId.SERIALIZER);
    users.userLoader = app.wall2.WallComponent.create(users, user, io, account.UserId.SERIALIZER, new app.session3.ActorFilter(users));
    // userManager and cachingManager end up as the same object.
    this.userManager = users;
    this.cachingManager = users;

    // Each service from here on follows one pattern: look up its connection, and only when it is
    // present build its manager from a main client on a null group plus group clients, all with
    // that connection's salt and the user manager. The variable c is reused for each lookup. An
    // absent service leaves its field untouched, so a second connect call replaces only the
    // managers whose services it finds.
    ServerConnection c = ledger.getEntry(MetaChannel.META_NAME);
    if (c != null) {
      this.metaChannel = new MetaChannel(users, new app.rpc2.RecordClient(c.createRequest(c.type.name, null), c.salt, users));
      // metaManager holds the same object as metaChannel.
      this.metaManager = this.metaChannel;
    }
    c = ledger.getEntry(ScanCommand.SCAN_TYPE);
    if (c != null) {
      // The scan service gets two clients, the main one and one on the identity group.
      this.chatConnection = new ScanCommand(users,
          new app.ui.bridge.BundleHostImpl(c.createRequest(c.type.name, null), c.salt, users),
          new app.rpc.service.ServiceImpl(c.createRequest(c.type.name, "identity"), c.salt, users));
    }
    c = ledger.getEntry(CashModule.CASH_KEY);
    if (c != null) {
      this.cashModule = new CashModule(users,
          new app.rpc7.ServiceClient(c.createRequest(c.type.name, null), c.salt, users),
          new net.alnelia.TimeRequestTask(c.createRequest(c.type.name, "product"), c.salt, users),
          new net.alnelia.ModeratorRequestTask(c.createRequest(c.type.name, "balance"), c.salt, users),
          new net.alnelia.PeerRequestTask(c.createRequest(c.type.name, "plan"), c.salt, users),
          new net.alnelia.ListRequestTask(c.createRequest(c.type.name, "transfer"), c.salt, users));
    }
    c = ledger.getEntry(BondManager.SERVICE);
    if (c != null) {
      this.friends = new BondManager(users,
          new app.rpc6.RpcImpl(c.createRequest(c.type.name, null), c.salt, users),
          new app.pages.PageListLoader(c.createRequest(c.type.name, "page"), c.salt, users),
          new app.pages.ItemListLoader(c.createRequest(c.type.name, "item"), c.salt, users));
    }
    c = ledger.getEntry(MailModule.SERVICE_TYPE);
    if (c != null) {
      this.mailManager = new MailModule(users,
          new app.notes.rpc.NoteRpcClient(c.createRequest(c.type.name, null), c.salt, users),
          new app.ranking.FriendLoader(c.createRequest(c.type.name, "friend"), c.salt, users),
          new app.ranking.GroupLoader(c.createRequest(c.type.name, "clan"), c.salt, users),
          new app.ranking.ChallengeLoader(c.createRequest(c.type.name, "challenge"), c.salt, users),
          new app.ranking.RankingLoader(c.createRequest(c.type.name, "ranking"), c.salt, users));
    }
    c = ledger.getEntry(MarkLoader.MARK);
    if (c != null) {
      this.markLoader = new MarkLoader(users,
          new app.session2.SessionImpl(c.createRequest(c.type.name, null), c.salt, users),
          new app.comments.CommentListController(c.createRequest(c.type.name, "list"), c.salt, users),
          new app.comments.ThreadController(c.createRequest(c.type.name, "thread"), c.salt, users),
          new app.comments.CommentController(c.createRequest(c.type.name, "comment"), c.salt, users));
    }
    c = ledger.getEntry(RankProvider.RANK_KEY);
    if (c != null) {
      // The three feed clients are built before the provider because the same instances are handed
      // both to the provider and to the service set below.
      final app.feed2.LinkedFeedClient ratings = new app.feed2.LinkedFeedClient(c.createRequest(c.type.name, "rating"), c.salt, users);
      final app.feed2.SessionFeedClient deadlines = new app.feed2.SessionFeedClient(c.createRequest(c.type.name, "deadline"), c.salt, users);
      final app.feed2.ReferenceFeedClient ratingAdmin = new app.feed2.ReferenceFeedClient(c.createRequest(c.type.name, "admin"), c.salt, users);
      this.rankProvider = new RankProvider(users,
          new app.upload.UploadRequest(c.createRequest(c.type.name, null), c.salt, users),
          ratings, deadlines, ratingAdmin,
          new app.rank.RankingClient(c.createRequest(c.type.name, "level"), c.salt, users));
      // services is set only when the ranking service is present, so it stays as it was when the
      // ledger lacks that entry.
      this.services = new ServiceSet(ratings, deadlines, ratingAdmin);
    }
    c = ledger.getEntry(PackManager.SERVICE_TYPE);
    if (c != null) {
      // Besides its clients, the pack manager gets a vote session built from the same connection
      // and keyed by the pack URI serializer.
      this.packManager = new PackManager(users,
          new app.protocol.ClientImpl(c.createRequest(c.type.name, null), c.salt, users),
          new media.TrackQuery(c.createRequest(c.type.name, "track"), c.salt, users),
          new media.AlbumQuery(c.createRequest(c.type.name, "album"), c.salt, users),
          new media.ArtistQuery(c.createRequest(c.type.name, "artist"), c.salt, users),
          app.vote.VoteSession.createFor(users, c, c.type.name, app.contact3.PackUri.serializer));
    }
    c = ledger.getEntry(IdolClient.KEY);
    if (c != null) {
      this.client = new IdolClient(users,
          new app.messaging.MessagingClient(c.createRequest(c.type.name, null), c.salt, users),
          new app.sort.ItemsRequest(c.createRequest(c.type.name, "items"), c.salt, users),
          new app.sort.ItemRequest(c.createRequest(c.type.name, "item"), c.salt, users),
          new app.sort.FolderRequest(c.createRequest(c.type.name, "folder"), c.salt, users));
    }
    c = ledger.getEntry(LangModule.LANG_KEY);
    if (c != null) {
      this.topicSessions = new LangModule(users,
          new app.rpc3.RemoteServiceClient(c.createRequest(c.type.name, null), c.salt, users),
          new app.feed.FeedLoader(c.createRequest(c.type.name, "config"), c.salt, users),
          new app.feed.FeedEntriesLoader(c.createRequest(c.type.name, "entry"), c.salt, users),
          new app.feed.FeedSummaryLoader(c.createRequest(c.type.name, "range"), c.salt, users),
          new app.feed.FeedItemLoader(c.createRequest(c.type.name, "locale"), c.salt, users));
    }
    c = ledger.getEntry(LairGameRepository.tag);
    if (c != null) {
      // The game repository gets a wall component keyed by profile ids with no actor filter,
      // unlike the user loader, then the world cache cast to a raw serializer, and null as its
      // last argument.
      this.roomManager = new LairGameRepository(users,
          new app.rpc5.ServiceClient(c.createRequest(c.type.name, null), c.salt, users),
          new lair.requests.RequestQueueImpl(c.createRequest(c.type.name, "queue"), c.salt, users),
          app.wall2.WallComponent.create(users, c, c.type.name, app.profile.ProfileId.CODEC, null),
          (app.loader.Serializer) app.save.World.worldCache,
          null);
    }
    c = ledger.getEntry(app.plan.PoolService.POOL_TAG);
    if (c != null) {
      // The pool service's main client also takes the quick game codec, and its chat module keys
      // entries with the plan id codec; poolManager is the only field this service sets.
      this.poolManager = new app.plan.PoolService(users,
          new rpc.client.ServiceClient(c.createRequest(c.type.name, null), c.salt, users, app.model.QuickGame.codec),
          new app.game.request.PlayerListRequest(c.createRequest(c.type.name, "sheet"), c.salt, users),
          new app.game.request.GameListRequest(c.createRequest(c.type.name, "room"), c.salt, users),
          new app.game.request.ItemListRequest(c.createRequest(c.type.name, "plan"), c.salt, users),
          new app.game.request.NestedListRequest(c.createRequest(c.type.name, "space"), c.salt, users),
          app.chat2.ChatModule.create(users, c, c.type.name, app.model.PlanId.codec));
    }
  }
}
