/*
 * Refreshes the game menu bar on each hover update. It enables the redo button and shows or hides
 * the disjoin and view buttons, based on the host's rules, turn states and context. It also moves
 * the bar to the top or bottom of the screen. It reads the widgets that GameMenuPanel.createRoot
 * stored, so it only works after that method has run.
 */
package game.ui;

import graphics.FrameEvent;
import app.layout.FillerElement;
import app.scroll.TouchableInsetLayout;
import app.standings.TournamentEntry;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import clock.TurnState;
import ui.layout.Direction;
import ui.layout.VerticalPlacement;

public final class LayoutUpdater extends TouchableInsetLayout {

    /**
     * Panel whose buttons, root and scene this updater drives.
     */
    private final GameMenuPanel panel;

    public LayoutUpdater (
        GameMenuPanel panel,
        FillerElement child
    ) {
        super(child);
        this.panel = panel;
    }

    /**
     * Updates the buttons and the placement of the bar.
     */
    @Override
    public final void updateHover(
            FrameEvent evt
    ) {
        // The base update runs first, and the event is consumed once the bar is updated.
        super.updateHover(evt);
        // Without rules, redo is disabled and disjoin is hidden.
        if (panel.getHost().getRules() != null) {
            // Redo is enabled only while the snapshot is unlocked and the config type is enabled.
            if(!panel.getHost().getSnapshot().isLocked()
                    && panel.getHost().getConfig()
                    .getType().isEnabled()) {
                panel.redoButton.enabledState = EnabledState.ENABLED;
            } else {
                panel.redoButton.enabledState = EnabledState.DISABLED;
            }

            // Disjoin shows only when both snapshot and buffer are LIVE, a context exists and its
            // world info is a single game; every other case hides it.
            if(panel.getHost().getSnapshot().state == TurnState.State.LIVE &&
                    panel.getHost().getBuffer().state == TurnState.State.LIVE) {
                if(panel.getHost().getContext() != null) {
                    TournamentEntry entry = panel.getHost().getContext()
                            .loader.worldInfo;
                    if(entry != null && entry.format
                            .getStatus().isSingleGame()) {
                        panel.disjoinButton.setVisibility(
                                VisibilityState.VISIBLE);
                    } else {
                        panel.disjoinButton.setVisibility(
                                VisibilityState.INVISIBLE_GONE
                        );
                    }
                } else {
                    panel.disjoinButton.setVisibility(
                            VisibilityState.INVISIBLE_GONE
                    );
                }
            } else {
                panel.disjoinButton.setVisibility(
                        VisibilityState.INVISIBLE_GONE
                );
            }
        } else {
            panel.redoButton.enabledState = EnabledState.DISABLED;
            panel.disjoinButton.setVisibility(VisibilityState.INVISIBLE_GONE);
        }

        // viewButton is null when the host had no context at build time. Otherwise it shows when
        // there are no rules and the session is eligible, the format allows overtime or the
        // progress is over.
        if(panel.viewButton != null) {
            if(panel.getHost().getRules() == null && (
                    panel.getHost().getContext()
                            .loader.session.isEligible()
                            || panel.getHost().getContext()
                            .loader.worldInfo.format.allowOvertime
                            || panel.getHost().getContext()
                            .loader.worldInfo.progress.isOver())) {
                panel.viewButton.setVisibility(VisibilityState.VISIBLE);
            } else {
                panel.viewButton.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
        }

        // Wide screens show the bar at the top, narrow ones at the bottom.
        if(Layouts.debugOverlay.width >= 800) {
            // Example: width 1024 puts the bar at the top, padded by the top scrollbar metric if
            // there is one. Width 600 puts it at the bottom, padded by the bottom metric. In both
            // cases the padding on the other side is set to 0.
            panel.setDirection(Direction.NORTH);
            panel.rootPanel.setVerticalPlacement(VerticalPlacement.TOP);
            if(Layouts.debugOverlay.getScrollbarMetrics().hasTop()) {
                panel.scene.setTop(Layouts.debugOverlay.getScrollbarMetrics().getTop());
            } else {
                panel.scene.setTop(0);
            }
            panel.scene.setBottom(0);
        } else {
            panel.setDirection(Direction.SOUTH);
            panel.rootPanel.setVerticalPlacement(VerticalPlacement.BOTTOM);
            if(Layouts.debugOverlay.getScrollbarMetrics().hasBottom()) {
                panel.scene.setBottom(Layouts.debugOverlay.getScrollbarMetrics().getBottom());
            } else {
                panel.scene.setBottom(0);
            }
            panel.scene.setTop(0);
        }

        // Consume the event.
        evt.consume();
    }
}
