/*
 * Drives the app's state queue and owns its global lifetime. refreshStatus calls onDispose on the
 * top state, paces to the target frame interval and renews the logon once an 18-hour deadline
 * passes; on desktop it also sets or clears the mail and game icons. execute tears down the
 * session, hooks, log buffer, services, component stores and registries, then shuts the app down.
 * SceneGlobals holds the shared service set, the current host and the overlay players. handleLink
 * acts on user and mail links at once and queues a login listener for play and game links; that
 * listener's callback loads the target and opens it.
 */
package app.factory;

import account.UserId;

import app.account.AccountGuard;

import app.account.ListenerHolder.ChannelListener;

import app.account3.AccountActions;

import app.account3.ProfileDialog;

import audio.music.MusicLoader;

import app.battle.LoaderState;

import app.bindings.HookBinding;

import app.bundle2.BundleBinding;

import app.lifecycle.RefCounted;

import app.channel2.ChannelView;

import app.daemon.ManagerSet;

import app.daemon.ManagerSetImpl;

import app.display.FrameTimer;

import app.env.PlatformType;

import app.error.UncheckedException;

import app.game4.GameView;

import app.hooks.Hook;

import app.ids.TimeUuid;

import app.ids.Wrapper;

import app.loader.CountingCallback;

import app.loader.Loader.ValueHolder;


import lair.games.LairGameRepository;

import app.log2.Log2;

import app.logging.LogBuffer;

import app.match.RoomSnapshot;

import app.menu3.Menu;

import app.network.ForegroundState;

import app.network.NetworkHub;

import app.platform2.AndroidGoogleProvider;

import app.product.ProductText;

import app.progression.GameRecord;

import app.standings.TournamentEntry;

import app.render4.Callback;

import app.save.WorldState;

import app.runtime.AppRegistry;

import app.runtime.TaskQueue;


import app.save.StateCodec;

import app.session3.UserManager;

import app.settings.PlayerSettings;

import app.store2.ObjectList;

import app.talk.MailModule;

import app.talk.TalkManager;

import app.ui.TemplateLoadedHandler;

import app.ui6.ErrorDialogs;

import app.ui6.ErrorDialogs.LabelPanel;

import com.android.billingclient.api.StoreCatalog;

import game.room.MatchLoader;

import game.room.WorldSession;

import markup.Translations;

public abstract class SceneHost extends TaskQueue
{
	public final StateCodec navigator;
	public final WorldState adapter;
	
	public SceneHost()
	{
		this(null, null);
	}
	
	public SceneHost(StateCodec navigator, WorldState adapter)
	{
		this.navigator = navigator;
		this.adapter = adapter;
	}
	
	/**
	 * The same entry object is passed to every add and remove call in refreshStatus, under the
	 * mail and game icon keys.
	 */
	public static final LogBuffer.LogEntry logEntry = new LogBuffer.LogEntry();
	
