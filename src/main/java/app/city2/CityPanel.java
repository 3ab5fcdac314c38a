/*
 * Builds and refreshes a city details panel whose visible rows depend on a fixed display mode
 * chosen at construction. The constructor lays out every widget once: a 54×54 selection slot
 * holding two stacked highlight widgets, a side column of header, piece icons, population,
 * strength, buildings, military, defense, production and upgrade rows, and a tinted city
 * thumbnail. showCity then fills in the values for one city, or for none. It first hides every row
 * and then reveals only the rows that belong to the current mode, so nothing from a previously
 * shown city stays on screen.
 */
package app.city2;

import app.city.City;
import app.city.Enhancement;
import app.daemon.ManagerSetImpl;
import app.decor.AspectLimitedWrapper;
import app.decor.EffectWrapper;
import app.decor.IndexedWrapper;
import app.decor.Placement;
import app.error.UncheckedException;
import app.factory.SceneHost;
import app.format.DecimalFormatter;
import app.format.SuffixFormatter;
import app.game2.GameSettings;
import app.layout2.ComponentWrapper;
import app.layout2.LayerView;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import markup.MarkupUtils;
import markup.Translations;
import app.sound.SoundBank;
import app.tween.Easing;
import app.tween.HueTween;
import app.ui4.Counters;
import app.ui6.Layouts;
import app.ui8.BoundedCounter;
import app.ui8.HighlightWidget;
import app.menu3.ToolBar;
import app.ui8.TextBox;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.view.ViewFilter;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;
import unit.Unit;

/**
 * Vertical container with a 4-pixel gap whose fields keep references to every widget that showCity
 * later changes. All widgets are created in the constructor, and only their text, colour, layer
 * and visibility change afterwards.
 */
public final class CityPanel extends WeightedLinearLayout {
    public final ViewFilter game;
    /**
     * Fixed for the panel's lifetime; it decides which piece arrays exist and which branch
     * showCity runs.
     */
    public final PieceList.PieceKind mode;
    public final HighlightWidget mainPanel;

    /**
     * Disabled twin of mainPanel with a dark translucent corner icon; showCity shows exactly one
     * of the two at a time.
     */
    public final HighlightWidget altPanel;
    public final TextBox headerLabel;
    public final WeightedLinearLayout pieceContainer;
    /**
     * Non-null only in PIECE_CIV mode. It has one slot per signal, and a slot stays null when that
     * signal's decree has no model, so every reader must check for null.
     */
    public final PaddedBox[] pieceIcons;
    /**
     * Holds the same indices as pieceIcons; showCity sets each bar's layer value to dim or
     * brighten the icon it wraps.
     */
    public final LayerView[] pieceBars;

    public final TextBox populationValue;
    public final BoundedCounter populationBar;
   public final Layouts.HorizontalSpannedBox populationRow;

    /**
     * Indexed by facet. A slot stays null unless the facet has a bonus image and a bonusAmount of
     * 0 or 1, the only values the two constructor passes accept.
     */
    public final PaddedBox[] buildingIcons;
    public final TextBox strengthValue;
   public final Layouts.HorizontalSpannedBox strengthRow;
    public final Layouts.HorizontalSpannedBox buildingsRow;

    public final TextBox militaryValue;
    public final Layouts.HorizontalSpannedBox militaryRow;

    public final TextBox defenseValue;
    public final Layouts.HorizontalSpannedBox defenseRow;

    public final TextBox productionValue;
    public final Layouts.HorizontalSpannedBox productionRow;

    public final TextBox upgradeValue;
    public final Layouts.HorizontalSpannedBox upgradeRow;

    public final ClanClient cityInfo;
    /**
     * Last value passed to showCity, which may be null. showCity writes it and never reads it
     * back.
     */
    public Unit selectedCity;

