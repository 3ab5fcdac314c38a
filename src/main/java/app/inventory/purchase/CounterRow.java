/*
 * Wraps a dropdown-backed counter widget behind a ViewDelegate. The public methods forward to a
 * CounterRowBase delegate, and the resolver type key lets a cache build the concrete
 * CounterRowImpl through CounterRowFactoryImpl. Each setText or setAmount call adds one entry to
 * the underlying Dropdown2, while setLines and getLineCount set and read its selected index. The
 * alias methods select, getSelectedIndex, setPlaceholder and setValue call those same forwarding
 * methods.
 */
package app.inventory.purchase;

import app.city.ConstantNames;
import app.font.StyleParser;
import app.menu3.Dropdown2;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import markup.MarkupUtils;

public final class CounterRow extends ViewDelegate implements Widget {

    public final void setLines( final int index ) {
        ((CounterRowBase) delegate).setLines( index );
    }

    /**
     * The CharSequence is cast to String, so callers must pass a String or the cast throws
     * ClassCastException.
     */
    public final void setText( final CharSequence text ) {
        ((CounterRowBase) delegate).setText( (String) text );
    }

    public final void setAmount( final long amount ) {
        ((CounterRowBase) delegate).setAmount( amount );
    }

    public final int getLineCount() {
        return ((CounterRowBase) this.delegate).getLineCount();
    }

    public CounterRow(CounterRowBase delegate) {
        super(delegate);
    }

    /** For a delegate resolved by CounterRowBase.TYPE. */
    public CounterRow(final Lookup delegate) {
        super((CounterRowBase) delegate);
    }

    /** Selects the entry at the index, as setLines does. */
    public final void select(final int index) {
        setLines(index);
    }

    /** The selected index, as getLineCount gives it. */
    public final int getSelectedIndex() {
        return getLineCount();
    }

    /** Adds a plain text entry, such as "N/A", as setText does. */
    public final void setPlaceholder(final String text) {
        setText(text);
    }

    /** Adds an amount entry, as setAmount does. */
    public final void setValue(final int amount) {
        // The int widens to long, so any int amount reaches setAmount unchanged.
        setAmount(amount);
    }

    /**
     * Ties the factory to CounterRowBase.TYPE; subclasses supply resolve2, which builds the
     * delegate from a cache.
     */
    public abstract static class CounterRowFactory implements Resolver {

        @Override
        public final TypeKey getType() {
            return CounterRowBase.TYPE;
        }
    }

    public abstract static class CounterRowBase extends ViewDelegate.ChildLookup {

        public abstract int getLineCount();

        public abstract void setText( final String text );

        public abstract void setLines( final int count );

        public abstract void setHint( final String hint );

        public abstract void setAmount( final long amount );

        public abstract void setCallback( final Dropdown2.DropdownListener callback );

        /**
         * The key and the factory point at each other: TYPE creates a CounterRowFactoryImpl, whose
         * getType returns this same TYPE.
         */
        public static final TypeKey TYPE = new TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new CounterRowFactoryImpl();
            }};

        public CounterRowBase( Cache cache ) {
            super( cache );
        }
    }

    /**
     * Concrete row built on one Dropdown2. Each setAmount or setText call adds an entry through
     * addItemWithIcons, and nothing in this class removes entries.
     */
    public static final class CounterRowImpl extends CounterRowBase {

        /**
         * Supplies the icon sprite for amount entries and may be null.
         */
        public final CoinSprites model;
        public final Dropdown2 label;

        public CounterRowImpl( final Cache cache, final CoinSprites model ) {
            super(cache);
            this.model = model;
            final StyleParser style = this.resolveType();
            this.label = new Dropdown2( ConstantNames.newSet( style, style ), null, 64);
        }

     @Override
     public final void setAmount( final long amount ) {
        // Example: amount 250 becomes the text "250", tinted through wrapTint with the fixed color
        // constant and enclosed in BOLD tags before sanitizing.
        final String bold = "{BOLD}" + MarkupUtils.wrapTint( -19456, String.valueOf( amount ) ) + "{/BOLD}";
        final CharSequence text = MarkupUtils.sanitize( "" + bold );
        // The left sprite from the model is used for both icon slots. The model is null when built
        // by CounterRowFactoryImpl, and the entry then has no icons.
        this.label.addItemWithIcons( text, this.model == null ? null : this.model.left,
                this.model == null ? null : this.model.left );
    }

     @Override
     public final void setText( final String value ) {
        this.label.addItemWithIcons( value, null, null );
    }

     @Override
     public final int getLineCount() {
        // Returns the dropdown's selected index, not a count of entries, which is why
        // getSelectedIndex can forward here.
        return this.label.selectedIndex;
    }

     @Override
     public final void setHint( final String hint ) {
        this.label.hint = hint;
    }

     @Override
     public final void setCallback( final Dropdown2.DropdownListener listener ) {
        this.label.listener = listener;
    }

     @Override
     public final ContainerWidget getTarget() {
        return this.label;
    }

     @Override
     public final void setLines( final int lineCount ) {
        this.label.setSelectedIndex( lineCount );
    }
}
}
