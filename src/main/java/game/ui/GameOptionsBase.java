/*
 * Builds and refreshes the in-game bar where a player picks a unit and joins or leaves, with Start
 * and View buttons added when a world session allows them. Subclasses supply the units, each
 * unit's owner and whether assignment is automatic. createRoot assembles the widgets into one
 * framed row. update, called from GameOptionsLayout.updateHover, syncs the user label, the list's
 * checks and selection, and the button states with the game. The list, the join button and the
 * Start and View buttons act through the host's chooseUnit or its battle screen state machine.
 * createRoot must run before update, because update uses the widgets it stores in fields.
 */
package game.ui;

import account.UserId;
import app.account.ArrayUtil;
import app.advice.LabelView;
import app.advice.LabelView.LabelStyle;
import app.base3.VisibleChildModel;
import app.battle.BattleScreen;
import app.battle.BattleScreen.ActionHost;
import app.components.Handler17;
import app.layout3.UiProvider.Holder;
import app.decor.AlignedWrapper;
import app.decor.ChildGroup;
import app.decor.NineGrid;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.ids.Wrapper;
import app.image.RenderSurface;
import app.layout.FillerElement;
import app.layout.FillerElement.Builder;
import app.layout2.AlignedCell;
import app.layout2.PaddedBox;
import app.layout2.SizeCachingWrapper;
import app.layout2.SizeLimitedBox;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.Dropdown.ToggleAdapter;
import app.menu3.Dropdown2.DropdownListener;
import app.menu3.HoldControl;
import app.menu3.TextElement;
import app.model3.Unit;
import app.options.GameOptionsPanel;
import app.progression.OpenMatchFormat;
import app.factory.SceneHost.SceneGlobals;
import app.daemon.ManagerSet;
import app.standings.TournamentEntry;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.text2.TextLayout;
import app.ui5.GameMenu;
import app.ui5.GameMenu.GameMenuEvents;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.Callback;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import ai.AiHost;
import game.ai.AiDifficulty;
import game.room.WorldSession;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.resource.Resources;
import markup.Translations;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;

@Deprecated
public abstract class GameOptionsBase<A> extends ScreenController {
	public final OptionsHost<A> host;
	public final WeightedLinearLayout row;

	/**
	 * Cell whose vertical alignment GameOptionsLayout switches between top and bottom.
	 */
	public AlignedCell cell;
	/**
	 * Outer padding whose top or bottom GameOptionsLayout sets from the overlay's scrollbar
	 * metrics.
	 */
	public PaddedBox padding;
	public TextElement userLabel;
	public OptionsList optionsList;
	public Dropdown joinButton;
	/**
	 * update compares joinButton.label with joinLabel by reference to notice when the button
	 * switches back from the disjoin label.
	 */
	public String joinLabel;
	public String disjoinLabel;
	/**
	 * The user update last saw; when it changes, the label is rewritten and the selection is
	 * reset.
	 */
	public UserId currentUser;
	/**
	 * startRow and viewRow stay null unless createRoot built those buttons; update checks for null
	 * before using them.
	 */
	public SizeLimitedBox startRow;
	public SizeLimitedBox viewRow;

	/**
	 * Counts update calls; update does its work only when the count reaches a multiple of 4.
	 */
	public int frameCounter = 0;

	public GameOptionsBase(ActionHost host) {
		this.host = host;
		this.row = Layouts.horizontalBoxGap(16);
	}

	public abstract int getUnitCount();

	public abstract Unit getUnit(int index);
	
	public abstract UserId getOwner(A unit);

	public abstract boolean isAutoAssign();

	/**
	 * True when the current player's user equals the owner of any unit. It returns false with no
	 * current player, with a null user, or when there are no units. Both the join toggle and the
	 * list listener rely on it.
	 */
	public final boolean hasJoined() {
		Wrapper user;
		if(((VisibleChildModel)this).getGame().getCurrentPlayer() != null) {
			user = ((VisibleChildModel)this).getGame().getCurrentPlayer().user;
		} else {
			user = null;
		}

		if(user != null) {
			int count = this.getUnitCount();

			for(int i = 0; i < count; ++i) {
				Unit unit = this.getUnit(i);
				UserId owner = this.getOwner((A)unit);
				if(user.equals(owner)) {
					return true;
				}
			}

		}
		return false;
	}

