/*
 * When a route option is chosen in the leader panel, shows its description with the player's
 * translated name filled in, rebuilds the chart list from the option's detail keys, and enables
 * the issue button. A negative selected index leaves the panel unchanged.
 */
package app.diplomacy2;

import ai.AiHost;
import app.locale.SupportedLocale;
import markup.Translations;
import app.markup2.ListFormatter;
import app.markup2.ListItem;
import app.menu3.Dropdown2;
import app.menu3.LinkButton;
import app.model3.RouteSet;
import app.model3.Unit;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.store2.ObjectList;

public final class SupportStatusUpdater implements Dropdown2.DropdownListener {

      public final GameLeaderPanel panel;
      public final AiHost game;

      public SupportStatusUpdater(GameLeaderPanel panel, AiHost game) {
         this.panel = panel;
         this.game = game;
      }

      @Override
      public final void onChange() {
         GameLeaderPanel p = this.panel;
         int selected = p.selectButton.selectedIndex;
         if (selected >= 0) {
            RouteSet.Route option = RouteSet.Route.all[selected];
            AiHost h = this.game;
            Unit player = h.getRules();
            SupportedLocale locale = SupportedLocale.getDefault();
            Object[] args = new Object[]{Translations.translate(player.definition.name)};
            // The formatted description is passed through translate a second time before it is
            // displayed.
            String info = Translations.translateWithFormat(locale, option.descriptionKey, args);
            String fi = Translations.translate(info);
            p.infoLabel.setText(fi);
            LinkButton chart = p.chart;
            chart.setVisibility(VisibilityState.VISIBLE);
            ListFormatter items = (ListFormatter)chart.target.get(0);
            // The chart's first child is cleared and its markers reapplied before lines are added,
            // so lines from an earlier option don't remain.
            items.items.clear();
            items.applyMarkers();

            // Each detail key becomes one list item appended at the end, formatted like the
            // description with the player's name; markers are reapplied after every insert.
            for(int i = 0; i < option.detailKeys.length; ++i) {
               ListFormatter rows = (ListFormatter)chart.target.get(0);
               Unit nation = h.getRules();
               String diplomacy = option.detailKeys[i];
               SupportedLocale lineLocale = SupportedLocale.getDefault();
               Object[] o = new Object[]{Translations.translate(nation.definition.name)};
               String game = Translations.translateWithFormat(lineLocale, diplomacy, o);
               ListItem text = ListItem.fromText(game);
               ObjectList list = rows.items;
               list.insert(list.size, text);
               rows.applyMarkers();
            }

            p.issueButton.setEnabledState(EnabledState.ENABLED);
         }

      }
   }
