/*
 * Lists keys and buttons as enum constants, each with a numeric code, the character it types or
 * '\0', a short name, a long description and a printable flag. The constructor derives a display
 * label from the character and the name. fromCode maps a number back to a constant by scanning in
 * declaration order. A few static tests pick out the Enter keys, Space, and Escape or Back when no
 * modifier is held.
 */
package app.keys;

/**
 * Key identities with a numeric code, a typed character, short and long names, and whether the key
 * produces printable text.
 */
public enum KeyCode {
    /**
     * Declared first with code 0, so fromCode(0) returns it; it is also what fromCode returns for
     * any code that has no match.
     */
    UNKNOWN(0, '\0', "UNKNOWN", "Unknown", false),
    ANY_KEY(666, '\0', "Any", "Any Key", false),
    /**
     * For letter keys the lowercase character makes the constructor build an uppercase label, so A
     * gets the label "A" while its name stays "a".
     */
    A(29, 'a', "a", "A", true),
    B(30, 'b', "b", "B", true),
    C(31, 'c', "c", "C", true),
    D(32, 'd', "d", "D", true),
    E(33, 'e', "e", "E", true),
    F(34, 'f', "f", "F", true),
    G(35, 'g', "g", "G", true),
    H(36, 'h', "h", "H", true),
    I(37, 'i', "i", "I", true),
    J(38, 'j', "j", "J", true),
    K(39, 'k', "k", "K", true),
    L(40, 'l', "l", "L", true),
    M(41, 'm', "m", "M", true),
    N(42, 'n', "n", "N", true),
    O(43, 'o', "o", "O", true),
    P(44, 'p', "p", "P", true),
    Q(45, 'q', "q", "Q", true),
    R(46, 'r', "r", "R", true),
    S(47, 's', "s", "S", true),
    T(48, 't', "t", "T", true),
    U(49, 'u', "u", "U", true),
    V(50, 'v', "v", "V", true),
    W(51, 'w', "w", "W", true),
    X(52, 'x', "x", "X", true),
    Y(53, 'y', "y", "Y", true),
    Z(54, 'z', "z", "Z", true),
    /**
     * The digit row and the numpad digits further down share characters but have different codes,
     * so fromCode tells them apart.
     */
    N0(7, '0', "0", "0", true),
    N1(8, '1', "1", "1", true),
    N2(9, '2', "2", "2", true),
    N3(10, '3', "3", "3", true),
    N4(11, '4', "4", "4", true),
    N5(12, '5', "5", "5", true),
    N6(13, '6', "6", "6", true),
    N7(14, '7', "7", "7", true),
    N8(15, '8', "8", "8", true),
    N9(16, '9', "9", "9", true),
    EQUAL(70, '=', "=", "Equals", true),
    BACKSLASH(73, '\\', "\\", "Backslash", true),
    POUND(18, '#', "#", "Pound", true),
    AT_MARK(77, '@', "@", "At Mark", true),
    TILDE(1007, '~', "~", "Tilde", true),
    GRAVE(68, '`', "`", "Grave", true),
    PERIOD(56, '.', ".", "Period", true),
    PLUS(81, '+', "+", "Plus", true),
    MINUS(69, '-', "-", "Minus", true),
    STAR(17, '*', "*", "Star", true),
    SLASH(76, '/', "/", "Slash", true),
    COLON(243, ':', ":", "Colon", true),
    SEMICOLON(74, ';', ";", "Semicolon", true),
    APOSTROPHE(75, (char) 8217, "\u2019", "Apostrophe", true),
    LEFT_BRACKET(71, '[', "[", "Left Bracket", true),
    RIGHT_BRACKET(72, ']', "]", "Right Bracket", true),
    SPACE(62, ' ', " ", "Space", true),
    NUMPAD_N0(144, '0', "0", "Numpad 0", true),
    NUMPAD_N1(145, '1', "1", "Numpad 1", true),
    NUMPAD_N2(146, '2', "2", "Numpad 2", true),
    NUMPAD_N3(147, '3', "3", "Numpad 3", true),
    NUMPAD_N4(148, '4', "4", "Numpad 4", true),
    NUMPAD_N5(149, '5', "5", "Numpad 5", true),
    NUMPAD_N6(150, '6', "6", "Numpad 6", true),
    NUMPAD_N7(151, '7', "7", "Numpad 7", true),
    NUMPAD_N8(152, '8', "8", "Numpad 8", true),
    NUMPAD_N9(153, '9', "9", "Numpad 9", true),
    NUMPAD_DIV(154, '/', "/", "Num /", true),
    NUMPAD_MUL(155, '*', "*", "Num *", true),
    NUMPAD_SUB(156, '-', "-", "Num -", true),
    NUMPAD_ADD(157, '+', "+", "Num +", true),
    NUMPAD_DOT(158, '.', ".", "Num .", true),
    NUMPAD_COMMA(159, ',', ",", "Num ,", true),
    /**
     * Carries the carriage-return character like ENTER but is marked not printable, so character
     * and printable must be checked separately.
     */
    NUMPAD_ENTER(160, '\r', "Enter", "Num Enter", false),
    NUMPAD_EQUAL(161, '=', "=", "Num =", true),
    NUMPAD_LEFT_PAREN(162, '(', "(", "Num (", true),
    NUMPAD_RIGHT_PAREN(163, ')', ")", "Num )", true),
    /**
     * These modifier keys type nothing: their character is '\0' and printable is false.
     */
    CAPS_LOCK(115, '\0', "CapsLk", "Caps Lock", false),
    SHIFT_LEFT(59, '\0', "Shift Left", "Shift Left", false),
    SHIFT_RIGHT(60, '\0', "Shift Right", "Shift Right", false),
    CONTROL_LEFT(129, '\0', "Ctrl Left", "Control Left", false),
    CONTROL_RIGHT(130, '\0', "Ctrl Right", "Control Right", false),
    ALT_LEFT(57, '\0', "Alt Left", "Alt Left", false),
    ALT_RIGHT(58, '\0', "Alt Right", "Alt Right", false),
    ENTER(66, '\r', "Enter", "Enter", false),
    ESCAPE(111, '\u001b', "Esc", "Escape", false),
    TAB(61, '\t', "Tab", "Tab", false),
    DELETE(112, '\u007f', "Del", "Delete", false),
    BACKSPACE(67, '\b', "Backspace", "Backspace", false),
    /**
     * The four arrow keys use a symbol as their short name while their character stays '\0', so
     * the label falls back to that symbol.
     */
    ARROW_LEFT(21, '\0', String.valueOf('←'), "Arrow Left", false),
    ARROW_RIGHT(22, '\0', String.valueOf('→'), "Arrow Right", false),
    ARROW_UP(19, '\0', String.valueOf('↑'), "Arrow Up", false),
    ARROW_DOWN(20, '\0', String.valueOf('↓'), "Arrow Down", false),
    ARROW_CENTER(23, '\0', "Arrow Center", "Arrow Center", false),
    F1(131, '\0', "F1", "F1", false),
    F2(132, '\0', "F2", "F2", false),
    F3(133, '\0', "F3", "F3", false),
    F4(134, '\0', "F4", "F4", false),
    F5(135, '\0', "F5", "F5", false),
    F6(136, '\0', "F6", "F6", false),
    F7(137, '\0', "F7", "F7", false),
    F8(138, '\0', "F8", "F8", false),
    F9(139, '\0', "F9", "F9", false),
    F10(140, '\0', "F10", "F10", false),
    F11(141, '\0', "F11", "F11", false),
    F12(142, '\0', "F12", "F12", false),
    F13(183, '\0', "F13", "F13", false),
    F14(184, '\0', "F14", "F14", false),
    F15(185, '\0', "F15", "F15", false),
    F16(186, '\0', "F16", "F16", false),
    F17(187, '\0', "F17", "F17", false),
    F18(188, '\0', "F18", "F18", false),
    F19(189, '\0', "F19", "F19", false),
    F20(190, '\0', "F20", "F20", false),
    F21(191, '\0', "F21", "F21", false),
    F22(192, '\0', "F22", "F22", false),
    F23(193, '\0', "F23", "F23", false),
    F24(194, '\0', "F24", "F24", false),
    PAGE_UP(92, '\0', "PgUp", "Page Up", false),
    PAGE_DOWN(93, '\0', "PgDn", "Page Down", false),
    HOME(3, '\0', "Home", "Home", false),
    BACK(4, '\0', "Back", "Back", false),
    SOFT_LEFT(1, '\0', "Soft Left", "Soft Left", false),
    SOFT_RIGHT(2, '\0', "Soft Right", "Soft Right", false),
    MENU(82, '\0', "Menu", "Menu", false),
    PAUSE(121, '\0', "Pause", "Pause", false),
    SYM(63, '\0', "Sym", "Sym", false),
    SWITCH_CHARSET(95, '\0', "Switch Charset", "Switch Charset", false),
    PRINT_SCREEN(120, '\0', "PrtScr", "Print", false),
    SCROLL_LOCK(116, '\0', "ScrLk", "Scroll Lock", false),
    NUM_LOCK(143, '\0', "Num Lock", "Num Lock", false),
    END(123, '\0', "End", "End", false),
    INSERT(124, '\0', "Insert", "Insert", false),
    SEARCH(84, '\0', "Search", "Search", false),
    CLEAR(28, '\0', "Clear", "Clear", false),
    CAMERA(27, '\0', "Camera", "Camera", false),
    MUTE(91, '\0', "Mute", "Mute", false),
    VOLUME_UP(24, '\0', "Vol+", "Volume Up", false),
    VOLUME_DOWN(25, '\0', "Vol-", "Volume Down", false),
    POWER(26, '\0', "Pwr", "Power", false),
    FOCUS(80, '\0', "Focus", "Focus", false),
    CIRCLE(255, '\0', "Circle", "Circle", false),
    /**
     * Controller buttons reuse letter names but have '\0' characters, so their labels stay the
     * plain name, such as "A", and none of them is printable.
     */
    BUTTON_A(96, '\0', "A", "A Button", false),
    BUTTON_B(97, '\0', "B", "B Button", false),
    BUTTON_C(98, '\0', "C", "C Button", false),
    BUTTON_X(99, '\0', "X", "X Button", false),
    BUTTON_Y(100, '\0', "Y", "Y Button", false),
    BUTTON_Z(101, '\0', "Z", "Z Button", false),
    BUTTON_L1(102, '\0', "L1", "L1 Button", false),
    BUTTON_R1(103, '\0', "R1", "R1 Button", false),
    BUTTON_L2(104, '\0', "L2", "L2 Button", false),
    BUTTON_R2(105, '\0', "R2", "R2 Button", false),
    BUTTON_THUMB_L(106, '\0', "Left Thumb", "Left Thumb", false),
    BUTTON_THUMB_R(107, '\0', "Right Thumb", "Right Thumb", false),
    BUTTON_START(108, '\0', "Start", "Start Button", false),
    BUTTON_SELECT(109, '\0', "Select", "Select Button", false),
    BUTTON_MODE(110, '\0', "Mode", "Button Mode", false),
    MEDIA_PAUSE(85, '\0', "Media Play", "Media Play/Pause", false),
    MEDIA_STOP(86, '\0', "Media Stop", "Media Stop", false),
    MEDIA_NEXT(87, '\0', "Media Next", "Media Next", false),
    MEDIA_PREV(88, '\0', "Media Prev", "Media Previous", false),
    MEDIA_REWIND(89, '\0', "Media RW", "Media Rewind", false),
    MEDIA_FORWARD(90, '\0', "Media FF", "Media Fast Forward", false),
    HEADSET_HOOK(79, '\0', "Headset Hook", "Headset Hook", false),
    CALL(5, '\0', "Call", "Call", false),
    CALL_END(6, '\0', "Call End", "Call End", false),
    EXPLORER(64, '\0', "Explorer", "Explorer", false),
    ENVELOPE(65, '\0', String.valueOf('\u2709'), "Envelope", false),
    NOTIFICATION(83, '\0', "Notification", "Notification", false),
    PICTURE(94, '\0', "Pic", "Picture", false),
    NUM(78, '\0', "Num", "Num", false),
    /**
     * The remaining symbol keys use codes 1001 through 1019, above every other code in this enum,
     * and all of them are printable.
     */
    LESS(1001, '<', "<", "Less", true),
    GREATER(1002, '>', ">", "Greater", true),
    DOLLAR(1003, '$', "#", "Dollar", true),
    PERCENT(1004, '%', "%", "Percent", true),
    AMPERSAND(1005, '&', "&", "Ampersand", true),
    VERTICAL_BAR(1006, '|', "|", "Vertical Bar", true),
    CARET(1008, '^', "^", "Caret", true),
    QUESTION_MARK(1009, '?', "?", "Question Mark", true),
    EXCLAMATION(1010, '!', "!", "Exclamation", true),
    DASH(1011, '-', "-", "Dash", true),
    COMMA(1012, ',', ",", "Comma", true),
    QUOTE(1013, '\'', "'", "Quote", true),
    DOUBLE_QUOTE(1014, '\"', "\"", "Double Quote", true),
    UNDERSCORE(1015, '_', "_", "Underscore", true),
    LEFT_PAREN(1016, '(', "(", "Left Paren", true),
    RIGHT_PAREN(1017, ')', ")", "Right Paren", true),
    LEFT_CURLY(1018, '{', "{", "Left Curly", true),
    RIGHT_CURLY(1019, '}', "}", "Right Curly", true);
    
