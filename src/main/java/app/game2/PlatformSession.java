/*
 * Opens a purchase flow by deserializing a contact's data bytes with MapSnapshot's serializer and
 * casting the result, and exposes one fixed PackUri as sessionClient.
 */
package app.game2;

import app.contact3.Contact;
import app.contact3.PackUri;
import app.ids.TimeUuid;
import app.page.MapData;
import app.settings.BundleStore;

public final class PlatformSession extends BundleStore {

    public static final PackUri sessionClient = new PackUri(new TimeUuid("00015bd37c-8bc7-002e-000000-00000001"));

    @Override
    public final MapData.MapSnapshot openPurchaseFlow(Contact key) {
        return (MapData.MapSnapshot) MapData.MapSnapshot.SERIALIZER.fromBytes(key.data);
    }
}
