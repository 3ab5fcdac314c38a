/*
 * Builds a dialog describing one nation: a badge picker on top, then a Nation column and a Player
 * column side by side, then a row of buttons. The Nation column has relation, settlements,
 * territory and, with research, an assets link and per-matter import/export rows. The Player
 * column shows either AI opinion or a human-intent note. The constructor creates every widget
 * once, and setNation then rewrites labels, visibility and enabled states for the chosen nation
 * relative to the host's rules unit. The Diplomacy and Opinions buttons read the nation field that
 * setNation stores, so it has to be set before they are pressed.
 */
package app.diplomacy2;

import static app.ui6.Layouts.sizedBox;
import static app.ui6.Layouts.spacer;
import static app.ui6.Layouts.spacerHeight;
import static app.ui6.Layouts.spacerSized;
import static app.ui6.Layouts.spacerWidth;
import static app.ui6.Layouts.verticalBox;
import static app.ui6.Layouts.verticalScrollOfWidget;
import static app.ui6.Layouts.withPadding4;
import static app.format.SuffixFormatter.PERCENT;
import static app.format.SuffixFormatter.SIGNED_PERCENT;
import static app.font2.FontFactory.createColorFilter;
import static app.ui9.EnabledState.DISABLED;
import static app.ui9.EnabledState.ENABLED;
import static app.ui9.EnabledState.ENABLED_HIGHLIGHTED;
import static app.ui9.VisibilityState.INVISIBLE_GONE;
import static app.ui9.VisibilityState.VISIBLE;
import static game.ai.AiDifficulty.fromGame;
import static game.ai.AiDifficulty.isAiGame;
import static glyphs.GlyphFactory.createGlyph;
import static markup.Translations.translate;
import static markup.Translations.translateFormat;

import ai.AiHost;
import app.battle.BattleScreen.ScreenListener;
import app.decor.BitmapSprite;
import app.layout2.WeightedLinearLayout;
import app.menu3.LinkText;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui8.BaseScreen;
import app.ui8.HighlightWidget;
import app.ui8.ItemPicker;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.usage.Subject;
import app.widget2.ContainerWidget;
import roster.Roster;
import ui.RenameNationDialog;

public final class NationInfoPanel extends BaseScreen {

	/**
	 * Marker type with no methods. DiplomacyAction and OpinionsAction keep their ScreenListener in
	 * a field of this type and cast it back when used.
	 */
	public interface NationInfoListener {
	}

	public final AiHost host;

	/**
	 * Child dialog that refresh() refreshes after the base screen.
	 */
	public final RenameNationDialog relationsPanel;

	public final ItemPicker nationBadge;
	public final TextBox relationLabel;
	public final TextBox settlementsLabel;
	public final TextBox territoryLabel;
	/**
	 * One label per matter index, allocated only when research is enabled and the world has at
	 * least one matter. Otherwise it stays null, and setNation checks for that before writing
	 * trade text.
	 */
	public TextBox[] tradeLabels;

	public final WeightedLinearLayout opinionGroup;
	public final TextBox opinionLabel;
	public final TextBox aiLabel;
	public final WeightedLinearLayout intentGroup;
	public final TextBox intentLabel;

	public final HighlightWidget messageButton;
	public final HighlightWidget inspectButton;
	public final HighlightWidget diplomacyButton;
	public final HighlightWidget opinionsButton;

	/**
	 * Nation currently displayed, or null after the panel is cleared. The button actions read it
	 * when pressed.
	 */
	public Unit nation;
	/**
	 * Reset to 0 on every setNation call, including a null nation.
	 */
	public int selectedIndex;

