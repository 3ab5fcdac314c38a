/*
 * Drives a live ELO ranking table. updateHover runs on each frame event and compares
 * nextRefreshMillis with the clock. When a refresh is due, it fetches the game's enrolled users
 * and drops rows and cache entries for players who have left. For newly enrolled players it starts
 * three loads whose results EloRankingLoadCallback feeds into the four caches. resetCreated then
 * scores every cached player against all of them, pushes the rows to the screen and schedules the
 * next refresh 30 seconds later; a failure schedules it 120 seconds later. The nested screen view
 * builds the layout and tracks which players already have rows.
 */
package app.ranking2;

import app.ids.IdCache;
import app.widget2.ContainerWidget;
import account.Account;
import account.UserId;
import app.chat.rules.ChatWindowRules;
import app.advice.LabelView;
import app.advice.OrientedRenderer;
import app.advice.TextBlock;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.error.MessageException;
import app.error.SimpleException;
import graphics.FrameEvent;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.layout.ScrollBar;
import app.log2.Log2;
import app.math.MathUtil;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.remote.files.ItemBatchCallback;
import app.remote.files.ItemBatchRequest;
import app.rank.RankProvider;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.scroll.FlingScroller;
import app.security.Permissions;
import app.session3.UserManager;
import app.ids.TimeUuid;
import app.standings.GameId;
import app.city.ConstantNames;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.ids.Level;
import app.time.Session;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.Widget;
import q2.Request;
import clock.TimingRules;
import app.progression.GameTypeResolver;
import game.room.GameRoom;
import game.room.WorldSession;
import app.standings.TournamentEntry;
import markup.Translations;
import session.Workbench;
import app.session4.Rating;
import app.session4.RatingMath;
import app.util.CommonUtils;
import ui.layout.Orientation;

public final class EloTableController extends ViewDelegate{

	/**
	 * Lower than any clock value, so the first updateHover after construction always starts a
	 * load.
	 */
	static final long NO_DATA_MS=Long.MIN_VALUE;
	static final long NETWORK_ERROR_COOLDOWN_MS=120000L;
	/**
	 * Higher than any clock value; it blocks new refreshes while a load is in flight.
	 */
	static final long INVALID_MS=Long.MAX_VALUE;
	
	public EloTableHolder tableHolder;
	public final ManagerSet managers;
	public final EloGameHolder gameHolder;
	/**
	 * The four caches below are keyed by player; resetCreated walks ratingsByPlayer and looks up
	 * the other three for each key.
	 */
	public final KeyedCache<UserId,Rating> ratingsByPlayer;
	public final KeyedCache<UserId,Account> expectedRanks;
	public final KeyedCache<UserId,Permissions> eloLevels;
	public final KeyedCache<UserId,Account> lastRatings;
	/**
	 * Clock time in milliseconds from AppRegistry.defaultInstance after which updateHover starts
	 * another refresh.
	 */
	public long nextRefreshMillis;
	
	public EloTableController(ManagerSet p_managers,EloGameContext p_context){
		// The screen comes from the shared resolver cache under presenterType and is reached later
		// through delegate.
		super((EloTableScreen)Resolvers.sharedCache.get(EloTableScreen.presenterType));
		EloTableScreen screen=(EloTableScreen)delegate;
		managers=p_managers;
		gameHolder=p_context;
		ratingsByPlayer=new KeyedCache<>(256);
		expectedRanks=new KeyedCache<>(256);
		eloLevels=new KeyedCache<>(256);
		lastRatings=new KeyedCache<>(64);
		nextRefreshMillis=NO_DATA_MS;
		screen.setGameState(((ManagerSetImpl)p_managers).network.userManager);
		screen.setObserver(new EloTableObserver(this,p_context));
	}
	
