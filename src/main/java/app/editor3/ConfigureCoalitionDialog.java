/*
 * A form that creates a coalition or edits an existing one, chosen by whether planetToEdit is
 * null. In edit mode the names, color, icon and flag are prefilled from the planet and its league
 * info. Apply requires both names and both images. It builds a PlanetHandle, then either updates
 * the planet and replaces its config entry or creates a new planet and adds it. It then pushes the
 * planet to every map, refreshes the editor, calls onDone and closes. Any exception during Apply
 * is shown as a popup and the dialog stays open.
 */
package app.editor3;

import app.daemon.ManagerSetImpl;
import app.editor.ScenarioEditor;
import app.error.ServerException;
import app.factory.SceneHost;
import app.menu3.Dropdown;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.model3.Planet;
import app.model3.ShortVector;
import app.movie.PictImage;
import app.fieldtext.StringDecoder;
import app.ui4.ColorPicker;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.upload2.ImagePicker;
import app.widget2.ContainerWidget;
import app.layout2.WeightedLinearLayout;
import app.image.ImageSpec;
import markup.Translations;

public final class ConfigureCoalitionDialog extends BaseDialog {
    /**
     * Called only after a successful Apply, just before the dialog closes; callers use it to
     * reload their views.
     */
    public interface Callback {
        void onDone();
    }

