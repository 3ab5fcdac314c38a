/*
 * Builds the dialog for sending diplomatic actions to one nation. Picking a nation in nationPicker
 * leads to setSelectedNation, which hides every section row, resets all inputs, and then rebuilds
 * actionSelect from the stance, pending requests, world options and shared groups. optionList
 * mirrors actionSelect index for index: each entry is either one of the four Integer markers or a
 * RemoteEventKind. The constructor builds every section once and hands this screen to its listener
 * objects, which share state through the public fields. refresh only commits a selection still
 * pending in an open action dropdown.
 */
package app.diplomacy2;

import ai.AiHost;
import account.Account;
import app.account.ArrayUtil;
import app.battle.BattleScreen;
import app.config.GameConfig;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.model3.DiplomaticStance;
import app.model3.Requests;
import app.model3.Pair.RemoteEvent;
import app.model3.Unit;
import app.movie.PictImage;
import app.save.World;
import app.store2.ObjectList;
import app.ui4.SelectableList;
import app.ui6.Layouts;
import app.ui8.BaseScreen;
import app.scroll.FlingScroller;
import app.ui8.BoundedCounter;
import app.menu3.Dropdown2;
import app.ui8.CounterWidget;
import app.ui8.HighlightWidget;
import app.ui8.ItemPicker;
import app.ui8.ScrollFrame;
import app.ui8.SearchList;
import app.ui8.TableWidget;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui8.TreeView;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.usage.Subject;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;

/**
 * Dialog for sending diplomatic messages and requests to a nation.
 */
public final class GameScreen extends BaseScreen {

	
	/** Option values, in the same order as the entries of the action select box. */
	public final ObjectList<Object> optionList;
	

	/** Message type select. */
	public final Dropdown2 actionSelect;
	
	/** Message input panel. */
	public final ScrollFrame messageRow;
	
	/**
	 * Table inside the message row, emptied each time the selected nation changes.
	 */
	public final TableWidget messageField;
	/**
	 * Text shown inside the tinted panel of the text-message row.
	 */
	public final TextBox labelColor;
	
	/**
	 * Row holding typeList above the tinted labelColor panel.
	 */
	public final ScrollFrame textMessageRow;
	/**
	 * Has exactly three entries, one per Requests.Labels.KEYS index from 0 to 2; setSelectedNation
	 * resets it to entry 0.
	 */
	public final Dropdown2 typeList;
	
	/** Describe range of happiness change */
	public final ScrollFrame effectRow;
	
	/** Panel for turn-based happiness */
	public final WeightedLinearLayout turnHappinessPanel;
	
	/**
	 * Opponent-side counter in the effect row, placed beside the once-only tooltip for the
	 * opponent.
	 */
	public final BoundedCounter happinessOpponent;
	/**
	 * Own-side counter in the effect row, placed beside the once-only tooltip.
	 */
	public final BoundedCounter happinessSelf;
	
	

	/** Trade section. */
	public final ScrollFrame tradeRow;
	/**
	 * Lists the world's resources in world order, so entry i is getResource(i).
	 */
	public final Dropdown2 tradeBuyList;
	
	/**
	 * Sell amount, constructed with 10000 and stepped by 1, 10 or 100.
	 */
	public final CounterWidget tradeSellBox;
	/**
	 * Buy amount, shown next to the currency name, constructed with 100000 and stepped by 10, 100
	 * or 1000.
	 */
	public final CounterWidget tradeBuyBox;
	
	/** Support section. */
	public final ScrollFrame supportRow;
	/**
	 * Entry 0 is the currency and entry i+1 is resource i.
	 */
	public final Dropdown2 supportList;
	/**
	 * Support amount, constructed with 10000 and stepped by 10, 100 or 1000.
	 */
	public final CounterWidget supportBox;
	
	/** War target section. */
	public final ScrollFrame warRow;
	/**
	 * Refilled by setSelectedNation with nations the chosen nation could be asked to join a war
	 * against.
	 */
	public final SearchList targetSelector;
	
	/** Send button. */
	public final HighlightWidget sendButton;
	

