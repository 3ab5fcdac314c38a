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
import app.font2.FontFactory.FontWrapper;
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

/**
 * Abstract base for the lobby options bar: a user label, a unit picker, a join/disjoin button, and
 * optional start and view buttons. Subclasses supply the units and their owners.
 */
@Deprecated
public abstract class GameOptionsBase<A> extends ScreenController {
	public final OptionsHost<A> host;
	public final WeightedLinearLayout row;

	public AlignedCell cell;
	public PaddedBox padding;
	public TextElement userLabel;
	public OptionsList optionsList;
	public Dropdown joinButton;
	public String joinLabel;
	public String disjoinLabel;
	public UserId currentUser;
	public SizeLimitedBox startRow;
	public SizeLimitedBox viewRow;

	/**
	 * Counts calls to update() so that the refresh body runs on one call in four.
	 */
	public int frameCounter = 0;

	public GameOptionsBase(ActionHost var1) {
		this.host = var1;
		WeightedLinearLayout var2 = Layouts.horizontalBoxGap(16);
		this.row = var2;
	}

	public abstract int getUnitCount();

	public abstract Unit getUnit(int var1);
	
	public abstract UserId getOwner(A var1);

	public abstract boolean isAutoAssign();

	/**
	 * True when the local player owns any listed unit. False when there is no local player or when
	 * the unit count is zero.
	 */
	public final boolean hasJoined() {
		Wrapper var1;
		if(((VisibleChildModel)this).getGame().getCurrentPlayer() != null) {
			var1 = ((VisibleChildModel)this).getGame().getCurrentPlayer().user;
		} else {
			var1 = null;
		}

		if(var1 != null) {
			int var2 = this.getUnitCount();

			for(int var3 = 0; var3 < var2; ++var3) {
				Unit var4 = this.getUnit(var3);
				// Each Unit is passed to getOwner as A, so A must be the unit type or
				// ClassCastException can occur.
				UserId var5 = this.getOwner((A)var4);
				if(var1.equals(var5)) {
					return true;
				}
			}

		}
		return false;
	}