	/**
	 * With an empty queue the onDispose step is skipped. Everything after it runs only when a
	 * service set exists; without one the method does nothing more.
	 */
	public final void refreshStatus()
	{
		ObjectList<QueueItem> stack = this.items;
		
		if (stack.size >= 1)
		{
			stack.get(stack.size - 1).onDispose();
		}
		
		ManagerSet service = SceneGlobals.gameService;
		
		if (service != null)
		{
			// The cast requires the service set to be a ManagerSetImpl; any other type throws
			// ClassCastException.
			ManagerSetImpl services = (ManagerSetImpl) service;
			PlayerSettings part = services.firstPart;
			
			// Reschedule for what is left of the frame interval.
			if (part != null && AppRegistry.SystemAccess.getPlatformInfo() != PlatformType.BROWSER)
			{
				FrameTimer timer = part.getTargetedFps();
				
				// A zero or negative interval turns pacing off, and lastTimestamp is then left
				// unchanged.
				if (timer.frameIntervalUs > 0)
				{
					long now = AppRegistry.SystemAccess.getTimeMicros();
					long passed = now - timer.lastTimestamp;
					
					// Example: with an interval of 16667 us and 5000 us passed, 11667 us remain,
					// which becomes 11 ms. If passed is zero, negative, or a full interval or
					// more, there is no sleep.
					if (passed > 0 && passed < timer.frameIntervalUs)
					{
						long toSleep = timer.frameIntervalUs - passed;
						
						// Integer division to milliseconds drops any remainder, so less than 1000
						// us left means no sleep at all.
						toSleep /= 1000;
						
						if (toSleep > 0)
						{
							AppRegistry.getInstance().sleep(toSleep);
						}
					}
					
					// The stamp is taken after the sleep, so the next call measures from the end
					// of this wait.
					timer.lastTimestamp = AppRegistry.SystemAccess.getTimeMicros();
				}
			}
			
			// Periodically refresh the logon:
			NetworkHub network = services.network;
			
			// With no network, refreshTime keeps whatever value it had.
			if (network != null)
			{
				UserManager userManager = network.userManager;
				if (userManager != null && userManager.hasIdentity())
				{
					// Once the deadline is past, the logon is ensured and the deadline is cleared,
					// so the next block sets a fresh one in the same call.
					if (refreshTime != null && refreshTime < AppRegistry.SystemAccess.getTimeMillis())
					{
						AccountGuard.ensureLoggedIn();
						
						refreshTime = null;
					}
					
					if (refreshTime == null)
					{
						// 18 * 60 * 60 * 1000 = 64,800,000 ms, which fits in an int; adding it to
						// the long time yields a long.
						refreshTime = AppRegistry.SystemAccess.getTimeMillis() + (18 * 60 * 60 * 1000); // +18h
					}
				}
				else
				{
					// With no user or identity the deadline is dropped, so a later login starts a
					// new 18-hour wait instead of renewing at once.
					refreshTime = null;
				}
			}
			
			// Indicates new mail:
			PlatformType platformType = AppRegistry.SystemAccess.getPlatformInfo();
			
			// Desktop only; on other platforms this method neither adds nor removes the mail icon.
			if (platformType == PlatformType.DESKTOP)
			{
				boolean newMail = false;
				
				if (network != null)
				{
					QueueItem top = peek();
					
					// No check happens while the top state is a BootState or StatePlay, and the
					// icon is removed. A null top is neither type, so with an empty queue the
					// check still runs.
					if (!(top instanceof BootState || top instanceof StatePlay))
					{
						MailModule mailNet = network.mailManager;
						
						if (mailNet != null)
						{
							// Gets or creates the topic for the mail principal and calls
							// maybeSync(true) on it before summing its unread count.
							TalkManager chn = mailNet.getOrCreateTopic(mailNet.getPrincipal());
							chn.maybeSync(true);
							
							if (chn.sumUnread() > 0)
							{
								newMail = true;
							}
						}
					}
				}
				
				if (newMail)
				{
					LogBuffer.getInstance().add(logEntry, LogBuffer.MAIL_ICON);
				}
				else
				{
					LogBuffer.getInstance().remove(logEntry, LogBuffer.MAIL_ICON);
				}
			}
			
			// Indicates new game.
			if (AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.DESKTOP)
			{
				boolean newGame = false;
				
				if (network != null)
				{
					QueueItem top = peek();
					
					if (!(top instanceof BootState || top instanceof StatePlay))
					{
						LairGameRepository gamesNet = network.roomManager;
						
						if (gamesNet != null)
						{
							// Follows the same pattern as the mail block, but polls joined games
							// with BG_DEEP. A null snapshot counts as no new game, and any active
							// count above zero sets the icon.
							RoomSnapshot games = gamesNet.pollJoinedGames(ForegroundState.BG_DEEP);
							
							if (games != null)
							{
								if (games.getStatus().activeCount > 0)
								{
									newGame = true;
								}
							}
						}
					}
				}
				
				if (newGame)
				{
					LogBuffer.getInstance().add(logEntry, LogBuffer.GAME_ICON);
				}
				else
				{
					LogBuffer.getInstance().remove(logEntry, LogBuffer.GAME_ICON);
				}
			}
		}
	}
	