    /**
     * Cached result of values(), which builds a fresh array on each call; fromCode scans this one
     * array, so declaration order decides which constant is found first.
     */
    public static final KeyCode[] ALL = values();
    public final char character;
    /**
     * Every code here fits in a short; the constructor narrows the int argument, and fromCode
     * compares an int against this short, so numbers outside the short range never match.
     */
    public final short code;
    public final String description;
    /**
     * Holds the uppercase letter for a–z keys and the same text as name for every other key.
     */
    public final String label;
    /**
     * Distinct from Enum.name(): for A this field holds "a", while name() returns "A".
     */
    public final String name;
    public final boolean printable;

    KeyCode(int code, char c, String name, String description, boolean printable) {
        this.code = (short) code;
        this.character = c;
        this.name = name;
        // Must run after character is assigned, because getCharacter reads that field; for A, 'a'
        // lies in a–z so the label becomes "A", while for SPACE it is the name " ".
        this.label = (c < 'a' || c > 'z') ? name : String.valueOf(getCharacter(false));
        this.description = description;
        this.printable = printable;
    }

    /**
     * Linear scan over ALL that returns the first constant whose code equals the argument, or
     * UNKNOWN when none does; for example, 29 gives A and 999 gives UNKNOWN.
     */
    public static KeyCode fromCode(int code) {
        int index = 0;
        while (true) {
            KeyCode[] keyCodeArr = ALL;
            if (index >= keyCodeArr.length) {
                return UNKNOWN;
            }
            KeyCode keyCode = keyCodeArr[index];
            if (code == keyCode.code) {
                return keyCode;
            }
            index++;
        }
    }

