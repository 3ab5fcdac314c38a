package app.widget2;

// === FOCUSABLE (extends Widget) ===
public interface Focusable extends Widget {
    boolean isHovered();
}