	/**
	 * Rebuilds every row from the caches. Each player with a rating must also have an account in
	 * expectedRanks, because account.mode is read without a null check. Each player is compared
	 * with all cached players, themselves included.
	 */
	public static void resetCreated(EloTableController controller){
		KeyedCache<UserId,Rating> ratings=controller.ratingsByPlayer;
		int count=ratings.list.size;
		// Snapshots the ratings in key order, so index other in the loops below refers to the same
		// player as keyAt(other).
		Rating[] allRatings=new Rating[count];
		ObjectList<UserId> keys=ratings.list;
		for (int i=0;i<keys.size;i++){
			allRatings[i]=ratings.valueAt(i);
		}
		
		for (int index=0;index<keys.size;index++){
			UserId player=ratings.keyAt(index);
			Account account=controller.expectedRanks.get(player);
			Permissions eloLevel=controller.eloLevels.get(player);
			Account lastRating=controller.lastRatings.get(player);
			Rating rating=ratings.get(player);
			RatingMath math=RatingMath.INSTANCE;
			
			double expectedRank;
			if (rating!=null){
				long now=Session.now();
				long age=now-rating.lastPlayed.millis;
				// A lastPlayed time in the future would give a negative age, so it is clamped to
				// zero; the same clamp applies to every compared player.
				long ratingAge=age<0L?0L:age;
				double[] values=new double[count];
				double[] deviations=new double[count];
				long[] games=new long[count];
				long[] ages=new long[count];
				for (int other=0;other<count;other++){
					Rating otherRating=allRatings[other];
					if (otherRating!=null){
						values[other]=otherRating.mean.doubleValue();
						deviations[other]=otherRating.deviation.doubleValue();
						games[other]=otherRating.games;
						if ((ages[other]=now-otherRating.lastPlayed.millis)<0L){
							ages[other]=0L;
						}
					}else{
						// A missing rating is logged and replaced by the initial mean and
						// deviation with zero games and zero age, so the arrays keep one entry per
						// cached player.
						Log2.errorCause("Rating was null.",new SimpleException("No rating supplied."));
						values[other]=Rating.INITIAL_MEAN.doubleValue();
						deviations[other]=Rating.INITIAL_DEVIATION.doubleValue();
						games[other]=0L;
						ages[other]=0L;
					}
				}
				// Expected rank is the summed win probability against all compared players;
				// without a rating it falls back to count, the table size.
				expectedRank=math.sumWinProbability(rating.mean.doubleValue(),rating.deviation.doubleValue(),rating.games,ratingAge,values,deviations,games,ages);
			}else{
				expectedRank=count;
			}
			
			double winProbability;
			// Builds the same comparison arrays again but averages the probabilities instead of
			// summing them; with no rating the win probability is 0.0.
			if (rating!=null){
				long now=Session.now();
				long age=now-rating.lastPlayed.millis;
				long ratingAge=age<0L?0L:age;
				double[] values=new double[count];
				double[] deviations=new double[count];
				long[] games=new long[count];
				long[] ages=new long[count];
				for (int other=0;other<count;other++){
					Rating otherRating=allRatings[other];
					if (otherRating!=null){
						values[other]=otherRating.mean.doubleValue();
						deviations[other]=otherRating.deviation.doubleValue();
						games[other]=otherRating.games;
						if ((ages[other]=now-otherRating.lastPlayed.millis)<0L){
							ages[other]=0L;
						}
					}else{
						Log2.errorCause("Rating was null.",new SimpleException("No rating supplied."));
						values[other]=Rating.INITIAL_MEAN.doubleValue();
						deviations[other]=Rating.INITIAL_DEVIATION.doubleValue();
						games[other]=0L;
						ages[other]=0L;
					}
				}
				winProbability=math.averageWinProbability(rating.mean.doubleValue(),rating.deviation.doubleValue(),rating.games,ratingAge,values,deviations,games,ages);
			}else{
				winProbability=0.0;
			}
			
			EloGameContext context=(EloGameContext)controller.gameHolder;
			// Rating changes are shown as enabled only when the game's world info is marked rated.
			boolean changesEnabled=context.session.loader.worldInfo.rated;
			WorldSession session=context.session;
			UserManager userManager=session.getConnection();
			boolean canManage;
			// Management is allowed when the connection may send flagged chat; otherwise only when
			// the logged-in user is the world info's player, and never when nobody is logged in.
			if (ChatWindowRules.canSendFlagged(userManager,false)){
				canManage=true;
			}else{
				Account current=userManager.loginUser;
				canManage=current!=null?current.user.equals(session.loader.worldInfo.player):false;
			}
			TimingRules timing=session.loader.worldInfo.scoring.timing;
			boolean inactive;
			// With mode ordinal 0 or 1 the player always counts as inactive. Otherwise the window
			// is duration*2 clamped to that range; for example, a doubled duration of 172800000 is
			// raised to 432000000.
			if (account.mode.ordinal()>1){
				// 432000000 ms is 5 days, 1036800000 ms is 12 days.
				long window=MathUtil.max(432000000L,MathUtil.min(1036800000L,timing.duration*2L));
				Session lastSeen=account.lastActiveAt;
				// A player who was never active is measured from the account's creation time.
				if (lastSeen==null){
					lastSeen=account.createdAt;
				}
				inactive=lastSeen.millis<Session.now()-window;
			}else{
				inactive=true;
			}
			((EloTableScreen)controller.delegate).showRatings(account,eloLevel,lastRating,rating,expectedRank,winProbability,changesEnabled,canManage,inactive);
		}
		((EloTableScreen)controller.delegate).showLoaded();
		Workbench clock=AppRegistry.defaultInstance;
		// A successful rebuild schedules the next refresh 30000 ms (30 seconds) ahead.
		controller.nextRefreshMillis=clock.getTimeMillis()+30000L;
	}
	
