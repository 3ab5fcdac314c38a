/*
 * Builds a form for the editor's selected region: an overall health value, one number per subject,
 * a playable flag, an optional team dropdown and, when projects exist, a column of project
 * checkboxes. The Apply listener parses every number field before writing anything, so bad input
 * in any of them aborts with the region unchanged. It then writes health, the per-subject values,
 * the playable flag, the team and the targets in that order, refreshing the editor between writes.
 * On success it hides the dialog; any exception shows an error popup and keeps the dialog open.
 */
package app.editor3;

import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.menu3.ToolBar;
import app.editor.ScenarioEditor;
import app.model3.Team;
import app.model3.Planet;
import app.model3.Project;
import app.model3.Unit;
import app.font2.FontFactory;
import app.decor.AlignedWrapper;
import app.decor.SizedWrapper;
import app.layout2.WeightedLinearLayout;
import app.scroll.FlingScroller;
import app.store2.IntList;
import app.store2.ObjectList;
import app.usage.Subject;
import app.ui9.EnabledState;
import markup.Translations;
import ui.layout.Orientation;

public final class EditPlayerDialog extends BaseDialog {

    public EditPlayerDialog(final ScenarioEditor editor) {
        super(Translations.translate("EditPlayer[i18n]: Edit Player"));

        // With no projects there is no target list, so the dialog drops the right column and
        // shrinks from 760 to 450 wide.
        final boolean hasPlayers = editor.getWorld().getProjectCount() > 0;

        final WeightedLinearLayout root = Layouts.verticalBoxWithGap(4);
        this.setContentView(Layouts.sized(hasPlayers ? 760 : 450, 340, root));

        final WeightedLinearLayout left = Layouts.verticalBoxWithGap(16);
        final WeightedLinearLayout right = Layouts.verticalBoxWithGap(32);

        // Determine if there should be two columns or just one
        if (hasPlayers) {
            ContainerWidget[] cols = {
                Layouts.scrollRow(450, left),
                new ToolBar(Orientation.VERTICAL),
                new FlingScroller(right)
            };
            root.addLastChild(new Layouts.HorizontalSpannedBox("..-", cols), true);
        } else {
            root.addLastChild(left, true);
        }

        // The fields are filled from this reference, and the target loop in Apply writes to it
        // too, while the other Apply writes go through getSelectedRegion at apply time.
        final Unit selected = editor.getSelectedRegion();
        final Subject currentSubject = editor.getWorld().getSelection();

        final TextArea healthField = new TextArea();
        // The health row is labelled with the world's current selection subject, not with fixed
        // text.
        healthField.setText(String.valueOf(selected.health));
        ContainerWidget[] healthRow = {
            Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(currentSubject.toString()))),
            healthField
        };
        left.addLastChild(new Layouts.HorizontalSpannedBox(".-", healthRow), false);

        // Holds one TextArea per subject in getSubject order; Apply relies on that order to pair
        // field i with getSubject(i).
        final ObjectList fields = new ObjectList<>(editor.getWorld().subjectCount(), 0);

        for (int index = 0; index < editor.getWorld().subjectCount(); index++) {
            final Subject cs = editor.getWorld().getSubject(index);
            final TextField csField = new TextArea();
            fields.add(csField);
            csField.setText(String.valueOf(selected.getHealth(cs)));
            ContainerWidget[] csRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(cs.toString()))),
                csField
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", csRow), false);
        }

        CheckBox playableField = new CheckBox();
        // The Playable checkbox edits the region's visible flag.
        playableField.checked = selected.visible;
        ContainerWidget[] toggleCtrl = {
            Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Playable[i18n]: Playable")))),
            Layouts.alignLeft(playableField)
        };
        left.addLastChild(new Layouts.HorizontalSpannedBox(".-", toggleCtrl), false);

        Dropdown2 groupField = null;

        // The team row exists only when the world has colonies; item 0 is N/A and colony i is item
        // i + 1.
        if (editor.getWorld().colonyCount() > 0) {
            groupField = new Dropdown2(editor.getWorld().colonyCount() + 1);
            groupField.addItemWithIcons(Translations.translate("NA[i18n]: N/A"), null, null);

            // Defaults to N/A; when the region's group equals a colony, that colony's item is
            // chosen, so a match at colonyIndex 2 selects item 3.
            int index = 0;

            for (int colonyIndex = 0; colonyIndex < editor.getWorld().colonyCount(); colonyIndex++) {
                final Team colony = editor.getWorld().getColony(colonyIndex);
                final Planet.PlanetHandle leagueInfo = editor.state.config.getLeagueInfo(colony.planet);
                final String name = colony.toString();
                // Each colony item gets a 16 by 16 icon built from its planet's league info,
                // passed for both icon arguments.
                final AlignedWrapper panel = FontFactory.createCentered(leagueInfo.primaryHandle);
                final SizedWrapper wrapper = new SizedWrapper(16, 16, panel);
                groupField.addItemWithIcons(name, wrapper, wrapper);

                if (colony.equals(editor.getSelectedRegion().group)) {
                    index = colonyIndex + 1;
                }
            }

            groupField.setSelectedIndex(index);
            ContainerWidget[] teamCtrl = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Team[i18n]: Team")))),
                Layouts.alignLeft(Layouts.sizedBox(200, 0, groupField))
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", teamCtrl), false);
        }

        CheckBox[] targetFields = null;

        if (hasPlayers) {
            // Checkbox i matches getProjectAt(i) and starts checked when the region already
            // targets that project.
            targetFields = new CheckBox[editor.getWorld().getProjectCount()];

            for (int targetIndex = 0; targetIndex < editor.getWorld().getProjectCount(); targetIndex++) {
                final Project target = editor.getWorld().getProjectAt(targetIndex);
                targetFields[targetIndex] = new CheckBox(target.toString());
                targetFields[targetIndex].checked = selected.isTargeted(target);
                right.addLastChild(Layouts.alignLeft(targetFields[targetIndex]), false);
            }
        }

        left.addLastChild(Layouts.spacer(), true);
        Dropdown applyButton = new Dropdown(Translations.translate("Apply[i18n]: Apply"));
        applyButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
        final Dropdown2 teamChoice = groupField;
        final CheckBox[] playerChoices = targetFields;
        applyButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                try {
                    // Integer.parseInt throws NumberFormatException on null, empty or non-numeric
                    // text, so one bad field ends the try before the region is touched.
                    final int inputHealth = Integer.parseInt(healthField.getTextOrNull());
                    final IntList inputCostFields = new IntList(fields.size, 0);

                    for (int csIndex = 0; csIndex < fields.size; csIndex++) {
                        final TextArea csFieldTmp = (TextArea) fields.get(csIndex);
                        inputCostFields.add(Integer.parseInt(csFieldTmp.getTextOrNull()));
                    }

                    final boolean inputPlayable = playableField.checked;
                    final Unit current = editor.getSelectedRegion();
                    current.setHealth(inputHealth);
                    current.healthGained = 0;
                    current.healthLost = 0;
                    editor.refresh();

                    // Entry k of inputCostFields belongs to getSubject(k), the same order in which
                    // the fields were built.
                    for (int index = 0; index < inputCostFields.size; index++) {
                        final Subject subject = editor.getWorld().getSubject(index);
                        final int cost = inputCostFields.get(index);
                        editor.getSelectedRegion().setCost(subject, cost);
                        editor.refresh();
                    }

                    editor.getSelectedRegion().visible = inputPlayable;
                    editor.refresh();
                    if (teamChoice != null) {
                        // Item k, from 1 up, maps to getColony(k - 1); item 0 (N/A) or a negative
                        // index clears the group.
                        if (teamChoice.selectedIndex >= 1) {
                            final Team colony = editor.getWorld().getColony(teamChoice.selectedIndex - 1);
                            editor.getSelectedRegion().setGroup(colony);
                            editor.refresh();
                        } else {
                            editor.getSelectedRegion().setGroup(null);
                            editor.refresh();
                        }
                    }

                    if (playerChoices != null) {
                        // Bounded by the current project count while playerChoices was sized by the
                        // count at construction time; the two have to match.
                        for (int idx = 0; idx < editor.getWorld().getProjectCount(); idx++) {
                            final Project targetTemp = editor.getWorld().getProjectAt(idx);
                            final boolean checkedTemp = playerChoices[idx].checked;
                            // Every project is written explicitly: a checked box adds the target
                            // and an unchecked one removes it, whether or not it changed.
                            if (checkedTemp) {
                                selected.addTarget(targetTemp);
                            } else {
                                selected.removeTarget(targetTemp);
                            }
                        }
                    }

                    EditPlayerDialog.this.hide();
                } catch (Exception exception) {
                    ErrorDialogs.showErrorPopup(exception, null);
                }
            }
        };

        left.addLastChild(Layouts.alignCenter(Layouts.sizedBox(120, 0, applyButton)), false);
    }
}
