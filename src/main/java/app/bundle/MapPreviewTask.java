/*
 * setInputs stores a pack manager and a hashed pack URI. Drawing then shows a loading dialog and
 * sends a request over the pack source's RPC client, encoding the optional pack id and version.
 * The returned images are read by ItemArrayReader and passed to MapPreviewCallback, which closes
 * the dialog. Errors while building or sending go to that same callback.
 */
package app.bundle;

import app.contact3.PackUri;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.pack.PackManager;
import media.ArtistQuery;
import media.ItemArrayReader;
import app.rpc.client.RpcClient;
import q2.Request;
import app.ui6.ErrorDialogs;
import app.version.SimpleVersion;
import app.view2.Resolvers;
import app.widget2.Widget;

/**
 * Requests the preview images of a map pack and shows them.
 */
public final class MapPreviewTask
        extends MapPreviewBase {
    /**
     * Set by setInputs and read by draw, so setInputs must be called first.
     */
    public PackManager loader;

    /**
     * May be null; the request then carries only a false presence flag.
     */
    public PackUri.PackUriWithHash mapSource;

    public MapPreviewTask(Resolvers.Cache a) {
        super(a);
    }

    @Override
    public void setInputs(PackManager source,
            PackUri.PackUriWithHash target) {
        loader = source;
        mapSource = target;
    }

    @Override
    public void draw(Widget dc, int x, int y) {
        ErrorDialogs.LabelPanel dialog = androidx.activity.result.ScreenHelpers.showPleaseWait(
                "loading[i18n]: loading", new StringBuilder(), "...", false);
        PackManager p = loader;
        MapPreviewCallback cp = new MapPreviewCallback(
                dialog);
        PackUri.PackUriWithHash id = mapSource;
        RpcClient loadMap = (ArtistQuery) p.packSource;
        try {
            Request.Builder request = loadMap.newRequest();
            request.writeByte((byte) 2);
            // Each optional value is written as a presence boolean. When it is true, a block
            // follows and writeEnd closes it; when absent, only false is written.
            if (id != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                // The hashed URI's item is an ordered pair: first holds the pack URI, second the
                // version written below.
                PackUri uri = (PackUri) ((Pair.OrderedPair) id.item).first;
                if (uri != null) {
                    request.writeBoolean(true);
                    request.beginBlock(1);
                    // Inside the URI block, only the URI's TimeUuid item is written.
                    TimeUuid.serializer.write(request, (TimeUuid) uri.item);
                    request.writeEnd();
                } else {
                    request.writeBoolean(false);
                }
                SimpleVersion.SERIALIZER.write(request,
                        (SimpleVersion) ((Pair.OrderedPair) id.item).second);
                request.writeEnd();
            } else {
                request.writeBoolean(false);
            }
            request.send(new ItemArrayReader(cp));
        } catch (Exception e) {
            // Any exception while building or sending reaches the callback, which dismisses the
            // dialog and shows the error.
            cp.onFailure(e);
        }
    }
}
