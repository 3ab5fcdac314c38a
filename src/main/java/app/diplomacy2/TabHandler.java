/*
 * Handles the diplomacy screen's tabs. Each tab selection dismisses that tab's tutorial marker.
 * Two of the tabs also attach the shared map to their own view and set its nation and display
 * mode. Closing the screen closes the top view on the listener's view stack, dismisses a marker,
 * and clears every map setting.
 */
package app.diplomacy2;

import ai.AiHost;
import app.battle.BattleScreen.UnitListener;
import app.game2.TutorialScenarios;
import app.log2.Log2;
import app.model3.Unit;
import app.overlay.Overlays;
import app.render3.Frames;
import app.render3.MapScreen;
import app.ui4.SelectableList;

public final class TabHandler implements TabbedPanel.TabListener {

      public final DiplomacyScreen panel;
      public final AiHost game;
      public final MapScreen model;
      public final DiplomacyScreen.Listener listener;

      public TabHandler(DiplomacyScreen panel, AiHost game, MapScreen model, UnitListener listener) {
         this.panel = panel;
         this.game = game;
         this.model = model;
         this.listener = listener;
      }

      @Override
      public final void onClose() {
         ((UnitListener)this.listener).outer.viewStack.closeTop();
         Overlays.dismissOne(TutorialScenarios.flag142, null);
         // Every map setting is set to null on close, so no selection or display mode carries over
         // to the next use of the map.
         MapScreen i = this.panel.settings.nation;
         i.setSelectedNation(null);
         i.setHoveredNation(null);
         i.setPlayerNation(null);
         i.setRegion(null);
         i.setTileTheme(null);
         i.setDisplayMode(null);
      }

      @Override
      public final void onTabSelected(int tab) {
         // The second tab is hidden in some games, so later indices shift by one
         if (tab >= 1 && !this.game.getWorld().options.fogOfWar) {
            // With fog of war off, a visible index of 1 becomes logical tab 2 and 2 becomes 3;
            // index 0 is unchanged.
            ++tab;
         }

         if (tab != 0) {
            if (tab != 1) {
               DiplomacyScreen wrapper = this.panel;
               MapScreen map = this.model;
               if (tab != 2) {
                  if (tab != 3) {
                     // Logical tabs past 3 only log a warning, and the map is not attached.
                     Log2.warn("Tab not implemented: " + tab);
                  } else {
                     Overlays.dismissOne(TutorialScenarios.flag166, null);
                     // The opinions view shows the opinion picker's nation; the map's other
                     // settings are cleared before the display mode is set.
                     map.attachTo(wrapper.opinionMap);
                     map.setSelectedNation(wrapper.opinionPicker.getSelected());
                     map.setHoveredNation(null);
                     map.setPlayerNation(null);
                     map.setRegion(null);
                     map.setTileTheme(null);
                     map.setDisplayMode(Frames.OPINIONS);
                  }
               } else {
                  Overlays.dismissOne(TutorialScenarios.flag165, null);
                  DiplomacyPanel relationPanel = wrapper.relationAdapter;
                  SelectableList selectableList = wrapper.nationPicker;
                  // The relation panel gets the nation picker's selection and rebuilds its rows
                  // before the map shows the same nation in DIPLOMACY mode.
                  relationPanel.selectedNation = (Unit)selectableList.getSelected();
                  relationPanel.refreshRows();
                  map.attachTo(wrapper.mapHighlight);
                  map.setSelectedNation((Unit)selectableList.getSelected());
                  map.setHoveredNation(null);
                  map.setPlayerNation(null);
                  map.setRegion(null);
                  map.setTileTheme(null);
                  map.setDisplayMode(Frames.DIPLOMACY);
               }
            } else {
               Overlays.dismissOne(TutorialScenarios.flag164, null);
            }
         } else {
            Overlays.dismissOne(TutorialScenarios.flag163, null);
         }
      }
   }