	public NationInfoPanel(final AiHost host, final ScreenListener listener) {
		super(null, 520, 390, translate("NationInformation[i18n]: Nation Information"));
		this.host = host;
		// Sets the inherited listener field. The ScreenListener parameter goes instead to the
		// message, diplomacy and opinions buttons.
		this.listener = new ClearSelectionListener(this);
		this.relationsPanel = new RenameNationDialog(host, new EmptyActionListener(this, host));
		final WeightedLinearLayout infoBox = verticalBox();
		this.setContent(infoBox);

		this.nationBadge = new ItemPicker(host, new CheatDealListener(this, host), true);

		infoBox.addLastChild(new TreeView(-14017280,
				withPadding4(8, 8, 8, 8, this.nationBadge)),
				false);

		final WeightedLinearLayout nationBox = verticalBox();
		final WeightedLinearLayout nationInfo = verticalBox();
		nationInfo.addLastChild(spacerHeight(5), false);
		nationBox.addLastChild(new ScrollFrame(nationInfo, translate("Nation[i18n]: Nation")), false);
		this.relationLabel = new TextBox();
		nationInfo.addLastChild(new HorizontalSpannedBox("-.", verticalScrollOfWidget(
				new TextBox(translate("Relation[i18n]: Relation") + ": ", -6776680, false)),
				this.relationLabel), false);
		this.settlementsLabel = new TextBox();
		nationInfo.addLastChild(new HorizontalSpannedBox("-.", verticalScrollOfWidget(new TextBox(
				translate("Settlements[i18n]: Settlements") + ": ", -6776680, false)),
				this.settlementsLabel), false);
		this.territoryLabel = new TextBox();
		nationInfo.addLastChild(new HorizontalSpannedBox("-.", verticalScrollOfWidget(
				new TextBox(translate("Territory[i18n]: Territory") + ": ", -6776680, false)),
				this.territoryLabel), false);
		// The Assets row with its Transfers link exists only when the world enables research.
		if (host.getWorld().options.researchEnabled) {
			final LinkText link = new LinkText(translate("Transfers[i18n]: Transfers"));
			link.listener = new SearchTextListener(this, host);
			nationInfo.addLastChild(new HorizontalSpannedBox("-.", verticalScrollOfWidget(
					new TextBox(translate("Assets[i18n]: Assets") + ": ", -6776680, false)), link),
					false);
		}
		// The Import/Export frame needs research and at least one matter. Without it, a weighted
		// spacer takes up the Nation column's remaining height.
		if (host.getWorld().options.researchEnabled &&
				host.getWorld().getMaxMatterIndex() > 0) {
			nationBox.addLastChild(spacerSized(0, 5), false);
			final WeightedLinearLayout tradeInfo = verticalBox();
			tradeInfo.addLastChild(spacerHeight(5), false);
			nationBox.addLastChild(new ScrollFrame(tradeInfo, translate("ImportExport[i18n]: Import/Export")), true);
			// A label is made for every matter index, so tradeLabels[k] is never null in
			// setNation. Only enabled matters get a visible row; the labels of disabled matters
			// are kept and still written to, but never shown.
			this.tradeLabels = new TextBox[host.getWorld().getMaxMatterIndex()];
			for (int i = 0; i < host.getWorld().getMaxMatterIndex(); ++i) {
				final Subject subject = host.getWorld().getMatterAt(i);
				this.tradeLabels[i] = new TextBox();
				if (subject.enabled) {
					tradeInfo.addLastChild(new HorizontalSpannedBox("-.", verticalScrollOfWidget(
							new TextBox(translateFormat("TradingX[i18n]: Trading {0}", subject.toString()) + ": ",
									-6776680, false)),
							this.tradeLabels[i]), false);
				}
			}
		} else {
			nationInfo.addLastChild(spacer(), true);
		}

		final WeightedLinearLayout playerBox = verticalBox();
		final WeightedLinearLayout playerInfo = verticalBox();
		playerInfo.addLastChild(spacerHeight(5), false);
		playerBox.addLastChild(new ScrollFrame(playerInfo, translate("Player[i18n]: Player")), true);

		// Opinion and intent rows sit in separate groups so that setNation can show exactly one of
		// them by toggling group visibility.
		this.opinionGroup = verticalBox();
		playerInfo.addLastChild(this.opinionGroup, false);
		this.opinionLabel = new TextBox();
		this.opinionGroup.addLastChild(new HorizontalSpannedBox("-.", verticalScrollOfWidget(
				new TextBox(translate("OpinionOfYou[i18n]: Opinion of you") + ": ", -6776680, false)),
				this.opinionLabel), false);
		this.aiLabel = new TextBox();
		this.opinionGroup.addLastChild(new HorizontalSpannedBox("-.", verticalScrollOfWidget(
				new TextBox(translate("AI[i18n]: AI") + ": ", -6776680, false)),
				this.aiLabel), false);
		this.intentGroup = verticalBox();
		playerInfo.addLastChild(this.intentGroup, false);
		this.intentLabel = new TextBox(-6776680);
		this.intentGroup.addLastChild(this.intentLabel, false);

		// Nation and Player frames side by side with a small gap; this row is added with weight,
		// so it takes the dialog's spare height.
		final ContainerWidget[] tempNationMenu = {
				new TreeView(nationBox),
				spacerWidth(2),
				new TreeView(playerBox)
		};
		infoBox.addLastChild(new HorizontalSpannedBox("-.-",
				tempNationMenu), true);

		this.messageButton = new HighlightWidget(translate("SendMessage[i18n]: Send Message") + "...", null, true);
		this.messageButton.listener = new ClickHandler(this, listener);
		// The glyph icon is used for every state, and a colour-filtered copy of it is used as the
		// corner icon.
		final BitmapSprite inspectIcon = new BitmapSprite(createGlyph('\u270F', 16, 16), -3092272);
		this.inspectButton = new HighlightWidget();
		this.inspectButton.setAllIcons(inspectIcon);
		this.inspectButton.setCornerIcon(createColorFilter(inspectIcon));
		this.inspectButton.listener = new ActionHandler(this);
		this.diplomacyButton = new HighlightWidget(translate("Diplomacy[i18n]: Diplomacy"));
		this.diplomacyButton.listener = new DiplomacyAction(this, listener);
		this.opinionsButton = new HighlightWidget(translate("Opinions[i18n]: Opinions"));
		this.opinionsButton.listener = new OpinionsAction(this, listener);
		// Button row: the message button in a fixed-width box, a spacer, the inspect icon, then
		// the diplomacy and opinions buttons in fixed-width boxes. setNation hides the message
		// button through that fixed-width box.
		final ContainerWidget[] tempLeftIcon = {
				sizedBox(170, 0, this.messageButton), spacer(),
				this.inspectButton,
				sizedBox(120, 0, this.diplomacyButton),
				sizedBox(120, 0, this.opinionsButton)
		};
		infoBox.addLastChild(new HorizontalSpannedBox(".-...",
				tempLeftIcon), false);
	}