	@Override
	public final ContainerWidget createRoot() {
		// The background chains a padded nine-grid frame and a corner piece aligned right and
		// middle, both cut from the slotC skin, into one surface behind the row.
		Resources skin = ((StepState)this.session.scene).slotC;
		Insets insets = Insets.of(14, 16, 18, 24);
		Bounds2 minSize = Bounds2.of(180, 0);

		NineGrid frame = new NineGrid(skin, 0, 33, 113, 143, 0, 46, 48, 85, false, true);
		PaddingWrapper padded = new PaddingWrapper(frame, 0, 67, 0, 0);

		Placement corner = new Placement(143, 0, 80, 85, skin);
		AlignedWrapper aligned = new AlignedWrapper(corner, HorizontalPlacement.RIGHT, VerticalPlacement.MIDDLE);

		ChildGroup background = FontFactory.chain(new RenderSurface[]{padded, aligned});
		Builder builder = new Builder(insets, minSize, background);
		FillerElement filler = new FillerElement<>(builder);
		GameOptionsLayout layout = new GameOptionsLayout(this, filler);
		// competitive is true only when a world session exists and its format status reports
		// multi-game. In that case the unit list and join button are replaced by a Competition
		// label.
		boolean competitive = ((VisibleChildModel)this).getGame().getWorldSession() != null && ((VisibleChildModel)this).getGame().getWorldSession().loader.worldInfo.format.getStatus().isMultiGame();

		TextLayout capSize = ((StyleParser)Holder.instance).getDefaultCapSize();
		PaintStyle paint = PaintStyle.createDefault();
		paint.setSideShadow(false);
		StyledTextLayout textLayout = StyledTextLayout.create(capSize, paint);
		LabelStyle labelStyle = new LabelStyle(
			Insets.of(0, 0, 0, 0), textLayout, -3092272, JustifyMode.POPULAR, JustifyMode.POPULAR);
		LabelView labelView = new LabelView<>(labelStyle);
		this.userLabel = new TextElement(labelView, null);
		String prompt = androidx.activity.result.ScreenHelpers.appendTranslation("Select[i18n]: Select", new StringBuilder(), "...");
		this.optionsList = new OptionsList(this, prompt);
		// Choosing a list entry claims it at once through chooseUnit(selected, true, false). This
		// happens only when the user has not joined and something is selected.
		this.optionsList.listener = new DropdownListener() {
			@Override
			public final void onChange() {
				if(!GameOptionsBase.this.hasJoined()) {
					Object selected = GameOptionsBase.this.optionsList.getSelected();
					if(selected != null) {
						((ActionHost)GameOptionsBase.this.host).chooseUnit(selected, true, false);
					}
				}
			}
		};
		// Items go in by getUnit order. The list then starts with no selection and disabled;
		// update enables it once a current user exists.
		int count = this.getUnitCount();

		for(int i = 0; i < count; ++i) {
			Unit unit = this.getUnit(i);
			this.optionsList.appendItem(unit);
		}

		this.optionsList.select(null);
		this.optionsList.setEnabledState(EnabledState.DISABLED);
		this.joinLabel = Translations.translate("Join[i18n]: Join");
		this.disjoinLabel = Translations.translate("Disjoin[i18n]: Disjoin");
		this.joinButton = new Dropdown();
		// The same button both joins and leaves. When joined it calls disjoin on the state
		// machine. Otherwise it calls chooseUnit(unit, false, true) with the selected unit, or
		// with null when assignment is automatic.
		this.joinButton.listener = new ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				if(GameOptionsBase.this.hasJoined()) {
					((AiHost)((ActionHost)GameOptionsBase.this.host).battleScreen.stateMachine).disjoin();
				} else {
					boolean pickUnit = !GameOptionsBase.this.isAutoAssign();
					Object unit = pickUnit?GameOptionsBase.this.optionsList.getSelected():null;
					((ActionHost)GameOptionsBase.this.host).chooseUnit(unit, false, true);
				}
			}
		};
		String label;
		if(((VisibleChildModel)this).getGame().getWorldSession() != null) {
			WorldSession worldSession = ((VisibleChildModel)this).getGame().getWorldSession();
			TournamentEntry entry = worldSession.loader.worldInfo;
			// Start is offered only for the open-match status, and only when the session has an
			// identity whose principal equals the entry's player, or the loader's session is
			// eligible.
			if(entry.format.getStatus() == OpenMatchFormat.STATUS && (worldSession.hasIdentity() && worldSession.getPrincipal().equals(entry.player) || worldSession.loader.session.isEligible())) {
				label = Translations.translate("Start[i18n]: Start");
				Dropdown startButton = new Dropdown(label);
				startButton.listener = new ToggleAdapter() {
					@Override
					public final void onDeactivate() {
						Callback callback = new Callback() {
							@Override
							public final void onChoice(int choice) {
								// Choice 0 is the first entry, Start; any other choice or a cancel
								// leaves the game as it is.
								if(choice == 0) {
									((AiHost)((ActionHost)GameOptionsBase.this.host).battleScreen.stateMachine).startGame();
								}

							}

							@Override
							public final void onCancel() {
							}
						};
						CharSequence[] choices = new CharSequence[]{Translations.translate("Start[i18n]: Start"), Translations.translate("Cancel[i18n]: Cancel")};
						ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("StartGame[i18n]: Start Game"), Translations.translate("StartGameEarlyETC[i18n]: Do you really want to start the game early?"), callback, choices);
					}
				};
				this.startRow = Layouts.scrollRow(110, startButton);
			}
		}

		// Any world session gets a View button that calls onStart on the state machine; update
		// decides when it is shown.
		if(((VisibleChildModel)this).getGame().getWorldSession() != null) {
			label = Translations.translate("View[i18n]: View");
			Dropdown viewButton = new Dropdown(label);
			viewButton.listener = new ToggleAdapter() {
				@Override
				public final void onDeactivate() {
					((AiHost)((ActionHost)GameOptionsBase.this.host).battleScreen.stateMachine).onStart();
				}
			};
			this.viewRow = Layouts.scrollRow(110, viewButton);
		}

		// The player-name label appears only when there is no world session.
		if(((VisibleChildModel)this).getGame().getWorldSession() == null) {
			this.row.addLastChild(Layouts.spacerWidth(7), false);
			this.row.addLastChild(Layouts.scrollRow(100, Layouts.alignLeft(Layouts.verticalScrollOfWidget(this.userLabel))), false);
			this.row.addLastChild(Layouts.spacerWidth(2), false);
		}

		// In non-competitive games the list is added only for manual assignment, followed by the
		// join button.
		if(!competitive) {
			if(!this.isAutoAssign()) {
				this.row.addLastChild(Layouts.scrollRow(210, this.optionsList), false);
			}

			this.row.addLastChild(Layouts.scrollRow(110, this.joinButton), false);
		} else {
			this.row.addLastChild(Layouts.alignCenter(Layouts.withPadding4(10, 10, 0, 0, new TextElement(Translations.translate("Competition[i18n]: Competition")))), false);
		}

		if(this.startRow != null) {
			this.row.addLastChild(this.startRow, false);
		}

		if(this.viewRow != null) {
			this.row.addLastChild(this.viewRow, false);
		}

		ManagerSet gameService = SceneGlobals.gameService;
		BattleScreen battleScreen = (BattleScreen)this.session;
		GameMenu menu = new GameMenu(gameService, new GameOptionsPanel());
		menu.listener = new GameMenuEvents() {
			@Override
			public final void onLeaveGame() {
				((ActionHost)GameOptionsBase.this.host).battleScreen.onFinished();
			}
		};
		// The trailing menu button opens the game menu through CloseAction. Leaving the game from
		// that menu calls onFinished on the host's battle screen.
		this.row.addLastChild(Layouts.spacerWidth(13), false);
		Resources buttonSkin = ((StepState)this.session.scene).slotD;
		ColumnPanel menuButton = new ColumnPanel(buttonSkin);
		menuButton.listener = new CloseAction(menu);
		String hint = Translations.translate("GameOptionsPanel[i18n]: Game options panel.");
		HoldControl menuControl = new HoldControl(menuButton, hint);
		this.row.addLastChild(Layouts.alignRightTop(Layouts.withPadding4(0, 0, -8, -10, menuControl)), false);
		layout.setChild(Layouts.alignFillXMiddle(this.row));

		// A CenterOffset spacer ahead of the layout centers it horizontally. cell and padding are
		// kept so GameOptionsLayout can move the bar between top and bottom.
		ContainerWidget[] children = new ContainerWidget[]{new SizeCachingWrapper(new CenterOffset(layout)), layout};
		this.cell = Layouts.alignFillXMiddle(new Layouts.HorizontalSpannedBox("..", children));

		this.padding = new PaddedBox(Handler17.INSTANCE, this.cell);

		return this.padding;
	}

	/**
	 * Syncs the bar with the game: user label, free-unit checks, join label and enablement, list
	 * selection, and Start and View visibility. The counter makes calls 1 to 3 return at once and
	 * call 4 do the work, and the same holds for each later group of four.
	 */
	public final void update() {
		// Refresh only on every fourth frame.
		if(++this.frameCounter % 4 != 0) {
			return;
		} else {
			UserId user;
			if(((VisibleChildModel)this).getGame().getCurrentPlayer() != null) {
				user = ((VisibleChildModel)this).getGame().getCurrentPlayer().user;
			} else {
				user = null;
			}

			// Users are compared by reference. On a change the label becomes the player's name
			// followed by ": ", or is cleared, the selection is dropped, and the list is enabled
			// only while a user exists.
			if(this.currentUser != user) {
				this.currentUser = user;
				if(this.currentUser != null) {
					this.userLabel.setText(((VisibleChildModel)this).getGame().getPlayer(this.currentUser).getName() + ": ");
				} else {
					this.userLabel.setText((String)null);
				}

				this.optionsList.select(null);
				this.optionsList.setEnabledState(this.currentUser != null?EnabledState.ENABLED:EnabledState.DISABLED);
			}

			int count = this.getUnitCount();

			for(int i = 0; i < count; ++i) {
				Unit unit = this.getUnit(i);
				UserId owner = this.getOwner((A)unit);
				// A unit counts as free, and is checked, when it has no owner or its owner is
				// marked as AI by AiDifficulty.
				boolean free = owner == null || AiDifficulty.isAiGame(owner);
				this.optionsList.setChecked(unit, free);
			}

			Object chosen;
			// When joined, the button reads disjoinLabel, the game's chosen unit is selected and
			// checked, and the list is locked so the choice cannot change.
			if(this.hasJoined()) {
				chosen = ((VisibleChildModel)this).getGame().getChosenUnit();
				this.joinButton.setLabel(this.disjoinLabel);
				this.joinButton.setEnabledState(EnabledState.ENABLED);

				for(int i = 0; i < count; ++i) {
					Unit unit = this.getUnit(i);
					if(unit.equals(chosen)) {
						this.optionsList.select(unit);
						this.optionsList.setChecked(unit, true);
						break;
					}
				}

				this.optionsList.setEnabledState(EnabledState.DISABLED);
			} else {
				// The selection is cleared only when the button still shows some other label, such
				// as disjoinLabel after leaving.
				if(this.joinButton.label != this.joinLabel) {
					this.optionsList.select(null);
				}

				this.joinButton.setLabel(this.joinLabel);
				// Automatic assignment needs no chosen unit, so the join button is enabled here
				// without further checks.
				if(this.isAutoAssign()) {
					this.joinButton.setEnabledState(EnabledState.ENABLED);
				} else {
					// When the game's chosen unit differs from the list selection, the list
					// follows the game. It selects the matching unit or clears when nothing is
					// chosen; if no unit matches, the selection is left unchanged.
					if(!ArrayUtil.equal(((VisibleChildModel)this).getGame().getChosenUnit(), this.optionsList.getSelected())) {
						if(((VisibleChildModel)this).getGame().getChosenUnit() != null) {
							chosen = ((VisibleChildModel)this).getGame().getChosenUnit();

							for(int i = 0; i < count; ++i) {
								Unit unit = this.getUnit(i);
								if(unit.equals(chosen)) {
									this.optionsList.select(unit);
									break;
								}
							}
						} else {
							this.optionsList.select(null);
						}
					}

					// Join is enabled only for a selected unit that is free. For example, a unit
					// owned by an AI can be joined, but one owned by a human user disables the
					// button.
					chosen = this.optionsList.getSelected();
					if(chosen != null) {
						UserId owner = this.getOwner((A)chosen);
						this.joinButton.setEnabledState(owner != null && !AiDifficulty.isAiGame(owner)?EnabledState.DISABLED:EnabledState.ENABLED);
					} else {
						this.joinButton.setEnabledState(EnabledState.DISABLED);
					}

					this.optionsList.setEnabledState(this.currentUser != null?EnabledState.ENABLED:EnabledState.DISABLED);
				}
			}

			// Start is shown only while the game snapshot is in its initial state.
			if(this.startRow != null) {
				if(((VisibleChildModel)this).getGame().getSnapshot().isInit()) {
					this.startRow.setVisibility(VisibilityState.VISIBLE);
				} else {
					this.startRow.setVisibility(VisibilityState.INVISIBLE_GONE);
				}
			}

			if(this.viewRow != null) {
				// View is shown when no unit is chosen and the entry's progress is past init,
				// overtime is allowed, or the session is eligible. It is hidden once progress is
				// over.
				if(((VisibleChildModel)this).getGame().getChosenUnit() == null && (!((VisibleChildModel)this).getGame().getWorldSession().loader.worldInfo.progress.isInit() || ((VisibleChildModel)this).getGame().getWorldSession().loader.worldInfo.format.allowOvertime || ((VisibleChildModel)this).getGame().getWorldSession().loader.session.isEligible())) {
					if(((VisibleChildModel)this).getGame().getWorldSession().loader.worldInfo.progress.isOver()) {
						this.viewRow.setVisibility(VisibilityState.INVISIBLE_GONE);
					} else {
						this.viewRow.setVisibility(VisibilityState.VISIBLE);
					}
				} else {
					this.viewRow.setVisibility(VisibilityState.INVISIBLE_GONE);
				}
			}
		}
	}

	@Override
	public final void onEnter() {
		super.onEnter();
	}

	@Override
	public final void onExit() {
		super.onExit();
	}

	public interface OptionsHost<A> {
	}
}