	/** Selection of the target nation. */
	public final ItemPicker nationPicker;
	
	/** Core. */
	public final AiHost game;
	
	/** Current selection of nation. */
	public Unit selectedNation;

	/**
	 * Integer markers stored in optionList next to RemoteEventKind values, which is why the list
	 * holds Object.
	 */
	public static final Integer OPTION_SEND_ENABLED = 0;
	public static final Integer OPTION_SEND_DISABLED= 1;  
	public static final Integer OPTION_DECLARE_WAR  = 2;
	public static final Integer OPTION_CANCEL_RELATION = 3;
	
	
	/** Selects the target nation and rebuilds the list of available actions. */
	public final void setSelectedNation(Unit nation) {

		// Stored before any dropdown listener below fires, so those listeners can read the new
		// nation.
		this.selectedNation = nation;

		nationPicker.setNation(nation);
		
		final Dropdown2 actionSelect = this.actionSelect;
		final ObjectList<Object> optionList = this.optionList;
		
		// Clearing the items and then firing the listener on index -1 lets dependent state react
		// to "no action" before the list is refilled.
		actionSelect.clearItems();
		actionSelect.setSelectedIndex(-1);// invalid..
		actionSelect.listener.onChange(); // ..causes update on '-1'
		
		// Cleared together with actionSelect. Every later branch adds one option and one dropdown
		// item in the same order, which keeps the indexes aligned.
		optionList.clear();
		messageRow.setVisibility(VisibilityState.INVISIBLE_GONE);
		
		messageField.setText("");
		textMessageRow.setVisibility(VisibilityState.INVISIBLE_GONE);
		
		
		// The listener is fired explicitly after the index change, so rows that depend on the
		// message type are updated for entry 0.
		typeList.setSelectedIndex(0);
		typeList.listener.onChange(); // update selection of rows visibility
		effectRow.setVisibility(VisibilityState.INVISIBLE_GONE);
		
		warRow.setVisibility(VisibilityState.INVISIBLE_GONE);
		
		final Dropdown2 tradeBuyList = this.tradeBuyList;
		final SearchList targetSelector = this.targetSelector;
		// Emptied here because the war loop below only appends.
		targetSelector.clearEntries();
		tradeRow.setVisibility(VisibilityState.INVISIBLE_GONE);
		tradeBuyList.setSelectedIndex(0);
		// The trade list goes back to its first entry and its listener runs, and then both amounts
		// drop to 0.
		tradeBuyList.listener.onChange();
		tradeSellBox.setCount(0);
		tradeBuyBox.setCount(0);
		
		final Dropdown2 supportList = this.supportList;
		
		supportRow.setVisibility(VisibilityState.INVISIBLE_GONE);
		supportList.setSelectedIndex(0);
		supportList.listener.onChange(); // update selection of rows visibility
		supportBox.setCount(0);
		
		// With a null nation, every row stays hidden and the action list stays empty.
		if (nation != null) {
			
			final AiHost game = this.game;
			
			final World world = game.getWorld();
			final Unit ownNation = game.getRules();
			final DiplomaticStance state = ownNation.armor.getStance(nation);
	
			// Gates the war, relation, request, cease-fire and join-war entries. It needs no
			// request already sent to this nation on the current turn of world.defaultChannel, and
			// it needs world.options.neutralCities. Message, trade and support entries ignore it.
			boolean enable  = !ownNation.weapon.hasRequest(world.defaultChannel.turn, nation) && world.options.neutralCities;
			
			final Account player = game.getCurrentPlayer();
			
			// At most one send entry is added, and both carry the same label. A player-controlled
			// nation gets OPTION_SEND_ENABLED only when there is no current account or the
			// account's mode allows messages; otherwise it gets no send entry. A nation that is
			// not player-controlled always gets OPTION_SEND_DISABLED.
			if (nation.isPlayerControlled() && ((player == null) || (player.mode.allowsMessages())))
			{
				optionList.add(OPTION_SEND_ENABLED);
				actionSelect.addItem(Translations.translate("SendMessage[i18n]: Send Message"), null, null);
			}
			if (!nation.isPlayerControlled())
			{
				optionList.add(OPTION_SEND_DISABLED);
				actionSelect.addItem(Translations.translate("SendMessage[i18n]: Send Message"), null, null);
			}
			
			// War can be declared only on a hostile stance that is not already AT_WAR, and only
			// when the two nations do not share a protector.
			if (enable && state != DiplomaticStance.AT_WAR && state.hostile && 
					!ownNation.armor.isSharingProtector(world, nation)) {
				
				optionList.add(OPTION_DECLARE_WAR);
				actionSelect.addItem(Translations.translate("DeclareWar[i18n]: Declare War"), null, null);
			}

			if (enable && state.cooperative)
			{
				optionList.add(OPTION_CANCEL_RELATION);
				actionSelect.addItem(Translations.translate("CancelRelation[i18n]: Cancel Relation"), null, null);
			}
						
			// Alliance and peace requests are offered unless that stance is already held. For
			// example, a nation AT_PEACE gets the alliance request but not the peace request.
			if (enable && state != DiplomaticStance.ALLIANCE){
				optionList.add(RemoteEvent.RemoteEventKind.ALLIANCE);
				actionSelect.addItem(Translations.translateFormat("RequestX[i18n]: Request: {0}", RemoteEvent.RemoteEventKind.ALLIANCE), null, null);
			}
			if (enable && state != DiplomaticStance.AT_PEACE){
				optionList.add(RemoteEvent.RemoteEventKind.PEACE);
				actionSelect.addItem(Translations.translateFormat("RequestX[i18n]: Request: {0}", RemoteEvent.RemoteEventKind.PEACE), null, null);
			}
			
			// Outside a protector or protectorate relation, a demand needs the target to have no
			// protector, and an offer needs the own nation to have none.
			if (enable && state != DiplomaticStance.PROTECTOR && state != DiplomaticStance.PROTECTORATE )
			{
				if (!nation.armor.hasProtector())
				{
					optionList.add(RemoteEvent.RemoteEventKind.SUBMIT_DEMAND);
					actionSelect.addItem(RemoteEvent.RemoteEventKind.SUBMIT_DEMAND.toString(), null, null);
				}
				if (!ownNation.armor.hasProtector())
				{
					optionList.add(RemoteEvent.RemoteEventKind.SUBMIT_OFFER);
					actionSelect.addItem(RemoteEvent.RemoteEventKind.SUBMIT_OFFER.toString(), null, null);
				}
			}

			if (enable)
			{
					// All six cease-fire kinds, 2 through 7, are added together whenever enable
					// holds.
					optionList.add(RemoteEvent.RemoteEventKind.CEASE_FIRE_2);
					actionSelect.addItem(Translations.translateFormat("RequestX[i18n]: Request: {0}", RemoteEvent.RemoteEventKind.CEASE_FIRE_2.toString()), null, null);

					optionList.add(RemoteEvent.RemoteEventKind.CEASE_FIRE_3);
					actionSelect.addItem(Translations.translateFormat("RequestX[i18n]: Request: {0}", RemoteEvent.RemoteEventKind.CEASE_FIRE_3.toString()), null, null);
					
					optionList.add(RemoteEvent.RemoteEventKind.CEASE_FIRE_4);
					actionSelect.addItem(Translations.translateFormat("RequestX[i18n]: Request: {0}", RemoteEvent.RemoteEventKind.CEASE_FIRE_4.toString()), null, null);

					optionList.add(RemoteEvent.RemoteEventKind.CEASE_FIRE_5);
					actionSelect.addItem(Translations.translateFormat("RequestX[i18n]: Request: {0}", RemoteEvent.RemoteEventKind.CEASE_FIRE_5.toString()), null, null);

					optionList.add(RemoteEvent.RemoteEventKind.CEASE_FIRE_6);
					actionSelect.addItem(Translations.translateFormat("RequestX[i18n]: Request: {0}", RemoteEvent.RemoteEventKind.CEASE_FIRE_6.toString()), null, null);
					
					optionList.add(RemoteEvent.RemoteEventKind.CEASE_FIRE_7);
					actionSelect.addItem(Translations.translateFormat("RequestX[i18n]: Request: {0}", RemoteEvent.RemoteEventKind.CEASE_FIRE_7.toString()), null, null);
			}
			
			{
				// Trade needs researchEnabled and at least one resource. Support needs
				// researchEnabled and at least one group shared by both nations.
				if (world.options.researchEnabled) {
					if (world.getResourceCount() > 0) {
						optionList.add(RemoteEvent.RemoteEventKind.TRADE_CALL);
						actionSelect.addItem(Translations.translate("TradeBuy[i18n]: Trade: Buy"), null, null);

						optionList.add(RemoteEvent.RemoteEventKind.TRADE_SELL);
						actionSelect.addItem(Translations.translate("TradeSell[i18n]: Trade: Sell"), null, null);
					}
					if (ArrayUtil.overlaps(ownNation.group, nation.group)) {
							optionList.add(RemoteEvent.RemoteEventKind.SUPPORT_OFFER);
							actionSelect.addItem(Translations.translate("HelpOffer[i18n]: Help: Offer"), null, null);

							optionList.add(RemoteEvent.RemoteEventKind.SUPPORT_QUERY);
							actionSelect.addItem(Translations.translate("HelpRequest[i18n]: Help: Request"), null, null);
					}
				}
			}
			
			// A candidate must be neither side of the dialog, must be at war with the own nation,
			// and must be regarded as cooperative or NEUTRAL by the target. For example, if we are
			// at war with C and the target B is neutral toward C, then C is listed and JOIN_WAR is
			// offered.
			if (enable)
			{
				// Offer joining a war against nations we are at war with and the target is not allied to.
				boolean nations_found = false;
				for (int k = 0; k < world.getNationCount(); ++k){
				
					Unit war_target = world.getNation(k);
					
					if (!ownNation.equals(war_target))
					{
						if (!(nation.equals(war_target)))
						{
							if (ownNation.armor.getStance(war_target) == DiplomaticStance.AT_WAR) {
								
								DiplomaticStance stance = nation.armor.getStance(war_target);
								
								if (stance.cooperative || stance == DiplomaticStance.NEUTRAL) {
									targetSelector.appendItem(war_target);
									nations_found = true;
								}
							}
						}
					}
				}
				if (nations_found)
				{
					optionList.add(RemoteEvent.RemoteEventKind.JOIN_WAR);
					actionSelect.addItem(Translations.translateFormat("InquiryX[i18n]: Inquiry: {0}", RemoteEvent.RemoteEventKind.JOIN_WAR.toString()), null, null);
				}
			}
			// Send always restarts disabled after a rebuild, matching the action index reset to -1
			// above.
			sendButton.setEnabledState(EnabledState.DISABLED); 
		}
	}
	
	
	private static final int BASE_SPACER = 10;
	
