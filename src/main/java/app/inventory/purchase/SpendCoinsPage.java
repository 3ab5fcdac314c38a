/*
 * Builds one product-list row for a pricing plan. The constructor takes a SpendCoinsBase presenter
 * from the shared cache, binds the plan and savings text to it, and hooks its buy button so that a
 * click reports the plan to the row's listener. The presenter stacks the title, description and
 * savings labels and a buy button 140 wide in a vertical box with a gap of 4. bind stores the
 * values and refresh copies them into the labels.
 */
package app.inventory.purchase;

import app.account2.PricingPlan;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * A row of the products list: shows one plan with its name, description and the coins it saves.
 */
public final class SpendCoinsPage extends ViewDelegate {

    /**
     * The constructor does not set this field, so it must be set before a buy click, because the
     * button's handler calls it without a null check.
     */
    public SpendCoinsListener listener;

    /**
     * The presenter comes from the shared cache, so the plan is bound again each time a page is built.
     */
    public SpendCoinsPage(final PricingPlan plan, final String savings) {
        // The cached presenter is later cast to SpendCoinsPresenter, so the resolver for TYPE must
        // produce one.
        super((SpendCoinsBase) Resolvers.sharedCache.get(SpendCoinsBase.TYPE));
        ((SpendCoinsBase) this.delegate).bind(plan, savings);
        ((SpendCoinsPresenter) this.delegate).buyButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                // Reports the plan passed to the constructor, captured here, rather than the
                // presenter's current plan field.
                SpendCoinsPage.this.listener.onPurchase(plan);
            }
        };
    }

    /** Told of what happens on the row. */
    public interface SpendCoinsListener {

        /** The row's plan is to be bought. */
        void onPurchase(PricingPlan plan);
    }

    public static class SpendCoinsPresenter extends SpendCoinsBase {

        public final WeightedLinearLayout content;

        public final TextElement title;

        public final TextElement description;

        public final TextElement savingsText;

        public final Dropdown buyButton;

        public PricingPlan plan;

        public String savings;

        /**
         * The widgets are built once per presenter, and the labels hold no plan text until bind is
         * called.
         */
        public SpendCoinsPresenter(final Cache cache) {
            super(cache);
            this.content = Layouts.verticalBoxWithGap(4);
            final StyleParser style = this.resolveType();
            this.title = new TextElement(style.createLabelView(), null);
            this.description = new TextElement(style.createLabelView(), null);
            this.savingsText = new TextElement(style.createLabelView(), null);
            this.content.addLastChild(this.title, false);
            this.content.addLastChild(this.description, false);
            this.content.addLastChild(this.savingsText, false);
            this.buyButton = new Dropdown(Translations.translate("Buy[i18n]: Buy"));
            this.content.addLastChild(Layouts.alignLeft(Layouts.sizedBox(140, 0, this.buyButton)), false);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.content;
        }

        @Override
        public final void bind(final PricingPlan plan, final String savings) {
            this.plan = plan;
            this.savings = savings;
            // bind refreshes at once, so the labels show the new plan without a separate call.
            this.refresh();
        }

        @Override
        public final void refresh() {
            // A null plan blanks the title and description, while savings is shown exactly as
            // given, null included.
            this.title.setText(this.plan != null ? this.plan.label : null);
            this.description.setText(this.plan != null ? this.plan.description : null);
            this.savingsText.setText(this.savings);
        }
    }

    /** The same row, as the other factory builds it. */
    public static final class SpendCoinsContent extends SpendCoinsPresenter {

        public SpendCoinsContent(final Cache cache) {
            super(cache);
        }
    }

    public abstract static class SpendCoinsBase extends ViewDelegate.ChildLookup {

        public static final TypeKey TYPE = new TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new SpendCoinsPageFactory();
            }
        };

        public SpendCoinsBase(final Cache cache) {
            super(cache);
        }

        public abstract void bind(PricingPlan plan, String savings);

        /** Shows the bound plan again. */
        public abstract void refresh();
    }

    public abstract static class SpendCoinsType implements Resolver {

        @Override
        public final TypeKey getType() {
            return SpendCoinsBase.TYPE;
        }

        /**
         * A subclass must override resolve2 or createLookup, because each of these defaults calls
         * the other.
         */
        @Override
        public Resolvers.Lookup resolve2(final Cache cache) {
            return this.createLookup(cache);
        }

        public Resolvers.Lookup createLookup(final Cache cache) {
            return this.resolve2(cache);
        }
    }
}