	@Override //app.view2.ViewDelegate
	public final void updateHover(FrameEvent event){
		super.updateHover(event);
		long nextRefresh=nextRefreshMillis;
		Workbench clock=AppRegistry.defaultInstance;
		if (nextRefresh<clock.getTimeMillis()){
			// Set before the asynchronous request so later frame events cannot start a second
			// load; one of the callback paths must set a real time again.
			nextRefreshMillis=INVALID_MS;
			Callback.MainThreadCallback callback=new Callback.MainThreadCallback(){
				
				@Override //app.render4.Callback.MainThreadCallback
				public final void dispatchFailure(Exception e){
					Log2.debugError("Error loading users for ELO table.",e);
					Workbench clock=AppRegistry.defaultInstance;
					// Failed user loads wait the same 120000 ms cooldown as failed rating loads.
					long next=clock.getTimeMillis()+NETWORK_ERROR_COOLDOWN_MS;
					EloTableController.this.nextRefreshMillis=next;
				}
				
				@Override //app.render4.Callback.MainThreadCallback
				public final void dispatchSuccess(Object result){
					// Reconciles the screen against the enrolled users: rows for departed players
					// are removed, and players without rows are gathered for loading.
					IdCache.ArrayStore users=(IdCache.ArrayStore)result;
					EloTableController controller=EloTableController.this;
					boolean removed=false;
					
					// Drop players that are no longer in the loaded user list.
					for (int index=0;index<((EloTableScreen)controller.delegate).getPlayerCount();index++){
						EloTableScreen screen=(EloTableScreen)controller.delegate;
						UserId player=screen.getPlayer(index);
						if (!users.contains(player)){
							screen.removePlayer(player);
							controller.ratingsByPlayer.remove(player);
							controller.expectedRanks.remove(player);
							controller.eloLevels.remove(player);
							controller.lastRatings.remove(player);
							removed=true;
						}
					}
					
					// Collect players not yet shown.
					IdCache.ArrayStore<UserId> missing=null;
					for (int index=0;index<users.list.size;index++){
						UserId player=(UserId)users.get(index);
						if (!((EloTableScreen)controller.delegate).containsPlayer(player)){
							if (missing==null){
								missing=new IdCache.ArrayStore<>(users.list.size);
							}
							missing.add(player);
						}
					}
					
					if (missing!=null){
						// One slot per load: ratings, account and permission pairs, and last
						// ratings, in the order EloRankingLoadCallback reads them.
						Loader.SlotHolder ratingsSlot=new Loader.SlotHolder<>();
						Loader.SlotHolder accountsSlot=new Loader.SlotHolder<>();
						Loader.SlotHolder lastRatingsSlot=new Loader.SlotHolder<>();
						Loader.RootLoader group=Loader.RootLoader.createRoot();
						ManagerSetImpl managerImpl=(ManagerSetImpl)controller.managers;
						RankProvider rankings=managerImpl.network.rankProvider;
						ValueLoadCallback ratingsCallback=group.spawnChild(ratingsSlot);
						EloGameContext context=(EloGameContext)controller.gameHolder;
						ManagerSet current=SceneHost.SceneGlobals.gameService;
						WorldSession session;
						Level filter;
						// The ranking category comes from the game's format, tiebreak restrictions
						// and scoring when both a game service and a session exist; otherwise
						// Level.zero is used.
						if (current!=null&&(session=context.session)!=null){
							GameTypeResolver factory=((ManagerSetImpl)current).fourthPart.getDataSource();
							TournamentEntry info=session.loader.worldInfo;
							filter=factory.categoryOf(info.format,info.tiebreaks.restrictions,info.scoring);
						}else{
							filter=Level.zero;
						}
						rankings.sendRanks((Callback)ratingsCallback,filter,missing);
						UserManager accounts=managerImpl.network.userManager;
						rankings.fetchArray((Callback)group.spawnChild(accountsSlot),missing);
						accounts.loadTeamUsers((Callback)group.spawnChild(lastRatingsSlot),missing);
						// The group's done callback receives missing, so only the newly added
						// players are merged before all rows are rebuilt.
						group.attachCallDone(new EloRankingLoadCallback(controller,missing,ratingsSlot,accountsSlot,lastRatingsSlot));
					}else if (removed){
						resetCreated(controller);
					}else{
						((EloTableScreen)controller.delegate).showLoaded();
						controller.nextRefreshMillis=AppRegistry.defaultInstance.getTimeMillis()+30000L;
					}
				}
			};
			
			WorldSession session=((EloGameContext)gameHolder).session;
			if (session!=null){
				// The request body is a byte of 1, a long range from 0 to Long.MAX_VALUE, a
				// presence flag followed by the game id in a block when one is known, and a
				// trailing false flag.
				GameListCallback usersCallback=new GameListCallback(callback);
				GameRoom room=session.loader.session;
				GameId gameId=session.worldInfo.key;
				ItemBatchRequest hub=room.gameEnrolSheet;
				try{
					Request.Builder writer=hub.newRequest();
					writer.writeByte((byte)1);
					writer.writeLong(0L);
					writer.writeLong(Long.MAX_VALUE);
					if (gameId!=null){
						writer.writeBoolean(true);
						writer.beginBlock(1);
						TimeUuid.serializer.write(writer,gameId.item);
						writer.writeEnd();
					}else{
						writer.writeBoolean(false);
					}
					writer.writeBoolean(false);
					writer.send(new ItemBatchCallback(hub,usersCallback));
				}catch (Exception e){
					usersCallback.onFailure(e);
				}
			}else{
				// Without a session no request is sent, and the condition is reported through the
				// callback's failure path.
				callback.onFailure(new SimpleException("GameAdapter was 'null'."));
			}
		}
	}
	
