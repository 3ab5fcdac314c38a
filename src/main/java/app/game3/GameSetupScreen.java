/*
 * Builds the game-creation form and turns its widget state into the objects used to create a game.
 * The outer class fetches a form delegate from the shared resolver cache and calls `buildUi` on it
 * right away. `GameSetupImpl` creates every widget in `buildUi` and keeps references in public
 * fields. `createGame` and `buildOptions` later read those fields to produce a `CompetitionFormat`
 * and a `GameConfig`. Several widgets are created only when a profile setting is null or true.
 * When a widget is absent its field is null, and the readers fall back to the profile value or
 * leave the option off, so `buildUi` must run before any reader.
 */
package app.game3;

import static app.ui6.Layouts.*;
import static markup.MarkupUtils.sanitize;
import static markup.Translations.translateFormat;
import static markup.Translations.translate;

import app.account2.RewardBalance;
import app.account2.RewardCalculator;
import app.account2.StoreProduct;
import app.chat.rules.ChatWindowRules;
import app.contact3.PackUri;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.error.ServerException;
import app.error.UncheckedException;
import app.factory.SceneHost;
import app.image.ImageSpec;
import graphics.FrameEvent;
import app.inventory.purchase.CounterRow;
import app.inventory.purchase.TimestampScreen;
import app.layout2.WeightedLinearLayout;
import app.menu3.BoundTextElement;
import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.menu3.EditField;
import app.menu3.TextArea;
import app.menu3.TextControl;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.movie.PictImage;
import app.profile.ProfileSettings;
import app.progression.CompetitionFormat;
import app.progression.CompetitionFormat.FormatStatus;
import app.progression.GameConfig;
import app.progression.Inventory;
import app.progression.LeagueFormat;
import app.progression.Ledger;
import app.progression.MultiStageFormat;
import app.progression.OngoingMatchFormat;
import app.progression.OpenMatchFormat;
import app.progression.Placeholder;
import app.progression.RankRestriction;
import app.progression.TournamentFormat;
import app.ranking2.LevelFilter;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import app.time.Session;
import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui6.Layouts.Spacer;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.upload2.ImagePicker;
import app.view2.Resolvers;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.ViewDelegate;
import app.widget2.ContainerBase;
import account.AccountFlags;
import clock.TimingRules;
import ui.layout.Orientation;

/**
 * View wrapper whose delegate is the form. It only forwards its constructor arguments to the
 * delegate's `buildUi`.
 */
public final class GameSetupScreen extends ViewDelegate<GameSetupScreen.GameSetupBase> {

  public GameSetupScreen(
      ManagerSet manager,
      PackUri pack,
      TimingRules timing,
      ProfileSettings profile,
      long lastJoinableTurn,
      long maxPlayers,
      boolean clanLimitDefault,
      boolean localPlayerLevelOne) {
    // The delegate comes from the shared cache under `formTypeKey`. `buildUi` runs immediately
    // afterwards, so every widget field is filled before the wrapper is handed out.
    super((GameSetupBase) Resolvers.sharedCache.get(GameSetupBase.formTypeKey));
    delegate.buildUi(
        manager,
        pack,
        timing,
        profile,
        lastJoinableTurn,
        maxPlayers,
        clanLimitDefault,
        localPlayerLevelOne);
  }

  /**
   * Contract between the wrapper and a form implementation. `buildUi` creates the widgets, and
   * every other method reads them back, so those methods depend on `buildUi` having run first.
   */
  public static abstract class GameSetupBase extends ViewDelegate.ChildLookup {

    /**
     * Cache key for the form. Each `createResolver` call returns a new `ListFactory`.
     */
    public static final TypeKey formTypeKey = new TypeKey() {
      @Override
      public Resolver createResolver() {
        return new ListFactory();
      }
    };

    public GameSetupBase(Cache cache) {
      super(cache);
    }

    public abstract void buildUi(
        ManagerSet dispatcher,
        PackUri pack,
        TimingRules timing,
        ProfileSettings gameSettings,
        long lastJoinableTurn,
        long maxPlayers,
        boolean clanLimitDefault,
        boolean localPlayerLevelOne);

    /**
     * Collects rank, level, clan, rating and sponsoring choices into one `GameConfig`. Selections
     * that contradict the current user's membership are rejected with `ServerException`.
     */
    public abstract GameConfig buildOptions() throws ServerException;

    public abstract int getFormColor();

    /**
     * Builds the format object for the selected game type from the form's spinners and fields.
     * Parsing and consistency problems surface as `ServerException`.
     */
    public abstract CompetitionFormat createGame(
        long maxNumGames, long lastJoinableTurn, Long maxPlayerTurns) throws ServerException;

    public abstract FormatStatus getSelectedForm();

    public abstract PictImage getIcon();

    /**
     * Returns the description, returns null when it is empty, or throws when it is too short to
     * accept.
     */
    public abstract String getDescription() throws ServerException;

    public abstract String getLink();

    public abstract String getPassword();
  }

  public final static class GameSetupImpl extends GameSetupBase {

    /**
     * Entries are added together with `formTypes`, so a selected index here is also a valid index
     * into `formTypes`.
     */
    public Dropdown2 gameType;

    /**
     * Root container returned by `getTarget`. Every top-level row and panel of the form is added
     * to it, with a vertical gap of 32.
     */
    public final WeightedLinearLayout content = verticalBoxWithGap(32);
    /**
     * Null unless the constructor flag `localPlayerLevelOne` was set. `buildOptions` treats null
     * as an unrated game.
     */
    public CheckBox ratedCheckbox;
    /**
     * Null when `gameSettings.getSounds()` is non-null. `createGame` then copies that profile
     * value instead of reading a checkbox.
     */
    public CheckBox incognitoCheckbox;
    /**
     * Null when `gameSettings.getPremium()` is non-null. `createGame` then uses the profile value
     * for `allowOvertime`.
     */
    public CheckBox publicCheckbox;
    /**
     * Null unless the sponsor-map row was built. In that case `buildOptions` leaves
     * `inventory.enabled` as `Inventory.create` set it.
     */
    public CheckBox sponsorMap;
    /**
     * Null when `gameSettings.getNotifications()` is non-null, and `buildOptions` then takes
     * `allowSolo` from the profile.
     */
    public CheckBox nonClanCheckbox;
    /**
     * Index 0 means "any", indexes 1 to 1000 mean that rank, and the final index 1001 means
     * "unranked". `maxRankSpinner` uses the same layout.
     */
    public Dropdown2 minRankSpinner;
    public Dropdown2 maxRankSpinner;
    /**
     * The two filters bound the allowed level. `buildOptions` reads each one through
     * `base.getLevel()`.
     */
    public LevelFilter minRatingRange;
    public LevelFilter maxRatingRange;
    /**
     * Index 0 means no clans, indexes 1 to 32 mean at most that many players per clan, and the
     * last index, 33, means no limit.
     */
    public Dropdown2 clanPlayersSpinner;
    /**
     * Index 0 means automatic. Index k (1 to 20) means start when 5·k percent of the places are
     * filled.
     */
    public Dropdown2 autoStartSpinner;
    /**
     * Entries line up one to one with `lastJoinableValues`, which holds the turn limit for each
     * entry.
     */
    public Dropdown2 lastJoinableSpinner;
    /**
     * Entries start at 2 players, so the player count is the selected index plus 2.
     */
    public Dropdown2 maxPlayersSpinner;
    /**
     * Entries start at 1 player, so the number advancing per game is the selected index plus 1.
     */
    public Dropdown2 advancingSpinner;
    public EditField descriptionField;
    public TextArea linkField;
    /**
     * Stays null when the password row is not built. `getPassword` and both fee displays check for
     * null first.
     */
    public TextArea passwordField;
    public TextArea startDateField;
    public ImagePicker iconView;
    public CounterRow sponsorFirst;
    public CounterRow sponsorSecond;
    public CounterRow sponsorThird;
    /**
     * Turn limits parallel to `lastJoinableSpinner`. Index 0 holds `Long.MAX_VALUE` ("anytime")
     * and index 1 holds 0 ("at setup ONLY"). Later entries are turn counts.
     */
    public ObjectList<Long> lastJoinableValues;
    public ProfileSettings gameSettings;

