/*
 * Provides an in-window admin command console: a scrolling text field that shows a banner and a ">
 * " prompt, takes one command line at a time and sends it to a record service. AdminTerminal wraps
 * a TerminalOutput delegate resolved through TerminalOutput.type, whose resolver builds a
 * TerminalPresenter. When a line is submitted, the presenter reads the text after the last prompt,
 * stores it in history, parses it into a SettingsBundle and passes it to the controller's
 * RecordService with an AdminErrorCallback. Key and character filters keep edits after the prompt,
 * and every write trims the buffer to a fixed line count and scrolls to the end.
 */
package app.admin;

import app.advice.FilledTextFieldView;
import app.font.StyleParser;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout.ScrollBar;
import app.layout2.PaddedBox;
import app.menu3.TextField;
import app.network.CachingManager;
import app.prefs.LineList;
import app.prefs.SettingsBundle;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.scroll.FlingScroller;
import app.rpc2.RecordService;
import app.store2.ObjectList;
import app.text2.JustifyMode;
import app.topic.MetaChannel;
import app.ui6.Layouts;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.ViewDelegate;
import app.view2.ViewDelegate.ChildLookup;
import app.widget2.ContainerWidget;
import markup.TextUtils2;

/**
 * Joins a TerminalOutput view to the MetaChannel that serves its commands; the presenter reaches
 * this object through the AdminTerminalListener set in the constructor.
 */
public final class AdminTerminal extends ViewDelegate<AdminTerminal.TerminalOutput> {
    public static abstract class TerminalOutput
            extends ChildLookup {

        /**
         * Lookup key for terminal views; resolving it goes through TerminalFactory, which creates
         * a TerminalPresenter.
         */
        public static final TypeKey<TerminalOutput> type = new TypeKey<TerminalOutput>() {
            @Override
            public final Resolver<TerminalOutput> createResolver() {
                return new TerminalFactory();
            }
        };

        public TerminalOutput(Cache registry) {
            super(registry);
        }

        /**
         * Output calls used by the command pipeline; in TerminalPresenter each of them moves the
         * caret to the end first and trims old lines afterwards.
         */
        public abstract void writeLine(String message);

        public abstract void writeError(String message);

        public abstract void writeNewLine();

        /**
         * Must be called before the first command is entered, because onActivate casts the stored
         * listener to AdminTerminalListener and follows it back to the AdminTerminal.
         */
        public abstract void setController(AdminTerminalListener value);

        public interface TerminalListener {
        }
    }