    public ConfigureCoalitionDialog(final Callback callback, final ScenarioEditor scenario, final Planet planetToEdit) {
        super(Translations.translate("ConfigureCoalition[i18n]: Configure Coalition"));

        WeightedLinearLayout vBox = Layouts.verticalBoxWithGap(16);
        this.setContent(Layouts.sized(450, 340, vBox));

        final TextArea nameField = new TextArea(Integer.MAX_VALUE);
        // Names are stored encoded on the planet, so they are decoded for display; in create mode
        // null is decoded, leaving the field with its placeholder.
        nameField.setTextSafe(StringDecoder.decodeNullable(planetToEdit != null ? planetToEdit.name : null));
        nameField.setCompositionText("e.g. \"Rebels\"");
        Layouts.HorizontalSpannedBox nameLine = new Layouts.HorizontalSpannedBox(".-",
            Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Name[i18n]: Name")))), nameField);
        vBox.addLastChild(nameLine, false);

        final TextArea peopleNameField = new TextArea(Integer.MAX_VALUE);
        peopleNameField.setTextSafe(StringDecoder.decodeNullable(planetToEdit != null ? planetToEdit.code : null));
        peopleNameField.setCompositionText("e.g. \"Rebels\"");
        Layouts.HorizontalSpannedBox peopleLine = new Layouts.HorizontalSpannedBox(".-",
            Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("NamePeople[i18n]: Name (People)")))), peopleNameField);
        vBox.addLastChild(peopleLine, false);

        // The planet's rank field holds its color, since Apply writes the picked color back into
        // rank; -1 is passed when creating.
        final ColorPicker colorPicker = new ColorPicker(planetToEdit != null ? planetToEdit.rank : -1);

        final ImagePicker iconPicker = new ImagePicker(ImageSpec.of(32, 32, 32, 32));
        final ImagePicker symbolPicker = new ImagePicker(ImageSpec.of(24, 24, 24, 24));

        // Both pickers browse the "pack-asset" storage node for images.
        iconPicker.setSource(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getStorage().lookup("pack-asset"));
        Layouts.HorizontalSpannedBox iconLine = new Layouts.HorizontalSpannedBox(".-",
            Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(
                Translations.translate("Icon[i18n]: Icon") + " (32x32px)"))), Layouts.alignLeft(iconPicker));
        vBox.addLastChild(iconLine, false);

        if (planetToEdit != null) {
            // Prefills the icon from the league info's primary image; the flag below uses the
            // secondary one.
            iconPicker.setPicture(scenario.state.config.getLeagueInfo(planetToEdit).primaryHandle);
        }

        symbolPicker.setSource(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getStorage().lookup("pack-asset"));
        Layouts.HorizontalSpannedBox flagLine = new Layouts.HorizontalSpannedBox(".-",
            Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(
                Translations.translate("Flag[i18n]: Flag") + " (24x24px)"))), Layouts.alignLeft(symbolPicker));
        vBox.addLastChild(flagLine, false);

        if (planetToEdit != null) {
            symbolPicker.setPicture(scenario.state.config.getLeagueInfo(planetToEdit).secondaryHandle);
        }

        Layouts.HorizontalSpannedBox colorLine = new Layouts.HorizontalSpannedBox(".-",
            Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Color[i18n]: Color")))), Layouts.alignLeft(colorPicker));
        vBox.addLastChild(colorLine, false);

        vBox.addLastChild(Layouts.spacer(), true);

        final Dropdown applyButton = new Dropdown(Translations.translate("Apply[i18n]: Apply"));
        applyButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
        applyButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                try {
                    String name = nameField.getTextOrNull();
                    String code = peopleNameField.getTextOrNull();
                    // A null from either field rejects the input with "Names not fully entered."
                    // before any image is checked.
                    if (name != null && code != null) {
                        int color = colorPicker.getColor();
                        PictImage iconFile = iconPicker.getPicture();
                        // The icon is checked before the flag, so only the first missing image is
                        // reported.
                        if (iconFile == null) {
                            throw new ServerException("No icon selected.");
                        } else {
                            PictImage symbolFile = symbolPicker.getPicture();
                            if (symbolFile == null) {
                                throw new ServerException("No symbol selected.");
                            } else {
                                // Resources are reset to five zeros in both modes, so editing
                                // replaces any values the planet had.
                                ShortVector resources = ShortVector.of(0, 0, 0, 0, 0);
                                Planet.PlanetHandle handle = new Planet.PlanetHandle();
                                // The new handle always sits at column 0, row 0, with the picked
                                // icon and flag.
                                handle.column = 0;
                                handle.row = 0;
                                handle.primaryHandle = iconFile;
                                handle.secondaryHandle = symbolFile;
                                if (planetToEdit != null) {
                                    // Names are encoded before storing, matching the decode used
                                    // to prefill the fields.
                                    planetToEdit.name = StringDecoder.encode(name);
                                    planetToEdit.code = StringDecoder.encode(code);
                                    planetToEdit.rank = color;
                                    planetToEdit.resources = resources;
                                    // The edited planet keeps its identity; only its config entry
                                    // is swapped to the new handle.
                                    scenario.state.config.replaceLeague(planetToEdit, handle);

                                    // Every map in the editor receives the updated planet, not
                                    // only the current one.
                                    for (int i = 0; i < scenario.getMapCount(); ++i) {
                                        scenario.getMapAt(i).setMapInfo(planetToEdit);
                                    }

                                    scenario.refresh();
                                } else {
                                    // The new planet is created with the encoded names, color and
                                    // zeroed resources, with null as the last argument.
                                    Planet planet = Planet.createWithId(StringDecoder.encode(name), StringDecoder.encode(code), color, resources, null);
                                    scenario.state.config.addLeague(planet, handle);

                                    for (int i = 0; i < scenario.getMapCount(); ++i) {
                                        scenario.getMapAt(i).setMapInfo(planet);
                                    }

                                    scenario.refresh();
                                }

                                // onDone runs before close. On any exception neither runs, so the
                                // user keeps the dialog and what they entered.
                                callback.onDone();
                                ConfigureCoalitionDialog.this.close();
                            }
                        }
                    } else {
                        throw new ServerException("Names not fully entered.");
                    }
                } catch (Exception e) {
                    ErrorDialogs.showErrorPopup(e, null);
                }
            }
        };
        vBox.addLastChild(Layouts.alignCenter(Layouts.sizedBox(120, 0, applyButton)), false);
    }
}