	/**
	 * Screen layout from top to bottom: a tinted summary row with the AFK, Inactive, ER and WP
	 * legend, then a toolbar, then a scrolling area holding the header and the table. The table
	 * stays gone until showLoaded.
	 */
	public static final class EloTableScreenView extends EloTableScreen{
		
		public Marker observer;
		public final PlainText header;
		public final UnitTable view;
		public final Layouts.VerticalSpannedBox rootLayout;
		
		public EloTableScreenView(Cache p_resolver){
			super(p_resolver);
			
			StyleParser headerStyle=resolveType();
			TextBlock headerBlock=CommonUtils.createThird(headerStyle,headerStyle);
			header=new PlainText(headerBlock,null);
			
			view=new UnitTable((UnitTable.UnitTableScreen)resolve(UnitTable.UnitTableScreen.TYPE));
			view.listener=new EloTableScreenListener(this);
			view.setVisibility(VisibilityState.INVISIBLE_GONE);
			
			// Each layout spec string in this constructor has one character per child, matching
			// the length of the widget array it is paired with.
			Widget[] rootItems=new Widget[3];
			Widget[] summaryItems=new Widget[4];
			summaryItems[0]=Layouts.spacerWidth(55);
			
			Widget[] statusItems=new Widget[2];
			Widget[] afkItems=new Widget[2];
			StyleParser afkStyle=resolveType();
			LabelView afkLabel=CommonUtils.createSecond(afkStyle,afkStyle);
			// The abbreviation labels get a ": " separator appended, which the full-text labels
			// next to them do not.
			String afkText=androidx.activity.result.ScreenHelpers.appendTranslation("AwayFromKeyboardABB[i18n]: AFK",new StringBuilder(),": ");
			afkItems[0]=new TextElement(afkLabel,afkText);
			StyleParser inactiveStyle=resolveType();
			LabelView inactiveLabel=CommonUtils.createSecond(inactiveStyle,inactiveStyle);
			String inactiveText=Translations.translate("Inactive[i18n]: Inactive");
			TextElement inactiveElement=new TextElement(inactiveLabel,inactiveText);
			afkItems[1]=CommonUtils.resolveSingle(inactiveElement,inactiveElement);
			statusItems[0]=new Layouts.HorizontalSpannedBox(".-",afkItems);
			statusItems[1]=Layouts.spacer();
			summaryItems[1]=Layouts.scrollRow(150,new Layouts.VerticalSpannedBox("..",statusItems));
			summaryItems[2]=Layouts.spacerWidth(10);
			
			Widget[] statsItems=new Widget[2];
			Widget[] rankItems=new Widget[2];
			StyleParser rankAbbrevStyle=resolveType();
			LabelView rankAbbrevLabel=CommonUtils.createSecond(rankAbbrevStyle,rankAbbrevStyle);
			String rankAbbrevText=androidx.activity.result.ScreenHelpers.appendTranslation("ExpectedRankABB[i18n]: ER",new StringBuilder(),": ");
			rankItems[0]=Layouts.scrollRow(60,Layouts.alignRightTop(new TextElement(rankAbbrevLabel,rankAbbrevText)));
			StyleParser rankStyle=resolveType();
			LabelView rankLabel=CommonUtils.createSecond(rankStyle,rankStyle);
			String rankText=Translations.translate("ExpectedRank[i18n]: Expected Rank");
			TextElement rankElement=new TextElement(rankLabel,rankText);
			rankItems[1]=CommonUtils.resolveSingle(rankElement,rankElement);
			statsItems[0]=new Layouts.HorizontalSpannedBox(".-",rankItems);
			
			Widget[] winItems=new Widget[2];
			StyleParser winAbbrevStyle=resolveType();
			LabelView winAbbrevLabel=CommonUtils.createSecond(winAbbrevStyle,winAbbrevStyle);
			String winAbbrevText=androidx.activity.result.ScreenHelpers.appendTranslation("WinProbabilityABB[i18n]: WP",new StringBuilder(),": ");
			winItems[0]=Layouts.scrollRow(60,Layouts.alignRightTop(new TextElement(winAbbrevLabel,winAbbrevText)));
			StyleParser winStyle=resolveType();
			LabelView winLabel=CommonUtils.createSecond(winStyle,winStyle);
			String winText=Translations.translate("WinProbability[i18n]: Win Probability");
			TextElement winElement=new TextElement(winLabel,winText);
			winItems[1]=CommonUtils.resolveSingle(winElement,winElement);
			statsItems[1]=new Layouts.HorizontalSpannedBox(".-",winItems);
			summaryItems[3]=new Layouts.VerticalSpannedBox("..",statsItems);
			
			rootItems[0]=Layouts.tinted(Layouts.withPadding(5,new Layouts.HorizontalSpannedBox("....",summaryItems)));
			StyleParser toolBarStyle=resolveType();
			OrientedRenderer toolBarRenderer=ConstantNames.newQueue(toolBarStyle,toolBarStyle);
			Orientation orientation=Orientation.HORIZONTAL;
			rootItems[1]=new ToolBar(toolBarRenderer,orientation);
			StyleParser scrollStyle=resolveType();
			ScrollBar scrollBar=androidx.activity.result.ScreenHelpers.createScrollBar(scrollStyle,scrollStyle);
			Widget[] contentItems={header,view};
			Layouts.VerticalSpannedBox content=new Layouts.VerticalSpannedBox("--",contentItems);
			rootItems[2]=new FlingScroller(scrollBar,content);
			rootLayout=new Layouts.VerticalSpannedBox("..-",rootItems);
		}
		
