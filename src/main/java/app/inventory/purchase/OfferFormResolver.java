package app.inventory.purchase;

import app.view2.Resolvers;

/**
 * Resolves the offer form type to a new offer form.
 */
public final class OfferFormResolver extends OfferEditor.OfferFormType {

	@Override
	public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
		return new OfferEditor.OfferForm();
	}

}
