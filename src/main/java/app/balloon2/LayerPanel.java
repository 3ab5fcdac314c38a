/*
 * Builds one layer row for a layer list. The constructor creates the controls, binds each to a
 * data field of the given row, wraps most buttons with a translated tooltip hint, and stacks three
 * rows in a LayerGroup: a 310-wide header, a tinted strip and a toolbar. getTarget exposes that
 * group. The buttons are AudioDialog instances resolved through the cache held by the base class;
 * the visibility control is an AudioSwitchDialog. Removal goes through RemoveLayerAction, which
 * shows a two-button inquiry alert and lets RemoveLayerConfirm act only on the first choice. The
 * update button releases, refreshes and redraws the shared SoundPageBase canvas.
 */
package app.balloon2;

import app.advice.LabelView;
import app.advice.TooltipView;
import app.decor.BitmapSprite;
import app.font.StyleParser;
import app.font2.FontFactory;
import glyphs.GlyphFactory;
import app.graphics.Canvas;
import graphics.FrameEvent;
import app.menu3.HoldControl;
import app.menu3.TextElement;
import androidx.activity.result.LabelStyles;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui7.BaseRootLayout;
import app.ui9.MessageType;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.ui6.Layouts.DebugOverlay;
import input.GestureDetector;
import markup.Translations;

public final class LayerPanel extends LayerPanelBase {

    /**
     * Root widget of the panel, built once at the end of the constructor and returned by
     * getTarget.
     */
    public final LayerPanel.LayerGroup group;