		@Override //EloTableScreen
		public final void removePlayer(UserId player){
			UnitTable table=view;
			// Removes the player from both lookup and library, so getPlayerCount and
			// containsPlayer stay in step.
			table.lookup.remove(player);
			table.library.remove(player);
		}
		
		@Override //EloTableScreen
		public final UserId getPlayer(int index){
			// Index order follows the table lookup; containsPlayer uses library instead.
			return view.lookup.getUnit(index);
		}
		
		@Override //EloTableScreen
		public final int getPlayerCount(){
			return view.lookup.getUnitCount();
		}
		
		@Override //EloTableScreen
		public final boolean containsPlayer(UserId player){
			return view.library.contains(player);
		}
		
		@Override //EloTableScreen
		public final void showLoaded(){
			// Swaps the header out for the table once rows are ready.
			header.setVisibility(VisibilityState.INVISIBLE_GONE);
			view.setVisibility(VisibilityState.VISIBLE);
		}
		
		@Override //EloTableScreen
		public final void showRatings(Account account,Permissions eloLevel,Account lastRating,Rating rating,double expectedRank,double winProbability,boolean changesEnabled,boolean canManage,boolean inactive){
			UnitTable table=view;
			// Updates the player's row in lookup, then records the player in library so the next
			// refresh does not load them again.
			table.lookup.update(account,eloLevel,lastRating,rating,expectedRank,winProbability,changesEnabled,canManage,inactive);
			UserId player=account.user;
			table.library.add(player);
		}
		
