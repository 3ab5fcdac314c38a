/*
 * Builds and holds the side panel of unit, tile and city actions. The constructor wires every
 * command the same way: a LabelPanel with an icon or text, whose listener gets this panel and the
 * callback, wrapped in a HoldControl with a translated label ending in "...". Many are also
 * wrapped in tutorial-marker overlays or PaddedBox cells. It also builds the resource panel's
 * scrolling list of detail rows and eight host-slot buttons split over two columns. resetView
 * hides and clears all of this, so each use starts from an empty, hidden panel, and getActiveView
 * picks the relevant city from the current unit or tile.
 */
package ui;

import ai.AiHost;
import app.ballot.TileInfoPanel;
import app.city2.CityInfoPanel;
import app.city2.EntityOutputPanel;
import app.city2.HostSlotPanel;
import app.city2.NoInformationPanel;
import app.city2.UnitDetailPanel;
import app.city2.UnitDetailsPanel;
import app.config.Tile;
import app.decor.AlignedWrapper;
import app.decor.AspectLimitedWrapper;
import app.decor.EffectWrapper;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.error.UncheckedException;
import app.font2.FontFactory;
import app.game2.TutorialScenarios;
import app.layout2.AbsoluteGroup;
import app.layout2.MarginLayout;
import app.layout2.MinSizeBox;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import markup.Translations;
import app.menu3.Dropdown;
import app.menu3.HoldControl;
import app.overlay.Overlays;
import app.sound.SoundBank;
import app.tween.Easing;
import app.tween.HueTween;
import app.ui6.Layouts;
import app.ui8.HighlightWidget;
import app.ui8.TreeView;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.widget2.ContainerWidget;
import app.components.Handler16;
import app.font.StyleParser;
import ui.layout.Direction;
import unit.Unit;

public final class ActionPanel extends MarginLayout {
   /**
    * Host passed to the detail panels and to each host slot, so they all read from the same
    * source.
    */
   public final AiHost                   host;
   
   /**
    * Row label built with this panel; resetView removes all its children.
    */
   public final HighlightedRowLabel      mapOverlay;
   /**
    * Group built with capacity 16 and handed to the OutcomePanel that is this layout's only child;
    * resetView empties it.
    */
   public final AbsoluteGroup            updateQueue;
   public final ContainerWidget          levelDownButton;
   public final ContainerWidget          inspectButton;
   public final ContainerWidget          constructButton;
   public final ResourcePanel            resourcePanel;
   public final MinSizeBox               minSizeBox;
   public final TurnReportPanel          turnReportPanel;
   /**
    * Declared as Dropdown but filled with HighlightWidget instances; index i pairs with
    * hostSlots[i], and both arrays always hold 8 entries.
    */
   public final Dropdown[]               hostButtons;
   public final HostSlotPanel[]          hostSlots;
   /**
    * Wraps a NoInformationPanel directly; no field keeps the inner panel.
    */
   public final TreeView                 fogOfWarToggle;
   public final CityInfoPanel            gridToggle;
   public final TreeView                 gridToggleWrapper;
   public final EntityOutputPanel        unitsToggle;
   public final TreeView                 labelsToggleWrapper;
   /**
    * Inner detail panel; its TreeView wrapper in the next field is what resetView hides.
    */
   public final
   UnitDetailsPanel                      resourcesToggle;
   public final TreeView                 resourcesToggleWrapper;
   public final UnitDetailPanel          borderToggle;
   public final TreeView                 borderToggleWrapper;
   public final TileInfoPanel            minimapToggle;
   public final TreeView                 minimapToggleWrapper;
   public final WeightedLinearLayout     leftColumn;
   public final WeightedLinearLayout     rightColumn;
   public final HoldControl              usePowersAction;
   public final HoldControl              markDoneAction;
   public final HoldControl              destroyAction;
   public final HoldControl              pillageAction;
   public final HoldControl              messageAction;
   public final HoldControl              cancelRelationAction;
   public final HoldControl              buildAction;
   public final HoldControl              settleAction;
   
