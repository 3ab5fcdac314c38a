/*
 * Builds one row per world team and shows a team's row only if the team is flagged and the player
 * can see it. Visibility holds when the player has no rules, or when the player's status grid
 * allows at least one of the team's buildings. A visible row is rebuilt only when it is bound to a
 * different team: the label is kept, and one line is added per unit with an icon, the unit text
 * and, when known, the owning player's title. The panel's child order is then set with the
 * comparator.
 */
package app.diplomacy2;

import app.model3.Unit;
import app.layout2.WeightedLinearLayout;
import app.layout2.ContainerGroup;
import app.layout2.ComponentWrapper;
import app.ui6.Layouts;
import app.ui8.AdvanceLabel;
import app.ui8.TextBox;
import app.ui9.VisibilityState;
import app.font2.FontFactory;
import app.decor.IndexedWrapper;
import app.decor.PaddingWrapper;
import app.model3.CellGrid;
import app.battle.BattleScreen;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;
import ai.AiHost;
import account.UserId;

public final class ResourceListPanel extends WeightedLinearLayout
{
    // Treats every pair of rows as equal.
    public static final ContainerGroup.ChildOrder comparator = new ContainerGroup.ChildOrder()
    {
        @Override
        public final ContainerGroup.ChildOrder.Ordering compareChildren(ContainerWidget rowA, ContainerWidget rowB)
        {
            // The casts require both children to be ResourceRow instances.
            ResourceRow row2 = (ResourceRow) rowA;
            ResourceRow row3 = (ResourceRow) rowB;
            return ContainerGroup.ChildOrder.Ordering.EQUAL;
        }
    };

    public final AiHost activity;

    public ResourceListPanel(AiHost aiHost, BattleScreen.TabAction dialog)
    {
        super(Orientation.VERTICAL, aiHost.getWorld().getTeamCount());
        activity = aiHost;

        // Adds rows until there is one per team, and the next loop removes any extra, so
        // childAt(i) is the row for team i.
        while (this.children.size < this.activity.getWorld().getTeamCount()) {
            ResourceRow resourceRow = new ResourceRow(this.activity);

            this.addLastChild(resourceRow, false);
        }

        while (!(this.children.size <= this.activity.getWorld().getTeamCount())) {
            int index = this.children.size - 1;
            this.removeChildAt(index);
        }

        // With no rules, rule is null and every flagged team is shown.
        CellGrid rule = activity.getRules() != null ? activity.getRules().status : null;
        int i = 0;

        while (i < this.activity.getWorld().getTeamCount()) {
            ResourceRow row = (ResourceRow) this.childAt(i);
            app.model3.Team team = this.activity.getWorld().getTeam(i);

            boolean checkRules = false;

            // Example: a flagged team with three buildings, of which the second is allowed, sets
            // checkRules at j = 1 and stops scanning.
            if (team.hasFlagged()) {
                if (rule != null) {
                    for (int j = 0; j < team.units.size; j++) {
                        Unit building = team.getBuilding(j);

                        if (rule.isRoomAllowed(building)) {
                            checkRules = true;
                            break;
                        }
                    }
                } else {
                    checkRules = true;
                }
            }

            if (!checkRules) {
                VisibilityState hidden = VisibilityState.INVISIBLE_GONE;
                row.setVisibility(hidden);

            } else {
                AdvanceLabel labelView = row.resourceView;

                // The row is rebuilt only when its label is bound to a different team; a row
                // already showing this team keeps its current lines.
                if (!team.equals(labelView.advance)) {
                    labelView.setAdvance(team);

                    // Removes everything except child 0, the padded label added by the ResourceRow
                    // constructor.
                    while (row.children.size > 1) {
                        int index = row.children.size - 1;
                        row.removeChildAt(index);
                    }

                    row.addLastChild(Layouts.spacerHeight(5), false);

                    for (int index = 0; index < team.units.size; index++) {
                        final Unit unit = team.getBuilding(index);
                        UserId userId = unit.position;
                        AiHost activity = row.activity;
                        String displayName = null;

                        // The instanceof test also fails when row.activity is null, so a null host
                        // leaves the title empty.
                        if (userId != null && activity instanceof AiHost) {
                            displayName = activity.getPlayerInfo(userId).getLocalizedTitle();
                        }

                        // The icon chains two wrappers that both take the primary color from the
                        // nation info of the unit's definition.
                        ComponentWrapper icon = new ComponentWrapper(
                                FontFactory.chain(
                                        new IndexedWrapper(-16777216,
                                                activity.getMap().getNationInfo(unit.definition).primary),
                                        new PaddingWrapper(2,
                                                activity.getMap().getNationInfo(unit.definition).primary)
                                )
                        );
                        ContainerWidget iconSized = Layouts.sized(18, 18, icon);
                        ContainerWidget nameLabel = Layouts.alignLeft(new TextBox(unit.toString()));
                        ContainerWidget deployTeam;

                        if (displayName != null) {
                            // A title such as Guest is shown as " (Guest)" after the unit text.
                            String name = " (" + displayName + ")";
                            TextBox switchTeam = new TextBox(name, -6776680, false);
                            deployTeam = Layouts.alignLeft(Layouts.verticalScrollOfWidget(switchTeam));
                        } else {
                            deployTeam = Layouts.spacer();
                        }

                        ContainerWidget[] cells = {
                                Layouts.spacerWidth(14),
                                iconSized,
                                Layouts.spacerWidth(5),
                                nameLabel,
                                deployTeam
                        };
                        // One pattern character per cell: the three fixed cells and the name use
                        // '.', and the last cell, the title or a spacer, uses '-'.
                        Layouts.HorizontalSpannedBox spacerGap = new Layouts.HorizontalSpannedBox("....-", cells);
                        row.addLastChild(spacerGap, false);
                        row.addLastChild(Layouts.spacerHeight(4), false);
                    }

                    // Each rebuilt row ends with a 10-unit spacer after the 4-unit gaps between
                    // unit lines.
                    row.addLastChild(Layouts.spacerHeight(10), false);
                }

                VisibilityState visible = VisibilityState.VISIBLE;
                row.setVisibility(visible);
            }

            ++i;
        }

        setOrder(comparator);
    }
}
