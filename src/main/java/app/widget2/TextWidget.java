package app.widget2;

// === TEXT WIDGET (leaf component) ===
public interface TextWidget extends Widget {
    CharSequence getText();
}
