/*
 * Builds a dialog for creating or editing one background music track, with a name field, an MP3
 * file picker and two year dropdowns. When a track is given, the widgets are prefilled from it and
 * Apply overwrites it. With a null track, Apply creates and adds a new one. Apply validates first,
 * then writes the editor config, refreshes the editor, fires the callback and closes. Any
 * exception is shown in an error popup and leaves the dialog open.
 */
package app.editor3;

import app.daemon.ManagerSetImpl;
import app.bravevel.AudioFileType;
import app.bravevel.FileEditorPanel;
import app.config.Track;
import app.editor.ScenarioEditor;
import app.error.ServerException;
import app.factory.SceneHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.movie.Tune;
import app.fieldtext.StringDecoder;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.view2.ViewDelegate;
import app.ui9.EnabledState;
import markup.Translations;

public final class MusicConfigDialog extends BaseDialog {

    /**
     * Notified after Apply has stored the track and refreshed the editor, just before the dialog
     * closes.
     */
    public interface Callback {
        public void onDone();
    }

    public MusicConfigDialog(Callback callback, ScenarioEditor editor, Track track) {
        super(Translations.translate("ConfigureBackgroundMusic[i18n]: Configure Background Music"));

        WeightedLinearLayout vbox = Layouts.verticalBoxWithGap(16);
        super.setContent(Layouts.sized(450, 340, vbox));

        TextArea name = new TextArea(Integer.MAX_VALUE);
        // With no track, null is passed to decode; titles are stored encoded and decoded only for
        // display.
        name.setTextSafe(StringDecoder.decode(track != null ? track.title : null));
        name.setCompositionText("e.g. \"Mozart Nr. 40\"");
        vbox.addLastChild(new Layouts.HorizontalSpannedBox(".-",
            Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Name[i18n]: Name")))),
            name), false);

        AudioFileType fileType = AudioFileType.MP3;

        // The picker's delegate receives a callback looked up from the game service's storage, and
        // its selection is what Apply reads back as the tune.
        FileEditorPanel music = new FileEditorPanel();
        ((FileEditorPanel.FileEditorBase) music.delegate).setCallback(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getStorage().lookup("pack-asset"));
        vbox.addLastChild(new Layouts.HorizontalSpannedBox(".-",
            Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("Music[i18n]: Music") + " (" + "MP3" + ")"))),
            Layouts.alignLeft(music)), false);
        if (track != null) {
            // Preselects the tune the editor config currently holds for this track.
            Tune t = editor.state.config.getMelodyInfo(track).notes;
            ((FileEditorPanel.FileEditorBase) music.delegate).setSelection(t);
        }

        // Entries cover the years -10000 to 10000; year 0 and below are shown as BC
        Dropdown2 yearMin = new Dropdown2();
        // Index i holds year i - 10000, and years up to 0 are labelled 1 - year BC: index 0 is
        // "10001 BC", index 10000 is "1 BC", index 10001 is "1 AD", 20001 entries in all.
        for (int val = -10000; val <= 10000; ++val) {
            if (val <= 0) {
                yearMin.addItemWithIcons(String.valueOf(1 - (val)) + " BC",
                        null, null);
            } else {
                yearMin.addItemWithIcons(String.valueOf(val) + " AD",
                        null, null);
            }
        }

        vbox.addLastChild(new Layouts.HorizontalSpannedBox(".-",
            Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("YearMinimum[i18n]: Year Minimum")))),
            yearMin), false);
        if (track != null) {
            // Stored years map to indices by adding 10000, so minVolume 1 selects "1 AD"; a new
            // track starts at the earliest entry.
            yearMin.setSelectedIndex(track.minVolume + 10000);
        } else {
            yearMin.setSelectedIndex(0);
        }

        Dropdown2 yearMax = new Dropdown2();
        for (int val = -10000; val <= 10000; ++val) {
            if (val <= 0) {
                yearMax.addItemWithIcons(String.valueOf(1 - (val)) + " BC",
                        null, null);
            } else {
                yearMax.addItemWithIcons(String.valueOf(val) + " AD",
                        null, null);
            }
        }

        vbox.addLastChild(new Layouts.HorizontalSpannedBox(".-",
            Layouts.sizedBox(180, 0, Layouts.alignLeft(new TextElement(Translations.translate("YearMaximum[i18n]: Year Maximum")))),
            yearMax), false);
        if (track != null) {
            yearMax.setSelectedIndex(track.maxVolume + 10000);
        } else {
            // A new track defaults to the last entry, year 10000, so the default range spans every
            // listed year.
            yearMax.setSelectedIndex(yearMax.getItemCount() - 1);
        }

        vbox.addLastChild(Layouts.spacer(), true);

        Dropdown apply = new Dropdown(Translations.translate("Apply[i18n]: Apply"));
        apply.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
        apply.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                ViewDelegate panel = music;
                int yearMin_;
                int yearMax_;
                String name_;
                Track track_;
                Track.Melody melody;
                try {
                    // A null name or no selected music throws before anything is changed, and the
                    // catch below shows the message and returns.
                    name_ = name.getTextOrNull();
                    if (name_ == null) {
                        throw new ServerException("Name not entered.");
                    }

                    if (((FileEditorPanel.FileEditorBase) panel.delegate).getSelection() == null) {
                        throw new ServerException("No music selected.");
                    }

                    // acquire is called on the selected tune before it is stored in the new melody
                    // that goes to the config.
                    Tune.RetainedTune tune = (Tune.RetainedTune) ((FileEditorPanel.FileEditorBase) panel.delegate).getSelection();
                    tune.acquire();
                    // Indices convert back to years, e.g. index 10001 becomes 1 and index 0
                    // becomes -10000.
                    yearMin_ = yearMin.selectedIndex - 10000;
                    yearMax_ = yearMax.selectedIndex - 10000;

                    melody = new Track.Melody();
                    melody.notes = tune;

                    track_ = track;
                } catch (Exception ex) {
                    ErrorDialogs.showErrorPopup(ex, null);
                    return;
                }

                // An existing track is updated in place and its melody replaced; otherwise a new
                // track is created and added. Either way the editor is refreshed.
                try {
                    if (track_ != null) {
                        track_.title = StringDecoder.encode(name_);
                        track_.minVolume = yearMin_;
                        track_.maxVolume = yearMax_;
                        editor.state.config.replaceMelody(track_, melody);
                        editor.refresh();
                    } else {
                        track_ = Track.create(StringDecoder.encode(name_), null);
                        track_.minVolume = yearMin_;
                        track_.maxVolume = yearMax_;
                        editor.state.config.addMelody(track_, melody);
                        editor.refresh();
                    }
                    // The callback runs before close, and neither runs if the config update
                    // throws, so the dialog then stays open with the error shown.
                    callback.onDone();

                    MusicConfigDialog.this.close();
                    return;
                } catch (Exception ex) {
                    ErrorDialogs.showErrorPopup(ex, null);
                }
            }
        };
        vbox.addLastChild(Layouts.alignCenter(Layouts.sizedBox(120, 0, apply)), false);
    }
}
