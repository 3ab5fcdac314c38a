/*
 * Shows the progress of a background preparation as a flashing percentage badge in a tray. Impl's
 * panel polls the shared preparation state on each hover update. When preparation starts or stops,
 * it switches the status notices and visibility on or off. When the progress value changes, it
 * rebuilds percentText, which paint then draws beside a glyph. Polling ends for good on the first
 * update in which preparation is not active.
 */
package app.account;

import app.components.AlignedCellHandler;
import app.daemon.ManagerSetImpl;
import app.font2.FontFactory;
import app.layout2.AlignedCell;
import app.loader.PreparationState;
import app.graphics.Canvas;
import graphics.FrameEvent;
import app.text2.JustifyMode;
import app.text2.ScaledTextLayout;
import app.text2.TextLayout;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import glyphs.GlyphFactory;
import glyphs.ShapeNode;
import markup.TextUtils2;

public final class ProgressScreen extends TrayBase {
    public ProgressScreen(Base delegate) {
        super(delegate);
    }

    /**
     * Makes every resolver of this kind report Base.provider as its type key.
     */
    public static abstract class TypeProvider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Base.provider;
        }
    }

    public abstract static class Base extends TrayBase.TrayBaseState {
        /**
         * Shared type key whose createResolver returns a new ProviderFactory.
         */
        public static final Resolvers.Lookup.TypeKey provider = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ProviderFactory();
            }
        };

        public Base(Resolvers.Cache cache) {
            super(cache);
        }
    }

    public static final class Impl extends Base {
        public final AlignedCell panel;

        /**
         * Stays null until the first poll, and paint draws no badge while it is null.
         */
        public String percentText = null;

        /**
         * Starts at -1 so that the first polled value normally differs from it and produces text.
         */
        public float lastPercent = -1;
        /**
         * Once cleared, updateHover stops polling, and nothing sets it back to true.
         */
        public boolean autoRefresh = true;
        /**
         * The last preparing state seen, so that the status settings change only on a transition.
         */
        public boolean wasActive = false;

        public Impl(Resolvers.Cache cache) {
            super(cache);

            final ShapeNode glyph = GlyphFactory.createGlyph('\u23f8', 12, 15);
            // Built once and reused by every paint of the panel.
            final ScaledTextLayout layout = ScaledTextLayout.create(FontFactory.getFont(), 3);

            panel = new AlignedCell(new AlignedCellHandler<>(resolveType()), null) {
                @Override
                public final void paint(Canvas frame) {
                    super.paint(frame);

                    final String pctText = percentText;
                    if (pctText == null) {
                        return;
                    }

                    // Alternate the colours every 500 time units.
                    final boolean flashState = (frame.getTime() / 500) % 2 == 0;

                    final int bg = flashState ? 0xFF000000 : 0xFFFF6600;
                    final int fg = flashState ? 0xFFFF6600 : 0xFF000000;

                    frame.fillRect(10, 10, 10 + 106, 10 + 17, bg);

                    // Each translate is paired with a restore, one for the glyph and one for the
                    // text run.
                    frame.translate(15, 15 + 1);

                    {
                        frame.fillShape(glyph, fg);
                    }
                    frame.restore();

                    frame.translate(0, 1 + 3);

                    {
                        ((TextLayout) layout).drawRun(
                                frame,
                                pctText,
                                fg,
                                -40,
                                10,
                                10 + 150,
                                10 + 17,
                                JustifyMode.POPULAR_OPPOSITE,
                                JustifyMode.POPULAR);
                    }
                    frame.restore();
                }

                @Override
                public final void updateHover(FrameEvent event) {
                    super.updateHover(event);

                    if (autoRefresh) {
                        final boolean active = PreparationState.isPreparing();

                        // When preparation has not started, the first update changes nothing,
                        // because wasActive also starts as false.
                        if (active != wasActive) {
                            if (active) {
                                wasActive = true;

                                ((ManagerSetImpl) defaultRequest)
                                        .getStatus()
                                        .settings
                                        .setNoticesEnabled(true);

                                ((ManagerSetImpl) defaultRequest)
                                        .getStatus()
                                        .settings
                                        .setVisible(true);
                            } else {
                                wasActive = false;

                                ((ManagerSetImpl) defaultRequest)
                                        .getStatus()
                                        .settings
                                        .setNoticesEnabled(false);

                                ((ManagerSetImpl) defaultRequest)
                                        .getStatus()
                                        .settings
                                        .setVisible(false);
                            }
                        }

                        final float nextPercent;
                        // Progress is read under the state's lock, so the value is taken while no
                        // other holder of that lock can update it.
                        synchronized (PreparationState.lock) {
                            nextPercent = PreparationState.progress;
                        }

                        // The text is rebuilt only when the value changes, so an unchanged
                        // progress costs no string work.
                        if (nextPercent != lastPercent) {
                            lastPercent = nextPercent;

                            // Progress is scaled to hundredths of a percent: 0.4567 gives 4567. A
                            // value of 1.0 gives 10000, which is clamped to 9999, so the badge
                            // shows at most 99.99%.
                            int nextPercentInt = ((int)(nextPercent * 10000.0f));
                            if (nextPercentInt > 9999) {
                                nextPercentInt = 9999;
                            }

                            // For example, 4567 splits into 45 and 67, which gives "45.67%".
                            final int integerPart = nextPercentInt / 100;
                            final int floatPart = nextPercentInt % 100;

                            percentText =
                                    TextUtils2.zeroPad(2, integerPart) +
                                            "." +
                                            TextUtils2.zeroPad(2, floatPart) +
                                            '%';
                        }

                        // Stop polling once preparation has finished.
                        if (!active) {
                            // The final value was already read and formatted above, so the last
                            // progress stays on the badge after polling stops.
                            autoRefresh = false;
                        }
                    }
                }
            };
        }

        @Override
        public final ContainerWidget getTarget() {
            return panel;
        }
    }
}