    /**
     * Each control takes its data from a field of row: remove uses row9, update row5, move up
     * row10, move down row11, copy row15, and the visibility switch row12.
     */
    public LayerPanel(Resolvers.Cache cache, RowLayout row) {
        super(cache);
        // dialogType is captured inside the first resolve call and reused, so every AudioDialog
        // below is resolved through the same type key.
        Resolvers.Lookup.TypeKey dialogType;
        AudioDialog removeButton = new AudioDialog(
                (AudioDialog.AudioDialogBase) resolve(dialogType = AudioDialog.AudioDialogBase.type)) {
            @Override
            public final void updateHover(FrameEvent event) {
                throw null;
            }
        };
        removeButton.setData(row.row9);
        // Removal is not done here; RemoveLayerAction first asks for confirmation.
        removeButton.listener = new RemoveLayerAction(this);
        // The update button resolves its own base through the same key rather than sharing the
        // remove button's instance variable.
        AudioDialog.AudioDialogBase updateBase = (AudioDialog.AudioDialogBase) resolve(dialogType);
        AudioDialog updateButton = new AudioDialog(updateBase);
        updateButton.setData(row.row5);
        updateButton.listener = new AudioDialog.AudioDialogCallback() {
            @Override
            public final void onChange() {
                // The canvas comes from the process-wide Resolvers.sharedCache under
                // SoundPageBase.type, not from the cache this panel was built with.
                Resolvers.Lookup.TypeKey canvasType = SoundPageBase.type;
                SoundPageBase canvas = (SoundPageBase) Resolvers.sharedCache.get(canvasType);
                // Release, then refresh, then draw at the overlay centre: for an 800 by 600 debug
                // overlay the draw position is 400, 300.
                canvas.release();
                canvas.refresh();
                DebugOverlay root = Layouts.debugOverlay;
                canvas.draw(root, root.width / 2, root.height / 2);
            }
        };
        // Reports zero for every size query, so its size comes only from the Layouts wrappers it
        // is placed in at buttons[3].
        BaseRootLayout separator = new BaseRootLayout() {
            @Override
            public final int getMinWidth(int height) {
                return 0;
            }

            @Override
            public final int getPreferredWidth() {
                return 0;
            }

            @Override
            public final int getPreferredHeight() {
                return 0;
            }

            @Override
            public final int getMinHeight(int width) {
                return 0;
            }

            @Override
            public final void paint(Canvas canvas) {
                throw null;
            }
        };
        // resolveType() is called once per styled element, and its result is passed as both style
        // arguments.
        StyleParser labelStyle = resolveType();
        LabelView label = ((LabelStyles) null).createLabel(labelStyle, labelStyle);
        TextElement nameField = new TextElement(label, null) {
            @Override
            public final void updateHover(FrameEvent event) {
                throw null;
            }
        };
        AudioDialog moveUpButton = new AudioDialog((AudioDialog.AudioDialogBase) resolve(dialogType)) {
            @Override
            public final void updateHover(FrameEvent event) {
                throw null;
            }
        };
        moveUpButton.setData(row.row10);
        moveUpButton.listener = new AudioDialog.AudioDialogCallback() {
            @Override
            public final void onChange() {
                throw null;
            }
        };
        AudioDialog moveDownButton = new AudioDialog((AudioDialog.AudioDialogBase) resolve(dialogType)) {
            @Override
            public final void updateHover(FrameEvent event) {
                throw null;
            }
        };
        moveDownButton.setData(row.row11);
        moveDownButton.listener = new AudioDialog.AudioDialogCallback() {
            @Override
            public final void onChange() {
                throw null;
            }
        };
        AudioDialog.AudioDialogBase copyBase = (AudioDialog.AudioDialogBase) resolve(dialogType);
        AudioDialog copyButton = new AudioDialog(copyBase);
        copyButton.setData(row.row15);
        copyButton.listener = new AudioDialog.AudioDialogCallback() {
            @Override
            public final void onChange() {
                throw null;
            }
        };
        // switchBase is captured from the constructor argument so the row data can be set on the
        // base after the switch is built.
        AudioSwitchDialog.AudioSwitchBase switchBase;
        AudioSwitchDialog visibilitySwitch = new AudioSwitchDialog(
                switchBase = (AudioSwitchDialog.AudioSwitchBase) resolve(AudioSwitchDialog.AudioSwitchBase.type)) {
            @Override
            public final void updateHover(FrameEvent event) {
                throw null;
            }
        };
        switchBase.setData(row.row12);
        visibilitySwitch.listener = new AudioSwitchDialog.AudioSwitchCallback() {
            @Override
            public final void onChange() {
                ((AudioSwitchDialog.AudioSwitchBase) visibilitySwitch.delegate).isEnabled();
                Translations.translateFormat("Layer[i18n]: Layer");
                throw null;
            }
        };
        BitmapSprite plusIcon = FontFactory.createSprite(GlyphFactory.createGlyph('+', 15.0F, 15.0F));
        // Fixed preferred and minimum height of 28 with zero width; its width comes from the
        // sizedBox of 310 at rows[0], and its own paint draws nothing.
        BaseRootLayout header = new BaseRootLayout() {
            @Override
            public final boolean handleScroll(int index, boolean flag, float value, int x, int y,
                                           GestureDetector detector) {
                throw null;
            }

            @Override
            public final boolean handleClick(boolean down, boolean repeat, int x, int y, GestureDetector detector) {
                throw null;
            }

            @Override
            public final void resolveType() {
            }

            @Override
            public final int getMinWidth(int height) {
                return 0;
            }

            @Override
            public final int getPreferredWidth() {
                return 0;
            }

            @Override
            public final int getPreferredHeight() {
                return 28;
            }

            @Override
            public final int getMinHeight(int width) {
                return 28;
            }

            @Override
            public final void paint(Canvas canvas) {
            }
        };
        // Three rows for LayerGroup, in order: header, tinted strip, toolbar.
        ContainerWidget[] rows = new ContainerWidget[3];
        rows[0] = Layouts.sizedBox(310, 0, header);
        // Tinted strip: a TintedPanel with 1 of bottom padding, inside a scroll row of width 310,
        // aligned left and filled vertically.
        rows[1] = Layouts.alignLeftFillY(
                Layouts.scrollRow(310,
                        Layouts.withPaddingBottom(1, new Layouts.TintedPanel(-14671840, null))));
        // Nine slots; the span pattern passed to HorizontalSpannedBox below also has nine
        // characters, with its only '-' at index 2, the name field's slot, so adding or removing a
        // control means changing both.
        ContainerWidget[] buttons = new ContainerWidget[9];
        StyleParser removeStyle = resolveType();
        TooltipView removeTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(removeStyle, removeStyle);
        String removeHint = Translations.translate("RemoveTheLayerETC[i18n]: Remove the layer.");
        buttons[0] = new HoldControl(removeTooltip, removeButton, removeHint);
        StyleParser updateStyle = resolveType();
        TooltipView updateTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(updateStyle, updateStyle);
        String updateHint = Translations.translate("UpdateTheLayerETC[i18n]: Update the layer.");
        buttons[1] = new HoldControl(updateTooltip, updateButton, updateHint);
        // The name field is sized by its own getSize inside a vertical scroll, then dimmed,
        // aligned left and padded 5, 5, 0, 0.
        buttons[2] = Layouts.withPadding4(5, 5, 0, 0,
                Layouts.alignLeft(
                        Layouts.dimmedBox(
                                Layouts.verticalScroll(nameField.getSize(), nameField))));
        buttons[3] = Layouts.scrollRow(28, Layouts.withPadding(1, separator));
        StyleParser copyStyle = resolveType();
        TooltipView copyTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(copyStyle, copyStyle);
        String copyHint = Translations.translate("CopyTheLayerETC[i18n]: Copy the layer.");
        buttons[4] = new HoldControl(copyTooltip, copyButton, copyHint);
        StyleParser moveUpStyle = resolveType();
        TooltipView moveUpTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(moveUpStyle, moveUpStyle);
        String moveUpHint = Translations.translate("MoveTheLayerUpETC[i18n]: Move the layer up.");
        buttons[5] = new HoldControl(moveUpTooltip, moveUpButton, moveUpHint);
        StyleParser moveDownStyle = resolveType();
        TooltipView moveDownTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(moveDownStyle, moveDownStyle);
        String moveDownHint = Translations.translate("MoveTheLayerDownETC[i18n]: Move the layer down.");
        buttons[6] = new HoldControl(moveDownTooltip, moveDownButton, moveDownHint);
        StyleParser visibilityStyle = resolveType();
        TooltipView visibilityTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(visibilityStyle, visibilityStyle);
        String visibilityHint = Translations.translate("ShowOrHideTheLayerETC[i18n]: Show or hide the layer.");
        buttons[7] = new HoldControl(visibilityTooltip, visibilitySwitch, visibilityHint);
        // Spacer of width 1 fills the last of the nine slots.
        buttons[8] = Layouts.spacerWidth(1);
        rows[2] = Layouts.alignLeftFillY(
                Layouts.scrollRow(310, new Layouts.HorizontalSpannedBox("..-......", buttons)));
        this.group = new LayerPanel.LayerGroup(rows);
    }