		@Override //EloTableScreen
		public final void setGameState(UserManager newGameState){
			// Hands the user manager to the table lookup as its theme.
			view.lookup.setTheme(newGameState);
		}
		
		@Override //app.view2.ViewDelegate.ChildLookup
		public final ContainerWidget getTarget(){
			return rootLayout;
		}
		
		@Override //EloTableScreen
		public final void setObserver(EloTableObserver newObserver){
			observer=newObserver;
		}
	}
	
	/**
	 * Resolver base that reports presenterType as its key for every subclass.
	 */
	public abstract static class EloPresenterProvider implements Resolver{
		
		@Override //app.view2.Resolvers.Resolver
		public final Lookup.TypeKey getType(){
			return EloTableScreen.presenterType;
		}
	}
	
	public abstract static class EloTableScreen extends ViewDelegate.ChildLookup{
		
		/**
		 * Resolving this key creates a GameListingPageFactory.
		 */
		public static final Lookup.TypeKey presenterType=new Lookup.TypeKey(){
			
			@Override //app.view2.Resolvers.Lookup.TypeKey
			public final Resolver createResolver(){
				return new GameListingPageFactory();
			}
		};
		
		public EloTableScreen(Cache p_resolver){
			super(p_resolver);
		}
		
		public abstract void removePlayer(UserId playerId);
		
		public abstract UserId getPlayer(int index);
		
		public abstract int getPlayerCount();
		
		public abstract boolean containsPlayer(UserId playerId);
		
		public abstract void showLoaded();
		
		public abstract void setObserver(EloTableObserver newObserver);
		
		public abstract void showRatings(Account account,Permissions eloLevel,Account lastRating,Rating rating,double expectedRank,double winProbability,boolean changesEnabled,boolean canManage,boolean inactive);
		
		public abstract void setGameState(UserManager newGameState);
		
		/**
		 * Empty marker type used for the view's observer field.
		 */
		public interface Marker{
			
		}
	}
	
	/**
	 * Holds the game session that the controller reads for world info, the connection and the
	 * enrolment request; session may be null, and updateHover checks it.
	 */
	public static final class EloGameContext implements EloGameHolder{
		
		public final WorldSession session;
		
		public EloGameContext(WorldSession newSession){
			session=newSession;
		}
	}
	
	/**
	 * Empty holder type; the controller casts it to EloGameContext wherever it needs the session.
	 */
	public interface EloGameHolder{
		
	}
	
	/**
	 * Empty holder type for the controller's tableHolder field.
	 */
	public interface EloTableHolder{
		
	}
}
