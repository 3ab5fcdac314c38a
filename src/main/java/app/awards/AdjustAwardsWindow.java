/*
 * Builds and runs the adjust-awards dialog. The window takes its screen from Resolvers.sharedCache
 * under AdjustScreenBase.TYPE, whose key creates an AdjustAwardsFactory that builds an
 * AdjustAwardsPanel, and it hands the panel an AdjustScreenRef pointing back to itself. Callers
 * then call setSession and loadAwards, as AdjustApplyCallback does; the dropdown listener reads
 * awards and selectedAwards, which stay null until loadAwards runs. loadAwards fills the dropdown
 * in the same order as the awards list, so a dropdown index is also an awards index. The Adjust
 * choice is handled by AdjustConfirmListener, which reads the panel's fields directly.
 */
package app.awards;

import account.UserId;
import achievements.AchievementProgress;
import achievements.AchievementRecord;
import app.menu3.Dropdown2;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.daemon.ManagerSet;
import app.decor.SizedWrapper;
import app.font2.FontFactory;
import app.ids.IdCache;
import app.layout2.WeightedLinearLayout;
import markup.Translations;
import ui.menu.ChoiceMenu;
import app.movie.PictImage;
import app.ui9.EnabledState;
import app.city.ConstantNames;
import app.text2.JustifyMode;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;

// Dialog for adjusting a user's award counts: a dropdown picks the
// award and a text field holds the count.
public final class AdjustAwardsWindow extends PainterDelegate {
    // Null at start.
    public AdjustListener listener;

    public AdjustAwardsWindow() {
        // The shared cache entry for TYPE is cast to AdjustScreenBase; any other type there throws
        // ClassCastException.
        super((AdjustScreenBase) Resolvers.sharedCache.get(AdjustScreenBase.TYPE));
        AdjustScreenBase screen = (AdjustScreenBase) delegate;
        // Back reference that lets AdjustRequestCallback reach this window's listener through
        // AdjustScreenRef.outer after an adjustment succeeds.
        screen.setListener(new AdjustScreenRef(this));
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return (AdjustScreenBase) delegate;
    }

    public static final class AdjustAwardsPanel extends AdjustScreenBase {
        /**
         * Holds the AdjustScreenRef from the window constructor; AdjustRequestCallback casts it
         * back to AdjustScreenRef.
         */
        public ListenerHolder listener;
        /**
         * Set by setSession; AdjustConfirmListener and AdjustRequestCallback cast it to
         * ManagerSetImpl.
         */
        public ManagerSet session;
        /**
         * The user whose awards are adjusted, sent with each adjust request.
         */
        public UserId host;
        /**
         * Available awards, in the same order as the dropdown items.
         */
        public IdCache<AchievementProgress, AchievementProgress.WorthId> awards;
        /**
         * The user's existing records, searched by worthId when an award is picked.
         */
        public IdCache<AchievementRecord, AchievementRecord.RecordId> selectedAwards;
        /**
         * Holds the count as text; AdjustConfirmListener parses it with Long.parseLong.
         */
        public final TextArea countField;
        /**
         * Item 0 is Adjust and item 1 is Cancel; item 0 is enabled only while an award is
         * selected.
         */
        public final ChoiceMenu dialog;

        /**
         * Its selectedIndex indexes awards directly.
         */
        public final Dropdown2 awardPicker;

