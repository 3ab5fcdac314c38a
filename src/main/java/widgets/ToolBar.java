package widgets;

import app.layout2.PaddedBox;
import app.scroll.ChoiceGroup;
import app.widget2.ContainerWidget;

/**
 * Row of tabs over the page of the chosen tab; selectedIndex follows the choice, -1 before any.
 */
public final class ToolBar extends PaddedBox {
    public final Tabs tabs;
    public int selectedIndex = -1;

    public ToolBar() {
        this(new Tabs());
    }

    public ToolBar(final Tabs tabs) {
        super(tabs);
        this.tabs = tabs;
        tabs.listener = new ChoiceGroup.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                ToolBar.this.selectedIndex = ToolBar.this.tabs.selected;
            }
        };
    }

    /**
     * Adds a tab showing content under the given title; nothing is selected by this alone.
     */
    public void addTab(final ContainerWidget content, final CharSequence title) {
        this.tabs.addItem(content, title);
        this.tabs.count++;
    }

    public void selectTab(final int index) {
        this.tabs.setSelectedIndex(index);
    }

    /**
     * The tab items and their pages, counting the tabs added.
     */
    public static final class Tabs extends ChoiceGroup {
        public int count;
    }
}