    public static final class TerminalPresenter
            extends TerminalOutput {

        /**
         * Commands entered so far, oldest first; historyIndex points into it for the up and down
         * keys and equals size when no history entry is shown.
         */
        public final ObjectList<String> history = new ObjectList<String>(64, 0);
        /**
         * Root container; when it gains focus it passes focus on to the text field so typing goes
         * straight to the prompt.
         */
        public final Layouts.VerticalSpannedBox view = new Layouts.VerticalSpannedBox(4) {
            @Override
            public void setFocused(boolean value) {
                super.setFocused(value);
                if (value) {
                    terminal.requestFocus();
                }
            }
        };
        /**
         * Starts at history.size, the position just past the newest entry.
         */
        public int historyIndex = this.history.size;
        public final FlingScroller scrollPane;
        public final TerminalTextView terminal;
        public TerminalListener listener;

        public TerminalPresenter(Cache registry) {
            super(registry);
            String version = "v" + AppRegistry.SystemAccess.getEnvironment().build.format();

            StyleParser style = this.resolveType();
            FilledTextFieldView delegate = new FilledTextFieldView(style);
            delegate.resetLayout();
            this.terminal = new TerminalTextView(delegate);
            this.terminal.bidiMode = JustifyMode.POPULAR;
            this.terminal.markupEnabled = true;
            this.terminal.insertText("# **************************************************\n");
            // padLeft pads the version with spaces to width 33 so the closing star lines up with
            // the other banner lines.
            this.terminal.insertText("# ADMIN TERMINAL " + TextUtils2.padLeft(' ', 33, version) + " *\n");
            this.terminal.insertText("# - - - - - - - - - - - - - - - - - - - - - - - -  *\n");
            this.terminal.insertText("# Type 'help' for Help.                            *\n");
            this.terminal.insertText("# **************************************************\n");
            // The last prompt has no newline after it; computeInputStart relies on the input
            // starting two characters past the last newline.
            this.terminal.insertText("> ");

            this.terminal.listener = new TextField.KeyActionAdapter() {
                @Override
                public void onActivate() {
                    // Everything after the prompt on the last line is the command: with text
                    // "...\n> help" and the newline at index 10, input starts at 13, so the
                    // command is "help".
                    String command = terminal.getText().toString().substring(computeInputStart(TerminalPresenter.this));
                    history.add(command);
                    // Resets browsing so the next up-arrow starts from the newest command.
                    historyIndex = history.size;
                    AdminTerminalListener listener = (AdminTerminalListener) TerminalPresenter.this.listener;
                    AdminTerminal handler = listener.terminal;
                    // Ends the input line before any reply is written.
                    handler.delegate.writeNewLine();
                    MetaChannel controller = handler.controller;
                    Callback.MainThreadCallback<LineList> callback = new AdminErrorCallback(listener);
                    // Any exception thrown while parsing or sending, for example by
                    // SettingsBundle.parse, is passed to callback.onFailure so it is reported the
                    // same way as a service failure.
                    try {
                        SettingsBundle request = SettingsBundle.parse(command);
                        ((RecordService) controller.getService()).fetchRecords(callback, request);
                    } catch (Exception e) {
                        callback.onFailure(e);
                    }
                    terminal.hideMenu();
                }
            };
            // Keeps edits in the input area after the prompt; returning false rejects the key or
            // character.
            this.terminal.filter = new TextField.Filter() {
                @Override
                public boolean acceptsChar(CharSequence text, char character, int caretOffset) {
                    // The null character is accepted without moving the caret.
                    if (character == '\0') {
                        return true;
                    }

                    // Typing while the caret sits in older output moves the caret to the end of
                    // the text and scrolls there; the character is still accepted.
                    if (caretOffset < computeInputStart(TerminalPresenter.this)) {
                        terminal.setCaret(text.length());
                        scrollPane.scrollToEnd();
                        return true;
                    }

                    return true;
                }

                @Override
                public boolean acceptsKey(CharSequence buffer, int caretIndex, KeyboardState keyboard, KeyCode code, boolean wasPressed) {
                    // Modifier keys on their own are always accepted so combinations can be
                    // formed.
                    if (code == KeyCode.CAPS_LOCK ||
                        code == KeyCode.SHIFT_LEFT ||
                        code == KeyCode.SHIFT_RIGHT ||
                        code == KeyCode.CONTROL_LEFT ||
                        code == KeyCode.CONTROL_RIGHT ||
                        code == KeyCode.ALT_LEFT ||
                        code == KeyCode.ALT_RIGHT) {
                        return true;
                    }

                    // Ctrl+C is accepted before any of the caret checks below, so it works with
                    // the caret anywhere.
                    if (code == KeyCode.C && ((KeyboardState.KeyTracker) keyboard).isCtrlDown()) {
                        return true;
                    }

                    // Keys that isNavigationKey reports are rejected.
                    if (KeyCode.isNavigationKey(code)) {
                        return false;
                    }

                    // Backspace may not delete into the prompt or older output: with a selection
                    // both its ends must be at or after input start; without one the caret must be
                    // past it, so input start 13 and caret 13 rejects the key.
                    if (code == KeyCode.BACKSPACE) {
                        if (terminal.hasSelection()) {
                            if (caretIndex < computeInputStart(TerminalPresenter.this) ||
                                terminal.getAnchorIndex() < computeInputStart(TerminalPresenter.this)) {
                                return false;
                            }
                        } else if (caretIndex <= computeInputStart(TerminalPresenter.this)) {
                            return false;
                        }
                    }

                    // Left arrow stops at the start of the input.
                    if (caretIndex <= computeInputStart(TerminalPresenter.this) && code == KeyCode.ARROW_LEFT) {
                        return false;
                    }

                    // Up replaces the input with the previous history entry. With history [a, b]
                    // and index 2, presses show b (index 1), then a (index 0); a further press
                    // leaves the input empty and clamps the index back to 0.
                    if (code == KeyCode.ARROW_UP) {
                        // Acts only when wasPressed is false; the key itself is rejected in both
                        // cases.
                        if (!wasPressed) {
                            int start = computeInputStart(TerminalPresenter.this);
                            int end = terminal.getText().length();
                            terminal.selectRange(start, end);
                            terminal.deleteForward();
                            historyIndex--;
                            if (historyIndex >= 0) {
                                String input = history.get(historyIndex);
                                terminal.insertText(input);
                            }
                            if (historyIndex < 0) {
                                historyIndex = 0;
                            }
                        }
                        return false;
                    }

                    // Down clears the input, shows the entry at the current index if one exists,
                    // then advances the index, never past history.size. From index 0 with history
                    // [a, b] it shows a and moves to 1; at index 2 it leaves the input empty.
                    if (code == KeyCode.ARROW_DOWN) {
                        if (!wasPressed) {
                            int start = computeInputStart(TerminalPresenter.this);
                            int end = terminal.getText().length();
                            terminal.selectRange(start, end);
                            terminal.deleteForward();
                            if (historyIndex < history.size) {
                                String input = history.get(historyIndex);
                                terminal.insertText(input);
                            }
                            historyIndex++;
                            if (historyIndex > history.size) {
                                historyIndex = history.size;
                            }
                        }
                        return false;
                    }

                    // Any other key pressed while the caret is in older output first moves the
                    // caret to the end of the buffer and scrolls there.
                    if (caretIndex < computeInputStart(TerminalPresenter.this)) {
                        terminal.setCaret(buffer.length());
                        scrollPane.scrollToEnd();
                    }
                    return true;
                }
            };

            // Wraps the field in padding, a tinted backdrop and a fling scroller; scrollPane is
            // assigned only here, and the filters above read it only when keys arrive after
            // construction.
            StyleParser style2 = this.resolveType();
            ScrollBar scrollBars = androidx.activity.result.ScreenHelpers.createScrollBar(style2, style2);
            PaddedBox margins = Layouts.withPadding4(2, 2, 2, 2, this.terminal);
            Layouts.TintedPanel backdrop = new Layouts.TintedPanel(0x40000000, margins);
            this.scrollPane = new FlingScroller(scrollBars, backdrop);
            this.view.addLastChild(this.scrollPane, true);
        }

        // Input begins right after the "> " prompt on the last line.
        public static int computeInputStart(TerminalPresenter _this) {
            // Finds the last newline and adds 3, one to step past it and two for the "> " prompt:
            // a newline at 10 gives 13. The sum is clamped to the text length so a prompt not yet
            // fully written still yields a valid index, and a negative sum falls back to 0.
            CharSequence text = _this.terminal.getText();
            int searchFrom;
            if (text != null) {
                searchFrom = text.length() - 1;
            } else {
                searchFrom = 0;
            }
            int result = TextUtils2.lastIndexOfAny(text, "\n", searchFrom) + 3;

            if (result >= 0) {
                if (result > _this.terminal.getText().length()) {
                    result = _this.terminal.getText().length();
                }
            } else {
                result = 0;
            }

            return result;
        }

        @Override
        public ContainerWidget getTarget() {
            return this.view;
        }

        @Override
        public void setController(AdminTerminalListener controller) {
            this.listener = controller;
        }

        @Override
        public void writeLine(String message) {
            // The message is inserted as given and the new prompt follows right after it, so the
            // message must carry its own trailing newline for the prompt to start a line.
            terminal.setCaret(terminal.getBuffer().length());
            terminal.insertText(message);
            terminal.insertText("> ");
            trimScrollback();
        }

        @Override
        public void writeError(String message) {
            terminal.setCaret(terminal.getBuffer().length());
            // Errors get a prefix and a newline before the fresh prompt.
            terminal.insertText("ERROR: " + message + "\n");
            terminal.insertText("> ");
            trimScrollback();
        }

        @Override
        public void writeNewLine() {
            terminal.setCaret(terminal.getBuffer().length());
            terminal.insertText("\n");
            trimScrollback();
        }

        // Drops the oldest lines beyond the limit and restores the selection.
        public void trimScrollback() {
            final int SCROLLBACK_MAX = 1000;
            TextField terminal = this.terminal;

            // Counts newline characters; with 1003 of them, the 3 leading lines are removed.
            int lineCount = TextUtils2.countChar(terminal.buffer, '\n');
            if(lineCount > SCROLLBACK_MAX) {
                int linesToBeRemoved = lineCount - SCROLLBACK_MAX;

                // Anchor and caret are saved before deleting, because the loop below moves the
                // caret to 0.
                int selectionEnd = terminal.getAnchorIndex();
                int selectionStart = terminal.getCaretIndex();
                int removed = 0;

                while (linesToBeRemoved > 0 && terminal.buffer.length() > 0) {
                    // Each pass deletes the first line together with its newline, one character at
                    // a time from position 0; indexOfCharOrEnd gives the newline index, so count
                    // is index + 1 characters.
                    int index = TextUtils2.indexOfCharOrEnd(terminal.buffer, '\n', 0x0000);
                    terminal.setCaret(0x0000);
                    int count = index + 1;
                    removed += count;
                    for (int i = 0x0000; i < count; i++) {
                        terminal.deleteChar();
                    }
                    linesToBeRemoved--;
                }

                // Shifts the saved anchor and caret left by the number of removed characters,
                // clamped at 0, so a selection in kept text stays on the same characters.
                terminal.selectRange(Math.max(0, selectionEnd - removed), Math.max(0, selectionStart - removed));
            }

            // Scrolls to the end after every write, whether or not lines were trimmed.
            scrollPane.scrollToEnd();
        }
    }

    /**
     * Base for resolvers of TerminalOutput; subclasses supply the instance.
     */
    public abstract static class TerminalComponentType
            implements Resolver<TerminalOutput> {
        @Override
        public final TypeKey<TerminalOutput> getType() {
            return TerminalOutput.type;
        }
    }

    /**
     * Source of the service for submitted commands; null until TerminalPanel.setController
     * supplies it.
     */
    public MetaChannel controller;

    public AdminTerminal(TerminalOutput delegate) {
        super(delegate);
        // Hands the view a listener pointing back here, which onActivate needs to reach the
        // controller and the delegate.
        delegate.setController(new AdminTerminalListener(this));

        this.controller = null;
    }
}
