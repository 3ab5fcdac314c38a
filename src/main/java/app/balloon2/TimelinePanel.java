/*
 * Builds the timeline toolbar in the constructor. It creates add-layer and add-balloon buttons, a
 * time label, and previous, next, ping-pong and play buttons, each wrapped with a tooltip. These
 * are laid into an eight-slot row beside a fixed-height filler inside a TimelineBar, which
 * getTarget returns. The play button holds the shared state: ModeToggleAction flips its view
 * between layout.row1 and layout.row0, and the frame-step and ping-pong buttons disable themselves
 * on hover while it shows row0. The two add buttons fetch page objects from the shared cache and
 * draw them centered on the debug overlay.
 */
package app.balloon2;

import app.advice.LabelView;
import app.advice.TooltipView;
import app.balloon2.AudioDialog.AudioDialogBase;
import app.balloon2.AudioDialog.AudioDialogCallback;
import app.font.StyleParser;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.menu3.HoldControl;
import app.menu3.TextElement;
import app.text.markup.IconCodes;
import app.text2.ScaledTextLayout;
import app.ui6.Layouts;
import app.ui7.BaseRootLayout;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.widget2.ContainerWidget;
import app.graphics.Canvas;
import graphics.FrameEvent;
import input.GestureDetector;
import markup.MarkupUtils;
import markup.Translations;
import app.layout3.UiProvider;

/**
 * Concrete timeline panel, built once per construction. The bar is its only retained state.
 */
public final class TimelinePanel extends AbstractTimelinePanel {
    /**
     * Widget handed out by getTarget. It is set last, once all children exist.
     */
    public final TimelineBar panel;

