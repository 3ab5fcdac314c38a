/*
 * Sets up a purchase screen whose painting is handed to a PurchasePresenter taken from the shared
 * resolver cache, and buys one pricing plan when that presenter draws. The constructor gives the
 * presenter a DelegatingListener wrapping this screen, plus the inventory; the plan and an
 * optional gift recipient arrive through setters. Drawing shows a wait panel and checks whether
 * the plan may be installed. It then installs a free plan through the service, runs the cashier
 * for a paid one, or reports an error. Each outcome closes the panel and, when a listener is set,
 * notifies the screen's listener chain.
 */
package app.inventory.purchase;

import account.UserId;
import app.account2.AbortCallback;
import app.account2.InstallCallback;
import app.account2.Inventory;
import app.account2.InventoryContext;
import app.account2.PricingPlan;
import app.account2.PurchaseRequest;
import app.error.ServerException;
import app.error.UncheckedException;
import app.exchange.Product;
import app.log2.Log2;
import app.network.CachingManager;
import app.rpc7.ServiceApi;
import app.render4.RenderThreadCheck;
import app.runtime.AppRegistry;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.widget2.Widget;
import markup.Translations;
import session.Workbench;

public final class InventoryBuyScreen extends PainterDelegate {

	/**
	 * Read by the presenter's callbacks through DelegatingListener; when null they skip notifying,
	 * and when set it is cast to CancelListener, so only that type works here.
	 */
	public PurchaseListener listener;

	public InventoryBuyScreen(final Inventory inventory) {
		// The presenter resolved for PurchasePresenter.TYPE becomes the delegate that this
		// constructor and resolveType both cast back.
		super((PurchasePresenter) Resolvers.sharedCache.get(PurchasePresenter.TYPE));
		
		final PurchasePresenter controller = (PurchasePresenter) delegate;
		// The view must be a DelegatingListener wrapping this screen, because every purchase
		// callback casts it back to reach listener.
		controller.setView(new DelegatingListener(this));
		controller.setInventory(inventory);
	}

	@Override
	public final DrawLookup resolveType() {
		return (PurchasePresenter) delegate;
	}

	public interface PurchaseListener {}

	public abstract static class PurchaseTypeProvider implements Resolver {

		@Override
		public final TypeKey getType() {
			return PurchasePresenter.TYPE;
		}

	}

	public abstract static class PurchasePresenter extends DrawLookup {

		/**
		 * Resolving this key builds a PurchaseControllerFactory, so the cache hands out
		 * PurchaseController instances.
		 */
		public static final TypeKey TYPE = new TypeKey() {
			@Override
			public final Resolver createResolver() {
				return new PurchaseControllerFactory();
			}
		};

		public PurchasePresenter(final Cache cache) {
			super(cache);
		}

		public abstract void setView(DelegatingListener delegatingListener);

		public abstract void setProduct(PricingPlan product);

		public abstract void setGift(UserId gift);

		public abstract void setInventory(Inventory inventory);

		public interface PurchaseView {}
	}

	public static final class PurchaseController extends PurchasePresenter {

		/**
		 * Set through the setters before draw; draw dereferences product and inventory with no
		 * null check, while a null gift means buying for oneself.
		 */
		public Inventory inventory;

		public PricingPlan product;

		public UserId gift;

		public PurchaseView view;

		public PurchaseController(Cache cache) {
			super(cache);
		}

