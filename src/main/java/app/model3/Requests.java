package app.model3;

/**
 * Preset texts a nation can send to another nation as a message.
 */
public final class Requests {

	private Requests() {
	}

	/**
	 * Translation keys of the preset messages, in the order of the message picker. The texts are
	 * sent as they are, and the AI compares received messages against them.
	 */
	public static final class Labels {

		public static final String[] KEYS = {
				"MessageAIPeacefulCoexistence[i18n]: I believe we share common values and we are looking forward for peaceful coexistence with your great nation.",
				"MessageAITerritoryConcerns[i18n]: Please be advised to stay out of our territory or else retaliations will follow.",
				"MessageAIAtWarWithFriends[i18n]: You are at war with one of our friends. Please cease all offensive actions or retaliations will follow."
		};

		private Labels() {
		}
	}
}
