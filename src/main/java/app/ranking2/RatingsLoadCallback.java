/*
 * Second step of the ranking load, running on the main thread. It receives the player's linked
 * record, dismisses the loader held by the owning fetch callback, and draws a rating entry view
 * centered on the debug overlay. Missing data is filled in so the view always gets values: a null
 * record or null link gives an initial rating, and a null reference record is replaced by a new
 * one for the game and player that holds an empty rating table.
 */
package app.ranking2;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Level;
import app.progression.GameTypeResolver;
import app.render4.Callback;
import app.session4.CoreRegistry;
import app.session4.LinkedRecord;
import app.session4.Rating;
import app.session4.RatingTable;
import app.session4.ReferenceRecord;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.FocusContainer;

public final class RatingsLoadCallback extends Callback.MainThreadCallback {
    public final RankingFetchCallback parent;
    public final ReferenceRecord ratings;

    public RatingsLoadCallback(RankingFetchCallback owner, ReferenceRecord rating) {
        this.parent = owner;
        this.ratings = rating;
    }

    @Override
    public final void dispatchFailure(Exception e) {
        // The loader belongs to the owning fetch callback, so either step's failure closes the
        // same panel.
        this.parent.loader.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }

    @Override
    public final void dispatchSuccess(Object state) {
        LinkedRecord link = (LinkedRecord) state;
        RankingFetchCallback owner = this.parent;
        owner.loader.dismiss();
        Rating rating;
        if (link != null) {
            rating = link.link;
        } else {
            rating = null;
        }

        if (rating == null) {
            rating = Rating.initial();
        }

        ManagerSet managerSet = owner.session;
        ManagerSetImpl impl = (ManagerSetImpl) managerSet;
        GameTypeResolver resolver = impl.fourthPart.getDataSource();
        CoreRegistry registry = resolver.cache;
        Level id = owner.gameId;
        // The level name comes from the game-type registry reached through the owner's session,
        // which must be a ManagerSetImpl.
        String name = registry.nameOf(id);
        ReferenceRecord ref = this.ratings;
        if (ref == null) {
            ref = new ReferenceRecord(id, owner.player);
            RatingTable newR = new RatingTable();
            newR.entries = new ObjectList<>(1, 0);
            ref.target = newR;
        }

        // The entry view is taken from the shared cache by its FACTORY key and must be a
        // RatingEntryBase; it is bound before being drawn.
        RatingEntryBase view = (RatingEntryBase) Resolvers.sharedCache.get(RatingEntryBase.FACTORY);
        view.bind(ref, rating, name);
        FocusContainer container = Layouts.debugOverlay;
        // The center uses integer halves of the overlay size; for example, an 801 by 600 overlay
        // gives 400 and 300.
        int centerX = container.width / 2;
        int centerY = container.height / 2;
        view.draw(container, centerX, centerY);
    }
}
