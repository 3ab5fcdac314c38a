/*
 * Base class for tabbed dialogs: a nine-grid background, a close button, a ChoiceGroup of tabs
 * bounded by TabSizer, and optional tutorial markers. Subclasses call addTab for each tab, then
 * set listener and call notifySelected. Both tab changes and the close button are forwarded to
 * listener. Gaining focus announces the current tab and pushes onto the shared modal stack, and
 * losing focus pops it, so focus changes must come in pairs.
 */
package app.diplomacy2;

import ai.AiHost;
import app.advice.LabelWidget;
import app.decor.NineGrid;
import app.decor.NullElement;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.font2.FontFactory;
import app.layout.FillerElement;
import app.layout2.BoundedBox;
import app.layout2.PaddedBox;
import app.layout2.StackGroup;
import app.layout3.UiProvider;
import app.menu3.Dropdown;
import app.overlay.CellId;
import app.overlay.Overlays;
import app.scroll.ChoiceGroup;
import app.scroll.SplitStackLayout;
import app.scroll.TouchableInsetLayout;
import app.sound.SoundBank;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import app.resource.Resources;
import app.graphics.Canvas;
import app.ui4.PaletteWidget;
import app.font.StyleParser;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.geometry.Alignment;
import ui.layout.Direction;

public abstract class TabbedPanel extends TouchableInsetLayout {

    public final AiHost activity;
    public final ChoiceGroup tabs;
    public final PaddingWrapper contentLayout;
    public final ObjectList<Boolean> visibleRows;
    /**
     * Subclasses set this after adding their tabs. The close button calls it without a null check,
     * so it must be set before the button can be pressed.
     */
    public TabListener listener;

