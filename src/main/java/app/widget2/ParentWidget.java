/*
 * Callbacks a container gives its children: coordinate conversion for a given child, and notices
 * when a child detaches, takes focus or changes.
 */
package app.widget2;

// === PARENT WIDGET (Widget that holds child widgets) ===
public interface ParentWidget<T> extends Widget {
    int toLocal(int x, int y, ContainerWidget child);

    void onChildDetached(ContainerWidget child);

    int childX(int x, int y, ContainerWidget child);

    void onChildFocused(ContainerWidget child);

    void onChildChanged(ContainerWidget child);

    int childY(int x, int y, ContainerWidget child);

    int toLocalWidth(int x, int y, ContainerWidget child);
}