    public CityPanel(final CityListener host,
                     final ViewFilter game,
                     final PieceList.PieceKind mode) {
        // The 4 is the vertical gap between the body and the toolbar added below.
        super(Orientation.VERTICAL, 4);
        this.game = game;
        this.mode = mode;

        final WeightedLinearLayout body = Layouts.horizontalBoxGap(8);
        addLastChild(body, false);

        // selection panel left
        addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
        this.mainPanel = new HighlightWidget();
           // Both the normal icon set and the pulsing corner icon come from the same 24×24 region,
           // so the highlight effect changes only colour and alpha.
           mainPanel.setAllIcons(new Placement(112, 0, 24, 24, SoundBank.resources));
           // The corner tint loops without end, and yoyo makes it run forward and then back.
           mainPanel.setCornerIcon(new EffectWrapper(new IndexedWrapper(0xff00dcff, new Placement(112, 0, 24, 24, SoundBank.resources)), HueTween.create(1000L, Easing.LINEAR, 0x60ffffff).yoyo().infinite()));
           // Click handling is given to StatsRefresher, which receives both this panel and the
           // host listener.
           mainPanel.listener = new StatsRefresher(this, host);
        this.altPanel = new HighlightWidget();
           altPanel.setEnabledState(EnabledState.DISABLED);
           altPanel.setCornerIcon(new IndexedWrapper(0x80000000, new Placement(112, 0, 24, 24, SoundBank.resources)));
           // The "--" pattern sizes both children the same way, so mainPanel and altPanel share
           // one 54×54 cell and showCity only has to swap which one is visible.
           body.addLastChild(Layouts.alignLeftTop(Layouts.sized(54, 54, new Layouts.HorizontalSpannedBox("--",
                    new ContainerWidget[]{mainPanel, altPanel}))), false);

        // selection panel side
        final WeightedLinearLayout panelContent = Layouts.verticalBoxWithGap(4);
        // Passing true gives this column the spare horizontal weight, so the thumbnail added later
        // stays at its fixed size.
        body.addLastChild(Layouts.withPadding4(3, 3, 2, 2, panelContent), true);

        // selection panel header
        this.headerLabel = new TextBox(0xffb0b0b0);
          if (mode == PieceList.PieceKind.PIECE_CIV) {
                  // The gap grows with the number of signals: with 5 signals the gap is 6 pixels.
                  this.pieceContainer = Layouts.horizontalBoxGap(game.getWorld().getSignalCount() + 1);

                  pieceIcons = new PaddedBox[game.getWorld().getSignalCount()];
                  pieceBars = new LayerView[game.getWorld().getSignalCount()];
                  for (var pt = 0; pt < game.getWorld().getSignalCount(); pt++) {
                     final var unitType = game.getWorld().signals.valueAt(pt);
                     // If a decree has no model, its index gets no icon and no bar, and the
                     // container skips it.
                     final var unitImage = game.getMap().getDecreeInfo(unitType).model;
                     if (unitImage != null) {
                        pieceBars[pt] = Layouts.verticalScroll(0xffffffff, new ComponentWrapper(unitImage));
                        pieceIcons[pt] = Layouts.withPaddingLeft(1,
                              Layouts.alignCenter(pieceBars[pt]));
                        pieceContainer.addLastChild(pieceIcons[pt], false);
                     }
                  }
          } else {
                  // Every mode other than PIECE_CIV gets an empty container with null arrays. Only
                  // the PIECE_CIV branch of showCity reads the arrays, so that branch must stay
                  // the only reader.
                  pieceContainer = Layouts.horizontalBoxGap(0);
                  pieceIcons = null;
                  pieceBars = null;
          }
            panelContent.addLastChild(
                new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[]{
                        headerLabel,
                        Layouts.spacer(),
                        pieceContainer
                }), false);

        // A weighted spacer pushes the detail rows below it to the bottom of the column.
        panelContent.addLastChild(Layouts.spacer(), true);

        // selection panel population row
        this.populationValue = new TextBox();
        // The counter starts at the current population and is animated to the same value over 100
        // ms. The cast requires the BoundedCounter's counter to be a Counters.Animated, otherwise
        // a ClassCastException is thrown here.
        this.populationBar = new BoundedCounter(game.getWorld().board.resources.population);
        ((Counters.Animated) populationBar.counter).animateTo(game.getWorld().board.resources.population, 100L);

