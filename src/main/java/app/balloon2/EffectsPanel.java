/*
 * Builds the effects toolbar once, in the constructor. Four dialog buttons get their data from the
 * row layout and a time label gets a placeholder. Each button is wrapped in a tooltip hold
 * control, and all of them are laid into an eight-slot row. That row sits beside a fixed-height
 * filler inside an EffectsBar, which getTarget returns. When the add button changes, it builds a
 * menu with one entry for every DisplayOption and sets that menu as the dialog's content.
 */
package app.balloon2;

import app.advice.LabelView;
import app.advice.TooltipView;
import app.balloon2.AudioDialog.AudioDialogBase;
import app.balloon2.AudioDialog.AudioDialogCallback;
import app.font.StyleParser;
import app.menu3.HoldControl;
import app.menu3.TextElement;
import app.ui6.Layouts;
import app.ui7.BaseRootLayout;
import app.view2.Resolvers.Cache;
import app.widget2.ContainerWidget;
import display2.DisplayOption;
import app.graphics.Canvas;
import graphics.FrameEvent;
import input.GestureDetector;
import app.util.CommonUtils;
import markup.Translations;
import ui.layout2.AlignedPanel;
import ui.menu.MenuPanel2;

/**
 * Concrete effects panel. Every widget is built in the constructor, and only the finished bar is
 * kept.
 */
public final class EffectsPanel extends AbstractEffectsPanel {
    /**
     * Root widget handed out by getTarget. It is assigned last, after every child exists.
     */
    public final EffectsBar panel;

