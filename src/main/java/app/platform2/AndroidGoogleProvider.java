package app.platform2;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import achievements.Award;
import app.env.PlatformStore;
import app.error.ServerException;
import app.error.UncheckedException;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.store2.IntValueMap;
import app.store2.ObjectList;
import markup.RandomText;
import session.Workbench;

/**
 * Google Play Services provider: handles sign-in and achievements.
 */
public final class AndroidGoogleProvider extends ActivityCashier {

    /** Display name of the logged-in player. */
    public String displayName;
    /** Provider identifier of the logged player. */
    public String playerId;

    /** Sign-in client. */
    public GoogleSignInClient signInClient = null;
    /** Signed-in account. */
    public GoogleSignInAccount signInAccount = null;

    /** Synchronization lock for {@link #pendingCallbacks}. */
    public final Object pendingCallbacksLock = new Object();
    /** Pending listeners waiting for the login to finish. */
    public final ObjectList<Callback<String>> pendingCallbacks = new ObjectList<>(8, 0);

    /** Synchronization lock for {@link #pendingResult}. */
    public final Object pendingResultLock = new Object();
    /** Pending callback for operations that are not immediate. */
    public VoidCallback pendingResult = null;

    /** Synchronization lock for {@link #achievementSteps}. */
    public final Object achievementsLock = new Object();
    /** In-memory cache of the achievement values. */
    public final IntValueMap<String> achievementSteps = new IntValueMap<>(32, 0.8f);

    /**
     * Creates a new Google Play Services provider.
     * @param activity activity for Google Auth, which allows signing in.
     */
    public AndroidGoogleProvider(final Activity activity) {
        // Registers this provider under the Google store type in the base class.
        super(activity, PlatformStore.GOOGLE);
    }

    /**
     * Drops the sign-in store of the workbench, if one is running, so no provider outlives the
     * engine.
     */
    public static void clear() {
        final Workbench workbench = AppRegistry.getInstance();
        if (workbench != null) {
            workbench.setRootLayer(null);
        }
    }

    /**
     * Notifies the pending callback, if any, of a successful load.
     * @param provider the provider holding the pending callback.
     */
    public static void flushPendingResult(final AndroidGoogleProvider provider) {
        // The callback is taken and cleared under the lock, then notified outside it, so it fires
        // at most once even if several loads finish.
        final VoidCallback localResult;
        synchronized (provider.pendingResultLock) {
            localResult = provider.pendingResult;
            provider.pendingResult = null;
        }

        if (localResult != null) {
            // Notification is posted to the app registry instead of being called directly, so the
            // listener does not run on the Play Services completion thread.
            AppRegistry.defaultInstance.post(new NotifyRunnable(localResult));
        }
    }