    /**
     * Game types in the same order as the `gameType` entries. Only types that
     * `gameSettings.isAllowedType` accepts are present.
     */
    public final ObjectList<FormatStatus> formTypes = new ObjectList<>(8, 0);
    /**
     * Cast to `ManagerSetImpl` wherever user, store, checkout or balance data is needed.
     */
    public ManagerSet context;

    public GameSetupImpl(Cache cache) {
      super(cache);
    }

    @Override
    public void buildUi(
        ManagerSet context,
        PackUri pack,
        TimingRules timing,
        ProfileSettings gameSettings,
        long lastJoinableTurn,
        long maxPlayers,
        boolean clanLimitDefault,
        boolean localPlayerLevelOne) {
      // Both references are kept for the reader methods, which use the profile values as fallbacks
      // for absent widgets.
      this.context = context;
      this.gameSettings = gameSettings;

      // This flag only affects the default clan-limit selection below. It is set for real-time
      // timing or when `getMaxRank()` is at most 4·60·60·1000 = 14,400,000.
      boolean minimalSetup = false;
      if (timing.getType().isRealTime()) {
        minimalSetup = true;
      }
      else if (gameSettings.getMaxRank() != null && gameSettings.getMaxRank() <= 4 * 60 * 60 * 1000) {
        minimalSetup = true;
      }

      // True only on mobile when `ChatWindowRules.canSend` rejects the user's settings. When true,
      // the password row and the game-type block are left out, and sponsoring additionally
      // requires a balance.
      boolean showAdvancedSetup = AppRegistry.getInstance().isMobile() && !ChatWindowRules.canSend(((ManagerSetImpl) context).network.userManager.getSettings());
      {
        // All multiplayer options live in this panel. It starts hidden, and the expander checkbox
        // below toggles it through a `VisibilityBinding` built from the panel and the checkbox.
        final DividerPanel collapsedPanel = new DividerPanel();
        collapsedPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
        final CheckBox expanderCheckbox = new CheckBox();
        expanderCheckbox.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
        expanderCheckbox.setChecked(false);
        expanderCheckbox.setListener(new VisibilityBinding(collapsedPanel, expanderCheckbox));

        // The header row with the expander sits in `content`, outside the panel, so it stays
        // visible while the panel is collapsed.
        content.addChild(
          horizontalSpanned(
            "-.",
            alignLeft(
              verticalScrollOfWidget(
                new TextElement(translate("MultiplayerOptions[i18n]: Multiplayer Options")))),
            Layouts.scrollRow(
              255,
              horizontalSpanned(
                ".-",
                expanderCheckbox,
                alignLeft(
                  dimmedBox(
                    new TextElement(resolveType().createLabelView(), " " + translate("xExpand[i18n]: [x] expand")))))))
        );
        // Added right after the header so the options appear directly under it when expanded.
        content.addChild(collapsedPanel);
        collapsedPanel.addChild(spacerHeight(10));

        //
        // Rated Game
        //
        {
          // The rated option exists only when `localPlayerLevelOne` is set. Otherwise the field is
          // null and the game is unrated.
          if (localPlayerLevelOne) {
            ratedCheckbox = new CheckBox(resolveType().createIconTextRenderer());
            // Unchecked only when `getTutorialDone()` is explicitly false. A null value leaves the
            // game rated.
            if (gameSettings.getTutorialDone() != null && !gameSettings.getTutorialDone()) {
              ratedCheckbox.setChecked(false);
            }
            else {
              ratedCheckbox.setChecked(true);
            }
            collapsedPanel.addChild(horizontalSpanned(
              "-...",
              alignLeft(
                verticalScrollOfWidget(
                  new TextElement(
                    resolveType().createLabelView(),
                    translate("Rated[i18n]: Rated")
                  )
                )
              ),
              new TextControl(
                resolveType().createKnobTooltipView(),
                translate("RatedETC[i18n]: A rated game will update each players global ELO-Rating at the end of the game.")
              ),
              spacerWidth(2),
              scrollRow(
                255,
                alignLeft(ratedCheckbox)
              )
            ));
          }
          else {
            ratedCheckbox = null;
          }
        }

        //
        // Required ranking:
        //
        {
          // Builds 1002 entries: "any", then "≥ 1." through "≥ 1000.", then "unranked". The loop
          // counter therefore equals the entry's index, and `buildOptions` turns index 5 into
          // minRank 5.
          minRankSpinner = new Dropdown2(resolveType().createPopupWidget(), 1000);
          minRankSpinner.addItem(translate("any[i18n]: any"));
          for (long rank = 1; rank <= 1000; ++rank) {
            minRankSpinner.addItem("≥ " + rank + ".");
          }
          minRankSpinner.addItem(translate("unranked[i18n]: unranked"));
          // Starts on "any", which `buildOptions` converts to a null bound.
          minRankSpinner.selectFirst();

          // Same layout as the minimum list, with "≤" labels. Index n maps to maxRank n.
          maxRankSpinner = new Dropdown2(resolveType().createPopupWidget(), 1000);
          maxRankSpinner.addItem(translate("any[i18n]: any"));
          for (long rank = 1; rank <= 1000; ++rank) {
            maxRankSpinner.addItem("≤ " + rank + ".");
          }
          maxRankSpinner.addItem(translate("unranked[i18n]: unranked"));
          maxRankSpinner.selectFirst();

          collapsedPanel.addChild(horizontalSpanned(
            "-.",
            alignLeft(
              verticalScrollOfWidget(
                new TextElement(
                  resolveType().createLabelView(),
                  translate("RequiredRanking[i18n]: Required Ranking")
                )
              )
            ),
            Layouts.scrollRow(
              255,
              alignFillXMiddle(
                horizontalSpanned(
                  "-.-",
                  minRankSpinner,
                  alignLeft(
                    dimmedBox(
                      new TextElement(resolveType().createLabelView(), " - ")
                    )
                  ),
                  maxRankSpinner
                )
              )
            )
          ));
        }

        //
        // Required rating:
        //
        {
          // The boolean tells the two filters apart. The minimum filter gets true and the maximum
          // gets false.
          minRatingRange =
            new LevelFilter(resolve(LevelFilter.LevelFilterBase.typeKey), true);
          maxRatingRange =
            new LevelFilter(resolve(LevelFilter.LevelFilterBase.typeKey), false);

          collapsedPanel.addChild(horizontalSpanned(
            "-.",
            alignLeft(
              verticalScrollOfWidget(
                new TextElement(
                  resolveType().createLabelView(),
                  translate("RequiredRating[i18n]: Required Rating"))
              )
            ),
            Layouts.scrollRow(
              255,
              alignFillXMiddle(
                horizontalSpanned(
                  "-.-",
                  minRatingRange,
                  alignLeft(
                    dimmedBox(
                      new TextElement(
                        resolveType().createLabelView(),
                        " - "
                      )
                    )
                  ),
                  maxRatingRange
                )
              )
            )
          ));
        }
        // Spacing after the ranking and rating rows.
        collapsedPanel.addChild(spacerHeight(10));

        //
        // Incognito Mode:
        //
        {
          // Shown only when the profile has no fixed incognito value. It defaults to off.
          if (gameSettings.getSounds() == null) {
            incognitoCheckbox = new CheckBox(resolveType().createIconTextRenderer());
            incognitoCheckbox.setChecked(false);
            collapsedPanel.addChild(horizontalSpanned(
              "-...",
              alignLeft(
                verticalScrollOfWidget(
                  new TextElement(
                    resolveType().createLabelView(),
                    translate("IncognitoMode[i18n]: Incognito Mode")
                  )
                )
              ),
              new TextControl(
                resolveType().createKnobTooltipView(),
                translate("IncognitoModeInformationETC[i18n]: Players usernames will be anonymized while playing incognito mode games.")
              ),
              spacerWidth(2),
              scrollRow(
                255,
                alignLeft(incognitoCheckbox)
              )
            ));
          }
          else {
            incognitoCheckbox = null;
          }
        }

        //
        // Publicly Viewable:
        //
        {
          // Shown only when the profile has no fixed value for this option. It defaults to off.
          if (gameSettings.getPremium() == null) {
            publicCheckbox = new CheckBox(resolveType().createIconTextRenderer());
            publicCheckbox.setChecked(false);
            collapsedPanel.addChild(horizontalSpanned(
              "-...",
              alignLeft(
                verticalScrollOfWidget(
                  new TextElement(
                    resolveType().createLabelView(),
                    translate("PubliclyViewable[i18n]: Publicly Viewable")
                  )
                )
              ),
              new TextControl(
                resolveType().createKnobTooltipView(),
                translate("PubliclyViewableInformationETC[i18n]: Everyone can watch the game unless they joined it.")
              ),
              spacerWidth(2),
              scrollRow(
                255,
                alignLeft(publicCheckbox)
              )
            ));
          }
          else {
            publicCheckbox = null;
          }
        }

        //
        // Clan players:
        //
        {
          // 34 entries: "no clans", 32 "max. i / clan" entries at indexes 1 to 32, and "no limit"
          // last. `buildOptions` uses the index itself as the clan limit, except for the last
          // entry.
          clanPlayersSpinner = new Dropdown2(resolveType().createPopupWidget(), 64);
          clanPlayersSpinner.addItem(translate("noClansOrFriends[i18n]: no clans (or friends)"));
          for (int i = 1; i <= 32; ++i) {
            clanPlayersSpinner.addItem(translateFormat("maxDOTXPerClan[i18n]: max. {0} / clan", String.valueOf(i)));
          }
          clanPlayersSpinner.addItem(translate("noLimit[i18n]: no limit"));

          // With no stored value, the default depends on clan membership. With a stored value,
          // that value is used as the index.
          if (gameSettings.getVersion() == null) {
            if (((ManagerSetImpl) context).network.userManager.getSettings().hasClan())
            {
              if (clanLimitDefault) {
                // Index 4 is "max. 4 / clan". Clan members get this when `clanLimitDefault` is
                // set, and index 2 ("max. 2 / clan") otherwise.
                clanPlayersSpinner.setSelectedIndex(1 + 3);
              }
              else {
                clanPlayersSpinner.setSelectedIndex(1 + 1);
              }
            }
            else {
              // Users without a clan get index 2 in minimal setups or when they carry the GANG
              // account flag, and index 1 ("max. 1 / clan") otherwise.
              if (minimalSetup ||
                  ((ManagerSetImpl) context).network.userManager.getSettings().getLoginUser().getFlags().hasFlag(AccountFlags.AccountFlag.GANG))
              {
                clanPlayersSpinner.setSelectedIndex(1 + 1);
              }
              else {
                clanPlayersSpinner.setSelectedIndex(1 + 0);
              }
            }
          }
          else {
            if (((ManagerSetImpl) context).network.userManager.getSettings().hasClan() ||
                ((ManagerSetImpl) context).network.userManager.getSettings().getLoginUser().getFlags().hasFlag(AccountFlags.AccountFlag.GANG))
            {
              // The stored value is used as an index and clamped to the last entry. For example, a
              // stored 50 becomes 33, which is "no limit".
              int selIndex = (int) (+ gameSettings.getVersion());
              if (selIndex >= clanPlayersSpinner.getItemCount()) {
                selIndex = clanPlayersSpinner.getItemCount() - 1;
              }
              clanPlayersSpinner.setSelectedIndex(selIndex);
            }
            else {
              // Users with neither a clan nor the GANG flag always get index 0, "no clans".
              clanPlayersSpinner.setSelectedIndex(0);
            }
          }
          collapsedPanel.addChild(horizontalSpanned(
            "-...",
            alignLeft(
              verticalScrollOfWidget(
                new TextElement(
                  resolveType().createLabelView(),
                  translate("ClanPlayers[i18n]: Clan Players")
                )
              )
            ),
            new TextControl(
              resolveType().createKnobTooltipView(),
              translate("ClanPlayersETC[i18n]: Please change this option depending if you want to allow or not a allow a certain number of players per clan to be able to join the game.")
            ),
            spacerWidth(2),
            scrollRow(
              255,
              clanPlayersSpinner
            )
          ));
        }
        //
        // Non-Clan Players:
        //
        {
          // Shown only when the profile has no fixed value. It defaults to checked, which allows
          // players without a clan.
          if (gameSettings.getNotifications() == null) {
            nonClanCheckbox = new CheckBox(resolveType().createIconTextRenderer());
            nonClanCheckbox.setChecked(true);
            collapsedPanel.addChild(horizontalSpanned(
              "-...",
              alignLeft(verticalScrollOfWidget(
                new TextElement(
                  resolveType().createLabelView(),
                  translate("ClanPlayersNon[i18n]: Non-Clan Players")
                )
              )),
              new TextControl(
                resolveType().createKnobTooltipView(),
                translate("ClanPlayersNonCETC[i18n]: If selected, non-clan players can join the game. If unselected, ONLY clan players can play.")
              ),
              spacerWidth(2),
              scrollRow(
                255,
                alignLeft(nonClanCheckbox)
              )
            ));
          }
          else {
            nonClanCheckbox = null;
          }
        }

        //
        // Game Password:
        //
        if ((gameSettings.getDarkMode() == null || gameSettings.getDarkMode()) && !showAdvancedSetup) {
          // Reached only when `getDarkMode()` is null or true and `showAdvancedSetup` is false.
          // Otherwise `passwordField` stays null, and both `getPassword` and the fee calculation
          // treat the game as having no password.
          passwordField = new TextArea(32);
          passwordField.setCompositionText(translate("public[i18n]: public"));
          passwordField.setText("");

          collapsedPanel.addChild(horizontalSpanned(
            "-...",
            alignLeft(
              verticalScrollOfWidget(
                new TextElement(
                  resolveType().createLabelView(),
                  translate("Password[i18n]: Password")
                )
              )
            ),
            new TextControl(
              resolveType().createKnobTooltipView(),
              translate("PasswordOptionalETC[i18n]: Setting a password is optional. If you setup a password, make " +
                        "sure to distribute it to players you would like to play with, otherwise no one will be able to join.")
            ),
            spacerWidth(2),
            scrollRow(
              255,
              alignFillXMiddle(passwordField)
            )
          ));

          // Explanatory note under the password field. `RewardCalculator` receives a password
          // flag, so the displayed amounts depend on whether a password is typed.
          collapsedPanel.addChild(
            horizontalSpanned(
              "-.",
              spacer(),
              scrollRow(
                255,
                scrollRow(
                  255,
                  dimmedBox(
                    withPaddingLeft(
                      8,
                      new BoundTextElement(
                        resolveType().createLabelComponent(),
                        translate("NOTEPasswordProtectedGamesHaveAHigherSetupFeeETC[i18n]: " +
                                  "NOTE: password protected games have a higher setup fee.")
                      )
                    )
                  )
                )
              )
            )
          );
          collapsedPanel.addChild(spacerHeight(5));
        }

        //
        // Game Icon:
        //
        ImagePicker.Type pictPickerKey = (ImagePicker.Type) resolve(ImagePicker.Type.TYPE);
        // Fixed 80×80 frame. The dimension label below repeats 80×80, and `maxSize` is set to 256.
        final ImageSpec frame =
          ImageSpec.of(80, 80, 80, 80);
        frame.options.maxSize = 256;
        frame.options.enabled = true;
        iconView = new ImagePicker(pictPickerKey, frame, true);
        // The picture source is fetched through the global scene service, not through `context`.
        iconView.setSource(((ManagerSetImpl) SceneHost.SceneGlobals.getService()).firstPart.getStorage().lookup("pict"));

        // The icon, description, link, start-date, game-start, last-joinable, max-players and
        // advancing rows are all built here. They are attached to the panel only when
        // `showAdvancedSetup` is false. The game-type listener switches their visibility.
        final HorizontalSpannedBox iconRow = horizontalSpanned(
          "-.",
          alignLeftTop(
            Layouts.withPadding4(0, 0, 10, 0,
              verticalScrollOfWidget(
                new TextElement(
                  resolveType().createLabelView(),
                  translate("GameIcon[i18n]: Game Icon")
                )
              )
            )
          ),
          scrollRow(
            255,
            horizontalSpanned(
              "..-",
              iconView,
              spacerWidth(5),
              alignLeft(
                dimmedBox(
                  new TextElement(
                    resolveType().createLabelView(),
                    translateFormat("DimensionXY[i18n]: Dimension: {0}x{1}px", 80, 80)
                  )
                )
              )
            )
          )
        );
        //
        // Description:
        //
        descriptionField = new EditField(8192);
        // The description starts empty. `getDescription` returns null for empty text and rejects
        // text of 1 to 32 characters.
        descriptionField.setCompositionText("Write description...");
        descriptionField.setText("");
        // Description editor sized 255 by 80 next to a top-aligned label.
        final HorizontalSpannedBox descRow = horizontalSpanned(
          "-.",
          alignLeftTop(
            Layouts.withPadding4(0, 0, 10, 0,
              verticalScrollOfWidget(
                new TextElement(
                  resolveType().createLabelView(),
                  translate("Description[i18n]: Description")
                )
              )
            )
          ),
          sized(
            255,
            80,
            descriptionField
          )
        );
        //
        // Link:
        //
        linkField = new TextArea(64);
        // The link starts empty, and `getLink` returns null while it stays empty.
        linkField.setCompositionText("http://...");
        linkField.setText("");
        // Link row with its tooltip. Its visibility is controlled by the game-type listener.
        final HorizontalSpannedBox linkRow = horizontalSpanned(
          "-...",
          alignLeft(
            verticalScrollOfWidget(
              new TextElement(
                resolveType().createLabelView(),
                translate("LinkOptional[i18n]: Link (Optional)")
              )
            )
          ),
          new TextControl(
            resolveType().createKnobTooltipView(),
            translate("LinkOptionalETC[i18n]: An optional HTTP link to your website. Leave empty if not used.")
          ),
          spacerWidth(2),
          scrollRow(
            255,
            alignFillXMiddle(linkField)
          )
        );
        //
        // Start date:
        //
        startDateField = new TextArea(32);
        // The hint shows the same layout that `createGame` passes to `Session.parse`. Empty text
        // means no fixed start time.
        startDateField.setCompositionText("YYYY-MM-DD hh:mm");
        startDateField.setText("");
        // Start-date row. The Open type hides it and clears its text.
        final HorizontalSpannedBox startDateRow = horizontalSpanned(
          "-...",
          alignLeft(
            verticalScrollOfWidget(
              new TextElement(
                resolveType().createLabelView(),
                translate("StartDate[i18n]: Start Date")
              )
            )
          ),
          new TextControl(
            resolveType().createKnobTooltipView(),
            translate("StartDateETC[i18n]: The date and time the game will be started automatically. " +
                      "Make sure to use the following format for date and time: \"YYYY-MM-DD hh:mm\" (relative to your local time).")
          ),
          spacerWidth(2),
          scrollRow(
            255,
            alignFillXMiddle(startDateField)
          )
        );
        //
        // "auto-start" when x% full?
        //
        autoStartSpinner = new Dropdown2(resolveType().createPopupWidget(), 64);
        // 21 entries: "automatic" at index 0, then 5% to 100% in steps of 5 at indexes 1 to 20.
        autoStartSpinner.addItem(translate("automatic[i18n]: automatic"));
        for (int i = 5; i <= 100; i += 5) {
          autoStartSpinner.addItem(translateFormat("whenXPercentFull[i18n]: when {0}% full", i));
        }
        // Real-time games default to the last entry, 100% full. Others default to automatic.
        if (timing.getType().isRealTime()) {
          autoStartSpinner.setSelectedIndex(autoStartSpinner.getItemCount() - 1);
        }
        else {
          autoStartSpinner.setSelectedIndex(0);
        }
        // Game-start row. It is shown only for the Open type.
        final HorizontalSpannedBox gameStartRow = horizontalSpanned(
          "-...",
          alignLeft(
            verticalScrollOfWidget(
              new TextElement(
                resolveType().createLabelView(),
                translate("GameStart[i18n]: Game Start")
              )
            )
          ),
          new TextControl(
            resolveType().createKnobTooltipView(),
            translate("GameStartETC[i18n]: Determines at which point the game should be auto-started. The game owner can start the game at any time also.")
          ),
          spacerWidth(2),
          scrollRow(
            255,
            alignFillXMiddle(autoStartSpinner)
          )
        );
        //
        // Game joinable until turn x: (multigames: n minutes?)
        //
        lastJoinableSpinner = new Dropdown2(resolveType().createPopupWidget(), 64);
        // Starts with the two fixed entries. Every entry added to the spinner adds its turn value
        // here at the same index.
        lastJoinableValues = new ObjectList<Long>(10+2+32);
        lastJoinableSpinner.addItem(translate("anytime[i18n]: anytime"));
        // "anytime" maps to the largest long value, meaning no join cutoff.
        lastJoinableValues.add(+ Long.MAX_VALUE);
        lastJoinableSpinner.addItem(translate("atSetupONLY[i18n]: at setup ONLY"));
        // "at setup ONLY" maps to turn 0.
        lastJoinableValues.add(+ 0L);
        lastJoinableSpinner.setSelectedIndex(0);
        if (timing.getType().isRealTime()) {
          // Converts i minutes to a turn count by dividing i·60,000 by `timing.getDuration()`. For
          // example, a duration of 15000 and i = 2 give 120000 / 15000 = 8 turns.
          for (int i = 1; i <= 30; ++i) {
            // i have to set it to the turn-limit that corresponds to the correct minutes of the timing...:
            final long minuteTurns = (long) i * 60 * 1000 / timing.getDuration();
            lastJoinableSpinner.addItem(translateFormat("forXMinutes[i18n]: for {0} minutes", i));
            lastJoinableValues.add(+ minuteTurns);
            // Only the generated entries are compared with `lastJoinableTurn`, so it never picks
            // the two fixed entries. If several minutes round to the same turn count, the last
            // match wins.
            if (minuteTurns == lastJoinableTurn) {
              // The offset of 1 plus the loop counter skips the two fixed entries. Entry i sits at
              // index i + 1.
              lastJoinableSpinner.setSelectedIndex(1 + i);
            }
          }
        }
        else {
          // Turn-based games list turns 1 to 50. The value stored for entry i is simply i.
          for (int i = 1; i <= 50; ++i) {
            final long turn = i;
            lastJoinableSpinner.addItem(translateFormat("untilTurnX[i18n]: until turn {0}", i));
            lastJoinableValues.add(+ turn);
            if (turn == lastJoinableTurn) {
              lastJoinableSpinner.setSelectedIndex(1 + i);
            }
          }
        }
        // Last-joinable row. It is shown only for the Open type.
        final HorizontalSpannedBox lastJoinableRow = horizontalSpanned(
          "-...",
          alignLeft(
            verticalScrollOfWidget(
              new TextElement(
                resolveType().createLabelView(),
                translate("LastJoinable[i18n]: Last Joinable")
              )
            )
          ),
          new TextControl(
            resolveType().createKnobTooltipView(),
            translate("LastJoinableETC[i18n]: Determines until which point players can join the game. Once the duration has elapsed, the game becomes locked for new players, i.e. no one can join anymore.")
          ),
          spacerWidth(2),
          scrollRow(
            255,
            alignFillXMiddle(lastJoinableSpinner)
          )
        );
        //
        // Max players
        //
        maxPlayersSpinner = new Dropdown2(resolveType().createPopupWidget(), 10000);
        // 9999 entries, for 2 to 10000 players. `createGame` recovers the count as the selected
        // index plus 2.
        for (long i = 2; i <= 10000; ++i) {
          maxPlayersSpinner.addItem(translateFormat("XPlayers[i18n]: {0} Players", + i));
        }
        // The last index selects 10000 players.
        maxPlayersSpinner.setSelectedIndex(maxPlayersSpinner.getItemCount() - 1);
        final HorizontalSpannedBox maxPlayersRow = horizontalSpanned(
          "-...",
          alignLeft(
            verticalScrollOfWidget(
              new TextElement(
                resolveType().createLabelView(),
                translate("MaxPlayers[i18n]: Max. Players")
              )
            )
          ),
          new TextControl(
            resolveType().createKnobTooltipView(),
            translate("MaxPlayersETC[i18n]: The maximum number of players that can sign up for the tournament or league play.")
          ),
          spacerWidth(2),
          scrollRow(
            255,
            alignFillXMiddle(maxPlayersSpinner)
          )
        );
        //
        // Players advancing per game
        //
        advancingSpinner = new Dropdown2(resolveType().createPopupWidget(), (int)maxPlayers);
        // "1 Player" at index 0, then 2 up to `maxPlayers` − 1. With `maxPlayers` 4 the choices
        // are 1, 2 and 3, and index 2 means 3 players advance.
        advancingSpinner.addItem(translate("1player[i18n]: 1 Player"));
        for (int i = 2; i < maxPlayers; ++i) {
          advancingSpinner.addItem(translateFormat("Xplayers[i18n]: {0} Players", String.valueOf(i)));
        }
        // Defaults to a single advancing player.
        advancingSpinner.setSelectedIndex(0);
        final HorizontalSpannedBox advancingRow = horizontalSpanned(
          "-...",
          alignLeft(
            verticalScrollOfWidget(
              new TextElement(
                resolveType().createLabelView(),
                translate("Advancing per Game[i18n]: Advancing per Game")
              )
            )
          ),
          new TextControl(
            resolveType().createKnobTooltipView(),
            translate("AdvancingPerGameETC[i18n]: The number of top-ranked players in each game that advance to the next round.")
          ),
          spacerWidth(2),
          scrollRow(
            255,
            alignFillXMiddle(advancingSpinner)
          )
        );
        //
        // Form type:
        //
        gameType = new Dropdown2(resolveType().createPopupWidget(), 8);
        // Types are added in the order Open, Tournament, League, skipping any type the profile
        // disallows. That order decides what index 0 selects.
        if (gameSettings.isAllowedType(OpenMatchFormat.STATUS)) {
          formTypes.add(OpenMatchFormat.STATUS);
          gameType.addItem(OpenMatchFormat.STATUS.toString());
        }
        if (gameSettings.isAllowedType(TournamentFormat.STATUS)) {
          formTypes.add(TournamentFormat.STATUS);
          gameType.addItem(TournamentFormat.STATUS.toString());
        }
        if (gameSettings.isAllowedType(LeagueFormat.STATUS)) {
          formTypes.add(LeagueFormat.STATUS);
          gameType.addItem(LeagueFormat.STATUS.toString());
        }
        // Shows or hides the type-specific rows whenever the selection changes. It reads
        // `formTypes` at the dropdown's index.
        gameType.setListener(new Dropdown2.DropdownListener() {
          @Override
          public void onChange() {
            FormatStatus type = formTypes.get(gameType.selectedIndex);
            if (type == OpenMatchFormat.STATUS) {
              iconRow.setVisibility(VisibilityState.INVISIBLE_GONE);
              descRow.setVisibility(VisibilityState.INVISIBLE_GONE);
              // Switching to Open also clears the description, link and start-date texts. A later
              // `createGame` therefore sees an empty start date, and `getDescription` and
              // `getLink` return null.
              descriptionField.setText("");
              linkRow.setVisibility(VisibilityState.INVISIBLE_GONE);
              linkField.setText("");
              startDateRow.setVisibility(VisibilityState.INVISIBLE_GONE);
              startDateField.setText("");

              gameStartRow.setVisibility(VisibilityState.VISIBLE);
              lastJoinableRow.setVisibility(VisibilityState.VISIBLE);

              maxPlayersRow.setVisibility(VisibilityState.INVISIBLE_GONE);
              advancingRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            else if (type == TournamentFormat.STATUS) {
              // Tournament shows the event rows and the player-count rows, and hides the
              // auto-start and join-limit rows.
              iconRow.setVisibility(VisibilityState.VISIBLE);
              descRow.setVisibility(VisibilityState.VISIBLE);
              linkRow.setVisibility(VisibilityState.VISIBLE);
              startDateRow.setVisibility(VisibilityState.VISIBLE);

              gameStartRow.setVisibility(VisibilityState.INVISIBLE_GONE);
              lastJoinableRow.setVisibility(VisibilityState.INVISIBLE_GONE);

              maxPlayersRow.setVisibility(VisibilityState.VISIBLE);
              advancingRow.setVisibility(VisibilityState.VISIBLE);
            }
            else if (type == LeagueFormat.STATUS) {
              // League matches Tournament, except that the advancing row is hidden.
              iconRow.setVisibility(VisibilityState.VISIBLE);
              descRow.setVisibility(VisibilityState.VISIBLE);
              linkRow.setVisibility(VisibilityState.VISIBLE);
              startDateRow.setVisibility(VisibilityState.VISIBLE);
              gameStartRow.setVisibility(VisibilityState.INVISIBLE_GONE);
              lastJoinableRow.setVisibility(VisibilityState.INVISIBLE_GONE);
              maxPlayersRow.setVisibility(VisibilityState.VISIBLE);
              advancingRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            else {
              // Any other type reaching the list fails immediately with an unchecked exception.
              throw new UncheckedException("Form not implemented: " + type);
            }
          }
        });
        // The listener is invoked by hand after the selection is set, so the rows start in the
        // state that matches entry 0.
        gameType.setSelectedIndex(0);
        gameType.getListener().onChange();
        // When `showAdvancedSetup` is true, neither the game-type row nor the type-specific rows
        // are attached. Their widgets still exist and are still read by `createGame`.
        if (!showAdvancedSetup) {
          collapsedPanel.addChild(horizontalSpanned(
            "-.",
            alignLeft(
              verticalScrollOfWidget(
                new TextElement(
                  resolveType().createLabelView(),
                  translate("GameType[i18n]: Game Type")
                )
              )
            ),
            scrollRow(
              255,
              horizontalSpanned(
                "...",
                scrollRow(
                  185,
                  gameType
                ),
                spacerWidth(5),
                alignLeft(
                  new TimestampScreen(resolve(TimestampScreen.TimestampPresenter.type)) {
                    // Recomputed on every hover update, so the displayed amount follows the
                    // current type and password text without extra listeners.
                    @Override
                    public void updateHover(FrameEvent frame) {
                      final RewardBalance balance = ((ManagerSetImpl) context).store.getCurrency();
                      FormatStatus formType = getSelectedForm();
                      // A password counts as set only when the field exists, `nullText` is false,
                      // and the buffer is not empty.
                      setTimestamp(RewardCalculator.getPlayAmount(balance, formType, passwordField != null && !(passwordField.nullText || passwordField.buffer.length() <= 0)));
                      super.updateHover(frame);
                    }
                  }
                )
              )
            )
          ));
          collapsedPanel.addChild(iconRow);
          collapsedPanel.addChild(descRow);
          collapsedPanel.addChild(linkRow);
          collapsedPanel.addChild(startDateRow);
          collapsedPanel.addChild(gameStartRow);
          collapsedPanel.addChild(lastJoinableRow);
          collapsedPanel.addChild(maxPlayersRow);
          collapsedPanel.addChild(advancingRow);
        }
        collapsedPanel.addChild(spacerHeight(10));

        //
        // map sponsor:
        //
        if ((gameSettings.getAnimations() == null || gameSettings.getAnimations()) &&
            pack != null &&
            !((ManagerSetImpl) context).checkout.isOwned(pack))
        {
          // Separator between the multiplayer options and the sponsor-map block.
          content.addChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL));

          // Shows the bonus from `RewardCalculator.getPlayBonus`. It uses the same password test
          // as the play-amount display.
          final HorizontalSpannedBox dropRow = horizontalSpanned(
            "..",
            spacerWidth(5),
            alignLeft(
              new TimestampScreen(resolve(TimestampScreen.TimestampPresenter.type)) {
                @Override
                public void updateHover(FrameEvent frame) {
                  final RewardBalance balance = ((ManagerSetImpl) context).store.getCurrency();
                  final FormatStatus formType = getSelectedForm();
                  setTimestamp(RewardCalculator.getPlayBonus(balance, formType, passwordField != null && !(passwordField.nullText || passwordField.buffer.length() <= 0)));
                  super.updateHover(frame);
                }
              }
            )
          );

          //
          // sponsor (if not owned)
          //
          sponsorMap = new CheckBox(resolveType().createIconTextRenderer());

          // Sponsor-map row. The bonus display sits next to the checkbox inside a `Spacer`.
          content.addChild(horizontalSpanned(
            "-...",
            alignLeft(
              verticalScrollOfWidget(
                new TextElement(
                  resolveType().createLabelView(),
                  translate("SponsorMap[i18n]: Sponsor Map")
                )
              )
            ),
            new TextControl(
              resolveType().createKnobTooltipView(),
              sanitize(
                translate("SponsorMapETC[i18n]: By sponsoring the map, players which do not own the map can join the game also." +
                          "\n\n" +
                          "{LINE}IMPORTANT{/LINE}: you don't need to sponsor maps that are currently FREE.")
              )
            ),
            spacerWidth(2),
            scrollRow(
              255,
              horizontalSpanned(
                "..",
                alignLeft(sponsorMap),
                new Spacer(dropRow) {
                  // On each hover update the wrapped bonus row is shown only while `sponsorMap` is
                  // checked. That keeps the row in sync without a checkbox listener.
                  @Override
                  public void updateHover(FrameEvent frame) {
                    // the bonus row is only shown while the map is sponsored
                    child.setVisibility(
                      sponsorMap.checked
                        ? VisibilityState.VISIBLE
                        : VisibilityState.INVISIBLE_GONE
                    );
                    super.updateHover(frame);
                  }
                }
              )
            )
          ));
        }
        else {
          sponsorMap = null;
        }

        //
        // Sponsoring:
        //
        if ((gameSettings.getSoundOn() == null || gameSettings.getSoundOn()) &&
            (!showAdvancedSetup || ((ManagerSetImpl) context).getFifthPart().hasBalance()))
        {
          // The sponsoring block requires `getSoundOn()` to be null or true. When
          // `showAdvancedSetup` is set, the account must also report a balance.
          content.addChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL));
          final ScrollbarPanel subPanel = new ScrollbarPanel();
          // The prize rows live in this panel. It starts collapsed and is toggled by its own
          // expander checkbox.
          subPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
          {
            final CheckBox sponsorExpanderCheckbox = new CheckBox();
            sponsorExpanderCheckbox.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
            sponsorExpanderCheckbox.setChecked(false);
            sponsorExpanderCheckbox.setListener(new ScrollbarVisibilityBinding(subPanel, sponsorExpanderCheckbox));
            content.addChild(horizontalSpanned(
              "-.",
              alignLeft(
                verticalScrollOfWidget(
                  new TextElement(translate("Sponsoring[i18n]: Sponsoring"))
                )
              ),
              Layouts.scrollRow(
                255,
                horizontalSpanned(
                  ".-",
                  sponsorExpanderCheckbox,
                  alignLeft(
                    dimmedBox(
                      new TextElement(resolveType().createLabelView(), " " + translate("xExpand[i18n]: [x] expand"))
                    )
                  )
                )
              )
            ));
            content.addChild(subPanel);
            subPanel.addChild(spacerHeight(10));
          }

          // One counter each for the first, second and third place prize.
          sponsorFirst = new CounterRow(resolve(CounterRow.CounterRowBase.TYPE));
          sponsorSecond = new CounterRow(resolve(CounterRow.CounterRowBase.TYPE));
          sponsorThird = new CounterRow(resolve(CounterRow.CounterRowBase.TYPE));

          // The "N/A" placeholder is added only when `getSoundOn()` is null. `buildOptions`
          // subtracts one from the selected index in exactly that case.
          if (gameSettings.getSoundOn() == null) {
            sponsorFirst.setPlaceholder(translate("NA[i18n]: N/A"));
            sponsorSecond.setPlaceholder(translate("NA[i18n]: N/A"));
            sponsorThird.setPlaceholder(translate("NA[i18n]: N/A"));
          }
          // Loads the first 16 entries of `Inventory.tiers` into each counter. `buildOptions`
          // later maps the selection back into this array.
          for (int i = 0; i < 16; ++i) {
            sponsorFirst.setValue(Inventory.tiers[i]);
            sponsorSecond.setValue(Inventory.tiers[i]);
            sponsorThird.setValue(Inventory.tiers[i]);
          }
          // Defaults to index 0. With the placeholder this adds no prize; without it this selects
          // `tiers[0]`.
          sponsorFirst.select(0);
          sponsorSecond.select(0);
          sponsorThird.select(0);

          subPanel.addChild(horizontalSpanned(
            "-...",
            alignLeft(
              verticalScrollOfWidget(
                new TextElement(
                  resolveType().createLabelView(),
                  translateFormat("SponsorXPlace[i18n]: Sponsor: {0}. Place", 1)
                )
              )
            ),
            new TextControl(
              resolveType().createKnobTooltipView(),
              translate("SponsoringPlayETC[i18n]: You can sponsor a game to e.g." +
                        " attract players to join it. Coins selected for sponsoring will be deducted from your account.")
            ),
            spacerWidth(2),
            scrollRow(
              255,
              alignFillXMiddle(sponsorFirst)
            )
          ));
          subPanel.addChild(horizontalSpanned(
            "-...",
            alignLeft(
              verticalScrollOfWidget(
                new TextElement(
                  resolveType().createLabelView(),
                  translateFormat("SponsorXPlace[i18n]: Sponsor: {0}. Place", 2)
                )
              )
            ),
            new TextControl(
              resolveType().createKnobTooltipView(),
              translate("SponsoringPlayETC[i18n]: You can sponsor a game to e.g." +
                        " attract players to join it. Coins selected for sponsoring will be deducted from your account.")
            ),
            spacerWidth(2),
            scrollRow(
              255,
              alignFillXMiddle(sponsorSecond)
            )
          ));
          subPanel.addChild(horizontalSpanned(
            "-...",
            alignLeft(
              verticalScrollOfWidget(
                new TextElement(
                  resolveType().createLabelView(),
                  translateFormat("SponsorXPlace[i18n]: Sponsor: {0}. Place", 3)
                )
              )
            ),
            new TextControl(
              resolveType().createKnobTooltipView(),
              translate("SponsoringPlayETC[i18n]: You can sponsor a game to e.g." +
                        " attract players to join it. Coins selected for sponsoring will be deducted from your account.")
            ),
            spacerWidth(2),
            scrollRow(
              255,
              alignFillXMiddle(sponsorThird)
            )
          ));
          subPanel.addChild(spacerHeight(10));
        }
        else {
          // Null counters make `buildOptions` skip the prize entries.
          sponsorFirst = null;
          sponsorSecond = null;
          sponsorThird = null;
        }
      }
    }

    @Override
    public ContainerBase getTarget() {
      return content;
    }

    @Override
    public PictImage getIcon() {
      // Only non-Open types show the icon row, so Open games report no icon even if one was
      // picked.
      if (getSelectedForm() != OpenMatchFormat.STATUS) {
        return iconView.getPicture();
      }
      else {
        return null;
      }
    }

    @Override
    public String getLink() {
      // An empty link is reported as null, not as an empty string.
      if (linkField.getText().length() > 0) {
        return linkField.getText().toString();
      }
      else {
        return null;
      }
    }

    @Override
    public String getDescription() throws ServerException {
      // Accepts more than 32 characters, rejects 1 to 32 with a server error, and returns null for
      // empty text. For example, 20 characters throw and 33 are returned.
      if (descriptionField.getText().length() > 32) {
        return descriptionField.getText().toString();
      }
      else if (descriptionField.getText().length() >= 1) {
        throw new ServerException("DescriptionIsTooShort[i18n]: Description is too short.");
      }
      else {
        return null;
      }
    }

    @Override
    public String getPassword() {
      // Null when the row was not built or the field is empty.
      if (passwordField != null && passwordField.getText().length() > 0) {
        return passwordField.getText().toString();
      }
      else {
        return null;
      }
    }

    @Override
    public FormatStatus getSelectedForm() {
      // Relies on `formTypes` and the dropdown sharing indexes. Both are filled together in
      // `buildUi`.
      final int selectedIndex = gameType.selectedIndex;
      return formTypes.get(selectedIndex);
    }

    @Override
    public int getFormColor() {
      // Maps each format type to a fixed integer. Open and Ongoing share one value, as do
      // Tournament and the multi-stage dummy. Any other type throws.
      FormatStatus type = getSelectedForm();
      if (type == OpenMatchFormat.STATUS) {
        return -16776961;
      }
      else if (type == OngoingMatchFormat.STATUS) {
        return -16776961;
      }
      else if (type == TournamentFormat.STATUS) {
        return -65536;
      }
      else if (type == LeagueFormat.STATUS) {
        return -16711936;
      }
      else if (type == MultiStageFormat.DummyFormat.STATUS) {
        return -65536;
      }
      else {
        throw new UncheckedException("Form type not implemented: " + type);
      }
    }

    @Override
    public CompetitionFormat createGame(
        final long maxPlayers,
        final long minPlayers,
        final Long maxPlayerTurns) throws ServerException
    {
      // Builds the format for the selected type, then sets the start time, the auto-start player
      // count and two flags from the form.
      FormatStatus type = getSelectedForm();
      final CompetitionFormat game;
      final Session startTime;
      if (type == OpenMatchFormat.STATUS) {
        // Open games use the turn limit stored for the selected last-joinable entry, together with
        // the `maxPlayers` and `maxPlayerTurns` arguments.
        game =
          OpenMatchFormat.create(
            lastJoinableValues.get(lastJoinableSpinner.selectedIndex),
            maxPlayers,
            maxPlayerTurns
          );
      }
      else if (type == TournamentFormat.STATUS) {
        // The total player count comes from the spinner as the index plus 2.
        final long maxNumPlayers = maxPlayersSpinner.selectedIndex + 2;
        final Long totalTurns;
        if (maxPlayerTurns == null) {
          totalTurns = null;
        }
        else {
          // Scales the per-game turn budget by the number of games. For example, 100 turns, 64
          // players and games of 4 give 100·64/4 = 1600. Null stays null.
          totalTurns = (maxPlayerTurns * maxNumPlayers) / maxPlayers;
        }
        final long advancingPerGame = advancingSpinner.selectedIndex + 1;
        TournamentFormat form =
          new TournamentFormat();
        // `init` runs before the stage fields are set, and `validate` runs after them.
        form.init(maxNumPlayers, totalTurns);
        form.stageType = 2;
        form.gameSize = maxPlayers;
        form.advancingPlayers = advancingPerGame;
        form.validate();
        game = form;
      }
      else if (type == LeagueFormat.STATUS) {
        final long maxNumPlayers = maxPlayersSpinner.selectedIndex + 2;
        final Long playerTurns;
        if (maxPlayerTurns == null) {
          playerTurns = null;
        }
        else {
          // Same scaling as for tournaments, passed to `LeagueFormat.create` with `minPlayers`.
          playerTurns = (maxPlayerTurns * maxNumPlayers) / maxPlayers;
        }
        game = LeagueFormat.create(maxNumPlayers, minPlayers, playerTurns);
      }
      else {
        throw new ServerException("Form not implemented: " + type + ".");
      }

      // A non-empty start date must match the shown pattern. Any parse exception becomes a
      // `ServerException`.
      if (startDateField.getText().length() > 0) {
        try {
          startTime = Session.parse("{yyyy}-{MM}-{dd} {hh}:{mm}", false, startDateField.getText().toString());
        }
        catch (Exception e) {
          throw new ServerException("ErrorParsingTheStartTimeETC[i18n]: Error parsing the start time.");
        }
      }
      else if (type.isMultiGame()) {
        // Multi-game types require a start date.
        throw new ServerException("NoStartDateSetETC[i18n]: No start date set.");
      }
      else {
        startTime = null;
      }
      game.startTime = startTime;

      // A fixed start time disables the player-count trigger, which is set to null.
      if (startTime != null) {
        game.initAuto = null;
      }
      else {
        long numPlayers;
        // In automatic mode the trigger is 69% of the players, kept between 4 and 8. For example,
        // 10 players give 690/100 = 6, and 20 players give 13, lowered to 8.
        if (autoStartSpinner.selectedIndex == 0) {
          numPlayers = game.playerCount * 69 / 100;
          if (numPlayers < 4) {
            numPlayers = 4;
          }
          if (numPlayers > 8) {
            numPlayers = 8;
          }
        }
        else {
          // Index k means 5·k percent. With 10 players and index 3, that is 3·5·10/100 = 1, raised
          // to 2 below.
          numPlayers = autoStartSpinner.selectedIndex * 5L * game.playerCount / 100;
        }
        // The final count stays between 2 and the player count. For example, 3 players in
        // automatic mode go 2 → 4 → 3.
        if (numPlayers < 2) {
          numPlayers = 2;
        }
        else if (numPlayers > game.playerCount) {
          numPlayers = game.playerCount;
        }
        game.initAuto = numPlayers;
      }
      // Both flags are set for every game type.
      game.killAuto = true;
      game.autoStart = true;

      // When the checkbox exists the profile had no value. Otherwise the non-null profile value is
      // used, so the unboxing is defined.
      if (incognitoCheckbox != null) {
        game.allowDraw = incognitoCheckbox.checked;
      }
      else {
        game.allowDraw = gameSettings.getSounds();
      }
      // Same pattern as above, using the public checkbox or `getPremium()`.
      if (publicCheckbox != null) {
        game.allowOvertime = publicCheckbox.checked;
      }
      else {
        game.allowOvertime = gameSettings.getPremium();
      }

      return game;
    }

    @Override
    public GameConfig buildOptions() throws ServerException {
      // Builds the rank, level and clan restrictions from the collapsed-panel widgets.
      final RankRestriction rankRestriction =
        RankRestriction.create();

      //
      // Ranking
      //
      if (minRankSpinner.selectedIndex <= 0) {
        // Index 0 ("any") means no bound. Indexes 1 to 1000 are the rank itself. The last index
        // ("unranked") maps to `Long.MAX_VALUE`.
        rankRestriction.minRank = null;
      }
      else if (minRankSpinner.selectedIndex < minRankSpinner.getItemCount() - 1) {
        rankRestriction.minRank = (long) minRankSpinner.selectedIndex;
      }
      else {
        rankRestriction.minRank = + Long.MAX_VALUE;
      }
      if (maxRankSpinner.selectedIndex <= 0) {
        // Same mapping as the minimum: no bound, the rank itself, or `Long.MAX_VALUE` for
        // "unranked".
        rankRestriction.maxRank = null;
      }
      else if (maxRankSpinner.selectedIndex < maxRankSpinner.getItemCount() - 1) {
        rankRestriction.maxRank = (long) maxRankSpinner.selectedIndex;
      }
      else {
        rankRestriction.maxRank = + Long.MAX_VALUE;
      }
      //
      // Level
      //

      rankRestriction.minLevel =
        minRatingRange.base.getLevel();
      rankRestriction.maxLevel =
        maxRatingRange.base.getLevel();
      // Rating bounds are always cleared; only the level bounds come from the form.
      rankRestriction.minRating = null;
      rankRestriction.maxRating = null;
      // The last clan entry, "no limit", becomes null. Any other index is the limit, with 0
      // meaning no clan players.
      if (clanPlayersSpinner.selectedIndex >= clanPlayersSpinner.getItemCount() - 1) {
        rankRestriction.clanLimit = null;
      }
      else {
        rankRestriction.clanLimit = (long) clanPlayersSpinner.selectedIndex;
      }
      // The checkbox is used when shown. Otherwise the non-null `getNotifications()` value is
      // used.
      if (nonClanCheckbox != null) {
        rankRestriction.allowSolo = nonClanCheckbox.checked;
      }
      else {
        rankRestriction.allowSolo = gameSettings.getNotifications();
      }
      // Unless `canSendFlagged` passes, a user with a clan cannot pick "no clans", because they
      // could not join their own game.
      if (!ChatWindowRules.canSendFlagged(((ManagerSetImpl) context).network.userManager, false) &&
        (rankRestriction.clanLimit != null && rankRestriction.clanLimit < 1) &&
        ((ManagerSetImpl) context).network.userManager.hasClan()) {
        throw new ServerException("InvalidClanAndFriendsConfigurationXETC[i18n]: You have chosen an invalid clan & friends configuration which would not allow you to join the game. Needs to have {0} or more clan members per clan.", 1L);
      }
      // A GANG-flagged user without a clan needs a limit of at least 2. Picking 0 or 1 is
      // rejected.
      if (!ChatWindowRules.canSendFlagged(((ManagerSetImpl) context).network.userManager, false) && (rankRestriction.clanLimit != null && rankRestriction.clanLimit < 2) && !((ManagerSetImpl) context).network.userManager.hasClan() && ((ManagerSetImpl) context).network.userManager.loginUser.flags.hasFlag(AccountFlags.AccountFlag.GANG)) {
        throw new ServerException("InvalidClanAndFriendsConfigurationXETC[i18n]: You have chosen an invalid clan & friends configuration which would not allow you to join the game. Needs to have {0} or more clan members per clan.", 2L);
      }
      // A user without a clan cannot make the game clan-only, since they could not join it.
      if (!ChatWindowRules.canSendFlagged(((ManagerSetImpl) context).network.userManager, false) &&
          !rankRestriction.allowSolo &&
          !((ManagerSetImpl) context).network.userManager.hasClan()) {
        throw new ServerException("InvalidClanOnlyConfigurationETC[i18n]: You have chosen the clan-only option which would not allow you to join the game.");
      }

      //
      // Ledger:
      //
      final Ledger ledger =
        Ledger.create();
      // Rated only when the rated checkbox exists and is checked.
      ledger.enabled = (ratedCheckbox != null && ratedCheckbox.checked);

      //
      // Inventory:
      //
      final Inventory inventory =
        Inventory.create();
      // The sponsor-map choice is applied only when that row was built.
      if (sponsorMap != null) {
        inventory.enabled = sponsorMap.checked;
      }
      if (gameSettings.getSoundOn() == null || gameSettings.getSoundOn()) {
        if (sponsorFirst != null) {
          // Subtracts one when the "N/A" placeholder was added, so a negative count adds no prize.
          // For example, index 3 with the placeholder adds `tiers[2]`.
          final int count = sponsorFirst.getSelectedIndex() - (gameSettings.getSoundOn() == null ? 1 : 0);
          if (count >= 0) {
            // The first argument is the prize place, from 1 to 3, paired with the chosen tier
            // amount.
            inventory.addAmount(1, StoreProduct.membershipRef, Inventory.tiers[count]);
          }
        }
        if (sponsorSecond != null) {
          final int count = sponsorSecond.getSelectedIndex() - (gameSettings.getSoundOn() == null ? 1 : 0);
          if (count >= 0) {
            inventory.addAmount(2, StoreProduct.membershipRef, Inventory.tiers[count]);
          }
        }
        if (sponsorThird != null) {
          final int count = sponsorThird.getSelectedIndex() - (gameSettings.getSoundOn() == null ? 1 : 0);
          if (count >= 0) {
            inventory.addAmount(3, StoreProduct.membershipRef, Inventory.tiers[count]);
          }
        }
      }

      //
      // Placeholder:
      //
      final Placeholder placeholder =
        new Placeholder();
      if (gameSettings.beta != null && gameSettings.beta) {
      }

      // Combines the four parts into the returned configuration.
      return GameConfig.create(rankRestriction, ledger, inventory, placeholder);
    }
  }

  /**
   * Base for resolvers registered under the form key. `getType` always reports `formTypeKey`.
   */
  public static abstract class GameSetupFactory implements Resolver {
    @Override
    public TypeKey getType() {
      return GameSetupBase.formTypeKey;
    }
  }
}