   public final ContainerWidget         disbandButton;
   public final ContainerWidget         createButton;
   public final ContainerWidget         enhanceButton;
   public final ContainerWidget         healButton;
   public final ContainerWidget         addDefensesButton;
   public final ContainerWidget         addOffensesButton;
   public final ContainerWidget         declareWarButton;
   public final HoldControl             encampAction;
   
   /**
    * Panel whose children resetView removes on every reset.
    */
   public final PaddedPanel
   separatorPanel;
   /**
    * Padding wrapper with insets 10, 11, 10, 11 and no child, used as the View Nation label's icon
    * as well as kept here.
    */
   public final PaddingWrapper
   actionRowLayout;
   
   
   /**
    * Cells that hold the action buttons in padded boxes; some also carry a tutorial overlay, so
    * cell and action fields can differ.
    */
   public final PaddedBox      viewSettlementCell;
   public final PaddedBox      viewNationCell;
   public final PaddedBox      attackUnitCell;
   public final PaddedBox      attackPositionCell;
   public final PaddedBox      moveNoEngageCell;
   public final PaddedBox      moveEngageCell;
   public final PaddedBox      distantMoveCell;
   public final PaddedBox      exploreCell;
   public final PaddedBox
   encampCell;
   /**
    * Kept apart from their cells so callers can reach the HoldControl inside the overlay and
    * padding.
    */
   public final HoldControl              moveEngageAction;
   public final HoldControl              moveNoEngageAction;
   public final HoldControl              attackPositionAction;
   public final HoldControl              attackUnitAction;
   public final HoldControl              distantMoveAction;
   public final HoldControl              exploreAction;

