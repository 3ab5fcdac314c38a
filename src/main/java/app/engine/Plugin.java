/*
 * Builds an application from a Builder. The constructor copies the config, cashiers, converters
 * and extra registries into inherited fields. It then calls setRootLayer, which rebuilds
 * extraStores from the root registry and those extras.
 */
package app.engine;

import app.env.AppConfig;
import app.exchange.ChargeCashier;
import app.platform2.ActivityCashier;
import app.review.ReviewRegistry;
import app.review.TimestampedReviewRegistry;
import com.android.billingclient.api.TextConverter;

public abstract class Plugin extends AbstractApplication {

  public Plugin(Builder builder) {
    appConfig = builder.owner;

    for (ChargeCashier filter : builder.filters) {
      cashiers.add(filter);
    }

    // one entry is registered per decorator
    for (TextConverter decorator : builder.decorators) {
      gateways.add(decorator);
    }

    stores = builder.extras;
    // Must come after stores is set, because setRootLayer reads stores.length; a null extras array
    // would throw NullPointerException there.
    setRootLayer(builder.handler);
  }

  /** Makes the store the sign-in store; the combined list puts it first, before the further ones. */
  @Override
  public final void setRootLayer(final TimestampedReviewRegistry registry) {
    store_ = registry;

    // The length grows by one only for a non-null registry. With two extras and a registry, the
    // array has length 3: the registry at 0 and the extras at 1 and 2. With a null registry, it
    // has length 2.
    ReviewRegistry[] all = new ReviewRegistry[stores.length + (store_ != null ? 1 : 0)];
    int x = 0;
    if (store_ != null) {
      all[x++] = store_;
    }
    for (ReviewRegistry extension : stores) {
      all[x++] = extension;
    }
    extraStores = all;
  }

  public static abstract class Builder {

    public AppConfig owner;

    public ChargeCashier[] filters = new ChargeCashier[0];

    public TextConverter[] decorators = new TextConverter[0];

    public ActivityCashier handler = null;

    public ReviewRegistry[] extras = new ReviewRegistry[0];
  }
}
