/*
 * Provides a stepper made of a minus button, a ten-segment bar and a plus button, which edit an
 * integer clamped to a min..max range. The panel constructor wires a LoopEditorHolder back to
 * itself, then sets the range to 0..100, the value to 0 and the defaults, in that order. Each
 * button press moves the value by a tenth of the range, refreshes which buttons are enabled, and
 * notifies the panel's LoopChangeListener through the holder. The bar is painted from value, min
 * and max each time, so it only needs those fields to be current.
 */
package app.bravevel;

import app.decor.BitmapSprite;
import app.decor.IndexedWrapper;
import app.decor.PaddingWrapper;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.image.RenderSurface;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.ui7.BaseRootLayout;
import app.ui9.EnabledState;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import glyphs.GlyphFactory;
import glyphs.Polygon;
import glyphs.Shapes;
import app.graphics.Canvas;
import app.math.MathUtil;

public final class LoopEditorPanel extends ViewDelegate
{
    public abstract static class LoopEditorBase extends ChildLookup
    {
        public static final TypeKey TYPE_KEY = new TypeKey()
        {
            @Override/* TypeKey */public Resolver createResolver()
            {
                return new LoopEditorFactory();
            }
        };

        public LoopEditorBase(final Cache cache)
        {
            super(cache);
        }

        public abstract void setListener(LoopEditorHolder listener);

        public interface LoopEditorListener
        {
        }

        public abstract void reset();
        public abstract void setValue(final int newValue);
        public abstract void resetMax();
        public abstract void resetMin();

        public abstract int getValue();
    }

    public interface LoopDefaults
    {
        LoopDefaults DEFAULT = new LoopDefaults()
        {
        };

    }

    public interface LoopChangeListener
    {
        public abstract void onValueChanged();
    }

    /**
     * Notified after every button press; if it is null, presses only change the value.
     */
    public LoopChangeListener listener;

    public LoopEditorPanel(final LoopEditorBase delegate)
    {
        super(delegate);
        // Set first because the button handlers reach the panel listener through this holder.
        delegate.setListener(new LoopEditorHolder(this));
        // The range is set before setValue, since setValue clamps to min and max; with max still
        // 0, any argument would be pinned to 0.
        delegate.resetMin();
        delegate.resetMax();
        delegate.setValue(0);
        // reset installs the defaults and asks the parent to lay the view out again.
        delegate.reset();
    }

    public void setListener(final LoopChangeListener newListener)
    {
        this.listener = newListener;
    }

    public abstract static class LoopEditorType implements Resolver
    {
        @Override public final TypeKey getType()
        {
            return LoopEditorBase.TYPE_KEY;
        }
    }

    public static final class LoopEditorImpl extends LoopEditorBase
    {
        /**
         * Must be a LoopEditorHolder, because the button handlers cast it to reach the panel
         * listener.
         */
        public LoopEditorBase.LoopEditorListener listener;
        public final Layouts.HorizontalSpannedBox view;
        public LoopDefaults defaults;
        /**
         * Kept within min..max by setValue; min and max themselves change only in resetMin and
         * resetMax.
         */
        public int value;
        public int min;
        public int max;
        public final Dropdown increaseButton;
        public final Dropdown decreaseButton;

