package app.bidi;

/**
 * Tells characters of scripts written right to left or shaped by context apart from simple ones.
 */
public final class ScriptChars {

    private ScriptChars() {
    }

    public static boolean isComplexScript(char symbol) {
        return BidiClass.classOf(symbol).direction == Direction.R2L || ArabicShaping.isShapable(symbol);
    }
}
