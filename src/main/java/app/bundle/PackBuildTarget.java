package app.bundle;

/**
 * Screen binding a pack build reports to: the task keeps it and its callback opens the bundle
 * creation from it.
 */
public interface PackBuildTarget {
}