    /**
     * The layout supplies each button's row data: row7 and row8 for the add buttons, row1 for
     * play, and row2 to row4 for previous, next and ping-pong.
     */
    public TimelinePanel(final Cache cache, final RowLayout layout) {
        super(cache);
        final AudioDialog addLayerButton = new AudioDialog((AudioDialogBase) resolve(AudioDialogBase.type));
        addLayerButton.setData(layout.row7);
        addLayerButton.listener = new AudioDialogCallback() {
            @Override
            public void onChange() {
                // The sound page comes from the static shared cache, not this panel's cache, and
                // must be a SoundPageBase for the cast to succeed.
                final SoundPageBase soundPage = (SoundPageBase) Resolvers.sharedCache.get(SoundPageBase.type);
                soundPage.release();
                soundPage.refresh();
                // The draw position is the overlay's center by integer division: an 801 by 600
                // overlay gives (400, 300).
                soundPage.draw(Layouts.debugOverlay, Layouts.debugOverlay.width / 2, Layouts.debugOverlay.height / 2);
            }
        };
        final AudioDialog addBalloonButton = new AudioDialog((AudioDialogBase) resolve(AudioDialogBase.type)) {
            @Override
            public void updateHover(final FrameEvent position) {
                throw new NullPointerException();
            }
        };
        addBalloonButton.setData(layout.row8);
        addBalloonButton.listener = new AudioDialogCallback() {
            @Override
            public void onChange() {
                // Same sequence as the sound page, but the balloon page is keyed by
                // BalloonPageBase.FACTORY and is prepared and reset before it is drawn at the
                // overlay center.
                final BalloonPageBase balloonPage = (BalloonPageBase) Resolvers.sharedCache.get(BalloonPageBase.FACTORY);
                balloonPage.prepare();
                balloonPage.reset();
                balloonPage.draw(Layouts.debugOverlay, Layouts.debugOverlay.width / 2, Layouts.debugOverlay.height / 2);
            }
        };
        final StyleParser timeFont = resolveType();
        final LabelView statusText = CommonUtils.createSecond(timeFont, timeFont);
        // Unlike the effects panel's time text, this one starts with no text.
        final TextElement timeText = new TextElement(statusText, null) {
            @Override
            public void updateHover(final FrameEvent position) {
                throw new NullPointerException();
            }
        };
        // The play button is given this panel, the shared dialog base and the layout.
        final PlaybackButton playButton = new PlaybackButton(this, (AudioDialogBase) resolve(AudioDialogBase.type), layout);
        // Play starts on row1, so the frame-step and ping-pong buttons stay enabled until the
        // first toggle moves play to row0.
        playButton.setData(layout.row1);
        // Each change flips play between row1 and row0. The enablement checks below read that
        // view.
        playButton.listener = new ModeToggleAction(playButton, layout);
        final AudioDialog previousFrameButton = new AudioDialog((AudioDialogBase) resolve(AudioDialogBase.type)) {
            @Override
            public void updateHover(final FrameEvent position) {
                // This is a reference comparison. The button is disabled only while play's view is
                // the exact row0 instance from this layout, and the check reruns on every hover
                // update before the base handling.
                setEnabledState(playButton.getView() == layout.row0 ? EnabledState.DISABLED : EnabledState.ENABLED);
                super.updateHover(position);
            }

            @Override
            public boolean dispatchKey(final KeyboardState key, final KeyCode code, final boolean isDown) {
                return false;
            }
        };
        previousFrameButton.setData(layout.row2);
        previousFrameButton.listener = new AudioDialogCallback() {
            @Override
            public void onChange() {
                throw new NullPointerException();
            }
        };
        final AudioDialog nextFrameButton = new AudioDialog((AudioDialogBase) resolve(AudioDialogBase.type)) {
            @Override
            public void updateHover(final FrameEvent position) {
                setEnabledState(playButton.getView() == layout.row0 ? EnabledState.DISABLED : EnabledState.ENABLED);
                super.updateHover(position);
            }

            @Override
            public boolean dispatchKey(final KeyboardState key, final KeyCode code, final boolean isDown) {
                return false;
            }
        };
        nextFrameButton.setData(layout.row3);
        nextFrameButton.listener = new AudioDialogCallback() {
            @Override
            public void onChange() {
                throw new NullPointerException();
            }
        };
        // PingPongButton applies the same row0 rule inside its own class instead of an anonymous
        // override.
        final AudioDialog pingPongButton = new PingPongButton((AudioDialogBase) resolve(AudioDialogBase.type), playButton, layout);
        pingPongButton.setData(layout.row4);
        pingPongButton.listener = new AudioDialogCallback() {
            @Override
            public void onChange() {
                throw new NullPointerException();
            }
        };
        // Filler to the right of the button row. It has zero width and a fixed 28-pixel height,
        // matching the effects panel's filler.
        final BaseRootLayout spacer = new BaseRootLayout() {
            {
                // The ScaledTextLayout result is discarded. Only the call's side effects, if any,
                // remain.
                ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 10.0F);
            }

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

            // There is no type to resolve for this filler, so nothing happens here.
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
        // Each tooltip is created from a freshly fetched style.
        final ContainerWidget[] rowItems = new ContainerWidget[8];
        final StyleParser layerStyle = resolveType();
        final TooltipView layerTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(layerStyle, layerStyle);
        rowItems[0] = new HoldControl(layerTooltip, addLayerButton, Translations.translate("AddANewLayerETC[i18n]: Add a new layer."));
        final StyleParser balloonStyle = resolveType();
        final TooltipView balloonTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(balloonStyle, balloonStyle);
        rowItems[1] = new HoldControl(balloonTooltip, addBalloonButton, Translations.translate("AddANewBalloonETC[i18n]: Add a new balloon."));
        // The time text is sized by its own getSize, centered, and padded with 3, 3, 0, 0 as
        // passed to withPadding4.
        rowItems[2] = Layouts.withPadding4(3, 3, 0, 0, Layouts.alignCenter(Layouts.verticalScroll(timeText.getSize(), timeText)));
        final StyleParser previousStyle = resolveType();
        final TooltipView previousTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(previousStyle, previousStyle);
        // The left-arrow key icon fills the {0} placeholder of the translated text, and the result
        // is sanitized before it is used as the tooltip.
        final CharSequence previousText = MarkupUtils.sanitize(Translations.translateFormat("XGoToPreviousTimeStepETC[i18n]: {0}: go to previous time step.",
                IconCodes.formatKey(KeyCode.ARROW_LEFT, false)));
        rowItems[3] = new HoldControl(previousTooltip, previousFrameButton, previousText);
        final StyleParser nextStyle = resolveType();
        final TooltipView nextTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(nextStyle, nextStyle);
        // Same construction, with the right-arrow key, for the next-step tooltip.
        final CharSequence nextText = MarkupUtils.sanitize(Translations.translateFormat("XGoToNextTimeStepETC[i18n]: {0}: go to next time step.",
                IconCodes.formatKey(KeyCode.ARROW_RIGHT, false)));
        rowItems[4] = new HoldControl(nextTooltip, nextFrameButton, nextText);
        final StyleParser pingPongStyle = resolveType();
        final TooltipView pingPongTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(pingPongStyle, pingPongStyle);
        rowItems[5] = new HoldControl(pingPongTooltip, pingPongButton, Translations.translate("PingPongTimeStepETC[i18n]: Ping-pong time step."));
        final StyleParser playStyle = resolveType();
        final TooltipView playTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(playStyle, playStyle);
        // Play sits last among the buttons, in slot 6.
        rowItems[6] = new HoldControl(playTooltip, playButton, Translations.translate("StartAndStopAnimationETC[i18n]: Start and stop the animation."));
        // A 1-pixel trailing spacer fills the eighth slot.
        rowItems[7] = Layouts.spacerWidth(1);
        // The layout string has one character per slot, eight for eight items, with '-' only at
        // the time text's slot. The 310 given to scrollRow matches the left block that TimelineBar
        // paints.
        panel = new TimelineBar(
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