        populationRow = new Layouts.HorizontalSpannedBox("-..", new ContainerWidget[]{
              Layouts.verticalScrollOfWidget(new TextBox("Population[i18n]: Population" + ":", 0xff989898, false)),
              populationBar,
              Layouts.sizedBox(60, 0, Layouts.alignRight(populationValue))});
        panelContent.addLastChild(populationRow, false);

        // selection panel buildings, added in two passes ordered by bonus amount
        var buildingsWrapper = Layouts.horizontalBoxGap(game.getWorld().getFacetCount() * 2);
        this.buildingIcons = new PaddedBox[game.getWorld().getFacetCount()];
        // Pass 0 adds facets whose bonusAmount is 0, and pass 1 adds those whose bonusAmount is 1.
        // With amounts [1, 0, 2] the icon order is facet 1 and then facet 0, and facet 2 is never
        // added.
        for (var pass = 0; pass < 2; pass++) {
           for (var bt = 0; bt < game.getWorld().getFacetCount(); bt++) {
              final var estateUpgrade = game.getMap().getEstateInfo(game.getWorld().getFacet(bt));
              if (estateUpgrade.bonus != null && estateUpgrade.bonusAmount == pass) {
                 buildingIcons[bt] = Layouts.withPaddingLeft(1, new ComponentWrapper(estateUpgrade.bonus));
                 buildingsWrapper.addLastChild(buildingIcons[bt], false);
              }
           }
        }

