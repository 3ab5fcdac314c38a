/*
 * Builds one balloon editor row from four dialog buttons, a switch and a text label, each button
 * wrapped in a HoldControl with its own tooltip. The row is gathered with a header and a tinted
 * strip into one BalloonSettingsGroup. Each dialog takes its style from the cache through resolve
 * and its data from one row of the given RowLayout. The remove button routes through
 * RemoveBalloonAction to a confirmation alert. The update button fetches the shared balloon page,
 * calls prepare, then reset, then draws it at the centre of the debug overlay. getTarget hands out
 * the finished group.
 */
package app.balloon2;

import app.advice.LabelView;
import app.advice.TooltipView;
import app.font.StyleParser;
import app.menu3.HoldControl;
import app.menu3.TextElement;
import app.ui6.Layouts;
import app.ui7.BaseRootLayout;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import app.graphics.Canvas;
import graphics.FrameEvent;
import input.GestureDetector;
import markup.Translations;

public final class BalloonEditorScreen extends BalloonEditorBase {
    public final BalloonSettingsGroup group;

    /**
     * rowLayout must be non-null, because rows 9, 5, 10, 11 and 12 are all read from it while the
     * dialogs are built.
     */
    public BalloonEditorScreen(Resolvers.Cache cache, RowLayout rowLayout) {
        super(cache);

        // Each AudioDialog is built from the style object the cache resolves for
        // AudioDialogBase.type. The cast relies on that key yielding an AudioDialogBase.
        AudioDialog removeDialog = new AudioDialog((AudioDialog.AudioDialogBase) resolve(AudioDialog.AudioDialogBase.type));
        removeDialog.setData(rowLayout.row9);
        // Removing is not immediate: RemoveBalloonAction only opens a confirmation alert, and the
        // choice is handled by RemoveBalloonConfirmListener.
        removeDialog.listener = new RemoveBalloonAction(this);

        AudioDialog updateDialog = new AudioDialog((AudioDialog.AudioDialogBase) resolve(AudioDialog.AudioDialogBase.type));
        updateDialog.setData(rowLayout.row5);
        updateDialog.listener = new AudioDialog.AudioDialogCallback() {
            @Override
            public void onChange() {
                // The page is looked up in Resolvers.sharedCache by BalloonPageBase.FACTORY, not
                // in this screen's cache. The cast relies on that key yielding a BalloonPageBase.
                BalloonPageBase page = (BalloonPageBase) Resolvers.sharedCache.get(BalloonPageBase.FACTORY);
                page.prepare();
                // When the page is a BalloonStylePage, reset clears its balloon, so the following
                // draw builds every control from the OVAL preset.
                page.reset();
                FocusContainer overlay = Layouts.debugOverlay;
                // Integer halving gives the overlay centre, e.g. an overlay of 801 by 600 is drawn
                // at 400, 300.
                page.draw(overlay, overlay.width / 2, overlay.height / 2);
            }
        };

        String noText = androidx.activity.result.ScreenHelpers.appendTranslation("noText[i18n]: no text", new StringBuilder("<"), ">");
        // The label and every tooltip resolve a StyleParser and pass that same parser as both
        // factory arguments.
        StyleParser labelParser = resolveType();
        LabelView label = CommonUtils.createSecond(labelParser, labelParser);

        // The label is shown through this TextElement. In the row it sits between the update and
        // move-up buttons, inside a dimmed, vertically scrolling box padded with 5, 5, 0, 0.
        TextElement textElement = new TextElement(label, null) {
            @Override
            public void updateHover(FrameEvent event) {
                throw null;
            }
        };

        AudioDialog moveUpDialog = new AudioDialog((AudioDialog.AudioDialogBase) resolve(AudioDialog.AudioDialogBase.type)) {
            @Override
            public void updateHover(FrameEvent event) {
                throw null;
            }
        };
        moveUpDialog.setData(rowLayout.row10);
        moveUpDialog.listener = new AudioDialog.AudioDialogCallback() {
            @Override
            public void onChange() {
                throw null;
            }
        };

        AudioDialog moveDownDialog = new AudioDialog((AudioDialog.AudioDialogBase) resolve(AudioDialog.AudioDialogBase.type)) {
            @Override
            public void updateHover(FrameEvent event) {
                throw null;
            }
        };
        moveDownDialog.setData(rowLayout.row11);
        moveDownDialog.listener = new AudioDialog.AudioDialogCallback() {
            @Override
            public void onChange() {
                throw null;
            }
        };

        AudioSwitchDialog.AudioSwitchBase switchStyle;
        // switchStyle is captured inline so that data can be set on the style object afterwards.
        // The AudioDialogs above get their data on the dialog itself.
        AudioSwitchDialog toggleDialog = new AudioSwitchDialog(switchStyle = (AudioSwitchDialog.AudioSwitchBase) resolve(AudioSwitchDialog.AudioSwitchBase.type)) {
            @Override
            public void updateHover(FrameEvent event) {
                throw null;
            }
        };
        switchStyle.setData(rowLayout.row12);
        toggleDialog.listener = new AudioSwitchDialog.AudioSwitchCallback() {
            @Override
            public void onChange() {
                throw null;
            }
        };

        // The group has three children in this order: a header padded 310 from the left, a tinted
        // strip with one pixel of bottom padding, and the control row. The last two each go
        // through scrollRow with 310 and alignLeftFillY. The 310 matches the x where
        // BalloonSettingsGroup starts its background fill.
        group = new BalloonSettingsGroup(
                Layouts.withPaddingLeft(310, new BaseRootLayout() {
                    @Override
                    public int getPreferredWidth() {
                        return 0;
                    }

                    @Override
                    public int getPreferredHeight() {
                        // The header asks for zero width and 28 height, and getMinHeight also
                        // reports 28, so its height stays at 28.
                        return 28;
                    }

                    @Override
                    public void resolveType() {
                    }

                    @Override
                    public boolean handleClick(boolean left, boolean right, int x, int y, GestureDetector gesture) {
                        if (gesture.secondary) {
                            throw null;
                        }
                        throw null;
                    }

                    @Override
                    public int getMinWidth(int width) {
                        return 0;
                    }

                    @Override
                    public int getMinHeight(int height) {
                        return 28;
                    }

                    @Override
                    public boolean handleScroll(int mouseX, boolean mouseDown, float wheelDelta, int x, int y, GestureDetector gesture) {
                        if (gesture.secondary) {
                            throw null;
                        }
                        throw null;
                    }

                    @Override
                    public void paint(Canvas canvas) {
                    }
                }),
                Layouts.alignLeftFillY(
                        Layouts.scrollRow(
                                310,
                                Layouts.withPaddingBottom(
                                        1,
                                        new Layouts.TintedPanel(
                                                0xff202020,
                                                null
                                        )
                                )
                        )
                ),
                Layouts.alignLeftFillY(
                        Layouts.scrollRow(
                                310,
                                new Layouts.HorizontalSpannedBox(
                                        "..-....",
                                        new HoldControl(
                                                tooltipStyle(),
                                                removeDialog,
                                                Translations.translate("RemoveBalloonETC[i18n]: Remove the balloon.")
                                        ),
                                        new HoldControl(
                                                tooltipStyle(),
                                                updateDialog,
                                                Translations.translate("UpdateBalloonETC[i18n]: Update the balloon.")
                                        ),
                                        Layouts.withPadding4(
                                                5,
                                                5,
                                                0,
                                                0,
                                                Layouts.alignLeft(
                                                        Layouts.dimmedBox(
                                                                Layouts.verticalScroll(
                                                                        textElement.getSize(),
                                                                        textElement
                                                                )
                                                        )
                                                )
                                        ),
                                        new HoldControl(
                                                tooltipStyle(),
                                                moveUpDialog,
                                                Translations.translate("MoveTheBalloonUpETC[i18n]: Move the balloon up.")
                                        ),
                                        new HoldControl(
                                                tooltipStyle(),
                                                moveDownDialog,
                                                Translations.translate("MoveTheBalloonDownETC[i18n]: Move the balloon down.")
                                        ),
                                        new HoldControl(
                                                tooltipStyle(),
                                                toggleDialog,
                                                Translations.translate("EnableOrDisableBalloonETC[i18n]: Enable or disable the balloon.")
                                        ),
                                        Layouts.spacerWidth(1)
                                )
                        )
                )
        );
    }

    // Resolves the style parser once and builds the tooltip style from it.
    private TooltipView tooltipStyle() {
        StyleParser parser = resolveType();
        return androidx.activity.result.ScreenHelpers.createTooltipView(parser, parser);
    }

    @Override
    public ContainerWidget getTarget() {
        return group;
    }
}