    /**
     * The layout supplies each button's row data: row17 for the add button, and row13, row14 and
     * row16 for split, merge and delete.
     */
    public EffectsPanel(final Cache cache, final RowLayout layout) {
        super(cache);
        // Every button gets the dialog base resolved from this lookup's cache. The cast requires
        // the resolved object to be an AudioDialogBase.
        final AudioDialog addLayerButton = new AudioDialog((AudioDialogBase) resolve(AudioDialogBase.type));
        addLayerButton.setData(layout.row17);
        // Each change of the add button builds a fresh options menu that replaces the dialog's
        // content.
        addLayerButton.listener = new AudioDialogCallback() {
            @Override
            public void onChange() {
                final StyleParser timeFont = EffectsPanel.this.resolveType();
                // The menu is sized for exactly DisplayOption.ALL.length entries and filled in
                // array order, so a selected index maps straight back into ALL.
                final AlignedPanel<?> optionsBox = new AlignedPanel<>(timeFont);
                final MenuPanel2 optionElements = new MenuPanel2(optionsBox, DisplayOption.ALL.length);
                for (int i = 0; i < DisplayOption.ALL.length; i++) {
                    final DisplayOption option = DisplayOption.ALL[i];
                    // Only the label is shown; the other two item arguments are null.
                    optionElements.addItem(option.label, null, null);
                }
                optionElements.listener = new MenuPanel2.BaseSelectionListener() {
                    @Override
                    public void onSelect(final int index) {
                        final DisplayOption option = DisplayOption.ALL[index];
                        Translations.translateFormat("Effect[i18n]: Effect");
                        throw new NullPointerException();
                    }
                };
                addLayerButton.setContent(optionElements);
            }
        };
        // The time text's placeholder is built from the no-file translation, a builder seeded with
        // '<', and the suffix '>'.
        final String noneText = androidx.activity.result.ScreenHelpers.appendTranslation("noFile[i18n]: no file", new StringBuilder("<"), ">");
        final StyleParser timeFont = resolveType();
        // The same style is passed as both arguments of the label.
        final LabelView statusText = CommonUtils.createSecond(timeFont, timeFont);
        final TextElement timeText = new TextElement(statusText, noneText) {
            @Override
            public void updateHover(final FrameEvent position) {
                throw new NullPointerException();
            }
        };
        // Filler placed to the right of the button row. It asks for no width and a fixed 28-pixel
        // height.
        final BaseRootLayout spacer = new BaseRootLayout() {
            @Override
            public boolean handleScroll(final int id, final boolean shared, final float distance, final int x, final int y, final GestureDetector detector) {
                if (detector.secondary) {
                    throw new NullPointerException();
                } else {
                    throw new NullPointerException();
                }
            }

            @Override
            public boolean handleClick(final boolean primary, final boolean secondary, final int x, final int y, final GestureDetector detector) {
                if (detector.secondary) {
                    throw new NullPointerException();
                } else {
                    throw new NullPointerException();
                }
            }

            // There is nothing to resolve for this filler, so the override is empty.
            @Override
            public void resolveType() {
            }

            @Override
            public int getMinWidth(final int height) {
                return 0;
            }

            @Override
            public int getPreferredWidth() {
                return 0;
            }

            @Override
            public int getPreferredHeight() {
                return 28;
            }

            @Override
            public int getMinHeight(final int width) {
                return 28;
            }

            @Override
            public void paint(final Canvas canvas) {
                throw new NullPointerException();
            }
        };
        // Split, merge and delete follow the add button's pattern: a dialog on the shared base,
        // its own row data and its own callback.
        final AudioDialog splitButton = new AudioDialog((AudioDialogBase) resolve(AudioDialogBase.type)) {
            @Override
            public void updateHover(final FrameEvent position) {
                throw new NullPointerException();
            }
        };
        splitButton.setData(layout.row13);
        splitButton.listener = new AudioDialogCallback() {
            @Override
            public void onChange() {
                throw new NullPointerException();
            }
        };
        final AudioDialog mergeButton = new AudioDialog((AudioDialogBase) resolve(AudioDialogBase.type)) {
            @Override
            public void updateHover(final FrameEvent position) {
                throw new NullPointerException();
            }
        };
        mergeButton.setData(layout.row14);
        mergeButton.listener = new AudioDialogCallback() {
            @Override
            public void onChange() {
                throw new NullPointerException();
            }
        };
        final AudioDialog deleteButton = new AudioDialog((AudioDialogBase) resolve(AudioDialogBase.type)) {
            @Override
            public void updateHover(final FrameEvent position) {
                throw new NullPointerException();
            }
        };
        deleteButton.setData(layout.row16);
        deleteButton.listener = new AudioDialogCallback() {
            @Override
            public void onChange() {
                throw new NullPointerException();
            }
        };
        // Each tooltip is created from a freshly fetched style.
        final ContainerWidget[] rowItems = new ContainerWidget[8];
        final StyleParser effectStyle = resolveType();
        final TooltipView effectTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(effectStyle, effectStyle);
        rowItems[0] = new HoldControl(effectTooltip, addLayerButton, Translations.translate("AddANewEffectETC[i18n]: Add a new effect."));
        // Fixed 8-pixel gap between the add button and the time text.
        rowItems[1] = Layouts.spacerWidth(8);
        // The time text is sized by its own getSize, aligned left and drawn inside a dimmed box.
        rowItems[2] = Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScroll(timeText.getSize(), timeText)));
        final StyleParser splitStyle = resolveType();
        final TooltipView splitTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(splitStyle, splitStyle);
        rowItems[3] = new HoldControl(splitTooltip, splitButton, Translations.translate("SplitIntoSeparateFramesETC[i18n]: Split into separate frames."));
        final StyleParser mergeStyle = resolveType();
        final TooltipView mergeTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(mergeStyle, mergeStyle);
        rowItems[4] = new HoldControl(mergeTooltip, mergeButton, Translations.translate("MergeIntoASingleFramesETC[i18n]: Merge into a single frame."));
        // A wider 28-pixel gap separates delete from the split and merge pair.
        rowItems[5] = Layouts.spacerWidth(28);
        final StyleParser deleteStyle = resolveType();
        final TooltipView deleteTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(deleteStyle, deleteStyle);
        rowItems[6] = new HoldControl(deleteTooltip, deleteButton, Translations.translate("DeleteTheSelectedFramesETC[i18n]: Delete the selected frames."));
        // A 1-pixel trailing spacer fills the eighth slot.
        rowItems[7] = Layouts.spacerWidth(1);
        // The layout string has one character per slot, eight for the eight items, with '-' only
        // at the time text's slot. The 310 given to scrollRow matches the left block that
        // EffectsBar paints.
        panel = new EffectsBar(
                Layouts.scrollRow(310, new Layouts.HorizontalSpannedBox("..-.....", rowItems)),
                spacer
        );
    }

    /**
     * Gives the view system the assembled bar as this lookup's widget.
     */
    @Override
    public ContainerWidget getTarget() {
        return panel;
    }
}