    public TabbedPanel(AiHost activity, CellId... guides) {
        super(new FillerElement(new FillerElement.Builder(Insets.of(0, 0, 0, 0), Bounds2.of(0, 0), NullElement.INSTANCE)));
        this.activity = activity;
        this.contentLayout = FontFactory.createOffset(-12, new NineGrid(SoundBank.tabbedDialogImage, 0, 2 * 15, 3 * 16, 3 * 49, 0, 57, 73, 104, false, true));
        StackGroup stack = new StackGroup();
        Resources res = SoundBank.tabbedDialogImage;
        StyleParser factory = (StyleParser) UiProvider.Holder.instance;
        // The close button's look is drawn from regions of the same tabbed dialog image that the
        // background uses.
        LabelWidget.Style closeStyle = new LabelWidget.Style(Insets.of(0, 0, 0, 0), Bounds2.of(0, 0), Gap.of(3),
                factory.getExitAnimation(), null, null, Alignment.TEXT_L_VIEW_L,
                0xFF000000, Offset.of(0, 0), FontFactory.createPadded(new Placement(3 * 49, 0, 56, 48, res), 0, 10, 0, 0),
                0xFF000000, Offset.of(0, 0), FontFactory.createPadded(new Placement(3 * 49, 0, 56, 48, res), 0, 10, 0, 0),
                0xFF000000, Offset.of(0, 0), FontFactory.createPadded(new Placement(3 * 49, 1 * 48, 56, 48, res), 0, 10, 0, 0),
                0xFF000000, Offset.of(0, 0), FontFactory.createPadded(new Placement(3 * 49, 48, 56, 48, res), 0, 10, 0, 0),
                0xFF000000, Offset.of(0, 2), FontFactory.createPadded(new Placement(3 * 49, 48, 56, 48, res), 0, 10, 1, -1),
                0xFF000000, Offset.of(0, 2), FontFactory.createPadded(new Placement(3 * 49, 48, 56, 48, res), 0, 10, 1, -1),
                0, null, null);
        LabelWidget dismissButton = new LabelWidget(closeStyle);
        Dropdown popup = new Dropdown(dismissButton, null, null);
        popup.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                TabbedPanel.this.listener.onClose();
            }
        };
        stack.addChild(Layouts.alignRightTop(popup));
        this.tabs = new ChoiceGroup();
        tabs.listener = new ChoiceGroup.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                TabListener listener = TabbedPanel.this.listener;
                if (listener != null) {
                    listener.onTabSelected(TabbedPanel.this.tabs.selected);
                }
            }
        };
        this.visibleRows = new ObjectList<>(6, 0);
        TabSizer tabSizer = new TabSizer();
        stack.addChild(Layouts.withPadding4(18, 18, 8, 18, new BoundedBox(this.tabs, tabSizer)));
        // The first guide's marker is anchored at the top right by the close button. Each marker
        // wraps the whole stack so far, so stack is reassigned and the last wrapper becomes the
        // child.
        if (guides.length > 0) {
            ContainerWidget marker = Layouts.alignRightTop(Overlays.buildOffset(guides[0], Layouts.spacer(), Direction.SOUTH, -38, 37));
            stack = Layouts.boxOfChildren(stack, marker);
        }
        for (int i = 1; i < guides.length; i++) {
            // Later markers step 110 to the right from 56, all at height 43: guide 1 at 56, guide
            // 2 at 166, guide 3 at 276.
            ContainerWidget marker = Layouts.alignLeftTop(Overlays.buildOffset(guides[i], Layouts.spacer(), Direction.SOUTH, 56 + 110 * (i - 1), 43));
            stack = Layouts.boxOfChildren(stack, marker);
        }
        setChild(stack);
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (focused) {
            notifySelected();
            // One FALSE entry is pushed per focus gain, matched by the pop on focus loss.
            PaletteWidget.ModalStack.stack.add(Boolean.FALSE);
        } else {
            PaletteWidget.ModalStack.pop();
        }
    }

    public void addTab(String title, ContainerWidget container) {
        PaddedBox wrapper = Layouts.withPadding4(0, 0, 4, 0, container);
        ChoiceGroup tabs = this.tabs;
        tabs.addItem(wrapper, title);
        boolean hasActivity = container instanceof SplitStackLayout;
        // One flag is appended per tab, keeping visibleRows indexed the same way as the tabs,
        // which paint relies on.
        visibleRows.add(hasActivity);
        // The first tab added becomes selected. In both shown subclasses the listener is still
        // null at that point, so they call notifySelected afterward.
        if (tabs.content.children.size == 1) {
            tabs.setSelectedIndex(0);
        }
    }

    public void notifySelected() {
        int index = tabs.selected;
        // Nothing happens when no tab is selected (a negative index) or when no listener is set.
        if (index >= 0) {
            TabListener listener = this.listener;
            if (listener != null) {
                listener.onTabSelected(index);
            }
        }
    }

    @Override
    public void paint(Canvas canvas) {
        int width = this.width;
        int height = this.height;
        int light = 0x10FFFFFF;
        this.contentLayout.drawInRect(canvas, 0, 0, width, height);
        int activeIndex = tabs.selected;
        // shade the active tab's content, one shade per column when it is split
        if (activeIndex >= 0 && visibleRows.get(activeIndex)) {
            // This cast holds because addTab wraps every tab in a PaddedBox. The SplitStackLayout
            // cast below holds because the visibleRows flag is true only for that kind of content.
            PaddedBox cell = (PaddedBox) tabs.childAt(tabs.selected);
            // The offsets 18 and 8 + 4, and the 4 taken off the height, match the padding values
            // passed to withPadding4 in the constructor and in addTab.
            int x = cell.x + 18, y = cell.y + 8 + 4;
            int w = cell.width, h = cell.height - 4;
            SplitStackLayout activity = (SplitStackLayout) cell.getChild();
            boolean split = activity.isSplitActive();
            if (split) {
                // When the layout is split, each column is (w - 2) / 2 wide with a gap of 2. A
                // cell 602 wide gives two 300-wide fills, at x and at x + 302.
                w -= 2;
                w /= 2;
                canvas.fillRect(x, y, w, h, light);
                canvas.fillRect(x + w + 2, y, w, h, light);
            } else {
                canvas.fillRect(x, y, w, h, light);
            }
        }
        // The background and shading are drawn before the children, so the tabs and their content
        // paint over them.
        super.paint(canvas);
    }

    public void selectTab(int index) {
        tabs.setSelectedIndex(index);
    }

    public interface TabListener {
        void onClose();

        void onTabSelected(int index);
    }
}
