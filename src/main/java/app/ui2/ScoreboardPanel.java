/*
 * Builds a scoreboard view from a TableNode: a centred title, a header row of column names between
 * two dividers, and a scrolling list of rows with rank, icon, name and value cells.
 * ScoreboardPanel installs an Owner in the content and then calls bind, so clicks on account links
 * reach ProfileDialog only while the panel's content handle is set. Content instances come from
 * the resolver cache through a type key whose factory creates ScoreboardContent. Award cells load
 * asynchronously and fill in after bind has returned.
 */
package app.ui2;

import app.account.ArrayUtil;
import app.util.CommonUtils;
import game.ai.AiDifficulty;
import achievements.AchievementProgress;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.components.ComponentWrapperHandler;
import app.ranking2.DeltaLabel;
import app.city.ConstantNames;
import app.error.NotImplementedException;
import app.font.StyleParser;
import app.geometry.Insets;
import app.ids.IdCache;
import app.util.CommonUtils;
import ui.layout.Orientation;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.loader.Loader;
import app.log2.Log2;
import app.daemon.ManagerSetImpl;
import app.daemon.ManagerSet;
import markup.MarkupUtils;
import app.menu3.LinkText;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.session4.RangePair;
import app.factory.SceneHost.SceneGlobals;
import app.account3.ProfileDialog;
import app.scroll.FlingScroller;
import app.advice.LabelView;
import app.model2.TableNode;
import markup.TextUtils2;
import markup.Translations;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.text2.JustifyMode;
import app.layout3.UiProvider;
import app.ui6.Layouts;
import account.UserId;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.TextWidget;
import app.widget2.ContainerWidget;
import app.widget2.Widget;

public final class ScoreboardPanel extends ViewDelegate{

    /**
     * Subclasses report ScoreboardContentBase.type from getType, which pairs them with the key
     * whose createResolver returns a ScoreboardContentFactory.
     */
    public abstract static class ScoreboardContentDescriptor implements Resolvers.Resolver {
        @Override public final Resolvers.Lookup.TypeKey getType() {
            return ScoreboardContentBase.type;
        }
    }
    
    /**
     * Callers set an Owner for link clicks and then bind a table; ScoreboardContent provides both.
     */
    public abstract static class ScoreboardContentBase extends ChildLookup {

        public ScoreboardContentBase(Resolvers.Cache c_) {
            super(c_);
        }

        // Receives clicks on a row's account link.
        public interface Owner {
            /**
             * Receives the row's source account; a link exists only for rows whose source is
             * non-null and not an AI game, so the player passed here is never null.
             */
            void accountLink(UserId player);
        }
        public abstract void setOwner(Owner owner);
        public abstract void bind(TableNode db);

        /**
         * Lookup key for content in a resolver cache; each createResolver call returns a new
         * ScoreboardContentFactory.
         */
        public static final Resolvers.Lookup.TypeKey type = new Resolvers.Lookup.TypeKey() {
            @Override public final Resolvers.Resolver createResolver() {
                return new ScoreboardContentFactory();
            }
        };
    }

    // Title, a header row of column names and a scrolling list of rows.
    public static final class ScoreboardContent extends ScoreboardContentBase {
        /**
         * Builds the fixed frame once: title, spacer, padded divider, header row, padded divider,
         * and a scroller around the rows box; bind later refills only the title, the header row
         * and the rows.
         */
        public ScoreboardContent(Resolvers.Cache c_) {
            super(c_);

            final Insets padding = Insets.of(0, 0, 0, 0);
            final StyledTextLayout font = StyledTextLayout.create(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), PaintStyle.createDefault().setSoftHighlight());
            titleText = new TextElement(
                new LabelView<>(new LabelView.LabelStyle(padding, font, -11715, JustifyMode.CENTRED, JustifyMode.POPULAR)),
                null
            );

            // Despite its name, spacer holds the header row of column titles; rowsContainer stacks
            // each row with its divider and is built with gap argument 100.
            spacer = Layouts.horizontalBoxGap(8);
            rowsContainer = Layouts.verticalBoxWithGap(100);

            root =   Layouts.verticalBoxWithGap(6);
            root.addLastChild(Layouts.alignCenter(titleText),false);
            root.addLastChild(Layouts.spacerHeight(5),false);
            final StyleParser topSkin = resolveType();
            root.addLastChild(
                    Layouts.withPadding(20, new ToolBar(ConstantNames.newQueue(topSkin, topSkin), Orientation.HORIZONTAL)),
                false
            );
            root.addLastChild(spacer,false);
            final StyleParser bottomSkin = resolveType();
            root.addLastChild(
                Layouts.withPadding(20, new ToolBar(ConstantNames.newQueue(bottomSkin, bottomSkin), Orientation.HORIZONTAL)),
                false
            );