	/**
	 * Logon renewal deadline in system milliseconds, or null when none is set; in this class only
	 * refreshStatus reads or writes it.
	 */
	public Long refreshTime;
	
	public abstract LoaderState createNavigation(QueueItem state);
	
	public abstract void navigate(LoaderState navigation);
	
	public abstract ValueHolder createHeaderView(CountingCallback callback);
	
	public abstract ValueHolder createFooterView(CountingCallback callback);
	
	public abstract ValueHolder createSideView(CountingCallback callback);
	
	public abstract ValueHolder createOverlayView(CountingCallback callback);
	
	public abstract ValueHolder createPopupView(CountingCallback callback);
	
	/**
	 * openWare, openGame and openPack throw unless a subclass overrides them. GameLauncher calls
	 * openGame after the user confirms the download popup.
	 */
	public void openWare(TemplateLoadedHandler ware)
	{
		throw new UncheckedException("SUI.open(ware) not implemented.");
	}
	
	public abstract Menu createMenu();
	
	public void openGame(WorldSession game)
	{
		throw new UncheckedException("SUI.open(game) not implemented.");
	}
	
	public void openPack(BundleBinding pack)
	{
		throw new UncheckedException("SUI.open(pack) not implemented.");
	}
	
	public abstract ProductText createRenderer();
	
	public abstract StoreCatalog createBillingClient();
	
	public abstract void releaseSession();
	
	/**
	 * Called once the context is up: starts the primary init on the way to the app's first state.
	 */
	public abstract void initialize();
	