		@Override
		public final void draw(Widget widget, int x, int y) {
			Log2.debug("XUInventoryBuy.open(...)");

			final StringBuilder builder = new StringBuilder();
			// Shown before any work starts; each of the three callbacks below dismisses it first.
			final ErrorDialogs.LabelPanel panel = androidx.activity.result.ScreenHelpers.showPleaseWait("purchasing[i18n]: purchasing", builder, "...", true);
			final Inventory.InventoryListener invListener = new Inventory.InventoryListener() {

				@Override
				public void onReady() {
					Log2.debug("XUInventoryBuy.open(...)/handleReady()");

					panel.dismiss();

					ErrorDialogs.showMessageWithListener(MessageType.SUCCESS, Translations.translate("PurchaseCompleted[i18n]: Purchase Completed"), Translations.translate("PurchaseCompletedAppliedETC[i18n]: Your purchase has been successfully applied to your account. Thank you for your patronage :-)"),
							new ErrorDialogs.OnceListener() {

								@Override
								public void onResolved() {
									// Runs once the success message is closed, following the
									// listener chain to the inventory screen's listener, which is
									// called only when present.
									final PurchaseListener item = ((DelegatingListener) view).source.listener;
									if (item != null) {
										final InventoryScreen.Listener screenListener = ((InventoryRefresher) ((CancelListener) item).context.owner.refresher).screen.listener;
										if (screenListener != null) {
											screenListener.onPurchaseCompleted();
										}
									}
								}

							});
				}

				@Override
				public void onError(final Exception e) {
					Log2.debug("XUInventoryBuy.open(...)/handleError(e=" + e + ")");

					panel.dismiss();

					ErrorDialogs.showErrorPopup(e, new ErrorDialogs.OnceListener() {

						@Override
						public void onResolved() {
							// After the error popup is closed, onChange is called on the owning
							// refresher, the same step abort takes.
							final PurchaseListener item = ((DelegatingListener) view).source.listener;
							if (item != null) {
								((InventoryRefresher) ((CancelListener) item).context.owner.refresher).onChange();
							}
						}

					});
				}

				@Override
				public void onAbort() {
					// Abort shows no message; it only closes the panel and signals a change.
					panel.dismiss();

					final PurchaseListener item = ((DelegatingListener) view).source.listener;
					if (item != null) {
						((InventoryRefresher) ((CancelListener) item).context.owner.refresher).onChange();
					}
				}

			};

			// decide by product type whether the plan can still be installed
			boolean installable;
			// A disabled plan is never installable. For ordinal 1 a plan is blocked only when
			// bought for oneself and already owned: gift null with isOwned true gives false and
			// the "Already purchased or disabled" error. Ordinals 0 and 2 always pass.
			if (product.enabled) {
				final int ordinal = product.provider.getProductType().ordinal();
				if (ordinal == 0) {
					installable = true;
				} else if (ordinal == 1) {
					installable = gift != null || !inventory.isOwned(product.provider);
				} else if (ordinal == 2) {
					installable = true;
				} else {
					// Any other ordinal throws, so each new product type needs its own branch
					// here.
					throw new UncheckedException("Product type not implemented: " + product.provider.getProductType());
				}
			} else {
				installable = false;
			}

			final Product prod = this.product.product;

			if (installable) {
				// A discounted price whose time is 0 counts as free; free plans skip the cashier
				// and may not be gifted.
				if (product.discount.applyDiscount(product.price).time == 0L) {
					if (gift != null) {
						invListener.onError(new ServerException("FreeProductsCannotBeGiftedETC[i18n]: Free products cannot be gifted to other users."));
					} else {
						// free products are installed directly through the service
						final AbortCallback freeListener = new AbortCallback(invListener);
						final String productId = prod.name;
						final InventoryContext context = (InventoryContext) inventory;
						final Workbench workbench = AppRegistry.defaultInstance;
						// The install has to start on the render thread, and the context's cache
						// is invalidated before the service call.
						RenderThreadCheck.verify();
						context.caching().invalidate();
						final CachingManager caching = context.caching();
						((ServiceApi) caching.delegate).installFree(new InstallCallback(context, freeListener), productId);
					}
				} else if (gift != null && !inventory.cashier.allowsGifting()) {
					invListener.onError(new ServerException("TheStoreDoesNotAllowGiftingETC[i18n]: The store does not allow gifting products to other users."));
				} else {
					Log2.debug("Inventory.cashierInstall: running...");
					// The cashier receives invListener inside the PurchaseRequest, so its result
					// reaches the same three callbacks.
					inventory.runCashier(new PurchaseRequest(inventory, invListener, product, gift), prod.name);
				}
			} else {
				// Reached for disabled plans and for owned ordinal-1 plans bought without a gift.
				invListener.onError(new ServerException("Already purchased or disabled: " + new PricingPlan.PlanId(prod.name) + "."));
			}
		}

		/**
		 * The setters only store values; draw reads them at the time it is called.
		 */
		@Override
		public final void setView(DelegatingListener view) {
			this.view = view;
		}

		@Override
		public final void setProduct(PricingPlan product) {
			this.product = product;
		}

		@Override
		public final void setGift(UserId gift) {
			this.gift = gift;
		}

		@Override
		public final void setInventory(Inventory inventory) {
			this.inventory = inventory;
		}

	}
}
