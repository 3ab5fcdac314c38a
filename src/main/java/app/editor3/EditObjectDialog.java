/*
 * Builds an edit form for one map object, adding a labelled row only for each component the object
 * has (owner, facing, size, strength, experience, commando flag, offense, defense, name,
 * population, happiness), plus a column of estate checkboxes. The Apply listener captures these
 * fields and writes them back to the object in a fixed order, calling editor.refreshObjects after
 * each write. A parse or range error in this first stage shows a popup and keeps the dialog open,
 * but any field written before the failing one stays changed. Estate support is written in a
 * second stage, and the dialog hides only when both stages succeed.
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
import app.menu3.ToolBar;
import app.editor.ScenarioEditor;
import app.model3.Unit;
import game.data.Estate;
import app.error.ServerException;
import app.layout2.WeightedLinearLayout;
import app.scroll.FlingScroller;
import app.fieldtext.StringDecoder;
import app.ui9.EnabledState;
import grid.Direction2;
import app.largeness.Largeness;
import markup.Translations;
import ui.layout.Orientation;

public final class EditObjectDialog extends BaseDialog {

    public EditObjectDialog(final ScenarioEditor editor, final unit.Unit object) {
        super(Translations.translate("EditObject[i18n]: Edit Object"));

        // The estate column needs both a city and at least one estate, because the checkboxes read
        // object.civ.
        final boolean hasPlayers = object.hasCiv && editor.getWorld().estateCount() > 0;

        final WeightedLinearLayout root = Layouts.verticalBoxWithGap(4);
        // Two columns take 730 of width and one column takes 400; the height is 370 either way.
        this.setContentView(Layouts.sized(hasPlayers ? 730 : 400, 370, root));

        final WeightedLinearLayout left = Layouts.verticalBoxWithGap(16);
        final WeightedLinearLayout right = Layouts.verticalBoxWithGap(32);

        // Determine if there should be two columns or just one
        if (hasPlayers) {
            // The left form sits in a scroll row 400 wide, a vertical ToolBar sits between the
            // columns, and the estate checkboxes get their own FlingScroller so a long estate list
            // scrolls on its own.
            ContainerWidget[] cols = {
                Layouts.scrollRow(400, left),
                new ToolBar(Orientation.VERTICAL),
                new FlingScroller(right)
            };
            root.addLastChild(new Layouts.HorizontalSpannedBox("..-", cols), true);
        } else {
            root.addLastChild(left, true);
        }

        Dropdown2 ownField = null;

        if (object.hasOwn) {
            // Item 0 is the neutral entry and player i is item i + 1, which is why the capacity is
            // page count plus one and why Apply subtracts one from the selected index.
            ownField = new Dropdown2(editor.getWorld().getPageCount() + 1);
            ownField.addItemWithIcons(Translations.translate("neutral[i18n]: neutral"), null, null);

            // A city-less owner preselects neutral; otherwise the loop selects the item whose
            // player equals the owner's city, so if the owner is the second player the selection
            // becomes item 2.
            if (object.own.city == null) {
                ownField.setSelectedIndex(0);
            }

            for (int index = 0; index < editor.getWorld().getPageCount(); index++) {
                final Unit ownTemp = editor.getWorld().getPlayerAt(index);
                ownField.addItemWithIcons(ownTemp.toString(), null, null);

                if (ownTemp.equals(object.own.city)) {
                    ownField.setSelectedIndex(ownField.getItemCount() - 1);
                }
            }

            // Every form row pairs a label in a 180-wide box with its field, and the rows are
            // added with false.
            ContainerWidget[] ownerRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Owner[i18n]: Owner")))),
                ownField
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", ownerRow), false);
        }

        Dropdown2 dirField = null;

        if (object.hasMov) {
            // Items follow the order of Direction2.ALL, so the selected index maps straight
            // back through that array when applied.
            dirField = new Dropdown2(8);
            for (int index = 0; index < Direction2.ALL.length; index++) {
                final Direction2 directionTmp = Direction2.ALL[index];
                dirField.addItemWithIcons(directionTmp.degrees + "\u00B0", null, null);

                if (directionTmp == object.mov.facing) {
                    dirField.setSelectedIndex(dirField.getItemCount() - 1);
                }
            }
            ContainerWidget[] dirRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Direction[i18n]: Direction")))),
                dirField
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", dirRow), false);
        }

        Dropdown2 sizeField = null;

        // The size row appears only when the blueprint's maximum level differs from
        // Largeness.BASE. Items run from ordinal 0 through the maximum ordinal inclusive, so a
        // maximum with ordinal 2 gives three items, and each item index equals its ordinal, which
        // lets Apply read Largeness.values[selectedIndex] directly.
        if (object.hasOut && object.outBlueprint.getMaxLevel() != Largeness.BASE) {
            sizeField = new Dropdown2(8);
            for (int index = 0; index <= object.outBlueprint.getMaxLevel().ordinal(); index++) {
                final Largeness sizeTmp = Largeness.values[index];
                sizeField.addItemWithIcons(sizeTmp.toString(), null, null);

                if (sizeTmp == object.out.level) {
                    sizeField.setSelectedIndex(sizeField.getItemCount() - 1);
                }
            }
            ContainerWidget[] sizeRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Largeness[i18n]: Largeness")))),
                sizeField
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", sizeRow), false);
        }

        // The anonymous listener can only capture effectively final locals, and sizeField is
        // assigned conditionally above, so it is copied into a final local; the other final copies
        // below exist for the same reason.
        final Dropdown2 indexChoice = sizeField;

        TextArea defField = null;

        if (object.hasArm) {
            defField = new TextArea();
            // Shows arm.level as a plain integer; the 10x in the label is only text, and Apply
            // stores the parsed number with a lower bound of 1.
            defField.setText(String.valueOf(object.arm.level));
            ContainerWidget[] strRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Strength[i18n]: Strength") + " (10x)"))),
                defField
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", strRow), false);
        }

        TextArea expField = null;

        if (object.hasMov) {
            expField = new TextArea();
            // This row edits mov.level, which is separate from arm.level; the "%" in the label is
            // only text.
            expField.setText(String.valueOf(object.mov.level));
            ContainerWidget[] expRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Experience[i18n]: Experience") + " (in %)"))),
                expField
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", expRow), false);
        }

        final TextArea experienceField = expField;

        CheckBox mscField = null;

        // The commando checkbox appears only when the object is owned, its owner blueprint is not
        // visible, and its owner has a city.
        if (object.hasOwn && !object.ownBlueprint.visible && object.own.hasCity()) {
            mscField = new CheckBox();
            mscField.checked = object.own.active;
            ContainerWidget[] mscRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("CommandoUnit[i18n]: Commando Unit")))),
                Layouts.alignLeft(mscField)
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", mscRow), false);
        }

        final CheckBox mscChoice = mscField;

        CheckBox offField = null;

        // Offense and defense checkboxes appear only when the armament blueprint has a nonzero
        // offense level or defense bonus, respectively.
        if (object.hasArm && object.armBlueprint.offenseLevel != 0) {
            offField = new CheckBox();
            offField.checked = object.arm.attacking;
            ContainerWidget[] offRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Offense[i18n]: Offense")))),
                Layouts.alignLeft(offField)
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", offRow), false);
        }

        final CheckBox offChoice = offField;

        CheckBox difField = null;

        if (object.hasArm && object.armBlueprint.defenseBonus != 0) {
            difField = new CheckBox();
            difField.checked = object.arm.defending;
            ContainerWidget[] difRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Defense[i18n]: Defense")))),
                Layouts.alignLeft(difField)
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", difRow), false);
        }

        final CheckBox difChoice = difField;

        TextArea nmField = null;

        if (object.hasCiv) {
            nmField = new TextArea();
            // The stored name is shown through StringDecoder.decode, and Apply runs
            // StringDecoder.encode before storing it.
            nmField.setTextSafe(StringDecoder.decode(object.civ.getName()));
            ContainerWidget[] nmRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Name[i18n]: Name")))),
                nmField
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", nmRow), false);
        }

        final TextArea nameField = nmField;

        TextArea poField = null;

        if (object.hasCiv) {
            poField = new TextArea();
            // The field shows civ.share, but Apply treats the entered number as a population count
            // that sets both the city level and the share.
            poField.setText(String.valueOf(object.civ.share));
            ContainerWidget[] poRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Population[i18n]: Population")))),
                poField
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", poRow), false);
        }

        final TextArea popField = poField;

        TextArea hpField = null;

        if (object.hasCiv) {
            hpField = new TextArea();
            hpField.setText(String.valueOf(object.civ.happiness));
            ContainerWidget[] hpRow = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Happiness[i18n]: Happiness")))),
                hpField
            };
            left.addLastChild(new Layouts.HorizontalSpannedBox(".-", hpRow), false);
        }

        final TextArea happinessField = hpField;

        CheckBox[] targetFields = null;

        if (hasPlayers) {
            // Checkbox i matches getEstateAt(i), so Apply can pair them by index; each checkbox
            // starts checked when the city already supports that estate.
            targetFields = new CheckBox[editor.getWorld().estateCount()];

            for (int targetIndex = 0; targetIndex < editor.getWorld().estateCount(); targetIndex++) {
                final Estate target = editor.getWorld().getEstateAt(targetIndex);
                targetFields[targetIndex] = new CheckBox(target.toString());
                targetFields[targetIndex].checked = object.civ.isSupported(target);
                right.addLastChild(Layouts.alignLeft(targetFields[targetIndex]), false);
            }
        }

        left.addLastChild(Layouts.spacer(), true);
        Dropdown applyButton = new Dropdown(Translations.translate("Apply[i18n]: Apply"));
        applyButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
        final Dropdown2 ownChoice = ownField;
        final Dropdown2 dirChoice = dirField;
        final TextArea strengthField = defField;
        final CheckBox offCheck = offChoice;
        final CheckBox difCheck = difChoice;
        final CheckBox[] targetCheckList = targetFields;
        applyButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                // Each block runs only when its field was created, writes one value and refreshes.
                // An exception in any block ends this try: earlier blocks have already changed the
                // object, and later blocks do not run.
                try {
                    if (ownChoice != null) {
                        // An index of 0 or less clears the owner's city; index k selects player k
                        // - 1, so item 3 maps to getPlayerAt(2).
                        Unit ownership = ownChoice.selectedIndex <= 0 ? null : editor.getWorld().getPlayerAt(ownChoice.selectedIndex - 1);
                        object.own.setCity(ownership);
                        editor.refreshObjects();
                    }

                    if (dirChoice != null) {
                        object.mov.facing = Direction2.ALL[dirChoice.selectedIndex];
                        editor.refreshObjects();
                    }

                    if (indexChoice != null) {
                        object.out.setLevel(Largeness.values[indexChoice.selectedIndex]);
                        editor.refreshObjects();
                    }

                    if (strengthField != null) {
                        // Integer.parseInt throws NumberFormatException on null, empty or
                        // non-numeric text, which reaches the catch below. Values under 1 are
                        // raised to 1, so entering 0 or -5 stores 1.
                        final int powerTmp = Integer.parseInt(strengthField.getTextOrNull());
                        final int power = powerTmp >= 1 ? powerTmp : 1;
                        object.arm.setLevel(power);
                        editor.refreshObjects();
                    }

                    if (experienceField != null) {
                        final int levelExp = Integer.parseInt(experienceField.getTextOrNull());
                        object.mov.level = levelExp;
                        editor.refreshObjects();
                    }

                    if (mscChoice != null) {
                        object.own.active = mscChoice.checked;
                        if (object.own.city != null) {
                            // Changing commando visibility sets the owner's cachedEnemyCount to -1 so
                            // the cached value is not reused.
                            object.own.city.cachedEnemyCount = -1;
                        }
                        editor.refreshObjects();
                    }

                    if (offCheck != null) {
                        object.arm.setAttacking(offChoice.checked);
                        editor.refreshObjects();
                    }

                    if (difCheck != null) {
                        object.arm.setDefending(difChoice.checked);
                        editor.refreshObjects();
                    }

                    if (nameField != null) {
                        String nm = nameField.getTextOrNull();

                        // A name longer than 24 characters aborts the first stage before the name
                        // is encoded; a null name skips the length check.
                        if (nm != null && nm.length() > 24) {
                            throw new ServerException("Name is too long (max. 24 characters).");
                        }

                        object.civ.name = StringDecoder.encode(nm);
                        object.civ.label = null;
                        editor.refreshObjects();
                    }

                    if (popField != null) {
                        int population = Integer.parseInt(popField.getTextOrNull());
                        // The entered number is used twice: the blueprint's levelForCount turns it
                        // into the city level, then updateShare applies the same count against the
                        // world.
                        object.civ.setCivLevel(object.civBlueprint.levelForCount(population));
                        object.civ.updateShare(editor.getWorld(), population);
                        editor.refreshObjects();
                    }

                    if (happinessField != null) {
                        final int happiness = Integer.parseInt(happinessField.getTextOrNull());

                        // The range is inclusive, so 0 and 100 pass while -1 or 101 throw and
                        // leave happiness unchanged.
                        if (happiness < 0 || happiness > 100) {
                            throw new IllegalArgumentException(Translations.translate("HappinessInputErrorETC[i18n]: Happiness is in percent and needs to be within [0, 100]."));
                        }

                        object.civ.setHappiness(happiness);
                        editor.refreshObjects();
                    }
                } catch (Exception exception) {
                    ErrorDialogs.showErrorPopup(exception, null);
                    // Returning here skips the estate stage and keeps the dialog open for
                    // correction.
                    return;
                }
                try {
                    if (targetCheckList != null) {
                        for (int targetIndex = 0; targetIndex < editor.getWorld().estateCount(); targetIndex++) {
                            final Estate target = editor.getWorld().getEstateAt(targetIndex);
                            // Both branches check isSupported first. This means an estate already
                            // in units is never added again and its area is never added twice to
                            // bonus. It also means removal subtracts only an area that was added.
                            // Either change calls clearPending for that estate.
                            if (targetCheckList[targetIndex].checked) {
                                if (!object.civ.isSupported(target)) {
                                    object.civ.units.add(target);
                                    object.civ.bonus.add(target.area);
                                    object.civ.clearPending(target);
                                }
                            } else {
                                if (object.civ.isSupported(target)) {
                                    object.civ.units.remove(target);
                                    object.civ.bonus.subtract(target.area);
                                    object.civ.clearPending(target);
                                }
                            }
                        }
                        editor.refreshObjects();
                    }
                    // An error in the estate loop leaves the dialog open, while the changes from
                    // the first stage stay applied.
                    EditObjectDialog.this.hide();
                } catch (Exception exception) {
                    ErrorDialogs.showErrorPopup(exception, null);
                }
            }
        };
        root.addLastChild(Layouts.alignCenter(Layouts.sizedBox(120, 0, applyButton)), false);
    }
}
