package app.model3;

import app.ids.Index;
import app.locale.SupportedLocale;
import app.save.World;
import markup.Translations;

/**
 * Entry of a nation's event queue: a text message ({@link LocalEvent}) or a diplomatic proposal and its answer ({@link RemoteEvent}).
 */
public abstract class Pair {

	public static final QueuedEventCodec codec = new QueuedEventCodec();

	public Index   key;
	public Index   peerId;
	public long    time;
	public Unit    unit;
	public Unit    target;
	public boolean resolved;

	public final Unit sender() {
		return this.unit;
	}

	public final Unit recipient() {
		return this.target;
	}

	public final long turn() {
		return this.time;
	}

	/**
	 * The entry's text in the given language: a message's own text (keys and parameters stored in it
	 * are translated), or the kind of a proposal.
	 */
	public final String text(final SupportedLocale locale) {
		if (this instanceof LocalEvent) {
			final String text = ((LocalEvent) this).text;
			return text != null ? Translations.translateWith(locale, text) : null;
		}
		return Translations.translateWithFormat(locale, "RequestX[i18n]: Request: {0}", ((RemoteEvent) this).kind);
	}

	/**
	 * Text message sent from one nation to another.
	 */
	public static final class LocalEvent extends Pair {

		public String text;

		public LocalEvent() {
		}

		public LocalEvent(final Index key, final Index peerId, final long time, final Unit unit, final Unit target) {
			this.key = key;
			this.peerId = peerId;
			this.time = time;
			this.unit = unit;
			this.target = target;
		}

		public final String text() {
			return this.text;
		}
	}

	/**
	 * Diplomatic proposal of one kind with its terms; the request and its answer share the terms.
	 */
	public static final class RemoteEvent extends Pair {

		public RemoteEventKind kind;
		public Step            step;
		public LayoutInfo      layout;

		public RemoteEvent() {
		}

		public RemoteEvent(final Index key, final Index peerId, final long time, final Unit unit, final Unit target) {
			this.key = key;
			this.peerId = peerId;
			this.time = time;
			this.unit = unit;
			this.target = target;
		}

		public final RemoteEventKind kind() {
			return this.kind;
		}

		public final Step status() {
			return this.step;
		}

		public final LayoutInfo terms() {
			return this.layout;
		}

		/**
		 * Whether the nation may accept this proposal: it is the receiver, both parties are still in
		 * the game, and it holds what the proposal asks of it.
		 */
		public final boolean canRespond(final World world, final Unit responder) {
			if (responder == null || !responder.equals(this.target) || this.unit == null || !this.unit.active || !this.target.active) {
				return false;
			}
			final LayoutInfo terms = this.layout;
			if (terms == null) {
				return true;
			}
			return terms.target == null || terms.targetIndex <= 0 || responder.getHealth(terms.target) >= terms.targetIndex;
		}

		/** Same as {@link #canRespond}: the acceptance check of a response. */
		public final boolean isVisibleTo(final World world, final Unit responder) {
			return canRespond(world, responder);
		}

		/**
		 * Kind of proposal; {@code expectsReply} marks the kinds that change the relation of the two nations.
		 */
		public enum RemoteEventKind {
			ALLIANCE(true),
			PEACE(true),
			SUBMIT_DEMAND(true),
			SUBMIT_OFFER(true),
			CEASE_FIRE_2(true),
			CEASE_FIRE_3(true),
			CEASE_FIRE_4(true),
			CEASE_FIRE_5(true),
			CEASE_FIRE_6(true),
			CEASE_FIRE_7(true),
			SUPPORT_OFFER(false),
			SUPPORT_QUERY(false),
			TRADE_CALL(false),
			TRADE_SELL(false),
			JOIN_WAR(false);

			public static final RemoteEventKind[]   all   = values();
			public static final RemoteEventKindCodec codec = new RemoteEventKindCodec();

			public final boolean expectsReply;

			RemoteEventKind(final boolean expectsReply) {
				this.expectsReply = expectsReply;
			}
		}

		/**
		 * Stage of a proposal: sent, or answered yes or no.
		 */
		public enum Step {
			REQUEST,
			RESPONSE_ACCEPTED,
			RESPONSE_REJECTED;

			public static final Step[] all = values();
		}
	}
}
