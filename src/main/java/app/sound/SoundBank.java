/*
 * Keeps the program's loaded assets in public static fields: sprite sheets, tiles and panel images
 * as Resources, players as ScalablePlayer, page sets, text layouts and a block of music documents.
 * The class itself fills only the music documents. It does so in its static initializer, which
 * runs once when the class is first initialized, so the first read of any member loads every one
 * of those documents. All other fields have no initializer. Code reads and writes them directly or
 * through getters that return them as they stand, with no loading, caching or fallback of their
 * own.
 */
package app.sound;

import app.runtime.AppRegistry;
import app.text2.TextLayout;
import app.vfs.VfsNode;
import app.resource.Resources;
import sound.ScalablePlayer;
import session.Workbench;
import app.atlas.Atlases.PageSet;

/**
 * Declares no constructor, so Java supplies a public default one. All state is static, so every
 * instance and every caller shares the same fields.
 */
public final class SoundBank {

	/** The launch settings "Tile", "Rend" and "RendExt", read when the assets start loading. */
	public static boolean tileMode;
	/**
	 * Like every non-final field here, this has no initializer and nothing in this class assigns
	 * it. It reads null (false for tileMode) until a value is stored.
	 */
	public static String rendMode;
	public static String rendExtMode;

	/**
	 * The Resources, ScalablePlayer, PageSet and TextLayout fields from here on are mutable and
	 * start null. A reader that runs before a field is assigned gets null and must handle it.
	 * Reassigning a field replaces the object for every later reader.
	 */
	public static Resources armamentHudSprite;
	public static Resources experienceHudSprite;
	public static Resources iconRegion;
	public static Resources advisorIcons;
	public static Resources commandoHudSprite;
	public static Resources soundC0;
	public static ScalablePlayer outputSound;
	public static Resources battleHudSprite;
	public static Resources soundD0;
	public static ScalablePlayer rainSound;
	public static Resources outputHudSprite;
	public static Resources soundE0;
	public static ScalablePlayer snowSound;
	public static Resources infoboxHudSprite;
	public static Resources soundF0;
	public static ScalablePlayer snowBackgroundSound;
	public static Resources hostedHudSprite;
	public static Resources soundG0;
	public static ScalablePlayer aquaSound;
	/**
	 * Named like a constant, but it is neither final nor initialized. It follows the same
	 * null-until-set rule as its neighbours and can be replaced at any time.
	 */
	public static PageSet TILE_OPTIONS;
	public static Resources deathSprite;
	public static Resources soundH0;
	public static ScalablePlayer thunderSound;
	public static PageSet SPRITE_OPTIONS;
	public static Resources unitFireSprite;
	public static Resources waterTile;
	public static ScalablePlayer birdSound;
	public static PageSet DEATH_OPTIONS;
	public static PageSet DEFAULT_COLOR;
	public static PageSet DEFAULT_MUSIC;
	public static PageSet defaultOptions;
	public static PageSet alternateOptions;
	public static PageSet NONE;
	public static Resources barSprite;
	public static Resources tileTexture;
	public static TextLayout textLayout;
	public static ScalablePlayer selectSound;
	public static Resources unitFumeSprite;
	public static Resources animatedWaterTile;
	public static TextLayout largeFont;
	public static Resources damageSprite;
	public static Resources earthTile;
	public static TextLayout defaultFont;
	public static Resources enemyDamageSprite;
	public static Resources grassTile;
	public static TextLayout smallFont;
	public static Resources pathSprite;
	public static Resources sparseGrassTile;
	public static TextLayout numberFont;
	public static Resources captureGoalSprite;
	public static Resources snowyTile;
	public static TextLayout layoutN;
	public static Resources soundO0;
	public static ScalablePlayer tileSelectSound;
	public static Resources soundP0;
	public static ScalablePlayer tileSelectNatureSound;
	public static Resources soundQ0;
	public static ScalablePlayer createSound;
	public static Resources soundR0;
	public static ScalablePlayer removeSound;
	public static Resources soundS0;
	public static ScalablePlayer revampSound;
	public static Resources soundT0;
	public static ScalablePlayer genericSelectSound;
	public static Resources riverTile;
	public static ScalablePlayer motionSound;
	public static Resources riverPlusTile;
	public static ScalablePlayer attackSound;
	public static Resources animatedRiverTile;
	public static ScalablePlayer combatSound;
	public static Resources cliffNTile;
	public static ScalablePlayer impactSound;
	public static Resources cliffNeTile;
	public static ScalablePlayer defeatSound;
	public static Resources cliffNwTile;
	public static ScalablePlayer invadeSound;
	public static Resources fogOverlayTile;
	public static Resources ownerTile;
	public static Resources ownerTransitionTile;
	public static Resources ownerTransitionBorderTile;
	/**
	 * Only the array reference is declared here. The array, its length and what each slot holds
	 * are decided by whatever code assigns it, and the field is null until then.
	 */
	public static Resources[] selectionSprites;
	public static Resources hillBlockSprite;
	public static Resources hillWaterBlockSprite;
	public static Resources popupImage;
	public static Resources rockBlockSprite;
	public static Resources popupButtonImage;
	public static Resources rockWaterBlockSprite;
	public static Resources minimalPopupImage;
	public static Resources fireBlockSprite;
	public static Resources tabbedDialogImage;
	public static Resources fireSmokeSprite;
	public static Resources tabbedImage;
	public static Resources pineSprite;
	public static Resources dialoguePanelImage;
	public static Resources densePineSprite;
	public static Resources eventPanelImage;
	public static Resources palmSprite;
	public static Resources borderImage;
	public static Resources densePalmSprite;
	public static Resources mapBorderImage;
	public static Resources birdSprite;
	public static Resources entryButtonImage;
	public static Resources rainSprite;
	public static Resources returnButtonImage;
	public static Resources rainRippleSprite;
	public static Resources hostedButtonImage;
	public static Resources snowSprite;
	public static Resources extrasButtonImage;
	public static Resources boltSprite;
	public static Resources repairButtonImage;
	public static Resources neutralBorderSprite;
	public static Resources resources;
	/** Frame of a message bubble in the request and bulletin lists. */
	public static Resources bubbleImage;
	public static Resources frameResources;
	/** Icon sheet of the bulletin badges. */
	public static Resources iconResources;
	public static Resources neutralSnowBorderSprite;
	public static Resources entryBubbleIcons;
	public static Resources relationBorderSprite;
	public static Resources extraIcons;
	public static Resources allianceBorderSprite;
	/** Sprite sheet of the temperature gauge (the weather icon file): frame, fill bar and cap. */
	public static Resources gaugeSprites;
	public static Resources warBorderSprite;
	public static Resources strengthIcon;
	public static Resources strengthHudSprite;
	/**
	 * Each final VfsNode field must be assigned exactly once, and the static initializer below is
	 * the only place that does so. The compiler rejects any assignment elsewhere, so changing
	 * which document one of these points to means editing that block.
	 */
	public static final VfsNode inputMusic;
	public static final VfsNode inputElectionMusic;
	public static final VfsNode inputFestivalMusic;
	public static final VfsNode eventMusic;
	public static final VfsNode eventRevoltMusic;
	public static final VfsNode eventCreateMusic;
	public static final VfsNode eventMoraleIncMusic;
	public static final VfsNode eventMoraleDecMusic;
	public static final VfsNode eventCashIncMusic;
	public static final VfsNode eventCashDecMusic;
	public static final VfsNode eventFoodIncMusic;
	public static final VfsNode eventFoodDecMusic;
	public static final VfsNode eventResearchMusic;
	public static final VfsNode eventRevenuesMusic;
	public static final VfsNode eventElectionMusic;
	public static final VfsNode eventRankingsMusic;
	public static final VfsNode eventStormMusic;
	public static final VfsNode eventColderMusic;
	public static final VfsNode eventWarmerMusic;
	public static final VfsNode eventDroughtMusic;
	public static final VfsNode eventGoalSuccessMusic;
	public static final VfsNode eventGoalFailureMusic;
	public static final VfsNode deathMusic;
	public static final VfsNode diploAcceptMusic;
	public static final VfsNode diploRejectMusic;
	public static final VfsNode diploCancelMusic;
	public static final VfsNode diploWarNewMusic;
	public static final VfsNode diploWarEndMusic;
	public static final VfsNode tradeAcceptMusic;
	public static final VfsNode tradeRejectMusic;
	public static final VfsNode queryAcceptMusic;
	public static final VfsNode queryRejectMusic;