   /**
    * Current selection, read by getActiveView; the constructor leaves both null.
    */
   public Tile                           tile;
   public Unit                           unit;
   
   
   public
   ActionPanel(final AiHost host, final ActionCallback menu) {
      this.host            = host;
      // Created first because the OutcomePanel on the next line takes it as an argument.
      this.updateQueue     = new AbsoluteGroup(16);
      final OutcomePanel
      outcomes = new OutcomePanel(this, this.updateQueue);
      // The OutcomePanel is the single child of this margin layout; everything else hangs off
      // fields for other code to place.
      this.setChild(outcomes);
      
      // Each button follows one shape: an overlay for a tutorial marker around a HoldControl,
      // whose inner label gets its listener in an instance initializer. In that initializer `this`
      // is the label, so ActionPanel.this names the panel.
      this.levelDownButton = Overlays.buildNorth(
         TutorialScenarios.marker3,
         new HoldControl(
            new HighlightWidget() { {
               this.listener = new ShowTileAction(ActionPanel.this, menu);
            } },
            Translations.translate("1LevelDown[i18n]: 1 Level Down") +
            "..."
         ),
         0, 0
      );
      this.mapOverlay = new HighlightedRowLabel(this);
      
      // Must be assigned before the View Nation cell below, which uses it as its label icon.
      actionRowLayout = new PaddingWrapper(null, 10, 11, 10, 11);

      viewNationCell = new PaddedBox(3, 2, 0, Overlays.buildNorth(
         TutorialScenarios.marker31,
         new HoldControl(
            new
            LabelPanel(
               actionRowLayout,
               null
            ) { {
               this.listener = new RefreshStateAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate(
               "ViewNation[i18n]: View Nation"
            ) +
            "..."
         ),
         0, 0
      ));

      // Label with an icon and a corner icon, both padded by 5 left and right, and a
      // CloseTaskAction listener.
      this.moveEngageAction = new HoldControl(new
            LabelPanel(
               new PaddingWrapper(
                  new Placement(0, 0, 34, 32, SoundBank.resources),
                  5, 0, 5, 0
               ),
               null
            ) { {
               this.setCornerIcon(new PaddingWrapper(
                  new Placement(306, 0, 34, 32, SoundBank.resources),
                  5, 0, 5, 0
               ));
               this.listener = new CloseTaskAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate("MoveToPositionEngageAsNeeded[i18n]: Move to Position/Engage as Needed") +
            "..."
      );
      // Uses buildDirected with Direction.SOUTH for marker32 rather than buildNorth with zero
      // offsets.
      moveEngageCell     = new PaddedBox(2, 1, 0, Overlays.buildDirected(
         TutorialScenarios.marker32,
         moveEngageAction,
         Direction.SOUTH
      ));
      
      this.moveNoEngageAction
         = new HoldControl(new
            LabelPanel(
               new PaddingWrapper(
                  new Placement(34, 0, 34, 32, SoundBank.resources),
                  5, 0, 5, 0
               ),
               null
            ) { {
               this.setCornerIcon(new PaddingWrapper(
                  new Placement(340, 0, 34, 32, SoundBank.resources),
                  5, 0, 5, 0
               ));
               this.listener = new HideAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate("MoveToPositionDontEngage[i18n]: Move to Position/Don't Engage") +
            "..."
      );
      // The only move cell with no tutorial overlay; the action is boxed directly.
      this.moveNoEngageCell = new PaddedBox(2, 1, 0, moveNoEngageAction);
      
      // Assigning inside the PaddedBox argument stores the HoldControl in attackPositionAction and
      // its box in attackPositionCell in one statement.
      this.attackPositionCell
                           = new PaddedBox(2, 1, 0, this.attackPositionAction
         = new HoldControl(new
            LabelPanel(
               new PaddingWrapper(
                  new Placement(510, 0, 36, 34, SoundBank.resources),
                  6, 0, 5, 0
               ),
               null
            ) { {
               this.setCornerIcon(new PaddingWrapper(
                  new Placement(546, 0, 38, 34, SoundBank.resources),
                  6, 0, 5, 0
               ));
               this.listener = new IndexedSelectAction9(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate("AttackPosition[i18n]: Attack Position (not Unit)") +
            "..."
      ));
      // Same pattern as the attack-position cell: field and cell are set together.
      this.attackUnitCell  = new PaddedBox(2, 1, 0, this.attackUnitAction
         = new HoldControl(new
            LabelPanel(
               new PaddingWrapper(
                  new Placement(584, 0, 36, 34, SoundBank.resources),
                  5, 0, 5, 0
               ),
               null
            ) { {
               this.setCornerIcon(new PaddingWrapper(
                  new Placement(620, 0, 38, 34, SoundBank.resources),
                  5, 0, 5, 0
               ));
               this.listener = new IndexedSelectAction10(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate("AttackFollowUnit[i18n]: Attack/Follow Unit") +
            "..."
      ));

      // Icon padding is 1 on the left and -1 on the right, so the icon is shifted rather than
      // padded on both sides.
      this.distantMoveAction
         = new HoldControl(new
            LabelPanel(
               new PaddingWrapper(
                  new Placement(726, 0, 31, 31, SoundBank.resources),
                  1, 0, -1, 0
               ),
               null
            ) { {
               this.setCornerIcon(new PaddingWrapper(
                  new Placement(757, 0, 31, 31, SoundBank.resources),
                  1, 0, -1, 0
               ));
               this.listener = new SelectTileAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate("TargetDistantAction[i18n]: Move to a distant location") +
            "..."
      );
      this.distantMoveCell = new PaddedBox(2, 1, 0, Overlays.buildNorth(
         TutorialScenarios.marker33,
         distantMoveAction,
         0, 0
      ));

      this.exploreAction
         = new HoldControl(new
            LabelPanel(
               new PaddingWrapper(
                  new Placement(788, 0, 31, 31, SoundBank.resources),
                  1, 0, -1, 0
               ),
               null
            ) { {
               this.setCornerIcon(new PaddingWrapper(
                  new Placement(819, 0, 31, 31, SoundBank.resources),
                  1, 0, -1, 0
               ));
               this.listener = new SelectBuildingAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate("TargetExploreAction[i18n]: Auto-Explore unknown territory") +
            "..."
      );
      this.exploreCell     = new PaddedBox(2, 1, 0, Overlays.buildNorth(
         TutorialScenarios.marker34,
         exploreAction,
         0, 0
      ));

      // Unlike the move and attack actions, the encamp icons have no PaddingWrapper.
      this.encampAction
         = new HoldControl(new
            LabelPanel(
               new Placement(477, 0, 32, 32, SoundBank.resources),
               null
            ) { {
               this.setCornerIcon(new Placement(693, 0, 32, 32, SoundBank.resources));
               this.listener = new EncampAction(ActionPanel.this, menu);
            } },
          Translations.translate("EncampAndDefendPosition[i18n]: Encamp and Defend Position") +
          "..."
      );
      this.encampCell      = new PaddedBox(2, 1, 0, Overlays.buildNorth(
         TutorialScenarios.marker35,
         encampAction,
         0, 0
      ));
      
      // The settlement icon sits in an EffectWrapper whose hue tween yoyos and repeats without
      // end, so this button keeps animating while shown.
      this.viewSettlementCell
      = new PaddedBox(3, 2, 0, Overlays.buildNorth(
         TutorialScenarios.marker9,
         new HoldControl(
            new
            LabelPanel(
               new EffectWrapper(
                  new Placement(69, 0, 32, 32, SoundBank.resources),
                  
                  HueTween.create(1000L, Easing.LINEAR, 0xffffa800).yoyo()
                  .infinite()
                  
               ),
               null
            ) { {
               this.listener = new ViewSettlementAction(ActionPanel.this, menu);
            } },
            Translations.translate(
               "ViewSettlement[i18n]: View Settlement"
            ) + "..."
         ),
         0, 0
      ));
      
      this.separatorPanel = new PaddedPanel();
      
      // Not wrapped in an overlay or cell; the field holds the bare HoldControl.
      this.usePowersAction = new HoldControl(
         new LabelPanel(
            new Placement(921, 0, 31, 32, SoundBank.resources),
         null) { {
            this.listener = new UsePowersAction(
               ActionPanel.this, menu
            );
         } },
         Translations.translate("UsePowers[i18n]: Use Powers") + "..."
      );
      
      // A text label "Build" takes the place of an icon, while the HoldControl label is
      // translated.
      this.buildAction = new HoldControl(
         new LabelPanel(null, "Build") { {
            this.listener = new BuildAction(
               ActionPanel.this, menu
            );
         } },
         Translations.translate("Build[i18n]: Build") + "..."
      );
      
      this.settleAction = new HoldControl(
         new LabelPanel(null, "Settle") { {
            this.listener = new SettleAction(ActionPanel.this, menu);
         } },
         Translations.translate("Settle[i18n]: Settle") + "..."
      );
      
      new HoldControl(
         new LabelPanel(
            new Placement(273, 0, 32, 32, SoundBank.resources),
         null) { {
            this.listener = new ChangeHostAction(
               ActionPanel.this, menu
            );
         } },
         Translations.translate("ChangeHost[i18n]: Change Host") + "..."
      );

      // Disband and destroy use the same icon region; what differs is the listener, DisbandAction
      // here and DestroyAction below.
      this.disbandButton = Overlays.buildNorth(
         TutorialScenarios.marker7,
         new HoldControl(
            new
            LabelPanel(
               new Placement(137, 0, 32, 32, SoundBank.resources),
               null
            ) { {
               this.listener = new DisbandAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate(
               "Disband[i18n]: Disband"
            ) + "..."
         ),
         0, 0
      );
      
      this.createButton = Overlays.buildNorth(
         TutorialScenarios.marker5,
         new HoldControl(
            new
            LabelPanel(
               new Placement(103, 0, 32, 32, SoundBank.resources),
               null
            ) { {
               this.listener = new CreateAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate(
               "Create[i18n]: Create"
            ) + "..."
         ),
         0, 0
      );
      
      this.enhanceButton = Overlays.buildNorth(
         TutorialScenarios.marker22,
         new HoldControl(
            new
            LabelPanel(
               new Placement(205, 0, 32, 32, SoundBank.resources),
               null
            ) { {
               this.listener = new EnhanceAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate(
               "Enhance[i18n]: Enhance"
            ) + "..."
         ),
         0, 0
      );
      
      // Icon comes from a static helper rather than a Placement of SoundBank.resources.
      this.healButton = Overlays.buildNorth(
         TutorialScenarios.marker24,
         new HoldControl(
            new
            LabelPanel(
               com.android.billingclient.api.ClientHelpers.healIcon(),
               null
            ) { {
               this.listener = new HealRepairAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate(
               "HealRepair[i18n]: Heal/Repair"
            ) + "..."
         ),
         0, 0
      );
      
      this.markDoneAction = new HoldControl(
         new LabelPanel(
            new Placement(953, 0, 32, 32, SoundBank.resources),
         null) { {
            this.listener = new ClosePanelAction(
               ActionPanel.this, menu
            );
         } },
         Translations.translate("MarkAsDone[i18n]: Mark as Done") + "..."
      );
      
      this.addDefensesButton = Overlays.buildNorth(
         TutorialScenarios.marker25,
         new HoldControl(
            new
            LabelPanel(
               new Placement(239, 0, 32, 32, SoundBank.resources),
               null
            ) { {
               this.listener = new AddDefensesAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate(
               "AddDefenses[i18n]: Add Defenses"
            ) + "..."
         ),
         0, 0
      );
      
      this.addOffensesButton = Overlays.buildNorth(
         TutorialScenarios.marker27,
         new HoldControl(
            new
            LabelPanel(
               new Placement(409, 0, 32, 32, SoundBank.resources),
               null
            ) { {
               this.listener = new AddOffensesAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate(
               "AddOffenses[i18n]: Add Offenses"
            ) + "..."
         ),
         0, 0
      );
      
      this.destroyAction = new HoldControl(
         new LabelPanel(
            new Placement(137, 0, 32, 32, SoundBank.resources),
            null
         ) { {
            this.listener = new DestroyAction(
               ActionPanel.this, menu
            );
         } },
         Translations.translate("Destroy[i18n]: Destroy") + "..."
      );
      
      this.pillageAction = new HoldControl(
         new LabelPanel(
            new Placement(659, 0, 32, 32, SoundBank.resources),
            null
         ) { {
            this.listener = new RemoveSelectionAction(
               ActionPanel.this, menu
            );
         } },
         Translations.translate("Pillage[i18n]: Pillage") + "..."
      );
      
      this.messageAction = new HoldControl(
         new LabelPanel(
            new Placement(850, 0, 38, 32, SoundBank.resources),
            null
         ) { {
            this.listener = new SelectTargetAction(
               ActionPanel.this, menu
            );
         } },
         Translations.translate("Message[i18n]: Message") + "..."
      );
      
      this.cancelRelationAction = new HoldControl(
         new LabelPanel(
            new Placement(888, 0, 34, 32, SoundBank.resources),
            null
         ) { {
            this.listener = new CancelRelationAction(
               ActionPanel.this, menu
            );
         } },
         Translations.translate("CancelRelation[i18n]: Cancel Relation") + "..."
      );
      
      this.declareWarButton = Overlays.buildNorth(
         TutorialScenarios.marker1,
         new HoldControl(
            new
            LabelPanel(
               new Placement(375, 0, 32, 32, SoundBank.resources),
               null
            ) { {
               this.listener = new DeclareWarAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate(
               "DeclareWar[i18n]: Declare War"
            ) + "..."
         ),
         0, 0
      );
      
      // Anchored with Direction.SOUTH for marker6; it shares the Create button's icon region but
      // uses ConstructAction.
      this.constructButton = Overlays.buildDirected(
         TutorialScenarios.marker6,
         new HoldControl(
            new
            LabelPanel(
               new Placement(103, 0, 32, 32, SoundBank.resources),
               null
            ) { {
               this.listener = new ConstructAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate(
               "Construct[i18n]: Construct"
            ) + "..."
         ),
         Direction.SOUTH
      );
      
      this.inspectButton = Overlays.buildNorth(
         TutorialScenarios.marker15,
         new HoldControl(
            new
            LabelPanel(
               com.android.billingclient.api.ClientHelpers.inspectIcon(),
               null
            ) { {
               this.listener = new InspectAction(
                  ActionPanel.this, menu
               );
            } },
            Translations.translate(
               "Inspect[i18n]: Inspect"
            ) + "..."
         ),
         0, 0
      );
      
      // The resource panel's listener factory also gets this panel and the callback.
      this.resourcePanel   = new ResourcePanel(
         new ClickListenerFactory(this, menu)
      );
      // Guarantees the resource panel at least 236 by 100 pixels, using the shared UiProvider
      // instance as the style of its handler.
      final MinSizeBox resourcePanelWithMinSize
                           = new MinSizeBox(
         new Handler16<>(
            (StyleParser) UiProvider.Holder.instance
         ),
         this.resourcePanel,
         236, 100
      );
      this.minSizeBox      = resourcePanelWithMinSize;
      // Listener adapter built from this panel and the callback, like the action listeners.
      this.turnReportPanel = new TurnReportPanel(new ClickListenerAdapter(
         this,
         menu
      ));
      {
         // Six detail rows fill this box, in the order they are added. Each sits in a TreeView
         // inside a 194-wide scroll row, and the panels are built with `true`. resetView hides
         // each TreeView and clears its panel.
         final WeightedLinearLayout
         box = Layouts.verticalBox();
         // The box replaces whatever the resource panel's scroll held, so the rows show inside
         // that scroll area.
         this.resourcePanel.scroll.setChild(box);

         this.fogOfWarToggle
         = new TreeView(
            new NoInformationPanel(true)
         );
         // `false` is passed for every row here, unlike the dialog content rows elsewhere that
         // pass `true`.
         box.addLastChild(
            Layouts.scrollRow(194, this.fogOfWarToggle), false
         );
         
         this.gridToggle
         = new CityInfoPanel(true);
         this.gridToggleWrapper
         = new TreeView(this.gridToggle);
         box.addLastChild(
            Layouts.scrollRow(194, this.gridToggleWrapper), false
         );
         
         // This panel and the two after it take the host, so they read from the same source as the
         // host slots.
         this.unitsToggle
         = new EntityOutputPanel(
            host, true
         );
         this.labelsToggleWrapper
         = new TreeView(this.unitsToggle);
         box.addLastChild(
            Layouts.scrollRow(194, this.labelsToggleWrapper), false
         );
         
         this.resourcesToggle
         = new UnitDetailsPanel(
            host, true
         );
         this.resourcesToggleWrapper
         = new TreeView(
            this.resourcesToggle
         );
         box.addLastChild(
            Layouts.scrollRow(194, this.resourcesToggleWrapper), false
         );
         
         this.borderToggle
         = new UnitDetailPanel(
            host, true
         );
         this.borderToggleWrapper
         = new TreeView(
            this.borderToggle
         );
         box.addLastChild(
            Layouts.scrollRow(194, this.borderToggleWrapper), false
         );

         this.minimapToggle
         = new TileInfoPanel(true);
         this.minimapToggleWrapper
         = new TreeView(
            this.minimapToggle
         );
         box.addLastChild(
            Layouts.scrollRow(194, this.minimapToggleWrapper), false
         );
      }
      
      // Both columns space their children 8 apart; host buttons are added to them below.
      this.leftColumn      = Layouts.verticalBoxWithGap(8);
      this.rightColumn     = Layouts.verticalBoxWithGap(8);
      // The loop, the switch and resetView all rely on this length of 8.
      this.hostButtons = new HighlightWidget[8];
      this.hostSlots = new HostSlotPanel[8];
      for (int i = 0; i < 8; ++i) {
         this.hostSlots[i] = new HostSlotPanel(host);
         // One button per slot; the SelectItemAction gets index i so the callback knows which slot
         // was pressed.
         final Dropdown hostButton = new HighlightWidget();
         hostButton.listener = new SelectItemAction(
            this, menu, i
         );
         // Centres the slot panel, then AspectLimitedWrapper caps it at 52 by 52 as the button's
         // icon.
         final AlignedWrapper
         wrapper = FontFactory.createCentered(this.hostSlots[i]);
         hostButton.setAllIcons(
            new AspectLimitedWrapper(52, 52, wrapper)
         );
         // Clears the corner icon so only the slot picture shows.
         hostButton.setCornerIcon(null);
         this.hostButtons[i] = hostButton;
         // Slots 0, 1, 4 and 6 go to the right column, the others to the left one.
         switch (i) {
         // Slot 0 alone gets the marker29 overlay; the array still holds the bare button.
         case 0:
            this.rightColumn.addLastChild(
                Overlays.buildNorth(
                   TutorialScenarios.marker29,
                   this.hostButtons[i], 0, 0
                ),
                false
             );
             // continue skips to the next slot; no case falls through to default.
             continue;
         case 1:
         case 4:
         case 6:
            this.rightColumn.addLastChild(hostButtons[i], false);
            continue;
         case 2:
         case 3:
         case 5:
         case 7:
            this.leftColumn.addLastChild(hostButtons[i], false);
            continue;
         // Can't fire while the loop stops at 8. If the bound is raised without new cases, index 8
         // throws with the message "Max hostable is too large: 8".
         default:
            throw new UncheckedException(
               CommonUtils.appendInt("Max hostable is too large: ", i)
            );
         }
      }
      // Must come last, since resetView touches nearly every field; called earlier, it would hit
      // unassigned fields. The panel thus starts hidden with every row cleared.
      this.resetView();
   }


   /**
    * Dismisses the flag103 tutorial overlay before resetting, so a reset from outside also ends
    * that tutorial step.
    */
   public static void
   resetPanel(final ActionPanel self) {
      Overlays.dismissOne(TutorialScenarios.flag103, null);
      self.resetView();
   }


   /**
    * Returns the panel to its start state: empty resource input, every detail row cleared and
    * hidden, overlay groups emptied, host buttons hidden and disabled with empty slots, and the
    * panel itself hidden and taking no space.
    */
   public final void
   resetView() {
      this.resourcePanel.resourceInput.setText(null);
      // The fog-of-war row has no inner panel field, so it is only hidden, not cleared.
      this.fogOfWarToggle.setVisibility(VisibilityState.INVISIBLE_GONE);
      // Each inner panel gets null before its wrapper is hidden, so no stale city, unit or tile
      // stays on a hidden row.
      this.gridToggle.updateCity(null);
      this.gridToggleWrapper.setVisibility(VisibilityState.INVISIBLE_GONE);
      this.unitsToggle.updateSelection(null);
      this.labelsToggleWrapper.setVisibility(VisibilityState.INVISIBLE_GONE);
      this.resourcesToggle.updateSelection(null);
      this.resourcesToggleWrapper.setVisibility(VisibilityState.INVISIBLE_GONE);
      this.borderToggle.updateUnit(null);
      this.borderToggleWrapper.setVisibility(VisibilityState.INVISIBLE_GONE);
      this.minimapToggle.setTile(null);
      this.minimapToggleWrapper.setVisibility(VisibilityState.INVISIBLE_GONE);
      // Empties the three groups filled at runtime; the widgets built in the constructor stay.
      this.mapOverlay.removeAllChildren();
      this.separatorPanel.removeAllChildren();
      this.updateQueue.removeAllChildren();
      
      // Runs over hostButtons.length, so it also clears hostSlots at the same index; both arrays
      // hold 8.
      for (int i = 0; i < this.hostButtons.length; ++i) {
         this.hostButtons[i].setVisibility(VisibilityState.INVISIBLE_GONE);
         this.hostButtons[i].setEnabledState(EnabledState.DISABLED);
         this.hostSlots[i].setContent(null);
      }
      
      // Hides this panel last, after its contents are reset.
      this.setVisibility(VisibilityState.INVISIBLE_GONE);
   }
   
   
   /**
    * Prefers the unit: if unit is set and hasOwn is true, returns unit.own.city. Otherwise returns
    * the tile's owner, or null when tile is null. With both fields null, the result is null.
    */
   public final app.model3.Unit
   getActiveView() {
      final Unit unit = this.unit;
      final Tile tile = this.tile;
      
      // Both checks come first, so own is read only when unit is non-null and hasOwn is set.
      if (unit != null && unit.hasOwn) {
         return unit.own.city;
      }
      return (tile != null ? tile.owner : null);
   }
   
   
   /**
    * Passed unchanged to every listener built here; it declares no methods.
    */
   public interface ActionCallback {
   }

}
