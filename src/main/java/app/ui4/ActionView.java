package app.ui4;

import app.view2.Resolvers;

/**
 * A view for one action; its controller's callback hands a click on to the view's listener.
 */
public final class ActionView {
    public Listener listener;

    /**
     * Told when the action is triggered.
     */
    public interface Listener {
        void onAction();
    }

    /**
     * The controller of an action view, resolved under {@link #TYPE}.
     */
    public static final class Controller extends Resolvers.Lookup {
        public static final TypeFactory TYPE = new TypeFactory();

        public Controller(final Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Callback of the controller.
         */
        public interface Callback {
        }
    }

    /**
     * Controller callback that belongs to one action view.
     */
    public static final class CallbackHandler implements Controller.Callback {
        public final ActionView outer;

        public CallbackHandler(final ActionView outer) {
            this.outer = outer;
        }
    }
}
