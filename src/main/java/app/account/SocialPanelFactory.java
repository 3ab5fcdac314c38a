package app.account;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * Builds the chat content with both extra arguments null.
 */
public final class SocialPanelFactory extends ChatScreen.ChatFactory {
	@Override
	public final Lookup resolve2(Cache cache) {
		return new ChatScreen.ChatContent(
			cache,
			null,
			null
		);
	}
}