	/**
	 * Tears down in a fixed order: the session, hook links, the log buffer, the sign-in provider,
	 * the service set, the overlay player, each component store, then the profile, team and scene
	 * registries, and the app shutdown last. Singletons that are already null are skipped.
	 */
	@Override
	public final void execute()
	{
		// Cleanup engine:
		{
			releaseSession();
			
			// Clears owner and target on each registered hook; the cast requires every hook to be
			// a HookBinding.
			for (Hook hook : AppRegistry.Hooks.getAll())
			{
				HookBinding binding = (HookBinding) hook;
				binding.owner = null;
				binding.target = null;
			}
			
			// Takes LogBuffer.LOCK and then the recorder's own lock. Under both, the entries are
			// cleared, the text rebuilt and the flush task run with 0L, and the singleton is
			// dropped after that.
			synchronized (LogBuffer.LOCK)
			{
				LogBuffer recorder = LogBuffer.instance;
				
				if (recorder != null)
				{
					synchronized (recorder.lock)
					{
						LogBuffer.instance.entries.clear();
						LogBuffer.instance.updateText();
						LogBuffer.instance.flushTask.work(0L);
					}
					
					LogBuffer.instance = null;
				}
			}
			
			AndroidGoogleProvider.clear();
			
			ManagerSet service = SceneGlobals.gameService;
			
			// currentScene and gameService are cleared only when a service set existed; with none,
			// currentScene keeps its value.
			if (service != null)
			{
				((ManagerSetImpl) service).dispose();
				SceneGlobals.currentScene = null;
				SceneGlobals.gameService = null;
			}
			
			MusicLoader overlay = SceneGlobals.overlayCache;
			
			// Once this is null, getActiveOverlay returns defaultOverlayCache, which execute does
			// not release.
			if (overlay != null)
			{
				overlay.release();
				SceneGlobals.overlayCache = null;
			}
			
			ComponentRegistry components = ComponentRegistry.Holder.instance;
			
			// Each store below is released and its field set to null. The registry itself is
			// dropped at the end, so a later execute skips this whole block.
			if (components != null)
			{
				{
					RefCounted cache = components.voxelStore;
					
					if (cache != null)
					{
						cache.release();
						components.voxelStore = null;
					}
				}
				
				{
					RefCounted cache = components.musicStore;
					
					if (cache != null)
					{
						cache.release();
						components.musicStore = null;
					}
				}
				
				{
					RefCounted cache = components.clockSource;
					
					if (cache != null)
					{
						cache.release();
						components.clockSource = null;
					}
				}
				
				{
					RefCounted cache = components.timerSource;
					
					if (cache != null)
					{
						cache.release();
						components.timerSource = null;
					}
				}
				
				{
					RefCounted cache = components.appCache;
					
					if (cache != null)
					{
						cache.release();
						components.appCache = null;
					}
				}
				
				{
					RefCounted cache = components.userStore;
					
					if (cache != null)
					{
						cache.release();
						components.userStore = null;
					}
				}
				
				{
					RefCounted cache = components.sessionStore;
					
					if (cache != null)
					{
						cache.release();
						components.sessionStore = null;
					}
				}
				
				{
					RefCounted cache = components.settingsStore;
					
					if (cache != null)
					{
						cache.release();
						components.settingsStore = null;
					}
				}
				
				{
					RefCounted cache = components.networkClient;
					
					if (cache != null)
					{
						cache.release();
						components.networkClient = null;
					}
				}
				
				{
					RefCounted cache = components.imageLoader;
					
					if (cache != null)
					{
						cache.release();
						components.imageLoader = null;
					}
				}
				
				{
					RefCounted cache = components.audioPlayer;
					
					if (cache != null)
					{
						cache.release();
						components.audioPlayer = null;
					}
				}
				
				{
					RefCounted cache = components.eventBus;
					
					if (cache != null)
					{
						cache.release();
						components.eventBus = null;
					}
				}
				
				{
					RefCounted cache = components.logger;
					
					if (cache != null)
					{
						cache.release();
						components.logger = null;
					}
				}
				
				{
					RefCounted cache = components.metricsSink;
					
					if (cache != null)
					{
						cache.release();
						components.metricsSink = null;
					}
				}
				
				{
					RefCounted cache = components.configReader;
					
					if (cache != null)
					{
						cache.release();
						components.configReader = null;
					}
				}
				
				{
					RefCounted cache = components.taskQueue;
					
					if (cache != null)
					{
						cache.release();
						components.taskQueue = null;
					}
				}
				
				{
					RefCounted cache = components.dataMapper;
					
					if (cache != null)
					{
						cache.release();
						components.dataMapper = null;
					}
				}
				
				{
					RefCounted cache = components.fileWriter;
					
					if (cache != null)
					{
						cache.release();
						components.fileWriter = null;
					}
				}
				
				{
					RefCounted cache = components.notifier;
					
					if (cache != null)
					{
						cache.release();
						components.notifier = null;
					}
				}
				
				{
					RefCounted cache = components.scheduler;
					
					if (cache != null)
					{
						cache.release();
						components.scheduler = null;
					}
				}
				
				{
					RefCounted cache = components.validator;
					
					if (cache != null)
					{
						cache.release();
						components.validator = null;
					}
				}
				
				{
					RefCounted cache = components.formatter;
					
					if (cache != null)
					{
						cache.release();
						components.formatter = null;
					}
				}
				
				{
					RefCounted cache = components.parser;
					
					if (cache != null)
					{
						cache.release();
						components.parser = null;
					}
				}
				
				{
					RefCounted cache = components.renderer;
					
					if (cache != null)
					{
						cache.release();
						components.renderer = null;
					}
				}
				
				{
					RefCounted cache = components.encoder;
					
					if (cache != null)
					{
						cache.release();
						components.encoder = null;
					}
				}
				
				{
					RefCounted cache = components.decoder;
					
					if (cache != null)
					{
						cache.release();
						components.decoder = null;
					}
				}
				
				{
					RefCounted cache = components.converter;
					
					if (cache != null)
					{
						cache.release();
						components.converter = null;
					}
				}
				
				{
					RefCounted cache = components.resolver;
					
					if (cache != null)
					{
						cache.release();
						components.resolver = null;
					}
				}
				
				{
					RefCounted cache = components.serializer;
					
					if (cache != null)
					{
						cache.release();
						components.serializer = null;
					}
				}
				
				{
					RefCounted cache = components.compressor;
					
					if (cache != null)
					{
						cache.release();
						components.compressor = null;
					}
				}
				
				{
					RefCounted cache = components.indexer;
					
					if (cache != null)
					{
						cache.release();
						components.indexer = null;
					}
				}
				
				{
					RefCounted cache = components.tokenizer;
					
					if (cache != null)
					{
						cache.release();
						components.tokenizer = null;
					}
				}
				
				{
					RefCounted cache = components.sanitizer;
					
					if (cache != null)
					{
						cache.release();
						components.sanitizer = null;
					}
				}
				
				{
					RefCounted cache = components.dispatcher;
					
					if (cache != null)
					{
						cache.release();
						components.dispatcher = null;
					}
				}
				
				{
					RefCounted cache = components.router;
					
					if (cache != null)
					{
						cache.release();
						components.router = null;
					}
				}
				
				{
					RefCounted cache = components.monitor;
					
					if (cache != null)
					{
						cache.release();
						components.monitor = null;
					}
				}
				
				{
					RefCounted cache = components.tracker;
					
					if (cache != null)
					{
						cache.release();
						components.tracker = null;
					}
				}
				
				{
					RefCounted cache = components.profiler;
					
					if (cache != null)
					{
						cache.release();
						components.profiler = null;
					}
				}
				
				{
					RefCounted cache = components.reporter;
					
					if (cache != null)
					{
						cache.release();
						components.reporter = null;
					}
				}
				
				{
					RefCounted cache = components.collector;
					
					if (cache != null)
					{
						cache.release();
						components.collector = null;
					}
				}
				
				{
					RefCounted cache = components.aggregator;
					
					if (cache != null)
					{
						cache.release();
						components.aggregator = null;
					}
				}
				
				{
					RefCounted cache = components.exporter;
					
					if (cache != null)
					{
						cache.release();
						components.exporter = null;
					}
				}
				
				{
					RefCounted cache = components.importer;
					
					if (cache != null)
					{
						cache.release();
						components.importer = null;
					}
				}
				
				ComponentRegistry.Holder.instance = null;
			}
			
			// Each registered profile is disposed, then the list is emptied. Teams and cached
			// scenes get the same treatment, and the scene map is cleared too, so no cached scene
			// stays reachable through SceneCache.
			for (int i = 0; i < Profile.Registry.instances.size; i++)
			{
				((Profile) Profile.Registry.instances.get(i)).dispose();
			}
			
			Profile.Registry.instances.clear();
			
			for (int i = 0; i < Team.Registry.instances.size; i++)
			{
				((Team) Team.Registry.instances.get(i)).dispose();
			}
			
			Team.Registry.instances.clear();
			
			for (int i = 0; i < Scene.SceneCache.cacheList.size; i++)
			{
				((Scene) Scene.SceneCache.cacheList.get(i)).dispose();
			}
			
			Scene.SceneCache.cacheList.clear();
			Scene.SceneCache.cacheMap.clear();
			
			// Runs only after every release above has finished.
			AppRegistry.getInstance().shutdown();
		}
	}
	
