package app.net;

import app.feed2.FeedListener;
import app.feed2.FeedSource;
import app.feed2.FeedStore;
import app.feed2.LinkedFeedClient;
import app.feed2.ReferenceFeedClient;
import app.feed2.SessionFeedClient;

/**
 * The rating services of a session: the users' ratings, their rating deadlines and the rating administration.
 */
public final class ServiceSet {

    public final FeedStore ratings;
    public final FeedListener deadlines;
    public final FeedSource ratingAdmin;

    public ServiceSet(final LinkedFeedClient ratings, final SessionFeedClient deadlines, final ReferenceFeedClient ratingAdmin) {
        this.ratings = ratings;
        this.deadlines = deadlines;
        this.ratingAdmin = ratingAdmin;
    }
}
