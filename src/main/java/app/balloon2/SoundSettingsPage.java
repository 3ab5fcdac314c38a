/*
 * Builds the sound settings panel as a DividerGroup of three rows. The last row holds a remove
 * button, a select button, a no-audio label and an enable switch, and each control is wrapped in a
 * HoldControl with a translated tooltip. The buttons and the switch come from resolving
 * AudioDialogBase.type and AudioSwitchBase.type on this lookup. Their placements are taken from
 * rowLayout's row9, row6 and row12 fields, and each gets a callback. The constructor does all of
 * the work, and getTarget simply hands back the finished group.
 */
package app.balloon2;

import app.advice.TooltipView;
import app.font.StyleParser;
import app.ui7.BaseRootLayout;
import app.menu3.TextElement;
import app.menu3.HoldControl;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.MessageType;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.graphics.Canvas;
import graphics.FrameEvent;
import input.GestureDetector;
import markup.Translations;

public final class SoundSettingsPage extends SoundPageHost {
    /**
     * The group built in the constructor, which getTarget returns.
     */
    public final DividerGroup content;

    public SoundSettingsPage(Resolvers.Cache cache, RowLayout rowLayout) {
        super(cache);
        // Callback for the remove button. It asks the user for confirmation through an alert.
        class DeleteActionListener implements AudioDialog.AudioDialogCallback {
            DeleteActionListener() {
            }

            @Override // app.balloon2.AudioDialog.AudioDialogCallback
            public final void onChange() {
                // This is an INQUIRY alert with a translated title and message. The two button
                // labels after the callback are Remove and then Cancel, and onCancel ignores
                // dismissal.
                ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("RemoveSound[i18n]: Remove Sound"), Translations.translate("RemoveSoundConfirmETC[i18n]: Do you really want to remove the sound?"), new ErrorDialogs.Callback() {
                    @Override
                    public final void onChoice(int choice) {
                        if (choice == 0) {
                            Translations.translateFormat("Audio[i18n]: Audio");
                            throw new NullPointerException();
                        }
                    }

                    @Override
                    public final void onCancel() {
                    }
                }, Translations.translate("Remove[i18n]: Remove"), Translations.translate("Cancel[i18n]: Cancel"));
            }
        }
        // The delegate is resolved from this lookup with the AudioDialogBase key and then cast.
        // The cast relies on that key's resolver producing an AudioDialogImpl.
        AudioDialog deleteButton = new AudioDialog((AudioDialog.AudioDialogBase) resolve(AudioDialog.AudioDialogBase.type)) {
            @Override
            public final void updateHover(FrameEvent frameEvent) {
                throw new NullPointerException();
            }
        };
        // This layout object also supplies row6 and row12 further down.
        deleteButton.setData(rowLayout.row9);
        // The listener can be set after construction because the forwarder reads it only when the
        // dropdown deactivates.
        deleteButton.listener = new DeleteActionListener();
        class AudioDialogCallbackImpl implements AudioDialog.AudioDialogCallback {
            AudioDialogCallbackImpl() {
            }

            @Override // app.balloon2.AudioDialog.AudioDialogCallback
            public final void onChange() {
                throw new NullPointerException();
            }
        }
        // Second dropdown button, used to select audio and placed at row6.
        AudioDialog audioDialog = new AudioDialog((AudioDialog.AudioDialogBase) resolve(AudioDialog.AudioDialogBase.type));
        AudioDialogCallbackImpl onChangeListener = new AudioDialogCallbackImpl();
        audioDialog.setData(rowLayout.row6);
        audioDialog.listener = onChangeListener;
        String noAudio = androidx.activity.result.ScreenHelpers.appendTranslation("noAudio[i18n]: no audio", new StringBuilder("<"), ">");
        // A style resolved from this lookup and passed in both argument positions below.
        StyleParser style = resolveType();
        // createSecond is static, so the call on the next line does not read this null
        // local and the label is built.
        CommonUtils commonTextInputStyle = null;
        TextElement noAudioLabel = new TextElement(commonTextInputStyle.createSecond(style, style), null) {
            @Override
            public final void updateHover(FrameEvent frameEvent) {
                throw new NullPointerException();
            }
        };
        AudioSwitchDialog.AudioSwitchBase switchBase;
        // switchBase is kept in a local because AudioSwitchDialog does not forward setData, which
        // is called on the base at row12.
        AudioSwitchDialog soundEnabled = new AudioSwitchDialog(switchBase = (AudioSwitchDialog.AudioSwitchBase) resolve(AudioSwitchDialog.AudioSwitchBase.type)) {
            @Override
            public final void updateHover(FrameEvent frameEvent) {
                throw new NullPointerException();
            }
        };
        class AudioSwitchListener implements AudioSwitchDialog.AudioSwitchCallback {
            AudioSwitchListener() {
            }