	/**
	 * Refreshes the base screen first, then the relations dialog. The final field can still be
	 * null if refresh runs during superclass construction, before it is assigned.
	 */
	@Override
	public final void refresh() {
		super.refresh();
		if (this.relationsPanel != null) {
			this.relationsPanel.refresh();
		}
	}

	/**
	 * Rewrites the whole panel for newSelected, judging each item against host.getRules() as the
	 * viewing player's own unit. A null argument clears the badge and labels and hides the
	 * optional widgets.
	 */
	public final void setNation(final Unit newSelected) {
		this.nation = newSelected;
		this.selectedIndex = 0;
		if (newSelected != null) {
			this.nationBadge.setNation(newSelected);
			// Relation text: "n/a" with no rules unit, "self" for the player's own nation,
			// otherwise the relation name from the rules unit's armor.
			if (this.host.getRules() == null) {
				this.relationLabel.setText(translate("na[i18n]: n/a"));
			} else if (newSelected.equals(this.host.getRules())) {
				this.relationLabel.setText(translate("self[i18n]: self"));
			} else {
				this.relationLabel.setText(this.host.getRules().armor.getRelationName(newSelected));
			}
			// Settlement counts of other nations are hidden as "unknown" unless that nation's
			// stance toward the player is ALLIANCE or PROTECTOR. They are shown for the player's
			// own nation and whenever there is no rules unit.
			if (this.host.getRules() != null && !newSelected.equals(this.host.getRules()) &&
					newSelected.armor.getStance(this.host.getRules()) != DiplomaticStance.ALLIANCE
					&& newSelected.armor.getStance(this.host.getRules()) != DiplomaticStance.PROTECTOR) {
				this.settlementsLabel.setText(translate("unknown[i18n]: unknown"));
			} else {
				final int p = newSelected.countFriends(this.host.getWorld());
				final int t = this.host.getWorld().board.sumCapacity(this.host.getWorld());
				// Truncating integer percentage: p=7 of t=40 gives 700/40 = 17. A zero total gives
				// 0 instead of dividing by zero.
				final int sz = t != 0 ? p * 100 / t : 0;
				this.settlementsLabel.setText(p + " (" + PERCENT.formatWhole(sz) + ")");
			}
			final int a = newSelected.countAdjacent(this.host.getWorld());
			final int s = this.host.getWorld().board.countLandTiles();
			// Same percentage scheme over land tiles: a=30 of s=250 gives 3000/250 = 12, and 0
			// when the board has no land tiles.
			final int tsz = s != 0 ? a * 100 / s : 0;
			this.territoryLabel.setText(translateFormat("Xtiles[i18n]: {0} tiles(s)", a)
					+ " (" + PERCENT.formatWhole(tsz) + ")");
			if (this.tradeLabels != null) {
				for (int k = 0; k < this.host.getWorld().getMaxMatterIndex(); ++k) {
					final Subject subject = this.host.getWorld().getMatterAt(k);
					// The sign of the base value picks the text: positive gives Import, negative
					// gives Export, zero gives n/a.
					final String s2 = newSelected.getBaseHealth(subject) > 0
							? translate("Import[i18n]: Import") : newSelected.getBaseHealth(subject) < 0
									? translate("Export[i18n]: Export") : translate("na[i18n]: n/a");
					this.tradeLabels[k].setText(s2);
				}
			}
			// AI nations, when a rules unit exists, show opinion and difficulty. All others,
			// including every nation when there is no rules unit, show the human-intent note
			// instead.
			if (this.host.getRules() != null
					&& isAiGame(newSelected.position)) {
				this.opinionGroup.setVisibility(VISIBLE);
				this.intentGroup.setVisibility(INVISIBLE_GONE);
				final Roster of = this.host.getCallback().getInfo(newSelected);
				// The opinion weight comes from the roster's sample for the player's unit. When no
				// roster is returned, it defaults to 0.
				final byte hm = of != null && this.host.getRules() != null
						? of.sampleFor(this.host.getRules()).weight
						: 0;
				this.opinionLabel.setText(SIGNED_PERCENT.formatWhole(hm));
				this.aiLabel.setText(translate(
						fromGame(newSelected.position).displayName));
			} else {
				this.opinionGroup.setVisibility(INVISIBLE_GONE);
				this.intentGroup.setVisibility(VISIBLE);
				this.intentLabel.setText(
						translate("UnableToDetermineIntentionsHuman[i18n]: Unable to determine intentions (human)."));
			}
			// The message button is hidden through its fixed-width parent box so the whole slot
			// collapses. It is shown only for another nation and is enabled only while that nation
			// is active.
			if (this.host.getRules() != null && !newSelected.equals(this.host.getRules())) {
				((ContainerWidget) this.messageButton.parent).setVisibility(VISIBLE);
				this.messageButton.setEnabledState(
						newSelected.active ? ENABLED_HIGHLIGHTED : DISABLED);
			} else {
				((ContainerWidget) this.messageButton.parent).setVisibility(INVISIBLE_GONE);
			}
			// The inspect button appears only when the selected nation is the player's own unit.
			if (this.host.getRules() != null) {
				if (newSelected.equals(this.host.getRules())) {
					this.inspectButton.setVisibility(VISIBLE);
				} else {
					this.inspectButton.setVisibility(INVISIBLE_GONE);
				}
			} else {
				this.inspectButton.setVisibility(INVISIBLE_GONE);
			}
			// Diplomacy and Opinions are usable whenever a rules unit exists, including for the
			// player's own nation.
			if (this.host.getRules() != null) {
				this.diplomacyButton.setEnabledState(ENABLED);
				this.opinionsButton.setEnabledState(ENABLED);
			} else {
				this.diplomacyButton.setEnabledState(DISABLED);
				this.opinionsButton.setEnabledState(DISABLED);
			}
		} else {
			// The clear path leaves trade labels and the diplomacy and opinions button states as
			// they were.
			this.nationBadge.setNation(null);
			this.relationLabel.setText(null);
			this.settlementsLabel.setText(null);
			this.territoryLabel.setText(null);
			this.opinionGroup.setVisibility(INVISIBLE_GONE);
			this.intentGroup.setVisibility(INVISIBLE_GONE);
			((ContainerWidget) this.messageButton.parent).setVisibility(INVISIBLE_GONE);
			this.inspectButton.setVisibility(INVISIBLE_GONE);
		}
	}
}