	@Override
	public final ContainerWidget createRoot() {
		WeightedLinearLayout var2;
		Resources var1 = ((StepState)this.session.scene).slotC;
		Insets var14 = Insets.of(14, 16, 18, 24);
		Bounds2 var3 = Bounds2.of(180, 0);

		RenderSurface[] var13;
		NineGrid var4 = new NineGrid(var1, 0, 33, 113, 143, 0, 46, 48, 85, false, true);
		FontWrapper var5 = FontFactory.font;
		PaddingWrapper var6 = new PaddingWrapper(var4, 0, 67, 0, 0);

		Placement var7 = new Placement(143, 0, 80, 85, var1);
		HorizontalPlacement var8 = HorizontalPlacement.RIGHT;
		VerticalPlacement var9 = VerticalPlacement.MIDDLE;
		AlignedWrapper var10 = new AlignedWrapper(var7, var8, var9);

		var13 = new RenderSurface[]{var6, var10};
		ChildGroup var11 = FontFactory.chain(var13);
		Builder var12 = new Builder(var14, var3, var11);
		FillerElement var16 = new FillerElement<>(var12);
		GameOptionsLayout var15 = new GameOptionsLayout(this, var16);
		// Competitive mode needs a world session whose tournament format status reports
		// competitive. Without a session it is always false.
		boolean var17 = ((VisibleChildModel)this).getGame().getWorldSession() != null && ((VisibleChildModel)this).getGame().getWorldSession().loader.worldInfo.format.getStatus().isMultiGame();

		TextLayout var18 = ((StyleParser)Holder.instance).getDefaultCapSize();
		PaintStyle var19 = PaintStyle.createDefault();
		var19.setSideShadow(false);
		StyledTextLayout var20 = StyledTextLayout.create(var18, var19);
		JustifyMode var27;
		LabelStyle var21 = new LabelStyle(
			Insets.of(0, 0, 0, 0), var20, -3092272, var27 = JustifyMode.POPULAR, var27);
		LabelView var22 = new LabelView<>(var21);
		this.userLabel = new TextElement(var22, null);
		String var26 = androidx.activity.result.a_2.q("Select[i18n]: Select", new StringBuilder(), "...");
		this.optionsList = new OptionsList(this, var26);
		OptionsList var10000 = this.optionsList;
		// Picking a unit claims it right away, but only while not joined. A selection change made
		// by update() after joining never re-claims.
		var10000.listener = new DropdownListener() {
			@Override
			public final void onChange() {
				if(!GameOptionsBase.this.hasJoined()) {
					Object var1 = GameOptionsBase.this.optionsList.getSelected();
					if(var1 != null) {
						((ActionHost)GameOptionsBase.this.host).chooseUnit(var1, true, false);
					}
				}
			}
		};
		int var23 = this.getUnitCount();

		int var24;
		for(var24 = 0; var24 < var23; ++var24) {
			Unit var25 = this.getUnit(var24);
			this.optionsList.appendItem(var25);
		}

		// The list starts with nothing selected and disabled. update() enables it once a local
		// player exists.
		this.optionsList.select(null);
		this.optionsList.setEnabledState(EnabledState.DISABLED);
		this.joinLabel = Translations.translate("Join[i18n]: Join");
		this.disjoinLabel = Translations.translate("Disjoin[i18n]: Disjoin");
		this.joinButton = new Dropdown();
		// The one button toggles between leaving and claiming. With auto-assign no unit is passed,
		// so the host chooses one.
		this.joinButton.listener = new ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				if(GameOptionsBase.this.hasJoined()) {
					((AiHost)((ActionHost)GameOptionsBase.this.host).battleScreen.stateMachine).disjoin();
				} else {
					boolean var1 = !GameOptionsBase.this.isAutoAssign();
					Object var2 = var1?GameOptionsBase.this.optionsList.getSelected():null;
					((ActionHost)GameOptionsBase.this.host).chooseUnit(var2, false, true);
				}
			}
		};
		String var28;
		if(((VisibleChildModel)this).getGame().getWorldSession() != null) {
			WorldSession var29 = ((VisibleChildModel)this).getGame().getWorldSession();
			TournamentEntry var30 = var29.loader.worldInfo;
			// Start is offered only in the open-match status, and only to the signed-in entry
			// owner or to the client that is host. It is built once here and later only shown or
			// hidden.
			if(var30.format.getStatus() == OpenMatchFormat.STATUS && (var29.hasIdentity() && var29.getPrincipal().equals(var30.player) || var29.loader.session.isEligible())) {
				var28 = Translations.translate("Start[i18n]: Start");
				Dropdown var31 = new Dropdown(var28);
				var31.listener = new ToggleAdapter() {
					@Override
					public final void onDeactivate() {
						Callback var1 = new Callback() {
							@Override
							public final void onChoice(int var1) {
								if(var1 == 0) {
									((AiHost)((ActionHost)GameOptionsBase.this.host).battleScreen.stateMachine).startGame();
								}

							}

							@Override
							public final void onCancel() {
							}
						};
						CharSequence[] var2 = new CharSequence[]{Translations.translate("Start[i18n]: Start"), Translations.translate("Cancel[i18n]: Cancel")};
						ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("StartGame[i18n]: Start Game"), Translations.translate("StartGameEarlyETC[i18n]: Do you really want to start the game early?"), var1, var2);
					}
				};
				this.startRow = Layouts.scrollRow(110, var31);
			}
		}

		if(((VisibleChildModel)this).getGame().getWorldSession() != null) {
			var28 = Translations.translate("View[i18n]: View");
			Dropdown var33 = new Dropdown(var28);
			var33.listener = new ToggleAdapter() {
				@Override
				public final void onDeactivate() {
					((AiHost)((ActionHost)GameOptionsBase.this.host).battleScreen.stateMachine).onStart();
				}
			};
			this.viewRow = Layouts.scrollRow(110, var33);
		}

		// The user label appears only outside a world session.
		if(((VisibleChildModel)this).getGame().getWorldSession() == null) {
			this.row.addLastChild(Layouts.spacerWidth(7), false);
			var2 = this.row;
			var2.addLastChild(Layouts.scrollRow(100, Layouts.alignLeft(Layouts.verticalScrollOfWidget(this.userLabel))), false);
			this.row.addLastChild(Layouts.spacerWidth(2), false);
		}

		// Competitive games replace the picker and join button with a fixed label, so players
		// cannot choose units here.
		if(!var17) {
			if(!this.isAutoAssign()) {
				var2 = this.row;
				var2.addLastChild(Layouts.scrollRow(210, this.optionsList), false);
			}

			var2 = this.row;
			var2.addLastChild(Layouts.scrollRow(110, this.joinButton), false);
		} else {
			String var32 = Translations.translate("Competition[i18n]: Competition");
			this.row.addLastChild(Layouts.alignCenter(Layouts.withPadding4(10, 10, 0, 0, new TextElement(var32))), false);
		}

		if(this.startRow != null) {
			WeightedLinearLayout var40 = this.row;
			SizeLimitedBox var42 = this.startRow;
			var40.addLastChild(var42, false);
		}

		if(this.viewRow != null) {
			WeightedLinearLayout var43 = this.row;
			SizeLimitedBox var45 = this.viewRow;
			var43.addLastChild(var45, false);
		}

		ManagerSet var46 = SceneGlobals.gameService;
		BattleScreen var47 = (BattleScreen)this.session;
		GameOptionsPanel var48 = new GameOptionsPanel();
		GameMenu var49 = new GameMenu(var46, var48);
		var49.listener = new GameMenuEvents() {
			@Override
			public final void onLeaveGame() {
				((ActionHost)GameOptionsBase.this.host).battleScreen.onFinished();
			}
		};
		// The options-menu button is always added last, after the start and view buttons.
		this.row.addLastChild(Layouts.spacerWidth(13), false);
		Resources var50 = ((StepState)this.session.scene).slotD;
		ColumnPanel var44;
		(var44 = new ColumnPanel(var50)).listener = new CloseAction(var49);
		String var51 = Translations.translate("GameOptionsPanel[i18n]: Game options panel.");
		HoldControl var52 = new HoldControl(var44, var51);
		this.row.addLastChild(Layouts.alignRightTop(Layouts.withPadding4(0, 0, -8, -10, var52)), false);
		var15.setChild(Layouts.alignFillXMiddle(this.row));

		CenterOffset var57 = new CenterOffset(var15);
		// The leading offset keeps the bar horizontally centred. See CenterOffset.
		ContainerWidget[] var58 = new ContainerWidget[]{new SizeCachingWrapper(var57), var15};
		this.cell = Layouts.alignFillXMiddle(new Layouts.HorizontalSpannedBox("..", var58));

		Handler17 var60 = Handler17.INSTANCE;
		
		this.padding = new PaddedBox(var60, this.cell);
		return this.padding;
	}

	/**
	 * Driven every frame by GameOptionsLayout.updateHover. The work runs when the counter reaches
	 * a multiple of 4, so on calls 4, 8 and 12. The int counter wraps after about 2^31 calls, and
	 * Java's % keeps the four-call rhythm across the wrap.
	 */
	public final void update() {
		// Refresh only on every fourth frame.
		if(++this.frameCounter % 4 != 0) {
			return;
		} else {
			int var5;
			UserId var1;
			if(((VisibleChildModel)this).getGame().getCurrentPlayer() != null) {
				var1 = ((VisibleChildModel)this).getGame().getCurrentPlayer().user;
			} else {
				var1 = null;
			}

			// Compared by reference, so a new id object with the same value still resets the label
			// and selection.
			if(this.currentUser != var1) {
				this.currentUser = var1;
				OptionsList var10000;
				if(this.currentUser != null) {
					this.userLabel.setText(((VisibleChildModel)this).getGame().getPlayer(this.currentUser).getName() + ": ");
				} else {
					this.userLabel.setText((String)null);
				}

				this.optionsList.select(null);
				var10000 = this.optionsList;
				EnabledState var6 = this.currentUser != null?EnabledState.ENABLED:EnabledState.DISABLED;
				var10000.setEnabledState(var6);
			}

			int var8 = this.getUnitCount();

			Unit var2;
			UserId var3;
			for(var5 = 0; var5 < var8; ++var5) {
				var2 = this.getUnit(var5);
				var3 = this.getOwner((A)var2);
				// A unit counts as checked, meaning free, when it has no owner or an AI owner.
				boolean var4 = var3 == null || AiDifficulty.isAiGame(var3);
				this.optionsList.setChecked(var2, var4);
			}

			Object var9;
			if(this.hasJoined()) {
				var9 = ((VisibleChildModel)this).getGame().getChosenUnit();
				this.joinButton.setLabel(this.disjoinLabel);
				this.joinButton.setEnabledState(EnabledState.ENABLED);

				// When joined, the list mirrors the chosen unit, marks it checked, and is locked.
				for(var5 = 0; var5 < var8; ++var5) {
					var2 = this.getUnit(var5);
					if(var2.equals(var9)) {
						this.optionsList.select(var2);
						this.optionsList.setChecked(var2, true);
						break;
					}
				}

				this.optionsList.setEnabledState(EnabledState.DISABLED);
			} else {
				// Label strings are compared by reference. This clears the selection once on the
				// first refresh after leaving, because disjoinLabel is a different object.
				if(this.joinButton.label != this.joinLabel) {
					this.optionsList.select(null);
				}

				this.joinButton.setLabel(this.joinLabel);
				if(this.isAutoAssign()) {
					this.joinButton.setEnabledState(EnabledState.ENABLED);
				} else {
					// Keep the selection in step with the game's chosen unit. If no listed unit
					// matches, the old selection stays.
					if(!ArrayUtil.equal(((VisibleChildModel)this).getGame().getChosenUnit(), this.optionsList.getSelected())) {
						if(((VisibleChildModel)this).getGame().getChosenUnit() != null) {
							var9 = ((VisibleChildModel)this).getGame().getChosenUnit();

							for(int var7 = 0; var7 < var8; ++var7) {
								var2 = this.getUnit(var7);
								if(var2.equals(var9)) {
									this.optionsList.select(var2);
									break;
								}
							}
						} else {
							this.optionsList.select(null);
						}
					}

					var9 = this.optionsList.getSelected();
					if(var9 != null) {
						var3 = this.getOwner((A)var9);
						// Join is disabled when the selected unit already has a human owner.
						EnabledState var11 = var3 != null && !AiDifficulty.isAiGame(var3)?EnabledState.DISABLED:EnabledState.ENABLED;
						this.joinButton.setEnabledState(var11);
					} else {
						this.joinButton.setEnabledState(EnabledState.DISABLED);
					}

					EnabledState var12 = this.currentUser != null?EnabledState.ENABLED:EnabledState.DISABLED;
					this.optionsList.setEnabledState(var12);
				}
			}

			if(this.startRow != null) {
				if(((VisibleChildModel)this).getGame().getSnapshot().isInit()) {
					this.startRow.setVisibility(VisibilityState.VISIBLE);
				} else {
					this.startRow.setVisibility(VisibilityState.INVISIBLE_GONE);
				}
			}

			if(this.viewRow != null) {
				// View needs no chosen unit, plus either a started match, spectators allowed or
				// host status. It is hidden again once the match has ended.
				if(((VisibleChildModel)this).getGame().getChosenUnit() == null && (!((VisibleChildModel)this).getGame().getWorldSession().loader.worldInfo.progress.isInit() || ((VisibleChildModel)this).getGame().getWorldSession().loader.worldInfo.format.allowOvertime || ((VisibleChildModel)this).getGame().getWorldSession().loader.session.isEligible())) {
					Object var13;
					if(((VisibleChildModel)this).getGame().getWorldSession().loader.worldInfo.progress.isOver()) {
						var13 = VisibilityState.INVISIBLE_GONE;
						this.viewRow.setVisibility((VisibilityState)var13);
					} else {
						var13 = VisibilityState.VISIBLE;
						this.viewRow.setVisibility((VisibilityState)var13);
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
