/*
 * Shows an item's star rating statistics and lets the user cast or change a vote, either by
 * releasing a press over a star or by choosing from a menu of one up to Rating.VALUES.length
 * stars. RatingPanel attaches a VoteSession listener at construction, and bind then supplies the
 * stats, the user's vote and whether voting is allowed. The star widget paints from those fields,
 * and setVote adjusts the local counts, sends the vote through the listener's RequestHandler and
 * refreshes the label. Votes change nothing until bind has set non-null stats.
 */
package ui.rating;

import app.advice.LabelRenderer;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.format.DecimalFormatter;
import app.font.StyleParser;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.menu3.HoldControl;
import app.menu3.LinkText;
import app.platform2.ContextResizer;
import app.rating.Rating;
import app.rating.RatedItem;
import app.rating.RatingStats;
import app.render4.VoidCallback;
import app.text2.JustifyMode;
import app.ui6.GameAccess;
import app.ui6.Layouts;
import app.ui7.BaseRootLayout;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.vote.VoteSession;
import app.widget2.BaseWidget;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import app.graphics.Canvas;
import app.geometry.Insets;
import input.GestureDetector;
import app.decor.FiveColumns;
import markup.TextUtils2;
import markup.Translations;
import request.RequestHandler;
import ui.layout2.AlignedPanel;
import ui.menu.MenuPanel2;

/**
 * A composite UI component that shows the star rating statistics of an item
 * and lets the user vote, either by clicking the stars or through a vote menu.
 */
public final class RatingPanel extends ViewDelegate {

    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------

    public RatingPanel(final RatingPanelBase view, final VoteSession listener) {
        super(view);
        // The listener must be set before any vote is recorded, because setVote reads
        // host.listener to reach the request handler and the principal.
        view.setListener(listener);
    }

    public static abstract class RatingPanelBase extends ChildLookup {
        public abstract void setListener(VoteSession listener);