            @Override // app.balloon2.AudioSwitchDialog.AudioSwitchCallback
            public final void onChange() {
                ((AudioSwitchDialog.AudioSwitchBase) soundEnabled.delegate).isEnabled();
                Translations.translateFormat("Audio[i18n]: Audio");
                throw new NullPointerException();
            }
        }
        switchBase.setData(rowLayout.row12);
        soundEnabled.listener = new AudioSwitchListener();
        // Root layout for the first row. It reports a height of 28 for both its minimum and
        // preferred values, matching the 28 by 28 buttons, and a width of 0, so the sized box
        // supplies its width.
        BaseRootLayout router = new BaseRootLayout() {
            @Override // app.ui7.BaseRootLayout
            public final boolean handleScroll(int mouseX, boolean mouseDown, float wheelDelta, int x, int y, GestureDetector gestureDetector) {
                boolean isActive = gestureDetector.secondary;
                if (isActive) {
                    throw new NullPointerException();
                }
                throw new NullPointerException();
            }

            @Override // app.ui7.BaseRootLayout
            public final boolean handleClick(boolean left, boolean right, int x, int y, GestureDetector gestureDetector) {
                boolean isActive = gestureDetector.secondary;
                if (isActive) {
                    throw new NullPointerException();
                }
                throw new NullPointerException();
            }

            @Override // app.ui7.BaseRootLayout
            public final int getMinHeight(int width) {
                return 28;
            }

            @Override // app.ui7.BaseRootLayout
            public final int getPreferredHeight() {
                return 28;
            }

            @Override // app.ui7.BaseRootLayout
            public final int getPreferredWidth() {
                return 0;
            }

            @Override // app.ui7.BaseRootLayout
            public final void paint(Canvas canvas) {
                throw new NullPointerException();
            }

            @Override // app.ui7.BaseRootLayout
            public final void resolveType() {
            }

            @Override // app.ui7.BaseRootLayout
            public final int getMinWidth(int height) {
                return 0;
            }
        };
        // The three rows are a box sized 310 around the root layout, a tinted strip, and the
        // control row.
        ContainerWidget[] rows = new ContainerWidget[3];
        rows[0] = Layouts.sizedBox(310, 0, router);
        // A tinted panel with one pixel of bottom padding, placed in a scroll row 310 wide and
        // aligned left to fill the height.
        rows[1] = Layouts.alignLeftFillY(Layouts.scrollRow(310, Layouts.withPaddingBottom(1, new Layouts.TintedPanel(-14671840, null))));
        // The span string "..-.." on the row below has one character per cell. Its '-' sits at
        // index 2, which is the label cell.
        ContainerWidget[] cells = new ContainerWidget[5];
        StyleParser removeStyle = resolveType();
        // Each HoldControl gets its own tooltip view, built from a freshly resolved style.
        TooltipView removeTooltipStyle = androidx.activity.result.ScreenHelpers.createTooltipView(removeStyle, removeStyle);
        String removeTip = Translations.translate("RemoveAudioDataETC[i18n]: Remove audio data.");
        cells[0] = new HoldControl(removeTooltipStyle, deleteButton, removeTip);
        StyleParser selectStyle = resolveType();
        TooltipView selectTooltipStyle = androidx.activity.result.ScreenHelpers.createTooltipView(selectStyle, selectStyle);
        // The placeholder {0} is filled with ".mp3 & .wav".
        String selectTip = Translations.translateFormat("SelectNewAudioDataFormatsETC[i18n]: Select new audio data. Accepted formats: {0}.", ".mp3 & .wav");
        cells[1] = new HoldControl(selectTooltipStyle, audioDialog, selectTip);
        // The label sits in a vertical scroll sized to the label's own size. That scroll is
        // wrapped in a dimmed box, aligned left, and padded with 5, 5, 0, 0.
        cells[2] = Layouts.withPadding4(5, 5, 0, 0, Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScroll(noAudioLabel.getSize(), noAudioLabel))));
        StyleParser switchStyle = resolveType();
        TooltipView switchTooltipStyle = androidx.activity.result.ScreenHelpers.createTooltipView(switchStyle, switchStyle);
        String switchTip = Translations.translate("EnableOrDisableAudioETC[i18n]: Enable or disable the audio.");
        cells[3] = new HoldControl(switchTooltipStyle, soundEnabled, switchTip);
        // A spacer with width 1 fills the last cell.
        cells[4] = Layouts.spacerWidth(1);
        rows[2] = Layouts.alignLeftFillY(Layouts.scrollRow(310, new Layouts.HorizontalSpannedBox("..-..", cells)));
        // DividerGroup paints its band first and then these rows over it.
        this.content = new DividerGroup(rows);
    }

    @Override
    public final ContainerWidget getTarget() {
        return this.content;
    }
}