	public GameScreen(final AiHost game, final BattleScreen.UnitCallback team) {
		
		super(null, 520, 430, Translations.translate("SendMessage[i18n]: Send Message"));
		
		this.game = game;
		
		// Reused as the loop counter in the type, trade and support loops.
		int i = 0;
		
		// Inherited listener field, given a ResetListener bound to this screen.
		listener = new ResetListener(this);
		
		final WeightedLinearLayout panel = Layouts.verticalBox();
		setContent(panel);
		
		
		final WeightedLinearLayout panelContent = Layouts.verticalBox();
		// panelContent is the scrolling body, while the button row added later to panel stays
		// outside it.
		panel.addLastChild(new TreeView(panelContent), true);
		{
			// ChoiceForwarder receives the picker's choices along with this screen and the
			// external team callback.
			nationPicker = new ItemPicker(game, new ChoiceForwarder(this, team), false);
			
			
			final PaddedBox nationPanel = Layouts.withPadding4(10-2, 10-2, 10-2, 10-2,
					nationPicker);
			
			panelContent.addLastChild(new TreeView(-14017280, nationPanel),
					false);
		}
		
				
		panelContent.addLastChild(Layouts.spacerHeight(4), false);
		{
			final WeightedLinearLayout layout = Layouts.verticalBox();
			
			final ScrollFrame column2 = new ScrollFrame(layout,
					Translations.translate("MessageType[i18n]: Message Type"));
			panelContent.addLastChild(column2,
					false);
			
			final WeightedLinearLayout field = Layouts.horizontalBox();
			layout.addLastChild(field,
					false);
			
			field.addLastChild(Layouts.spacerWidth(10), false);
			field.addLastChild(Layouts.spacer(),true);
			{			
				// setSelectedNation adds at most 18 options. That is one send, declare, cancel,
				// alliance, peace, demand and offer each, plus six cease-fires, two trade, two
				// support and one join-war, which stays within the capacity of 32 here and in
				// actionSelect.
				optionList = new ObjectList<Object>(32, 0);
		
					
				actionSelect = new Dropdown2(32,
						Translations.translate("Select[i18n]: Select")+"...");

				{		
					// Reacts to the chosen action and receives both the screen and the game.
					actionSelect.listener = new RelationPanelUpdater(this, game);
				}
				
				field.addLastChild(Layouts.scrollRow(270, actionSelect), false);
			}
		}
		
		panelContent.addLastChild(Layouts.spacerHeight(BASE_SPACER/2), false);
		{
			messageField = new TableWidget(0);

			final String labelMessage = Translations.translate("TextMessage[i18n]: Text Message");
			final FlingScroller body = new FlingScroller(messageField);
			// The message field's scroller is marked for nested scrolling because it sits inside
			// the scrolling panelContent.
			body.nestedScrolling = Boolean.TRUE;
			panelContent.addLastChild(messageRow = new ScrollFrame(body,
					labelMessage), true);
		}

		
		labelColor = new TextBox(-6776680);
		
		
		{// Message types headline
			// Capacity 3 matches the three labels added in the loop below.
			typeList = new Dropdown2(3,
					Translations.translate("Select[i18n]: Select")+"...");
		}
		
		///
		/// Content
		///
		{
			
			final PaddedBox column2 = Layouts.withPadding(
					5, new Layouts.TintedPanel(150994943,
							Layouts.withPadding(5, labelColor)));
			
			for (i = 0; i < 3; ++i) {
				
				// Each translated key is shortened to 30 characters before being placed in the
				// "Message: {0}" format.
				typeList.addItem(
						Translations.translateFormat("MessageX[i18n]: Message: {0}", TextUtils2.abbreviate(30,
						Translations.translate(Requests.Labels.KEYS[i]))), null, null);
			}
			
			typeList.listener = new NationNameUpdater(this);

			String labelMessage2 = Translations.translate("TextMessage[i18n]: Text Message");

			// The spec string holds one character per child, in order; the same pattern applies to
			// every spanned box below.
			textMessageRow = new ScrollFrame(
					new Layouts.VerticalSpannedBox(".-",(typeList), column2), labelMessage2);
		}
		
		
		panelContent.addLastChild(textMessageRow, true);
		
		
		///
		/// Happiness mood
		///

		{
			
			final WeightedLinearLayout layout = Layouts.verticalBox();
			
			String labelMessage = (Translations.translate("Effect[i18n]: Effect"));
			this.effectRow = new ScrollFrame(
					layout,
					labelMessage);
			
			panelContent.addLastChild(this.effectRow, true);
			{
				layout.addLastChild(Layouts.spacerHeight(5), false);
				
				{
					final PaddedBox descLabel = Layouts.withPadding4(
							10,
							0,
							0, 0,
							new TextBox(Translations.translate("HappinessChangeETC[i18n]: Effect on happiness for the selected action.")));

					layout.addLastChild(descLabel,
							false);
				}

				layout.addLastChild(Layouts.spacer(), true);
				
				{
					final WeightedLinearLayout column2 = Layouts.horizontalBox();
	
					layout.addLastChild(column2, false);
	
		        	column2.addLastChild(Layouts.spacerWidth(BASE_SPACER), false);
					{
						column2.addLastChild(new TextBox(
								Translations.translate("Happiness1x[i18n]: Happiness 1x")+": ",-6776680,false),
								false);
						
						column2.addLastChild(Layouts.spacer(),
								true);
						
						{
							happinessSelf = new BoundedCounter();
							
							column2.addLastChild(happinessSelf, false);

							final TitledInput tip = new TitledInput(Translations.translate("TooltipHappinessChangeAppliedOnceETC[i18n]: Happiness change applied once."));
							
							column2.addLastChild(tip, false);	
						}
					}
					column2.addLastChild(Layouts.spacerWidth(BASE_SPACER), false);
				}
				
				{
					turnHappinessPanel = Layouts.horizontalBox();
	
					layout.addLastChild(turnHappinessPanel, false);	
	
		        	turnHappinessPanel.addLastChild(Layouts.spacerWidth(BASE_SPACER), false);
	
					{
						turnHappinessPanel.addLastChild(new TextBox(
								Translations.translate("HappinessPerTurn[i18n]: Happiness per Turn")+": ", -6776680, false),
								false);
						
						{
							turnHappinessPanel.addLastChild(Layouts.spacer(),
									true);
						}
					
					{
						// Per-turn range taken from the same config as DiplomacyPanel2's tooltip:
						// low is aggressorPerTurn and high is low plus aggressorSecondaryPerTurn.
						// For example, 5 and 10 display as 5% to 15%.
						final GameConfig conf = game.getWorld().board.zones;
						final int low = conf.aggressorPerTurn;
						final int high = conf.aggressorSecondaryPerTurn + low;
						CharSequence charSequence = MarkupUtils.sanitize(
								Translations.translateFormat(("NumberXtoY[i18n]: {0} to {1}"),
								"{TINT:" + ArrayUtil.formatColor(-40960, true, true) + "}" + low + "%{/TINT}",
								"{TINT:" + ArrayUtil.formatColor(-40960, true, true) + "}" + high + "%{/TINT}"));
						
						turnHappinessPanel.addLastChild(new TextBox(
								charSequence),
								false);
					}
					
						{
							final TitledInput tip = new TitledInput(Translations.translate("TooltipHappinessChangePerTurnUntilEndETC[i18n]: Happiness change per turn until the war ends. Can fluctuate and depend on how many other nations attack the selected nation."));
							
							turnHappinessPanel.addLastChild(tip, false);	
						}
					}
					turnHappinessPanel.addLastChild(Layouts.spacerWidth(BASE_SPACER), false);
				}
				
				{
					final WeightedLinearLayout column2 = Layouts.horizontalBox();
	
					layout.addLastChild(column2,
							false);
	
		        	column2.addLastChild(Layouts.spacerWidth(BASE_SPACER), false);
					{
						column2.addLastChild(new TextBox(
								Translations.translate("HappinessOpponent[i18n]: Happiness (Opponent)")+": ", -6776680, false),
								false);
						{
							column2.addLastChild(Layouts.spacer(),
									true);
							
							{
								happinessOpponent = new BoundedCounter();
								
								column2.addLastChild(happinessOpponent, false);

								{
									final TitledInput tip = new TitledInput(Translations.translate("TooltipHappinessChangeAppliedOnceOtherETC[i18n]: Happiness change applied once for the opponent."));
									
									column2.addLastChild(tip, false);	
								}
							}
						}
					}
					column2.addLastChild(Layouts.spacerWidth(BASE_SPACER), false);
				}
				
				layout.addLastChild(Layouts.spacerHeight((BASE_SPACER/2)), false);
			}
		}

		
		///
		/// Trade requests
		///
		{
			final String labelSelect = Translations.translate("Select[i18n]: Select")+"...";
			
			final int count = game.getWorld().getResourceCount(); 
			{
				// Created with count+1 slots but filled with count resources only.
				tradeBuyList = new Dropdown2(count+1,
						labelSelect);
			}
			tradeBuyList.listener = new TradeEnableCheck(this, game);
			

			{
				for (i = 0; i < game.getWorld().getResourceCount(); ++i){
					final Subject subject = game.getWorld().getResource(i);
					final String text = subject.toString();
					// The first image of the resource's matter info serves as both image arguments
					// of the item.
					final PictImage flag = game.getMap().getMatterInfo(subject).first;
					
					tradeBuyList.addItem(text, flag, flag);
				}
			}
			
			{
				tradeSellBox = new CounterWidget(10000);
				tradeSellBox.formatter = new LongFormatter2();
				tradeSellBox.changeListener = new UpdateListener(this);
				tradeSellBox.addDecrement(-1, "<");
				tradeSellBox.addDecrement(-10, "<<");
				tradeSellBox.addDecrement(-100, "<<<");

				tradeSellBox.addIncrement(1, ">");
				tradeSellBox.addIncrement(10, ">>");
				tradeSellBox.addIncrement(100, ">>>");
			}
			
			{
				tradeBuyBox = new CounterWidget(100000);
				tradeBuyBox.formatter = new CompactNumberFormatter();
				tradeBuyBox.changeListener = new UpdateListener(this);
				tradeBuyBox.addDecrement(-10, "<");
				tradeBuyBox.addDecrement(-100, "<<");
				tradeBuyBox.addDecrement(-1000, "<<<");

				tradeBuyBox.addIncrement(10, ">");
				tradeBuyBox.addIncrement(100, ">>");
				tradeBuyBox.addIncrement(1000, ">>>");
			}
			
			final Layouts.VerticalSpannedBox layout;
			
		
			{
				// Five children, matching the five characters of "..-..": top spacer,
				// instructions, filler spacer, the list with the sell box, and the currency label
				// with the buy box.
				layout = new Layouts.VerticalSpannedBox("..-..",
						Layouts.spacerHeight(BASE_SPACER/2)
						,
						new Layouts.HorizontalSpannedBox(".-",
								Layouts.spacerWidth(BASE_SPACER),
								new TextBox(		
									Translations.translate("InputTradeItemAndCashETC[i18n]: Input your desired trade.")
								))
						,
						Layouts.spacer()
						,
						new Layouts.HorizontalSpannedBox(".-.",
								Layouts.spacerWidth(BASE_SPACER/2),
								tradeBuyList,
								Layouts.sizedBox(270, 0, tradeSellBox)),
					
						new Layouts.HorizontalSpannedBox("-..",
								Layouts.spacer(),
								Layouts.alignRight(
										new TextBox(
										game.getWorld().getCurrency()+": ")),
								Layouts.sizedBox(270, 0,
										tradeBuyBox))
				);
			}
			
			
			String labelMessage = (Translations.translate("Trade[i18n]: Trade"));
			this.tradeRow = new ScrollFrame(layout, labelMessage);
			panelContent.addLastChild(this.tradeRow, true);
		}
		
		
		{
			final String labelSelect = Translations.translate("Select[i18n]: Select")+"...";
			
			final int count = game.getWorld().getResourceCount(); 
			{
				// Sized count+1 because the currency is added first, followed by all count
				// resources.
				supportList = new Dropdown2(count+1,
						labelSelect);
			}
			supportList.listener = new SelectionStateUpdater(this, game);
			
			
			{
				{
					// The currency goes in first so it always sits at index 0, ahead of the
					// resources.
					final Subject subject = game.getWorld().getCurrency();
					final String text = subject.toString();
					final PictImage flag = game.getMap().getMatterInfo(subject).first;
					
					supportList.addItem(text, flag, flag);
				}
				
				for (i = 0; i < game.getWorld().getResourceCount(); ++i){
					final Subject subject = game.getWorld().getResource(i);
					final String text = subject.toString();
					final PictImage flag = game.getMap().getMatterInfo(subject).first;
					
					supportList.addItem(text, flag, flag);
				}
			}
			
			{
				supportBox = new CounterWidget(10000);
				supportBox.formatter = new LongFormatter();
				supportBox.changeListener = new RefreshListener2(this);
				supportBox.addDecrement(-10, "<");
				supportBox.addDecrement(-100, "<<");
				supportBox.addDecrement(-1000, "<<<");

				supportBox.addIncrement(10, ">");
				supportBox.addIncrement(100, ">>");
				supportBox.addIncrement(1000, ">>>");
			}
			
			final Layouts.VerticalSpannedBox layout = new Layouts.VerticalSpannedBox("..-.",
					Layouts.spacerHeight(BASE_SPACER/2)
					,
					new Layouts.HorizontalSpannedBox(".-",
							Layouts.spacerWidth(BASE_SPACER),
							new TextBox(		
								Translations.translate("InputSupportItemAndCashETC[i18n]: Input support item and amount.")
							))
					,
					Layouts.spacer()
					,
					new Layouts.HorizontalSpannedBox(".-.",
							Layouts.spacerWidth(BASE_SPACER/2),
							supportList,
							Layouts.sizedBox(270, 0, supportBox))
			);
			
			String labelMessage = (Translations.translate("Support[i18n]: Support"));
			this.supportRow = new ScrollFrame(layout, labelMessage);
			panelContent.addLastChild(this.supportRow, true);
		}
		
		
		
				///
				/// War
				///
		{
				targetSelector = new SearchList(game, null);

			final String labelSelect = Translations.translate("Select[i18n]: Select")+"...";

				((SelectableList.ItemBase) targetSelector.delegate).setTitle(labelSelect);
				// Listens to changes in the war-target selection.
				targetSelector.listener = new EnabledUpdater(this);
			
			

			// Select headline
			final Layouts.VerticalSpannedBox layout;
		
			{
				layout = new Layouts.VerticalSpannedBox("..-.",
						Layouts.spacerHeight(BASE_SPACER/2)
						,
						new Layouts.HorizontalSpannedBox(".-",
								Layouts.spacerWidth(BASE_SPACER),
								new TextBox(		
									Translations.translate("SelectWarTargetETC[i18n]: Select the target you wish the other nation to declare war on (or cancel their relation).")
								))
						,
						Layouts.spacer()
						,
						new Layouts.HorizontalSpannedBox("..-.",

								Layouts.spacerWidth(BASE_SPACER),

								Layouts.alignRight( 
									new TextBox(
									Translations.translate("Nation[i18n]: Nation")+": ")),

								Layouts.spacer(),

								Layouts.scrollRow(270, 
									targetSelector))
					);
			}
			
			
			String labelMessage = (Translations.translate("Objective[i18n]: Objective"));
			this.warRow = (new ScrollFrame(layout, labelMessage));
			panelContent.addLastChild(this.warRow, true);
		}

		{
			
			final WeightedLinearLayout buttonRow = Layouts.horizontalBox();
			panel.addLastChild(buttonRow, false);
			{				
				{
					
					final String label = Translations.translate("Send[i18n]: Send");
					sendButton = new HighlightWidget(label,
							null, true);
					// Starts disabled, and setSelectedNation disables it again after each rebuild.
					sendButton.setEnabledState(EnabledState.DISABLED); 
					sendButton.listener = new ActionTask(this, game);
					buttonRow.addLastChild(sendButton, true);
				}
				
				{
					final String cancelName = Translations.translate("Cancel[i18n]: Cancel");

					// The Cancel button is held as a Dropdown, and its RefreshTask is bound to
					// this screen.
					Dropdown drop = new HighlightWidget(cancelName);
					drop.listener = new RefreshTask(this);
					buttonRow.addLastChild(drop, true);
				}
			}
		}
	}
	
	/**
	 * Does nothing when the action list is empty or closed. Otherwise it commits the currently
	 * highlighted index as the selection.
	 */
	@Override
	public final void refresh() {
		
		final Dropdown2 actionSelect = this.actionSelect;
		// Apply a pending selection of the action list.
		if (actionSelect.getItemCount() > 0) {

			if (actionSelect.isOpen()) {
				actionSelect.commitSelection(actionSelect.selectedIndex);
			}
		}
		
	}
	
	/**
	 * Adds no members to ItemPicker.Callback.
	 */
	public interface NationListener extends ItemPicker.Callback {}
	
}