        /**
         * Type key for rating panels; RatingTypeBase returns it, so RatingPanelFactory resolvers
         * are registered under it.
         */
        public static final Resolvers.Lookup.TypeKey TYPE_KEY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new RatingPanelFactory();
            }
        };

        public RatingPanelBase(Resolvers.Cache scope) {
            super(scope);
        }

        /**
         * Supplies the statistics, the user's existing vote, which may be null, and whether voting
         * is allowed.
         */
        public abstract void bind(RatingStats stats, RatedItem userVote, boolean vote);
    }

    public static abstract class RatingTypeBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RatingPanelBase.TYPE_KEY;
        }
    }

    public static final class RatingContent extends RatingPanelBase {
        public final WeightedLinearLayout layout;
        public final HoldControl ratingView;
        public final BaseRootLayout starWidget;
        public final PaddedBox voteButton;

        /**
         * pressed holds the press state seen on the previous click event, so a vote is cast only
         * on the press-to-release transition; hoverStar is the star under the pointer and is
         * highlighted when painting.
         */
        public boolean pressed = false;
        public Rating hoverStar = null;
        public VoteSession listener;
        /**
         * stats and userVote are set by bind and then changed locally by setVote.
         */
        public RatingStats stats;
        public RatedItem userVote;

        /**
         * Initializes the star rating widget, the statistics label
         * and, where available, the vote button with its menu.
         */
        public RatingContent(Resolvers.Cache scope, final FiveColumns surfaces) {
            super(scope);
            layout = Layouts.verticalBoxWithGap(4);

            // Create the star rating widget
            starWidget = new BaseRootLayout() {
                @Override
                public int getMinHeight(int width) {
                    // Minimum size keeps the preferred aspect ratio: with five values and a 20 by
                    // 20 star surface the preferred size is 100 by 20, so a width of 50 gives a
                    // height of 10.
                    return width * getPreferredHeight() / getPreferredWidth();
                }

                @Override
                public int getMinWidth(int height) {
                    return height * getPreferredWidth() / getPreferredHeight();
                }

                @Override
                public int getPreferredWidth() {
                    // Preferred width allows one star surface per Rating value, placed side by
                    // side.
                    return Rating.VALUES.length * surfaces.first.getWidth();
                }

                @Override
                public int getPreferredHeight() {
                    return surfaces.first.getHeight();
                }

                @Override
                public final boolean containsPoint(int x, int y) {
                    return x >= 0 && y >= 0 && x < width && y < height;
                }

                @Override
                public final void resolveType() {
                    // Resets hover and press state, so a stale highlight or pending release does
                    // not carry over.
                    hoverStar = null;
                    pressed = false;
                }

                @Override
                public final boolean handleClick(final boolean pressed, final boolean vote, int x, int y, GestureDetector event) {
                    // When disabled, clicks are not consumed and both hover and press state are
                    // cleared, so nothing is highlighted or voted.
                    if (enabledState != EnabledState.DISABLED) {
                        if (containsPoint(x, y)) {
                            // Maps x to a star by its share of the width: with width 100 and five
                            // values, x = 45 gives 45*5/100 = 2, the third star; containsPoint
                            // keeps x below width, so the index stays in range.
                            final Rating rating = Rating.VALUES[x * Rating.VALUES.length / width];
                            hoverStar = rating;
                            // The parameter pressed shadows the field, so
                            // RatingContent.this.pressed is the state stored from the previous
                            // event; a vote fires only when that was true and this event is not
                            // pressed, and the new state is stored afterwards for the next
                            // comparison.
                            if (RatingContent.this.pressed && !pressed) {
                                setVote(RatingContent.this, rating);
                            }
                        } else {
                            hoverStar = null;
                        }
                        RatingContent.this.pressed = pressed;
                        return true;
                    } else {
                        hoverStar = null;
                        RatingContent.this.pressed = false;
                        return false;
                    }
                }

                @Override
                public void paint(Canvas g) {
                    // A row narrower than its preferred width is scaled down uniformly; the
                    // matching popTransform below uses the same condition, so push and pop stay
                    // paired.
                    if (width < Rating.VALUES.length * surfaces.first.getWidth()) {
                        g.pushScale((float) width / (Rating.VALUES.length * surfaces.first.getWidth()));
                    }

                    // Without stats the average is 0, so each star gets only the first surface
                    // plus any vote or hover overlay.
                    final float average = stats != null ? stats.getReliableAverage() : 0;

                    final int StarWidth = surfaces.first.getWidth();

                    for (int i = 0; i < Rating.VALUES.length; i++) {
                        surfaces.first.drawAt(g, i * StarWidth, 0);
                        // Star i uses the reliable average with two thresholds: at least i+0.75
                        // draws the second surface, at least i+0.25 the third, below that nothing
                        // more. An average of 2.5 gives stars 0 and 1 the second surface, star 2
                        // the third, and leaves the rest with only the first.
                        if (average >= i + 0.25f) {
                            if (average >= i + 0.75f) {
                                surfaces.second.drawAt(g, i * StarWidth, 0);
                            } else {
                                surfaces.third.drawAt(g, i * StarWidth, 0);
                            }
                        }
                        // The user's own vote overlays every star up to and including its ordinal;
                        // the hover star does the same and is drawn last, so it sits on top.
                        if (userVote != null) {
                            if (userVote.rating != null && userVote.rating.ordinal() >= i) {
                                surfaces.fourth.drawAt(g, i * StarWidth, 0);
                            }
                        }
                        if (hoverStar != null && hoverStar.ordinal() >= i) {
                            surfaces.fifth.drawAt(g, i * StarWidth, 0);
                        }
                    }

                    if (width < Rating.VALUES.length * surfaces.first.getWidth()) {
                        g.popTransform();
                    }
                }

                @Override
                public final boolean isPressed() {
                    // Reports true whenever the widget is not disabled, whatever the pointer
                    // state.
                    return enabledState != EnabledState.DISABLED;
                }
            };
            final UiProvider provider = (UiProvider) resolveType();
            ratingView = new HoldControl(androidx.activity.result.ScreenHelpers.createTooltipView(provider, provider), starWidget, null);
            layout.addLastChild(ratingView, false);

            // The vote button is built only when not on desktop or when the desktop window reports
            // its display ready; otherwise voteButton stays null and bind skips it.
            if (!GameAccess.getSettings().isDesktop() || ((ContextResizer) GameAccess.window()).isDisplayReady()) {
                // Create the vote button with click handler
                final LabelRenderer.Style labelStyle = new LabelRenderer.Style(Insets.of(0, 0, 0, 0), StyleParser.getInstance().getHeadPaint(), StyleParser.getInstance().getDefaultCapSize(), -8355712, -8355712, -16736293, -16736293, -891614, -891614, -8355712, JustifyMode.POPULAR, JustifyMode.CENTRED);
                final LinkText voteButtonLabel = new LinkText(new LabelRenderer(labelStyle), (CharSequence) null, (String) null);
                voteButtonLabel.setText(Translations.translate("Vote[i18n]: Vote") + "...");
                voteButtonLabel.listener = new LinkText.LinkListener() {
                    @Override
                    public final void onLinkClicked(String text) {
                        // The menu is sized for one item per rating plus one; item i shows i+1
                        // stars, so the selected index maps directly to Rating.VALUES[index].
                        final MenuPanel2 menuPanel = new MenuPanel2(new AlignedPanel(StyleParser.getInstance()), Rating.VALUES.length + 1);
                        for (int i = 0; i < Rating.VALUES.length; i++) {
                            menuPanel.addItem(TextUtils2.repeat(i + 1, "\u2605 "), null, null);
                        }
                        menuPanel.listener = new MenuPanel2.BaseSelectionListener() {
                            @Override
                            public final void onSelect(int item) {
                                final Rating rating = Rating.VALUES[item];
                                setVote(RatingContent.this, rating);
                                ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus().showMessage(Translations.translate("VoteRecorded[i18n]: Vote Recorded"));
                            }
                        };
                        voteButtonLabel.drawSelf(menuPanel);
                    }
                };
                voteButton = Layouts.withPaddingTop(3, Layouts.alignCenter(voteButtonLabel));
                layout.addLastChild(voteButton, false);
            } else {
                voteButton = null;
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return layout;
        }

        @Override
        public final void setListener(VoteSession listener) {
            this.listener = listener;
        }

        /**
         * Records a vote locally and sends it to the server, but only when stats are set; the
         * label is refreshed afterwards from the changed counts.
         */
        public static void setVote(RatingContent host, Rating rating) {
            final RatingStats stats = host.stats;
            if (stats != null) {
                // With an existing rated vote, the old rating's count goes down and the new one
                // up, so changing from 3 to 5 stars moves one vote between those buckets and keeps
                // the total; choosing the same rating again nets zero but still sends the request.
                // This path uses sendSignedRequest, while the else path creates a RatedItem keyed
                // by the item and the listener's principal, raises only the new bucket and uses
                // sendRequest.
                if (host.userVote != null && host.userVote.rating != null) {
                    stats.counts[host.userVote.rating.ordinal()]--;
                    stats.weightedSum = -1;
                    stats.totalCount = -1;
                    host.userVote.rating = rating;
                    host.stats.counts[rating.ordinal()]++;
                    host.stats.weightedSum = -1;
                    host.stats.totalCount = -1;
                    // No code here reverts the local counts if the request fails; its result goes
                    // only to VoidCallback.DEFAULT.
                    final RequestHandler handler = (RequestHandler) host.listener.delegate;
                    handler.sendSignedRequest(VoidCallback.DEFAULT, host.stats.item, handler.getPrincipal(), rating);
                } else {
                    host.userVote = new RatedItem(new RatedItem.RatedItemKey(host.stats.item, host.listener.getPrincipal()));
                    host.userVote.rating = rating;
                    host.stats.counts[rating.ordinal()]++;
                    host.stats.weightedSum = -1;
                    host.stats.totalCount = -1;
                    final RequestHandler handler = (RequestHandler) host.listener.delegate;
                    handler.sendRequest(VoidCallback.DEFAULT, host.stats.item, handler.getPrincipal(), rating);
                }
                host.updateLabel();
            }
        }


        @Override
        public final void bind(RatingStats stats, RatedItem vote, boolean allowVote) {
            this.stats = stats;
            userVote = vote;
            final BaseWidget widget = starWidget;
            final ContainerBase button = voteButton;
            // When voting is allowed the stars accept clicks and the vote button, if it exists, is
            // visible; otherwise the stars ignore clicks and the button is hidden.
            if (allowVote) {
                widget.setEnabledState(EnabledState.ENABLED);
                if (button != null) {
                    button.setVisibility(VisibilityState.VISIBLE);
                }
            } else {
                widget.setEnabledState(EnabledState.DISABLED);
                if (button != null) {
                    button.setVisibility(VisibilityState.INVISIBLE_GONE);
                }
            }
            // Refreshing on every bind keeps the label in step with the stats just supplied.
            updateLabel();
        }

        /**
         * Updates the statistics label with the average rating and vote count.
         * Does nothing if no statistics are set.
         */
        public final void updateLabel() {
            final RatingStats s = stats;
            if (s != null) {
                // The average is truncated to hundredths before formatting, so 3.456 passes 345
                // with divisor 100; the vote count selects the singular or plural form.
                ratingView.text = Translations.translateFormat("StarRatingXYVotes[i18n]: Star Rating: {0} ({1, plural, one{# Vote}, other{# Votes}})", DecimalFormatter.INSTANCE.format((int) (s.getAverage() * 100), 100), s.getTotalCount());
            }
        }
    }
}
