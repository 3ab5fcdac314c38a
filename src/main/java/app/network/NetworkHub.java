package app.network;

import app.cash.CashModule;
import app.discovery.DiscoveryCache;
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
  public SessionHub session = new SessionHub();
}