        this.strengthValue = new TextBox();
        strengthRow = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{
              Layouts.verticalScrollOfWidget(new TextBox("Strength[i18n]: Strength" + ":", 0xff989898, false)),
              strengthValue});
        panelContent.addLastChild(strengthRow, false);

        buildingsRow = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{
              Layouts.verticalScrollOfWidget(new TextBox("Buildings[i18n]: Buildings" + ":", 0xff989898, false)),
              Layouts.alignLeft(buildingsWrapper)});
        panelContent.addLastChild(buildingsRow, false);

      militaryValue = new TextBox();
      militaryRow = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{
              Layouts.verticalScrollOfWidget(new TextBox("Strength[i18n]: Strength" + ":", 0xff989898, false)),
            militaryValue});
      panelContent.addLastChild(militaryRow, false);

        defenseValue = new TextBox();
        defenseRow = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{
              Layouts.verticalScrollOfWidget(new TextBox("Strength[i18n]: Strength" + ":", 0xff989898, false)),
            defenseValue});
      panelContent.addLastChild(defenseRow, false);

        this.productionValue = new TextBox();
        productionRow = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{
              Layouts.verticalScrollOfWidget(new TextBox("Production[i18n]: Production" + ":", 0xff989898, false)),
            productionValue});
           panelContent.addLastChild(productionRow, false);

           this.upgradeValue = new TextBox();
           // The spacer takes the left part, so the upgrade notice sits at the right edge of the
           // column.
           upgradeRow = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{
                   Layouts.spacer(),
                   upgradeValue});
           panelContent.addLastChild(upgradeRow, false);

           // city thumbnail on the right of the body
           this.cityInfo = new ClanClient(game);
           // Layers a dark 0xff303030 backdrop under the thumbnail, which is limited to 40×40
           // while keeping its aspect and drawn with a translucent white tint.
           body.addLastChild(Layouts.withPadding(3,
                                Layouts.boxOfChildren(new ContainerWidget[]{
                                      new Layouts.TintedPanel(0xff303030, null),
                                      Layouts.withPadding(4, Layouts.sized(40, 40,
                                            Layouts.alignCenter(new ComponentWrapper(
                                                  new IndexedWrapper(0xc0ffffff, new AspectLimitedWrapper(40, 40, cityInfo))))))})),
                         false);
    }

   /**
    * Call this again whenever city data changes, since nothing else updates the rows. With null,
    * all rows are hidden, mainPanel is shown and the header is cleared. With a city, the branch
    * for mode decides which rows appear.
    */
   public void showCity(final Unit city) {
      selectedCity = city;
      // Resets the slot to its default state; the PIECE_MOV and PIECE_OUT branches may swap it to
      // altPanel below.
      mainPanel.setVisibility(VisibilityState.VISIBLE);
      altPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
      cityInfo.setUnit(city);
      populationRow.setVisibility(VisibilityState.INVISIBLE_GONE);
      strengthRow.setVisibility(VisibilityState.INVISIBLE_GONE);
      buildingsRow.setVisibility(VisibilityState.INVISIBLE_GONE);

      // Building icons are hidden one by one because the PIECE_CIV branch later reveals only the
      // facets the civ supports. Without this reset, icons from an earlier city would stay
      // visible.
      for (var i = 0; i < game.getWorld().getFacetCount(); i++) {
         if (buildingIcons[i] != null) {
            buildingIcons[i].setVisibility(VisibilityState.INVISIBLE_GONE);
         }
      }

      militaryRow.setVisibility(VisibilityState.INVISIBLE_GONE);
      defenseRow.setVisibility(VisibilityState.INVISIBLE_GONE);
      productionRow.setVisibility(VisibilityState.INVISIBLE_GONE);
      upgradeRow.setVisibility(VisibilityState.INVISIBLE_GONE);

            // The header is set only when there is a city; a null city reaches the else branch and
            // clears it.
            if (city != null) {
               headerLabel.setText(MarkupUtils.sanitize("{LINE}" + city.getName() + "{/LINE}"));
                switch (mode) {
                    case PIECE_CIV -> {
                       for (var pt = 0; pt < game.getWorld().getSignalCount(); pt++) {
                          // Null slots are signals without a model, so no widget exists for them.
                          if (pieceIcons[pt] != null) {
                             final var signalType = game.getWorld().signals.valueAt(pt);
                             if (city.civ.isAllowed(signalType)) {
                                pieceIcons[pt].setVisibility(VisibilityState.VISIBLE);

                                if (city.civ.canAfford(game.getWorld(), signalType)) {
                                   // An affordable signal gets a mostly opaque 0xd8 layer, and an
                                   // unaffordable one a faint 0x30 layer, so the icon looks dimmed
                                   // but stays visible.
                                   pieceBars[pt].layer = 0xd8ffffff;
                                } else {
                                   pieceBars[pt].layer = 0x30ffffff;
                                }
                             } else {
                                pieceIcons[pt].setVisibility(VisibilityState.INVISIBLE_GONE);
                             }
                          }
                       }

                       // share is divided by 1000 using integer division and raised to at least 1.
                       // A share of 2500 shows "2k", and a share of 400 gives 0, which is raised
                       // to "1k".
                       populationValue.setText(City.formatCount(Math.max(1, city.civ.share / 1000)) + "k");
                       populationRow.setVisibility(VisibilityState.VISIBLE);
                       populationBar.setValue(city.civ.happiness);

                       // When arm is full, only the value is shown in grey. Otherwise the capacity
                       // is added as "value/capacity" in orange.
                       if (city.arm.isFull()) {
                          strengthValue.setText(city.arm.toDisplayString());
                          strengthValue.setColor(0xffd0d0d0);
                       } else {
                          strengthValue.setText(city.arm.toDisplayString() + "/" + DecimalFormatter.INSTANCE.format(city.arm.getCapacity(), 10L));
                          strengthValue.setColor(0xffff6000);
                       }
                       strengthRow.setVisibility(VisibilityState.VISIBLE);
                           // The buildings row appears only when the global GameSettings flag
                           // displaySettlementNames is set. The casts require the scene's game
                           // service to be a ManagerSetImpl whose first part is a GameSettings.
                           if (((GameSettings)((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart).displaySettlementNames) {
                              buildingsRow.setVisibility(VisibilityState.VISIBLE);
                              for (var i = 0; i < game.getWorld().getFacetCount(); i++) {
                                 // The icon must exist and the civ must support the facet; other
                                 // icons stay hidden from the reset above.
                                 if (buildingIcons[i] != null && city.civ.isSupported(game.getWorld().getFacet(i))) {
                                    buildingIcons[i].setVisibility(VisibilityState.VISIBLE);
                                 }
                              }
                           }
                    }
                    // Uses the same full/partial arm formatting as the civ strength row, but
                    // writes to the military row.
                    case PIECE_FIX -> {
                             if (city.arm.isFull()) {
                                militaryValue.setText(city.arm.toDisplayString());
                                militaryValue.setColor(0xffd0d0d0);
                             } else {
                                militaryValue.setText(city.arm.toDisplayString() + "/" + DecimalFormatter.INSTANCE.format(city.arm.getCapacity(), 10L));
                                militaryValue.setColor(0xffff6000);
                             }
                             militaryRow.setVisibility(VisibilityState.VISIBLE);
               }
                    case PIECE_MOV -> {
                        if (city.arm.isFull()) {
                            defenseValue.setText(city.arm.toDisplayString());
                           defenseValue.setColor(0xffd0d0d0);
                        } else {
                            defenseValue.setText(city.arm.toDisplayString() + "/" + DecimalFormatter.INSTANCE.format(city.arm.getCapacity(), 10L));
                           defenseValue.setColor(0xffff6000);
                        }
                        defenseRow.setVisibility(VisibilityState.VISIBLE);
                            // A captured city swaps the slot to the disabled altPanel.
                            if (city.mov.captured) {
                                mainPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
                                altPanel.setVisibility(VisibilityState.VISIBLE);
                            }
                    }
                    case PIECE_OUT -> {
                       final Enhancement output = city.out;
                       // the label is rebuilt only when the percentage changed
                       final int current = output.getPercent();
                       // The label is cached on the Enhancement itself, so two panels showing the
                       // same city share the cache; cachedValue must start at a value getPercent
                       // never returns, or the first display shows a stale or null label.
                       if (current != output.cachedValue) {
                          // The cache is updated before the label is built, so a later call with
                          // the same percentage reuses the stored label.
                          output.cachedValue = current;
                          // 0 shows a translated "N/A" and 100 a translated "OK"; any other value,
                          // for example 45, is formatted by the percent suffix formatter.
                          if (current == 0) {
                             output.label = Translations.translate("NA[i18n]: N/A");
                          } else if (current == 100) {
                             output.label = Translations.translate("OK[i18n]: OK");
                          } else {
                             output.label = SuffixFormatter.PERCENT.formatWhole(current);
                          }
                       }
                       productionValue.setText(output.label);
                                   // getPercent is read again here, so a change between the two
                                   // reads could give a colour that does not match the cached
                                   // label.
                                   var percent = city.out.getPercent();
                        // A stacked output is always orange, whatever its percentage. Otherwise
                        // 100 is green, 0 grey, and anything else, for example 45, yellow.
                        if (city.out.isStacked()) {
                           productionValue.setColor(0xffff6000);
                        } else {
                                if (percent == 100) {
                                   productionValue.setColor(0xff00ff00);
                        } else if (percent == 0) {
                                   productionValue.setColor(0xffd0d0d0);
                        } else {
                                   productionValue.setColor(0xffffff00);
                        }
                        }
                           productionRow.setVisibility(VisibilityState.VISIBLE);
                        // An upgradeable output shows the yellow notice row. Any other output
                        // swaps the slot to altPanel instead.
                        if (city.out.canUpgrade()) {
                                upgradeValue.setText("Upgradeable[i18n]: Upgradeable" + "!");
                                upgradeValue.setColor(0xffffff00);
                               upgradeRow.setVisibility(VisibilityState.VISIBLE);
                        } else {
                           mainPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
                           altPanel.setVisibility(VisibilityState.VISIBLE);
                    }
                    }
                    // Reached only for a non-null city when mode matches none of the four cases
                    // above; by then every row has already been hidden.
                    default -> throw new UncheckedException("Not implemented: " + mode);
                }
            } else {
                headerLabel.setText(null);
            }
    }

    /**
     * Callback given to the constructor and passed on to the StatsRefresher attached to mainPanel.
     */
    public interface CityListener {
        void onSelect(final Unit city);
    }
}