            final StyleParser scrollSkin = resolveType();
            root.addLastChild(
                new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollSkin, scrollSkin),rowsContainer),true
            );
        }

        /**
         * Clears the header row and the row list first, so binding again replaces the old cells
         * instead of adding to them; the title is simply overwritten.
         */
        @Override public final void bind(TableNode db) {
            spacer.removeAllChildren();
            rowsContainer.removeAllChildren();

            // The table name gets thin spaces between its characters and is styled from -11715
            // scaled by 1.5, the same number the title's label style uses.
            titleText.setText(MarkupUtils.toStyledText(ArrayUtil.scale(-11715, 1.5f),
                TextUtils2.interleaveThinSpace(db.tableName)));

            // Header widths follow each row's layout: 45 for the rank, 20 for the icon, a filling
            // Player title over the name cell, then 75 per value column aligned right, and a final
            // 20 at the end.
            spacer.addLastChild(Layouts.spacerWidth(45), false );
            spacer.addLastChild(Layouts.spacerWidth(20), false );
            final StyleParser headerSkin = resolveType();
            spacer.addLastChild(
                Layouts.fill(
                new TextElement(CommonUtils.createSecond(headerSkin, headerSkin), Translations.translate("Player[i18n]: Player"))), true );
            // Adds one header cell per column name; with three names the header holds 45, 20, the
            // filling title, three 75-wide cells and the final 20.
            for (int i=0;i<db.columnNames.length;i++) {
                final StyleParser columnSkin = resolveType();
                spacer.addLastChild(Layouts.sizedBox(
                    75, 0,Layouts.fill(
                    Layouts.alignRight(new TextElement(CommonUtils.createSecond(columnSkin, columnSkin), db.columnNames[i])))), false );
            }

            spacer.addLastChild(Layouts.spacerWidth(20), false );

            // the rank is shown only when it differs from the previous row's.
            int loop = Integer.MIN_VALUE;
            for (int j=0;j<db.rows.size;j++) {
                final TableNode.Row r = db.rows.get(j);

                // Each row adds its horizontal box and then a full-width divider, so a divider
                // sits below every row, the last included.
                final WeightedLinearLayout dat = Layouts.horizontalBoxGap(8);
                rowsContainer.addLastChild(
                    dat,
                    false
                );
                final StyleParser dividerSkin = resolveType();
                rowsContainer.addLastChild(
                    Layouts.fill(
                    new ToolBar(ConstantNames.newQueue(dividerSkin, dividerSkin), Orientation.HORIZONTAL)),
                    false
                );
                final int index = r.index;
                // With row indices 1, 1, 2 the rows show "1.", then a blank 45-wide spacer, then
                // "2."; since loop starts at Integer.MIN_VALUE, the first row shows its rank
                // unless its index equals that value.
                if (loop != index) {
                    final StyleParser rankSkin = resolveType();
                    dat.addLastChild(
                        Layouts.sizedBox(45, 0,
                            Layouts.alignRightTop(
                        Layouts.withPadding(5,
                            new TextElement(CommonUtils.createSecond(rankSkin, rankSkin),
                                index+"."))
                            )
                        ), false );
                } else {
                    dat.addLastChild(Layouts.spacerWidth(45), false );
                }
                // The row icon wraps r.type in a 20-wide cell aligned top-left, lining up with the
                // header's 20-wide spacer.
                final StyleParser imageSkin = resolveType();
                dat.addLastChild(Layouts.sizedBox(20, 0,
                    Layouts.alignLeftTop(
                    new ComponentWrapper(new ComponentWrapperHandler<>(imageSkin), r.type))), false);

                ContainerWidget q;
                final String label = r.description;
                // Rows with no source, or whose source AiDifficulty.isAiGame marks as an AI game,
                // get plain text; every other row gets a link that passes r.source to owner, so
                // setOwner must run before any click or owner is still null.
                if (r.source == null || AiDifficulty.isAiGame(r.source)) {
                    final StyleParser labelSkin = resolveType();
                    q = new TextElement(CommonUtils.createSecond(labelSkin, labelSkin), label);
                } else {
                    final LinkText anchor = new LinkText(
                        resolveType().createLabelRenderer(), (CharSequence) label, (String) null
                    );
                    q = anchor;
                    anchor.listener = new LinkText.LinkListener() {

                        @Override public final void onLinkClicked(String ignored) {
                            owner.accountLink(r.source);
                        }
                    };
                }
                final StyleParser nameSkin = resolveType();
                // The name cell stacks r.label above the description or link, and it is the only
                // cell in the row added with true as its flag.
                dat.addLastChild(
                    new Layouts.VerticalSpannedBox(
                        "..", new Widget[] {
                            Layouts.fill(
                            new TextElement(CommonUtils.createSecond(nameSkin, nameSkin),
                                r.label)),
                            Layouts.alignLeftTop(q)
                        }
                    ), true);

                // Values are handled by runtime class: RangePair becomes a DeltaLabel, a WorthId
                // array becomes an award strip, a CharSequence becomes text, and anything else
                // throws NotImplementedException, which stops bind partway with the earlier rows
                // already added.
                for (int i=0;i<r.values.length;i++) {
                    final Object o = r.values[i];
                    if (o instanceof RangePair) {
                        final RangePair range = (RangePair)o;
                        final DeltaLabel label2 = new DeltaLabel(
                            (DeltaLabel.DeltaLabelBase)resolve(DeltaLabel.DeltaLabelBase.type), range
                        );

                        dat.addLastChild(
                            Layouts.sizedBox(75, 0,
                                Layouts.alignRightTop(label2)),
                            false
                        );
                    } else if (o instanceof AchievementProgress.WorthId[]) {
                        // When gameService is null this value adds no cell to the row.
                        final ManagerSet az = SceneGlobals.gameService;
                        if (az != null) {
                            final AchievementProgress.WorthId[] picStatus = (AchievementProgress.WorthId[])o;
                            final long count = picStatus.length;
                            final IdCache.ArrayStore list = new IdCache.ArrayStore<>(count);
                            for (int lstLp=0;lstLp<picStatus.length;lstLp++) {
                                list.add(picStatus[lstLp]);
                            }
                            // The gap grows with the award count; three ids give a gap of 6.
                            final WeightedLinearLayout tool = Layouts.horizontalBoxGap(list.list.size * 2);
                            dat.addLastChild(tool, false);
                            // b receives the loaded IdCache through the child callback spawned
                            // from the root loader, and the done callback attached to that loader
                            // reads b.value.
                            final Loader.SlotHolder b = new Loader.SlotHolder<>();

                            Loader.RootLoader loader = Loader.RootLoader.createRoot();
                            ((ManagerSetImpl) az).network.markLoader.loadEntries((Callback)loader.spawnChild(b), list);

                            // Runs after bind has returned and adds a 32 by 32 picture plus a
                            // 3-wide spacer for each loaded award to the strip already placed in
                            // the row; three awards give the strip six children.
                            loader.attachCallDone(new VoidCallback.MainThreadVoidCallback() {
                                @Override public final void dispatchSuccess() {
                                    for (int x=0;(long) x<((IdCache)b.value).list.size;x++) {
                                        final StyleParser awardSkin = ScoreboardContent.this.resolveType();
                                        tool.addLastChild(
                                            Layouts.alignRight(
                                                Layouts.sized(32, 32,
                                                    new ComponentWrapper(new ComponentWrapperHandler<>(awardSkin), ((AchievementProgress) ((IdCache) b.value).get((long) x)).picture))),
                                            false
                                        );
                                        tool.addLastChild(Layouts.spacerWidth(3), false);
                                    }
                                }

                                // On failure only an error is logged, and the strip stays empty.
                                @Override public final void dispatchFailure(Exception fault) {
                                    Log2.errorCause("Error loading awards.",fault);
                                }
                            });
                        }
                    } else {
                        // CharSequence values become right-aligned text in a 75-wide cell,
                        // matching the width of the header columns.
                        if (!(o instanceof CharSequence)) {
                            throw new NotImplementedException("Para type not implemented: " + o);
                        }
                        final StyleParser valueSkin = resolveType();
                        final CharSequence val = (CharSequence)o;
                        final TextElement svc = new TextElement(CommonUtils.createSecond(valueSkin, valueSkin), val);
                        dat.addLastChild(
                            Layouts.sizedBox(75, 0,
                                Layouts.alignRightTop(svc)),
                            false
                        );
                    }
                }
                // Remembers this row's index so that a next row with the same index leaves its
                // rank blank.
                loop = index;
            }
        }

        /**
         * Must be set before any link made by bind can be clicked; the ScoreboardPanel constructor
         * sets it before calling bind.
         */
        @Override public final void setOwner(Owner h) {
            owner = h;
        }
        @Override public final ContainerWidget getTarget() {
            return root;
        }

        public final WeightedLinearLayout spacer;
        public final WeightedLinearLayout rowsContainer;
        public final WeightedLinearLayout root;

        public Owner owner;
        public final TextElement titleText;
    }

    public interface ContentHandle {}
    // Account links open only while this is set.
    public ContentHandle content;

    /**
     * Installs an Owner that opens the profile dialog for the clicked account and then binds the
     * table; the owner is set first so that links created by bind have a target.
     */
    public ScoreboardPanel(ScoreboardContentBase content_, TableNode db) {
        super(content_);

        content_.setOwner(new ScoreboardContentBase.Owner() {
            @Override public final void accountLink(UserId player) {
                if (content != null) {
                    // Reads SceneGlobals.gameService at click time, not at construction time.
                    ProfileDialog.showProfile(SceneGlobals.gameService,player);
                }
            }
        });
        content_.bind(db);
    }

}
