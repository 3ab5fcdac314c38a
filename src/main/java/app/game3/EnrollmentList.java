/*
 * Shows the enrollments for a world. Constructing an EnrollmentList at once asks its loader to
 * load for the given MatchLoader. EnrollmentLoader clears its vertical box, adds a placeholder
 * text, and sends a request on the session's enrolSheet RpcClient. On success it takes the user id
 * from each returned PlayState key and fetches those ids through roomSource, passing the results
 * to EnrollmentsLoadedCallback. On failure the box shows a translated error and the exception is
 * logged.
 */
package app.game3;

import account.UserId;
import app.render4.Callback;
import q2.Request;
import app.ids.IdCache;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import java.util.Comparator;
import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import markup.Translations;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.rpc.client.RpcClient;
import app.rpc.client.StreamBatchCallback;
import game.room.MatchLoader;
import app.standings.PlayState;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class EnrollmentList extends ViewDelegate
{
    public EnrollmentList(EnrollmentLoaderBase loader, MatchLoader matchLoader)
    {
        super(loader);
        // Loading starts in the constructor, so the target shows the placeholder as soon as the
        // delegate exists.
        loader.loadEnrollments(matchLoader);
    }

    public abstract static class EnrollmentTypeBase implements Resolvers.Resolver
    {
        @Override
        public final Resolvers.Lookup.TypeKey getType()
        {
            return EnrollmentLoaderBase.TYPE;
        }
    }

    public abstract static class EnrollmentLoaderBase extends ViewDelegate.ChildLookup
    {
        /**
         * Resolving this key creates an EnrollmentItemFactory.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey()
        {
            @Override
            public final Resolvers.Resolver createResolver()
            {
                return new EnrollmentItemFactory();
            }
        };

        public EnrollmentLoaderBase(Resolvers.Cache cache)
        {
            super(cache);
        }

        public abstract void loadEnrollments(MatchLoader matchLoader);
    }

    public static final class EnrollmentLoader extends EnrollmentLoaderBase
    {
        /**
         * Vertical box with gap 66, returned by getTarget. loadEnrollments and the failure path
         * replace its children.
         */
        public final WeightedLinearLayout getView = Layouts.verticalBoxWithGap(66);
        /**
         * Example: expiresAt 200 sorts before 100. At equal expiry, a null extra sorts before an
         * extra of 5, and an extra of 3 sorts before 5.
         */
        public static final Comparator TIME_ORDER =  new Comparator()
        {
            @Override
            public final int compare(Object o1, Object o2)
            {
                final PlayState lhs = (PlayState)o1;
                final PlayState rhs = (PlayState)o2;
                // later times come first; equal times are ordered by extra, missing values first
                if (lhs.expiresAt > rhs.expiresAt)
                {
                    return -1;
                }
                if (lhs.expiresAt < rhs.expiresAt)
                {
                    return 1;
                }
                if ((lhs.extra != null) && (rhs.extra != null))
                {
                    if (lhs.extra.longValue() < rhs.extra.longValue())
                    {
                        return -1;
                    }
                    return (lhs.extra.longValue() <= rhs.extra.longValue()) ? 0 : 1;
                }
                if ((lhs.extra == null) && (rhs.extra == null))
                {
                    return 0;
                }
                return (lhs.extra == null) ? -1 : 1;
            }
        };
        /**
         * Reply handler of an enrollment load; keeps the loader whose view it fills.
         */
        public abstract static class LoadCallback extends Callback.MainThreadCallback
        {
            public final EnrollmentLoader loader;

            public LoadCallback(final EnrollmentLoader loader)
            {
                this.loader = loader;
            }
        }

        public EnrollmentLoader(Resolvers.Cache cache)
        {
            super(cache);
        }

        @Override
        public final void loadEnrollments(final MatchLoader matchLoader)
        {
            final WeightedLinearLayout layout = getView;
            // Clearing first keeps a repeated call from stacking a new placeholder on top of
            // earlier content.
            layout.removeAllChildren();
            final StyleParser loadingStyle = resolveType();
            // A PlainText with null content is the only child until a reply arrives.
            layout.addLastChild(new PlainText(CommonUtils.createThird(loadingStyle, loadingStyle), null), true);
            final Callback.MainThreadCallback callback = new LoadCallback(this)
            {
                @Override
                public final void dispatchFailure(Exception exception)
                {
                    // Uses the enclosing loader: it clears whatever is shown, puts the translated
                    // error text in its place, then logs the cause.
                    final EnrollmentLoader loader = EnrollmentLoader.this;
                    loader.getView.removeAllChildren();
                    final StyleParser errorStyle = loader.resolveType();
                    loader.getView.addLastChild(new TextElement(CommonUtils.createSecond(errorStyle, errorStyle), Translations.translate("ErrorLoadingEnrollmentsETC[i18n]: Error loading enrollments.")), false);
                    Log2.errorCause("Error loading enrollments.", exception);
                }

                @Override
                public final void dispatchSuccess(Object obj)
                {
                    // The reply is read as an IdCache of PlayState entries. For each index from 0
                    // to size - 1, the second element of the key's ordered pair is cast to a
                    // UserId. Example: three entries give an ArrayStore of three ids.
                    final IdCache cache = (IdCache)obj;
                    final IdCache.ArrayStore arrayStore = new IdCache.ArrayStore<>(cache.list.size);
                    for (int i = 0; i < cache.list.size; ++i)
                    {
                        arrayStore.add((UserId)((Pair.OrderedPair)((PlayState)cache.get((long)i)).key.item).second);
                    }

                    // All ids go out in one fetchArray call. EnrollmentsLoadedCallback receives
                    // this callback and the original cache.
                    matchLoader.session.roomSource.fetchArray(new EnrollmentsLoadedCallback(this, cache), arrayStore);
                }
            };
            // The key may be null. The request below encodes that case with a false flag instead
            // of a TimeUuid block.
            final Wrapper.Holder holder = matchLoader.worldInfo.key;
            final RpcClient sender = matchLoader.session.enrolSheet;

            try
            {
                // Request fields, in this order: byte 1, the longs 0 and Long.MAX_VALUE, a
                // presence flag, the world key as a TimeUuid block when present, then a final
                // false boolean. The order is part of the request format.
                final Request.Builder writer = sender.newRequest();
                writer.writeByte((byte) 1);
                writer.writeLong(0L);
                writer.writeLong(Long.MAX_VALUE);
                if (holder != null)
                {
                    writer.writeBoolean(true);
                    writer.beginBlock(1);
                    TimeUuid.serializer.write(writer, (TimeUuid)holder.item);
                    writer.writeEnd();
                }
                else
                {
                    writer.writeBoolean(false);
                }
                writer.writeBoolean(false);
                writer.send(new StreamBatchCallback(sender, callback));
            }
            catch (Exception exception)
            {
                // An exception while building or sending the request goes to the same callback as
                // a failure, so the view still shows the error text.
                callback.onFailure(exception);
            }
        }

        @Override
        public final ContainerWidget getTarget()
        {
            return getView;
        }
    }

}