	static {
		Workbench workbench = AppRegistry.defaultInstance;
		// The documents load eagerly, one call after another in this order, each from a bare file
		// name; where that name is looked up is left to AppRegistry.DocumentAccess. If any call
		// throws, class initialization fails with ExceptionInInitializerError and the fields after
		// it are never assigned. Every later use of SoundBank then throws NoClassDefFoundError.
		inputMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_input.mp3");
		inputElectionMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_input_election.mp3");
		inputFestivalMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_input_festival.mp3");
		eventMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event.mp3");
		eventRevoltMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_revolt.mp3");
		eventCreateMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_create.mp3");
		eventMoraleIncMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_morale_inc.mp3");
		eventMoraleDecMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_morale_dec.mp3");
		eventCashIncMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_matter_cash_inc.mp3");
		eventCashDecMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_matter_cash_dec.mp3");
		eventFoodIncMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_matter_food_inc.mp3");
		eventFoodDecMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_matter_food_dec.mp3");
		eventResearchMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_research.mp3");
		eventRevenuesMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_revenues.mp3");
		eventElectionMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_election.mp3");
		eventRankingsMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_rankings.mp3");
		eventStormMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_weather_storm.mp3");
		eventColderMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_weather_colder.mp3");
		eventWarmerMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_weather_warmer.mp3");
		eventDroughtMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_drought.mp3");
		eventGoalSuccessMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_goal_success.mp3");
		eventGoalFailureMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_event_goal_failure.mp3");
		deathMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_death.mp3");
		diploAcceptMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_diplo_accept.mp3");
		diploRejectMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_diplo_reject.mp3");
		diploCancelMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_diplo_cancel.mp3");
		diploWarNewMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_diplo_warnew.mp3");
		diploWarEndMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_diplo_warend.mp3");
		tradeAcceptMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_trade_accept.mp3");
		tradeRejectMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_trade_reject.mp3");
		queryAcceptMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_query_accept.mp3");
		queryRejectMusic = AppRegistry.DocumentAccess.loadDocument("mod_music_query_reject.mp3");
	}

