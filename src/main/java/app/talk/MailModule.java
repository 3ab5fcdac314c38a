/*
 * Caching manager for the mail service type. It keeps one TalkManager per user and holds the
 * ranking loaders that the talk callbacks reach through talk.base. getOrCreateTopic looks the user
 * up in topicCache and, on a miss, creates and stores a TalkManager, so later calls for the same
 * user get the same instance. The method does no locking of its own.
 */
package app.talk;

import account.UserId;
import app.discovery.ServiceType;
import app.network.CachingManager;
import app.session3.UserManager;
import app.notes.rpc.NoteRpcApi;
import app.notes.rpc.NoteRpcClient;
import app.ranking.ChallengeLoader;
import app.ranking.ChallengeRankingApi;
import app.ranking.ClanRankingApi;
import app.ranking.FriendLoader;
import app.ranking.FriendRankingApi;
import app.ranking.GroupLoader;
import app.ranking.RankingApi;
import app.ranking.RankingLoader;
import ping.PingService;
import app.store2.IdMap;

public final class MailModule extends CachingManager {
	public final static ServiceType SERVICE_TYPE = new ServiceType("mail");
  
  /**
   * This class only adds entries and never removes them, so each TalkManager lasts as long as the
   * module.
   */
  public final IdMap<UserId, TalkManager> topicCache = new IdMap<>(4);
  
  public final FriendRankingApi friendRanking;
  public final ClanRankingApi clanRanking;
  public final ChallengeRankingApi challengeRanking;
	public final RankingApi ranking;
  
	@Override public final String getName() {
    return "mail";
  }
	
  /**
   * Exposes the delegate held by CachingManager as a NoteRpcApi.
   */
  @Override public final PingService getService() {
    return (NoteRpcApi)delegate;
  }
  
  public final TalkManager getOrCreateTopic(final UserId userId) {
    IdMap<UserId, TalkManager> cache = topicCache;
    TalkManager record = cache.get(userId);
    if (record == null) {
      record = new TalkManager(this, userId);
      cache.put(userId, record);
    }
    
    return record;
  }
  
	/**
	 * The loaders are stored under their API types. TopicSubscribeCallback casts friendRanking and
	 * clanRanking back to FriendLoader and GroupLoader, and that works because this constructor
	 * takes only those loader types.
	 */
	public MailModule(final UserManager manager, final NoteRpcClient client,
	    final FriendLoader friendRanking, final GroupLoader clanRanking,
	    final ChallengeLoader challengeRanking, final RankingLoader ranking) {
		super(manager, client);
		
		this.friendRanking = friendRanking;
		this.clanRanking = clanRanking;
		this.challengeRanking = challengeRanking;
		this.ranking = ranking;
	}
} /// : ~
