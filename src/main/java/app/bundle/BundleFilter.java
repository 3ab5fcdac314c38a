package app.bundle;

/**
 * Filter over the bundle rows of the admin screens: a query of sizes, the source the rows are
 * taken from, and the presenter's callback.
 */
public final class BundleFilter {

    private BundleFilter() {
    }

    /**
     * What a filter run checks the rows against.
     */
    public interface Query {
    }

    /**
     * Where the filtered bundles come from.
     */
    public interface Source {
    }

    /**
     * Presenter of the filter.
     */
    public interface Presenter {

        /**
         * Receives the events of the filter presenter.
         */
        public interface Callback {
        }
    }
}