    /**
     * Returns the group built in the constructor; it is the same instance on every call.
     */
    @Override
    public final ContainerWidget getTarget() {
        return this.group;
    }

    /**
     * Container for the panel rows that paints a filled band to the right of x 310 before drawing
     * its children.
     */
    public static final class LayerGroup extends Layouts.PanelOfEight {

        @Override
        public final void paint(Canvas canvas) {
            // Arguments are 310, 0, width - 310 and height - 1, so a 500 by 40 group passes 190
            // and 39.
            canvas.fillRect(310, 0.0F, this.width - 310, this.height - 1, -13619152);
            // The children paint after the fill, so they appear on top of it.
            super.paint(canvas);
        }

        public LayerGroup(ContainerWidget... children) {
            super(children);
        }
    }

    /**
     * Remove button callback; on each change it opens a confirmation alert tied to the panel it
     * was created for.
     */
    public static final class RemoveLayerAction implements AudioDialog.AudioDialogCallback {

        public final LayerPanel panel;

        public RemoveLayerAction(LayerPanel panel) {
            this.panel = panel;
        }

        @Override
        public final void onChange() {
            // Remove is listed first and Cancel second; RemoveLayerConfirm acts only when choice 0
            // comes back.
            ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY,
                    Translations.translate("RemoveLayer[i18n]: Remove Layer"),
                    Translations.translate("RemoveLayerConfirmETC[i18n]: Do you really want to remove the layer?"),
                    new LayerPanel.RemoveLayerAction.RemoveLayerConfirm(this),
                    new CharSequence[]{Translations.translate("Remove[i18n]: Remove"),
                            Translations.translate("Cancel[i18n]: Cancel")});
        }

        /**
         * Receives the alert result for one RemoveLayerAction.
         */
        public static final class RemoveLayerConfirm implements ErrorDialogs.Callback {

            public final LayerPanel.RemoveLayerAction action;

            public RemoveLayerConfirm(LayerPanel.RemoveLayerAction action) {
                this.action = action;
            }

            @Override
            public final void onCancel() {
            }

            @Override
            public final void onChoice(int choice) {
                // Any other choice, such as 1 for Cancel, returns without doing anything.
                if (choice != 0) {
                    return;
                }
                Translations.translateFormat("DeleteLayer[i18n]: Delete Layer");
                throw null;
            }
        }
    }
}