	/**
	 * Static state shared across the app: the service set, the current host and two overlay
	 * players. gameService and currentScene are plain static fields with no locking.
	 */
	public final static class SceneGlobals
	{
		public static ManagerSet gameService;
		
		/**
		 * Does nothing when no service set exists; otherwise passes the text to openLink on the
		 * status component.
		 */
		public static void sendMessage(String text)
		{
			ManagerSet service = gameService;
			
			if (service != null)
			{
				((ManagerSetImpl) service).getStatus().openLink(text);
			}
		}
		
		/**
		 * Starts as a fresh player; execute releases it and sets it to null.
		 */
		public static MusicLoader overlayCache = new MusicLoader(false);
		
		/**
		 * Never returns null in the shown code, because the fallback is final and created when the
		 * class loads.
		 */
		public static MusicLoader getActiveOverlay()
		{
			return overlayCache != null ? overlayCache : defaultOverlayCache;
		}
		
		public final static MusicLoader defaultOverlayCache = new MusicLoader(true);
		
		/**
		 * True only when the snapshot's focus item key equals the world id of the game in the
		 * current host's top StatePlay. A null snapshot, host, game, world, id or focus item gives
		 * false.
		 */
		public static boolean isOwnedBy(RoomSnapshot gamesNet)
		{
			if (gamesNet != null)
			{
				TournamentEntry summary = gamesNet.getStatus().focusItem;
				
				Wrapper.Holder owner = null;
				
				TaskQueue host = currentScene;
				
				if (host != null && host.peek() instanceof StatePlay)
				{
					GameView game = ((StatePlay) host.peek()).getGameWorld();
					
					if (game != null)
					{
						ChannelView world = game.getWorld();
						
						if (world != null)
						{
							owner = world.id();
						}
					}
				}
				
				if (owner != null && summary != null && owner.equals(summary.key))
				{
					return true;
				}
			}
			
			return false;
		}
		
