package app.ui4;

/**
 * A choice view; its listener reports back to the widget.
 */
public final class ChoiceWidget {

    /**
     * The view side of a choice widget.
     */
    public static final class ChoiceViewBase {

        private ChoiceViewBase() {
        }

        /**
         * Listener a choice view reports to.
         */
        public interface Listener {
        }
    }
}
