package app.diff;

import java.util.LinkedList;

/**
 * Computes the character differences between two texts as a list of delete, insert and equal steps.
 */
public final class DiffComputer {
    /** Step kind: text only in the first text. */
    public static final int DELETE = 1;
    /** Step kind: text only in the second text. */
    public static final int INSERT = 2;
    /** Step kind: text in both texts. */
    public static final int EQUAL = 3;

    /** Seconds a diff may take; zero or less means no limit. */
    public float timeoutSeconds = 1.0f;

    /**
     * One run of characters of the same kind.
     */
    public static final class DiffStep {
        public final int kind;
        public final String text;

        public DiffStep(final int kind, final String text) {
            this.kind = kind;
            this.text = text;
        }
    }

    /**
     * Steps that turn text1 into text2. Past the deadline (milliseconds since the epoch) the rest is
     * given as one delete and one insert. With checkLines, the common prefix and suffix are cut off
     * before the comparison, which gives the same steps faster.
     */
    public LinkedList<DiffStep> computeDiff(final long deadline, final String text1, final String text2, final boolean checkLines) {
        final LinkedList<DiffStep> steps = new LinkedList<>();
        int prefix = 0;
        int suffix = 0;
        if (checkLines) {
            final int max = Math.min(text1.length(), text2.length());
            while (prefix < max && text1.charAt(prefix) == text2.charAt(prefix)) {
                prefix++;
            }
            while (suffix < max - prefix
                    && text1.charAt(text1.length() - 1 - suffix) == text2.charAt(text2.length() - 1 - suffix)) {
                suffix++;
            }
        }
        final String a = text1.substring(prefix, text1.length() - suffix);
        final String b = text2.substring(prefix, text2.length() - suffix);
        add(steps, EQUAL, text1.substring(0, prefix));
        final int n = a.length();
        final int m = b.length();
        // lengths[i][j] is the longest common subsequence of a[i..] and b[j..].
        final int[][] lengths = new int[n + 1][m + 1];
        boolean timedOut = false;
        for (int i = n - 1; i >= 0 && !timedOut; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lengths[i][j] = a.charAt(i) == b.charAt(j)
                        ? lengths[i + 1][j + 1] + 1
                        : Math.max(lengths[i + 1][j], lengths[i][j + 1]);
            }
            timedOut = System.currentTimeMillis() > deadline;
        }
        if (timedOut) {
            add(steps, DELETE, a);
            add(steps, INSERT, b);
        } else {
            int i = 0;
            int j = 0;
            final StringBuilder run = new StringBuilder();
            int kind = 0;
            while (i < n || j < m) {
                final int next;
                final char c;
                if (i < n && j < m && a.charAt(i) == b.charAt(j)) {
                    next = EQUAL;
                    c = a.charAt(i++);
                    j++;
                } else if (j >= m || (i < n && lengths[i + 1][j] >= lengths[i][j + 1])) {
                    next = DELETE;
                    c = a.charAt(i++);
                } else {
                    next = INSERT;
                    c = b.charAt(j++);
                }
                if (next != kind && run.length() > 0) {
                    add(steps, kind, run.toString());
                    run.setLength(0);
                }
                kind = next;
                run.append(c);
            }
            add(steps, kind, run.toString());
        }
        add(steps, EQUAL, text1.substring(text1.length() - suffix));
        return steps;
    }

    private static void add(final LinkedList<DiffStep> steps, final int kind, final String text) {
        if (text.isEmpty()) {
            return;
        }
        // A step of the same kind as the last one is merged into it.
        if (!steps.isEmpty() && steps.getLast().kind == kind) {
            steps.add(new DiffStep(kind, steps.removeLast().text + text));
        } else {
            steps.add(new DiffStep(kind, text));
        }
    }
}