		public static ManagerSet getService()
		{
			return gameService;
		}
		
		public static SceneHost currentScene;
	}
	
	final class PlayLinkLogin implements ChannelListener
	{
		final SceneHost host;
		final String link;
		
		public PlayLinkLogin(SceneHost host, String link)
		{
			this.host = host;
			this.link = link;
		}
		
		@Override
		public final void onClose()
		{
			LabelPanel popup = ErrorDialogs.showPleaseWait(Translations.translate("loading[i18n]: loading") + "...", false);
			
			((ManagerSetImpl) SceneGlobals.gameService).network.roomManager.loadPlayLink(new PlayOpenCallback(this, popup), link);
		}
		
		@Override
		public final void onOpen()
		{
			Log2.debug("User has aborted login: cannot go to play.");
		}
		
		/**
		 * Receives the play load result. The wait popup is dismissed on the failure, missing-game
		 * and multi-game paths, but not when a match is requested; there the callback goes to
		 * ConnectCallback together with the loader.
		 */
		final class PlayOpenCallback extends Callback.MainThreadCallback
		{
			final LabelPanel panel;
			final PlayLinkLogin login;
			
			public PlayOpenCallback(PlayLinkLogin login, LabelPanel popup)
			{
				this.login = login;
				this.panel = popup;
			}
			
			@Override
			public final void dispatchFailure(Exception e)
			{
				panel.dismiss();
				
				Log2.debugError("Error opening play.", e);
				
				ErrorDialogs.showErrorPopup(e, null);
			}
			
			@Override
			public final void dispatchSuccess(Object result)
			{
				MatchLoader loader = (MatchLoader) result;
				
				// A null loader or null world info is treated as a deleted game: the popup closes,
				// a message is shown and nothing opens.
				if (loader == null || loader.worldInfo == null)
				{
					panel.dismiss();
					
					Log2.debug("Error opening play (play-adapter or so was 'null'). Probably already removed.");
					
					ErrorDialogs.showErrorMessage(Translations.translate("CannotFindTheGameDeletedETC[i18n]: Cannot find the game. It possibly was already deleted."), null);
					
					return;
				}
				
				TournamentEntry solo = loader.worldInfo;
				
				// Multi-game formats go to MapInitializer instead of requesting a match.
				if (solo.format.getStatus().isMultiGame())
				{
					panel.dismiss();
					
					new MapInitializer(loader).initialize();
					
					return;
				}
				else
				{
					loader.requestMatch(new ConnectCallback(this, loader));
				}
			}
		}
	}
	