        public AdjustAwardsPanel(Resolvers.Cache cache) {
            super(cache);
            StyleParser theme;
            // Vertical stack with a gap of 8 holding the instruction text, a spacer, the award row
            // and the count row, in that order.
            WeightedLinearLayout content = Layouts.verticalBoxWithGap(8);
            content.addLastChild(Layouts.withPadding(8, new TextElement(CommonUtils.createSecond(theme = resolveType(), theme), Translations.translate("AwardChangeApplyETC[i18n]: Select the award change to apply to the user."))), false);
            content.addLastChild(Layouts.spacer(), true);
            awardPicker = new Dropdown2(ConstantNames.newSet(theme = resolveType(), theme), null, 64);
            awardPicker.hint = androidx.activity.result.ScreenHelpers.appendTranslation("Select[i18n]: Select", new StringBuilder(), "...");
            // Show the user's current count for the chosen award and
            // enable editing; with no award chosen, clear and disable.
            awardPicker.listener = new Dropdown2.DropdownListener() {
                @Override
                public final void onChange() {
                    // Reads countField and dialog, which are assigned later in this constructor,
                    // so this must not run before construction ends. A negative index means
                    // nothing is selected, and awards is then not read.
                    int selected = awardPicker.selectedIndex;
                    AchievementRecord match = null;
                    AchievementProgress award;
                    if (selected >= 0) {
                        award = awards.get(selected);
                    } else {
                        award = null;
                    }
                    if (award != null) {
                        // Linear scan for the first record whose worthId equals the award's
                        // achievementId; with no match, match stays null. The record's timestamp
                        // field is what the count field shows.
                        for (int index = 0; index < selectedAwards.list.size; index++) {
                            AchievementRecord record = selectedAwards.get(index);
                            if (award.achievementId.equals(record.worthId)) {
                                match = selectedAwards.get(index);
                                break;
                            }
                        }
                        // If there is no entry, fill in 0.
                        countField.setText(match != null ? String.valueOf(match.timestamp) : "0");
                        // The field and the Adjust choice are enabled together, so Adjust can be
                        // used only when an award is chosen.
                        countField.setEnabledState(EnabledState.ENABLED);
                        dialog.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
                        return;
                    }
                    // The no-selection case leaves the same empty, disabled state that loadAwards
                    // sets.
                    countField.setText("");
                    countField.setEnabledState(EnabledState.DISABLED);
                    dialog.setItemState(0, EnabledState.DISABLED);
                }
            };
            TextElement awardLabel = new TextElement(CommonUtils.createSecond(theme = resolveType(), theme), androidx.activity.result.ScreenHelpers.appendTranslation("Award[i18n]: Award", new StringBuilder(), ": "));
            // Award row: a spacer of width 8, the right-aligned label, the dropdown in a scroll
            // row of 250, and another spacer of width 8.
            content.addLastChild(new Layouts.HorizontalSpannedBox(".-..",
                    Layouts.spacerWidth(8),
                androidx.activity.result.ScreenHelpers.alignRight(awardLabel, awardLabel),
                    Layouts.scrollRow(250, awardPicker),
                    Layouts.spacerWidth(8)
                ), false);
            countField = new TextArea(ConstantNames.newList(theme = resolveType(), theme), 7);
            countField.bidiMode = JustifyMode.POPULAR_OPPOSITE;
            TextElement countLabel = new TextElement(CommonUtils.createSecond(theme = resolveType(), theme), androidx.activity.result.ScreenHelpers.appendTranslation("Count[i18n]: Count", new StringBuilder(), ": "));
            // Same row layout as the award row, holding the count label and field.
            content.addLastChild(new Layouts.HorizontalSpannedBox(".-..",
                    Layouts.spacerWidth(8),
                androidx.activity.result.ScreenHelpers.alignRight(countLabel, countLabel),
                    Layouts.scrollRow(250, countField),
                    Layouts.spacerWidth(8)
                ), false);
            dialog = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(theme = resolveType(), theme));
            dialog.title = Translations.translate("AdjustAwards[i18n]: Adjust Awards");
            // The content is placed in a box of 390 by 180 inside the dialog.
            dialog.setContentView(Layouts.sized(390, 180, content));
            // Order matters: AdjustConfirmListener treats choice 0 as Adjust and any other choice
            // as Cancel.
            dialog.setItems(new CharSequence[] {
                Translations.translate("Adjust[i18n]: Adjust"),
                Translations.translate("Cancel[i18n]: Cancel")
            });
            // The confirm listener keeps this panel as its owner and reads the picker, count
            // field, session and host from it.
            dialog.listener = new AdjustConfirmListener(this);
        }

        @Override
        public final void loadAwards(UserId host, IdCache<AchievementProgress, AchievementProgress.WorthId> awards, IdCache<AchievementRecord, AchievementRecord.RecordId> selectedAwards) {
            this.host = host;
            this.awards = awards;
            this.selectedAwards = selectedAwards;
            Dropdown2 picker = awardPicker;
            picker.clearItems();
            for (int index = 0; index < awards.list.size; index++) {
                AchievementProgress award = awards.get(index);
                // Award names are passed through translation before they are displayed.
                String name = Translations.translate(award.name);
                PictImage picture = award.picture;
                FontFactory.FontWrapper registry = FontFactory.font;
                // One 20 by 20 icon wrapper is passed for both icon slots of the item.
                SizedWrapper icon = new SizedWrapper(20, 20, picture);
                picker.addItemWithIcons(name, icon, icon);
            }
            countField.setText("");
            countField.setEnabledState(EnabledState.DISABLED);
            dialog.setItemState(0, EnabledState.DISABLED);
        }

        @Override
        public final void draw(Widget widget, int x, int y) {
            // Draws only the dialog, which carries the whole content view.
            widget.drawSelf(dialog);
        }

        @Override
        public final void setListener(AdjustScreenRef listener) {
            this.listener = listener;
        }

        @Override
        public final void setSession(ManagerSet session) {
            this.session = session;
        }
    }

    /**
     * Subclasses supply only resolve2; the type key is fixed, so every such resolver answers for
     * AdjustScreenBase.TYPE.
     */
    public abstract static class AdjustFactoryBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return AdjustScreenBase.TYPE;
        }
    }

    public abstract static class AdjustScreenBase extends PainterDelegate.DrawLookup {
        /**
         * Each resolver created for this key is a new AdjustAwardsFactory.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new AdjustAwardsFactory();
            }
        };

        public AdjustScreenBase(Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Marker type with no methods; AdjustScreenRef implements it and carries the window
         * reference.
         */
        public interface ListenerHolder {
        }

        public abstract void setListener(AdjustScreenRef listener);

        public abstract void setSession(ManagerSet session);

        public abstract void loadAwards(UserId host, IdCache<AchievementProgress, AchievementProgress.WorthId> awards, IdCache<AchievementRecord, AchievementRecord.RecordId> selectedAwards);
    }

    /**
     * Marker type with no methods; AdjustRequestCallback casts it to AwardsCallback.
     */
    public interface AdjustListener {
    }
}