        public LoopEditorImpl(final Cache cache)
        {
            super(cache);
            final IndexedWrapper leftIcon = FontFactory.createTintFilter(FontFactory.createCentered(FontFactory.createSprite(GlyphFactory.createGlyph('-', 12.0f, 12.0f))));
            final IndexedWrapper rightIcon = FontFactory.createTintFilter(FontFactory.createCentered(FontFactory.createSprite(GlyphFactory.createGlyph('+', 12.0f, 12.0f))));
            final StyleParser buttonStyle = this.resolveType();
            final Dropdown child1 = new Dropdown(buttonStyle.createLabelWidget(), null, null);
            this.decreaseButton = child1;
            child1.setAllIcons(leftIcon);
            child1.setCornerIcon(new IndexedWrapper(0xFF101010, leftIcon));
            child1.listener = new Dropdown.ToggleAdapter()
            {
                @Override public void onDeactivate()
                {
                    // A step is a tenth of the range, using integer division. For 0..100 the step
                    // is 10, so 35 becomes 25, and 5 becomes -5, which setValue clamps to 0. A
                    // range under 10 gives a step of 0.
                    final int delta = (max - min) / 10;
                    setValue(value - delta);
                    // The listener is notified even when clamping left the value unchanged.
                    final LoopChangeListener listener = ((LoopEditorHolder) LoopEditorImpl.this.listener).panel.listener;
                    if (listener != null)
                    {
                        listener.onValueChanged();
                    }
                }
            };
            final StyleParser buttonStyle2 = this.resolveType();
            ContainerWidget child2 = new Dropdown(buttonStyle2.createLabelWidget(), null, null);
            this.increaseButton = (Dropdown) child2;
            ((Dropdown) child2).setAllIcons(rightIcon);
            ((Dropdown) child2).setCornerIcon(new IndexedWrapper(0xFF101010, rightIcon));
            ((Dropdown) child2).listener = new Dropdown.ToggleAdapter()
            {
                @Override public void onDeactivate()
                {
                    // Mirrors the minus handler: 95 plus 10 is clamped to 100.
                    final int delta = (max - min) / 10;
                    setValue(value + delta);
                    final app.bravevel.LoopEditorPanel.LoopChangeListener listener = ((LoopEditorHolder) LoopEditorImpl.this.listener).panel.listener;
                    if (listener != null)
                    {
                        listener.onValueChanged();
                    }
                }
            };
            // One shape is shared by both segment sprites, which differ only in colour.
            final Polygon shape = Shapes.roundedRect(0.0f, 0.0f, 14.0f, 35.0f, 6.0f);
            final BitmapSprite background = new BitmapSprite(shape, 0x58000000);
            background.tint = Boolean.TRUE;
            final PaddingWrapper onIcon = FontFactory.createPadded(background, 1, 1, 2, 2);
            final BitmapSprite background2 = new BitmapSprite(shape, 0xFFF0F0F0);
            background2.tint = Boolean.TRUE;
            final PaddingWrapper offIcon = FontFactory.createPadded(background2, 1, 1, 2, 2);
            final BaseRootLayout middleWidget = new BaseRootLayout()
            {
                // Ten segments side by side, each as wide as one padded sprite.
                @Override public int getPreferredWidth()
                {
                    return ((RenderSurface) onIcon).getWidth() * 10;
                }

                @Override public int getPreferredHeight()
                {
                    return ((RenderSurface) onIcon).getHeight();
                }

                // Minimum sizes equal the preferred sizes, so the bar reports nothing smaller than
                // ten full segments.
                @Override public int getMinHeight(final int dim)
                {
                    return this.getPreferredHeight();
                }

                @Override public int getMinWidth(final int dim)
                {
                    return this.getPreferredWidth();
                }

                // Ten segments; those below the current value use the second icon.
                @Override public void paint(final Canvas canvas)
                {
                    final int num = ((RenderSurface) onIcon).getWidth();
                    // The frame time is read once, so all ten segments draw for the same instant.
                    final long frameTime = canvas.getTime();
                    // Multiplying before dividing keeps precision. Value 35 in 0..100 gives 350 /
                    // 100 = 3, so segments 0 to 2 draw offIcon and 3 to 9 draw onIcon; value 100
                    // gives 10 and fills all of them.
                    final int fill = 10 * (value - min) / (max - min);
                    int i = 0;
                    do
                    {
                        final RenderSurface icon = i < fill ? (RenderSurface) offIcon : (RenderSurface) onIcon;
                        icon.drawAtTime(canvas, i * num, 0, frameTime);
                    }
                    while (++i < 10);
                }
            };
            final ContainerWidget leftButton = this.decreaseButton;
            final ContainerWidget spacerA = Layouts.spacerWidth(2);
            final ContainerWidget centerLayout = Layouts.alignCenter(middleWidget);
            final ContainerWidget spacerB = Layouts.spacerWidth(2);
            ContainerWidget rightPlaceholder = this.increaseButton;
            // Five children laid out left to right: minus button, spacer, centred bar, spacer,
            // plus button.
            final Layouts.HorizontalSpannedBox spannedBox = new Layouts.HorizontalSpannedBox(".....", new ContainerWidget[] { leftButton, spacerA, centerLayout, spacerB, rightPlaceholder });
            this.view = spannedBox;
        }

        @Override/* LoopEditorBase */public void setListener(final LoopEditorHolder newListener)
        {
            this.listener = newListener;
        }

        @Override/* LoopEditorBase */public void reset()
        {
            // Installs the shared DEFAULT instance, which declares no members.
            this.defaults = LoopDefaults.DEFAULT;
            this.updateButtons();
            this.view.notifyParent();
        }

        @Override/* LoopEditorBase */public int getValue()
        {
            return this.value;
        }

        @Override/* LoopEditorBase */public void setValue(final int newValue)
        {
            // Clamps to [min, max]; for example, 150 with 0..100 stores 100 and disables the plus
            // button.
            this.value = MathUtil.clamp(newValue, this.min, this.max);
            this.updateButtons();
        }

        @Override/* LoopEditorBase */public void resetMax()
        {
            // Each reset refreshes the button states, because they depend on the range.
            this.max = 100;
            this.updateButtons();
        }

        @Override/* LoopEditorBase */public void resetMin()
        {
            this.min = 0;
            this.updateButtons();
        }

        public void updateButtons()
        {
            // Plus is disabled at or above max, and minus at or below min; with 0..100 and value
            // 0, only plus is enabled.
            final EnabledState enableIncrease = this.value >= this.max ? EnabledState.DISABLED : EnabledState.ENABLED;
            this.increaseButton.setEnabledState(enableIncrease);
            final EnabledState enableDecrease = this.value <= this.min ? EnabledState.DISABLED : EnabledState.ENABLED;
            this.decreaseButton.setEnabledState(enableDecrease);
        }

        @Override public ContainerWidget getTarget()
        {
            return this.view;
        }
    }
}