	/**
	 * Same flow as PlayLinkLogin, but it loads a game link and ends in GameLauncher.
	 */
	final class GameLinkLogin implements ChannelListener
	{
		final SceneHost host;
		final String link;
		
		public GameLinkLogin(SceneHost host, String link)
		{
			this.host = host;
			this.link = link;
		}
		
		@Override
		public final void onClose()
		{
			LabelPanel popup = ErrorDialogs.showPleaseWait(Translations.translate("loading[i18n]: loading") + "...", false);
			
			((ManagerSetImpl) SceneGlobals.gameService).network.roomManager.loadGameLink(new GameOpenCallback(this, popup), link);
		}
		
		@Override
		public final void onOpen()
		{
			Log2.debug("User has aborted login: cannot go to game.");
		}
		
		final class GameOpenCallback extends Callback.MainThreadCallback
		{
			final LabelPanel panel;
			final GameLinkLogin login;
			
			public GameOpenCallback(GameLinkLogin login, LabelPanel popup)
			{
				this.login = login;
				this.panel = popup;
			}
			
			@Override
			public final void dispatchFailure(Exception e)
			{
				panel.dismiss();
				
				Log2.debugError("Error opening game.", e);
				
				ErrorDialogs.showErrorPopup(e, null);
			}
			
			@Override
			public final void dispatchSuccess(Object result)
			{
				WorldSession game = (WorldSession)result;
				
				// Unlike the play path, the popup closes before any check, so it is gone on both
				// the error path and the launch path.
				panel.dismiss();
				
				if (game == null || game.worldInfo == null || game.loader.worldInfo == null)
				{
					Log2.debug("Error opening game (game-adapter or so was 'null'). Probably already removed.");
					
					ErrorDialogs.showErrorMessage(Translations.translate("CannotFindTheGameDeletedETC[i18n]: Cannot find the game. It possibly was already deleted."), null);
					
					return;
				}
				
				// Launch/download:
				{
					// GameLauncher reaches the host through this callback's login field when the
					// user confirms.
					new GameLauncher(this, game).launch();
				}
			}
		}
	}
	
	public final boolean handleLink(String link)
	{
		if (link.startsWith("play://"))
		{
			if (peek() != null)
			{
				((ManagerSetImpl) SceneGlobals.gameService).enqueue(new PlayLinkLogin(this, link), false);
				return true;
			}
		}
		else if (link.startsWith("game://"))
		{
			if (peek() != null)
			{
				((ManagerSetImpl) SceneGlobals.gameService).enqueue(new GameLinkLogin(this, link), false);
				return true;
			}
		}
		else if (link.startsWith("user://"))
		{
			try
			{
				TimeUuid uuid = new TimeUuid(link.substring(7));
				UserId id = new UserId(uuid);
				
				ProfileDialog.showProfile(SceneGlobals.gameService, id);
			}
			catch (Exception e)
			{
				Log2.debugError("Error parsing user ID.", e);
			}
			
			return true;
		}
		else if (link.startsWith("mail://"))
		{
			try
			{
				TimeUuid uuid = new TimeUuid(link.substring(7));
				UserId id = new UserId(uuid);
				
				// Sends as the signed-in principal to the parsed user. A missing service set or
				// network here is caught by the same handler and logged as a parse error.
				AccountActions.sendAs(((ManagerSetImpl) SceneGlobals.gameService).network.userManager.getPrincipal(), id);
			}
			catch (Exception e)
			{
				Log2.debugError("Error parsing user ID.", e);
			}
			
			return true;
		}
		else
		{
			Log2.warn("Unknown link protocol: " + link);
		}
		
		return false;
	}
}
