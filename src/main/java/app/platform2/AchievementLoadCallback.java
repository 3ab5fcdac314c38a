package app.platform2;

import app.log2.Log2;
import app.render4.Callback;

/**
 * Sign-in callback that loads the achievements afterwards.
 */
public final class AchievementLoadCallback extends Callback<String> {
    /** Provider reference. */
    public final AndroidGoogleProvider provider;

    /**
     * Creates a new callback for achievements.
     * @param provider the provider reference.
     */
    public AchievementLoadCallback(final AndroidGoogleProvider provider) {
        // The provider must not be null; both outcomes call back into it.
        this.provider = provider;
    }

    /**
     * Loads achievements on success.
     * @param id the ID token.
     */
    @Override
    public void onSuccess(String id) {
        provider.loadAchievements();
    }

    /**
     * Tries to load achievements on sign in failure.
     */
    @Override
    public void onFailure(final Exception error) {
        // Achievements are still loaded after a failed sign-in; if that load fails too, the error
        // reaches the pending listener.
        Log2.error("AndroidProviderGoogle: error signing in for stats (trying nevertheless).");
        provider.loadAchievements();
    }
}