    /**
     * Starts the sign-in, unless one is already underway, and calls the listener when it completes.
     * @param caller       caller for the load operation (receives the ID token).
     * @param forcePrompts if true, a silent sign-in is attempted; otherwise the sign-in window is shown.
     */
    @Override
    public void load2(final Callback<String> caller, final boolean forcePrompts) {
        final boolean logInUnderway;

        // Checking for an earlier caller and adding this one happen under one lock, so only the
        // first caller of a burst starts a sign-in and the rest wait for its result.
        synchronized (pendingCallbacksLock) {
            logInUnderway = (pendingCallbacks.size > 0);
            pendingCallbacks.add(caller);
        }

        if (!logInUnderway) {
            try {
                // Despite the parameter name, true selects the silent sign-in and false shows the
                // sign-in window.
                if (forcePrompts) {
                        Log2.debug("AndroidProviderGoogle: starting silent login...");
                        // signInClient is set only by save(); if save() was never called this
                        // throws, and the catch below fails every waiting caller.
                        final Task<GoogleSignInAccount> task = signInClient.silentSignIn();
                        task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                            @Override
                            public void onComplete(final Task<GoogleSignInAccount> task) {
                                if (task != null && task.isSuccessful()) {
                                    onSignInResult(task.getResult());
                                } else {
                                    Log2.errorCause("AndroidProviderGoogle: silent task unsuccessful.",
                                            task == null ? null : task.getException());

                                    onSignInResult(null);
                                }
                            }
                        });

                } else {
                    Log2.debug("AndroidProviderGoogle: starting login with popup window...");
                    final Intent signInIntent = signInClient.getSignInIntent();
                    // The result comes back through the activity's onActivityResult with request
                    // code 2318, which must pass it to onSignInResult or waiting callers are never
                    // notified.
                    activity.startActivityForResult(signInIntent, 2318);
                }
            } catch (Throwable e) {
                // Never let the game crash due to exceptions in the sign-in process.
                Log2.errorCause("AndroidProviderGoogle: sign in has produced an exception.", e);
                // Callers are copied out and the list cleared under the lock, then notified
                // outside it, so a callback that calls load2 again starts a fresh sign-in instead
                // of deadlocking.
                final ObjectList<Callback<String>> failures = new ObjectList<>(4, 0);
                synchronized (pendingCallbacksLock) {
                    failures.addAll(pendingCallbacks.items, pendingCallbacks.size);
                    pendingCallbacks.clear();
                }

                for (int i = 0; i < failures.size; i++) {
                    failures.get(i).onFailure(ServerException.of("Error trying to sign in via Google: \"{0}\".", e, e));
                }
            }
        }
    }

    /**
     * Creates the sign-in client, if not created yet.
     * @param value the server client ID.
     */
    @Override
    public void save(final Object value) {
        // Only the first call builds the client; later calls ignore their value, so the server
        // client ID cannot be changed afterwards.
        if (signInClient == null) {
            final String serverClientId = (String) value;
            // requestIdToken makes the account carry an ID token for this server client ID;
            // onSignInResult treats a missing token as a failed sign-in.
            final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestId()
                    .requestIdToken(serverClientId)
                    .build();
            try {
                // Build a GoogleSignInClient with the options specified by gso.
                final GoogleSignInClient gsc = GoogleSignIn.getClient(activity, gso);
                this.signInClient = gsc;
            } catch (Exception e) {
                Log2.errorCause("AndroidProviderGoogle: error creating sign in client.", e);
            }
        }
    }

    /**
     * Returns the locally cached value of an award.
     * @param awardId the award identifier.
     * @return 1 or 0 for on/off awards, otherwise the cached value (0 if unknown).
     */
    @Override
    public long getTimestamp(final Award awardId) {
        final String title = awardId.getTitle(platform);
        final long result;

        synchronized (achievementsLock) {
            // Titles absent from the cache read as 0, the same as a locked or unstarted award.
            result = achievementSteps.get(title, 0);
        }

        switch (awardId.type) {
            case AWARD:
                // Any positive cached value counts as unlocked.
                return (result > 0) ? 1 : 0;

            case WORTH:
            case QUOTA:
                return result;

            default:
                throw new UncheckedException("Award type not implemented: " + awardId.type);
        }
    }

    /**
     * Sets the value of an award on the platform, signing in first if needed.
     * @param achievement the award reference.
     * @param timestamp   the value to set.
     */
    @Override
    public void setTimestamp(final Award achievement, final long timestamp) {
        // With no account yet, the update waits for a sign-in with the window shown; if it fails
        // the value is only logged and dropped.
        if (this.signInAccount == null) {
            // Enforce sign-in, then apply the value.
            load2(new Callback<String>() {
                @Override
                public void onSuccess(final String result) {
                    applyAchievement(achievement, timestamp);
                }

                @Override
                public void onFailure(final Exception e) {
                    Log2.errorCause("AndroidProviderGoogle: error signing in to update achievements.", e);
                }
            }, false);
        } else {
            applyAchievement(achievement, timestamp);
        }
    }

    /**
     * Handles the sign-in result and notifies pending callbacks.
     * @param account the signed-in account, or null if the sign-in failed.
     */
    public void onSignInResult(final GoogleSignInAccount account) {
        // The account is stored before validation, so a result with no ID token still leaves
        // signInAccount non-null and setTimestamp will not prompt again.
        signInAccount = account;

        // A null account or a missing ID token both count as failure and clear the player details.
        if (account == null || account.getIdToken() == null) {
            Log2.error("AndroidProviderGoogle/sign in result was not valid (signing out): " + account);
            playerId = null;
            displayName = null;
            final ObjectList<Callback<String>> failures = new ObjectList<>(4, 0);
            synchronized (pendingCallbacksLock) {
                failures.addAll(pendingCallbacks.items, pendingCallbacks.size);
                pendingCallbacks.clear();
            }

            for (int i = 0; i < failures.size; i++) {
                failures.get(i).onFailure(new ServerException(
                        "ErrorLoggingInViaGoogleETC[i18n]: "
                        + "Error trying to sign in via Google (result: \"{0}\"). "
                        + "Please make sure to select an account and give the appropriate permission, otherwise "
                        + "sign-in will fail. "
                        + "We don't collect personal information; the login is used to generate a username and "
                        + "unique game account.",
                        account));
            }
        } else {
            // Identifies the user in the logs.
            final String userId = account.getId();

            // Tags later log entries with the Google account ID.
            Log2.getLogger().infoSignIn(userId);
            playerId = account.getId();

            // Shorten the user name based on any valid delimiter match.
            this.displayName = account.getDisplayName();
            if (this.displayName == null) {
                // A missing display name becomes "Droider-" plus six random digits, e.g.
                // "Droider-482913".
                this.displayName = "Droider-" + RandomText.randomString("0123456789", 6, RandomText.instance.source);
            }

            // The name is cut at the earliest space, dot, underscore or hyphen found at index 3 or
            // later; e.g. "John Smith" becomes "John", while "Al Bo" stays whole because its space
            // is at index 2.
            int index = displayName.length();
            final int minLength = 3;
            final int spaceIndex = displayName.indexOf(" ");
            // Each delimiter is found by its first occurrence only; if that one falls before index
            // 3, a later one of the same kind is not considered.
            if (spaceIndex >= minLength && spaceIndex < index) {
                index = spaceIndex;
            }

            final int dotIndex = displayName.indexOf(".");
            if (dotIndex >= minLength && dotIndex < index) {
                index = dotIndex;
            }

            final int underscoreIndex = displayName.indexOf("_");
            if (underscoreIndex >= minLength && underscoreIndex < index) {
                index = underscoreIndex;
            }

            final int subtractionIndex = displayName.indexOf("-");
            if (subtractionIndex >= minLength && subtractionIndex < index) {
                index = subtractionIndex;
            }

            // Trims only when a delimiter was found; the index-1 bound is kept though minLength
            // already keeps it at 3 or more.
            if (index >= 1 && index < displayName.length()) {
                final String shortDisplayName = displayName.substring(0, index);
                Log2.info("Username shortened from \"" + displayName + "\" to \"" + shortDisplayName + "\".");
                displayName = shortDisplayName;
            }

            // Pad short names with random characters up to 8 characters.
            if (displayName.length() < 8) {
                final String displayNameCharset = "0123456789";
                displayName += RandomText.randomString(displayNameCharset,
                        8 - displayName.length(), RandomText.random);
            }

            // Same copy-then-notify pattern as the failure branch; every waiting caller gets the
            // same ID token.
            final ObjectList<Callback<String>> successes = new ObjectList<>(4, 0);
            synchronized (pendingCallbacksLock) {
                successes.addAll(pendingCallbacks.items, pendingCallbacks.size);
                pendingCallbacks.clear();
            }

            for (int i = 0; i < successes.size; i++) {
                successes.get(i).onSuccess(account.getIdToken());
            }
        }
    }

    /**
     * Notifies pending callback, if any, of an error.
     * @param message error message.
     */
    public void notifyError(final String message) {
        final VoidCallback localResult;
        // Same take-and-clear as flushPendingResult, so a pending listener receives either success
        // or error, never both.
        synchronized (pendingResultLock) {
            localResult = pendingResult;
            pendingResult = null;
        }

        if (localResult != null) {
            AppRegistry.defaultInstance.post(new ErrorNotifyTask(localResult, message));
        }
    }

    /**
     * Loads achievements into the local cache.
     */
    public void loadAchievements() {
        try {
            final AchievementsClient achievementsClient = PlayGames.getAchievementsClient(activity);
            // false asks Play Games for its cached data rather than forcing a network reload.
            final Task<AnnotatedData<AchievementBuffer>> task = achievementsClient.load(false);
            task.addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
                @Override
                public void onComplete(final Task<AnnotatedData<AchievementBuffer>> loadTask) {
                    if (loadTask.isSuccessful()) {
                        try {
                            final AchievementBuffer achievements = loadTask.getResult().get();
                            synchronized (achievementsLock) {
                                // Reset before writing.
                                achievementSteps.clear();

                                if (achievements != null) {
                                    for (int i = 0; i < achievements.getCount(); i++) {
                                        final Achievement achievement = achievements.get(i);
                                        // Keys are Play Games achievement IDs, which must match
                                        // Award.getTitle(platform) for lookups to hit; incremental
                                        // ones store current steps, others 1 if unlocked else 0.
                                        achievementSteps.put(achievement.getAchievementId(),
                                                (achievement.getType() == Achievement.TYPE_INCREMENTAL) ? achievement.getCurrentSteps() :
                                                        (achievement.getState() == Achievement.STATE_UNLOCKED ? 1 : 0));
                                    }
                                }
                            }

                            // Called after the lock is released so the posted listener can read
                            // the cache without waiting on it.
                            flushPendingResult(AndroidGoogleProvider.this);
                        } catch (Exception e) {
                            Log2.errorCause("AndroidProviderGoogle: error parsing achievements.", e);
                            notifyError(String.valueOf(e));
                        }
                    } else {
                        Log2.errorCause("AndroidProviderGoogle: cannot load achievements.",
                                loadTask.getException());
                        notifyError(String.valueOf(loadTask.getException()));
                    }
                }
            });
        } catch (Exception e) {
            Log2.errorCause("AndroidProviderGoogle: error creating achievements client.", e);
            notifyError(String.valueOf(e));
        }
    }

    /**
     * Does the job of setting/updating an achievement.
     * @param achievement the award reference.
     * @param timestamp   the value to set.
     */
    public void applyAchievement(final Award achievement, final long timestamp) {
        Log2.debug("AndroidProviderGoogle: updating \"" + achievement
                + "\" (ID: " + achievement.getTitle(platform) + ") to " + timestamp + ".");

        try {
            final String title = achievement.getTitle(platform);
            if (title != null) {
                final long soFar;
                synchronized (achievementsLock) {
                    soFar = achievementSteps.get(title, 0);
                }

                 // Skips the network call when the cache already holds the value; after a failed
                 // or pending load the cache reads 0, so setting 0 is skipped too.
                 if (soFar != timestamp) {
                     final AchievementsClient achievementsClient = PlayGames.getAchievementsClient(activity);

                     synchronized (achievementsLock) {
                         switch (achievement.type) {
                             case AWARD:
                                 // Zero or negative only forgets the cached unlock; nothing is
                                 // sent, as an unlock cannot be undone here.
                                 if (timestamp <= 0) {
                                     achievementSteps.remove(title);
                                 } else {
                                     achievementSteps.put(title, 1);
                                     achievementsClient.unlock(title);
                                 }

                                 break;

                             case WORTH:
                             case QUOTA:
                                 // The value is the step counter.
                                 achievementSteps.put(title, (int) timestamp);
                                 // The long is cast to int, so values above Integer.MAX_VALUE wrap
                                 // around before being cached and sent.
                                 achievementsClient.setSteps(title, (int) timestamp);
                                 break;

                             default:
                                 throw new UncheckedException("Award type not implemented: " + achievement.type);
                         }
                     }
                }
            } else {
                Log2.warn("AndroidProviderGoogle: Achievement \"" + achievement + "\" not defined!");
            }
        } catch (Exception e) {
            // Any failure, including an unknown award type, is logged and not passed on to the
            // caller.
            Log2.errorCause("AndroidProviderGoogle (setStatAwardSize): error encountered for \""
                    + achievement + "\".", e);
        }
    }
}