	/**
	 * Calling any getter, or reading any field, first triggers class initialization and with it
	 * every music load above. After that the getter is a plain read: it returns null while the
	 * field is unassigned, and returns the new object once the field is reassigned.
	 */
	public static Resources getSoundC0() {
		return soundC0;
	}

	public static Resources getCliffNTile() {
		return cliffNTile;
	}

	public static Resources getCliffNeTile() {
		return cliffNeTile;
	}

	public static Resources getCliffNwTile() {
		return cliffNwTile;
	}

	/**
	 * The tile getters hand out the shared Resources object itself, so every caller works with the
	 * same instance.
	 */
	public static Resources getEarthTile() {
		return earthTile;
	}

	public static Resources getSoundR0() {
		return soundR0;
	}

	public static Resources getGrassTile() {
		return grassTile;
	}

	public static Resources getSoundS0() {
		return soundS0;
	}

	public static Resources getSparseGrassTile() {
		return sparseGrassTile;
	}

	public static Resources getSoundT0() {
		return soundT0;
	}

	public static Resources getSnowyTile() {
		return snowyTile;
	}

	public static Resources getWaterTile() {
		return waterTile;
	}

	public static Resources getAnimatedWaterTile() {
		return animatedWaterTile;
	}

	public static Resources getSoundD0() {
		return soundD0;
	}

	public static Resources getSoundE0() {
		return soundE0;
	}

	public static Resources getSoundO0() {
		return soundO0;
	}

	public static Resources getSoundF0() {
		return soundF0;
	}

	public static Resources getSoundP0() {
		return soundP0;
	}

	public static Resources getSoundG0() {
		return soundG0;
	}

	public static Resources getSoundQ0() {
		return soundQ0;
	}

	public static Resources getSoundH0() {
		return soundH0;
	}

	/**
	 * The ScalablePlayer getters follow the same rule. Each returns the shared player object, so
	 * any state changed through it is seen by every other caller of the same getter.
	 */
	public static ScalablePlayer getBirdSound() {
		return birdSound;
	}

	public static ScalablePlayer getAquaSound() {
		return aquaSound;
	}

	public static ScalablePlayer getRainSound() {
		return rainSound;
	}

	public static ScalablePlayer getSnowSound() {
		return snowSound;
	}

	public static ScalablePlayer getSnowBackgroundSound() {
		return snowBackgroundSound;
	}

}
