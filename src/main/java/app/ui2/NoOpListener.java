package app.ui2;

// Content handle without behaviour.
public final class NoOpListener implements ScoreboardPanel.ContentHandle {}