    /**
     * Returns true only for ESCAPE or BACK, when no Shift, Ctrl or Alt is held and the tracker
     * reports the key as not pressed; a null key gives false.
     */
    public static boolean isPlainKey(KeyCode keyCode, KeyboardState keyboardState) {
        if (keyCode != null) {
            // The state must be a KeyboardState.KeyTracker, or the cast throws ClassCastException.
            KeyboardState.KeyTracker keyTracker = (KeyboardState.KeyTracker) keyboardState;
            if (!keyTracker.isShiftDown() && !keyTracker.isCtrlDown() && !keyTracker.isAltDown()) {
                // ordinals of ESCAPE and BACK
                int ordinal = keyCode.ordinal();
                if (ordinal != ESCAPE.ordinal() && ordinal != BACK.ordinal()) {
                    return false;
                }
                // At this point the key is ESCAPE or BACK, and the result is the inverse of its
                // pressed state in the tracker.
                return !keyTracker.isPressed(keyCode);
            }
        }
        return false;
    }

    /**
     * Returns true only for ENTER and NUMPAD_ENTER; null and every other key give false.
     */
    public static boolean isNavigationKey(KeyCode keyCode) {
        if (keyCode != null) {
            // ordinals of NUMPAD_ENTER and ENTER
            int ordinal = keyCode.ordinal();
            if (ordinal == NUMPAD_ENTER.ordinal() || ordinal == ENTER.ordinal()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpacingKey(KeyCode keyCode) {
        // Adds SPACE to the two Enter keys; null yields false, because isNavigationKey rejects it
        // and null is not SPACE.
        return isNavigationKey(keyCode) || keyCode == SPACE;
    }

    /**
     * With keepCase false, lowercase a-z is shifted up 32 to uppercase, for example 'q' (113)
     * becomes 'Q' (81). Any other character, or keepCase true, comes back unchanged.
     */
    public final char getCharacter(boolean keepCase) {
        // The constructor calls this with keepCase false to build label, so changing the mapping
        // changes the label of every letter key.
        char c = this.character;
        return (keepCase || c < 'a' || c > 'z') ? c : (char) (((c - 'a') + 65) & 65535);
    }

    @Override
    public final String toString() {
        // Strings built from a key show its long description, for example "Numpad 0" for
        // NUMPAD_N0, rather than its constant name.
        return this.description;
    }
}
