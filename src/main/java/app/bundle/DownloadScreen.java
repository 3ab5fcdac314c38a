package app.bundle;

import app.account.ListenerHolder;
import app.battle.SessionAdapter;
import app.battle.SessionHandle;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.widget2.Widget;
import markup.Translations;

/**
 * Screen that asks the user to continue and then queues a bundle pack task for its listener
 */
public final class DownloadScreen extends PainterDelegate<DownloadScreen.DownloadScreenBase> {
	/**
	 * Listener whose value is read when Continue is chosen; when null, Continue queues nothing.
	 */
	public DownloadScreen.DownloadListener listener;
	@Override
	public final DrawLookup resolveType() {
		return delegate;
	}
	/**
	 *
	 * @param context Manager set that is checked for an active session
	 * @param title Title shown on the confirm dialog
	 * @param failureTitle Title of the notice shown first while a session is active
	 * @param content Content text shown on the confirm dialog
	 * @param failureContent Content of the notice shown first while a session is active
	 */
	public DownloadScreen(
		ManagerSet context, String title, String failureTitle, String content,
		String failureContent
	) {
		// The delegate comes from the shared cache by type key, so its class is whatever
		// DownloadScreenFactory builds.
		super((DownloadScreen.DownloadScreenBase) Resolvers.sharedCache.get(DownloadScreenBase.TYPE_KEY));
		// The listener must be set before setup so the delegate can reach this screen's listener
		// from the dialog callbacks.
		delegate.setListener(new ParentWrapper(this));
		delegate.setup(context, title, failureTitle, content, failureContent);
	}
	/// Receives events from this control
	public interface DownloadListener {
	}
/// Base class for the [DownloadScreen]
public static abstract class DownloadScreenBase extends PainterDelegate.DrawLookup {
	/**
	 * Key under which the shared cache stores this delegate; create() supplies the factory used on
	 * a cache miss.
	 */
	public static final TypeKey TYPE_KEY = new TypeKey() {
		@Override
		public final Resolver createResolver() {return new DownloadScreenFactory();}
	};
	public DownloadScreenBase(Cache cache) {
		super(cache);
	}
	/// Sets the dialog texts and the manager set to check
	public abstract void setup(
		ManagerSet context, String title, String failureTitle, String content,
		String failureContent
	);
	/// Sets the event listener
	public abstract void setListener(ParentWrapper callback);
	/// Receives the callback events from the handled content
	public interface DownloadScreenCallback {
	}
}

public abstract static class DownloadScreenFactoryBase implements Resolver {
	@Override
	public final TypeKey getType() {
		return DownloadScreenBase.TYPE_KEY;
	}
}

/// Shows the dialogs when drawn
public static final class DownloadScreenImpl extends DownloadScreenBase {
	/**
	 * Holds the failure title; shown as the notice title while a session is still active.
	 */
	public CharSequence downloadTitle;
	/**
	 * Holds the failure content, despite the name; used as the notice body text.
	 */
	public String downloadUrl;
	public ManagerSet context;
	public DownloadScreenBase.DownloadScreenCallback owner;
	public CharSequence title;
	public String message;
	public DownloadScreenImpl(Cache cache) {
		super(cache);
	}
	/**
	 * If the manager set has no session, shows the confirmation right away; otherwise
	 * queues a listener and, once that listener is closed, shows the notice first
	 * if a session is still present and the confirmation after it
	 */
	@Override
	public final void draw(Widget widget, int x, int y) {
		// Assumes the context is a ManagerSetImpl; a different ManagerSet implementation throws
		// ClassCastException here.
		if (!((ManagerSetImpl)context).isConnected()) {
			showConfirm();
			return ;
		}
		ManagerSet manager = context;
		// The session is checked again on close, since it may have ended while the listener was
		// queued.
		ListenerHolder.NoOpChannelListener closeListener = new ListenerHolder.NoOpChannelListener() {
			@Override
			public final void onClose() {
				DownloadScreen.DownloadScreenImpl screen = DownloadScreenImpl.this;
				if (!((ManagerSetImpl)screen.context).isConnected()) {
					screen.showConfirm();
					return ;
				}
				// The notice comes first, and the confirmation opens only once the notice is
				// resolved.
				ErrorDialogs.showMessageWithListener(MessageType.DEFAULT, screen.downloadTitle, screen.downloadUrl, new ErrorDialogs.OnceListener() {
					@Override
					public final void onResolved() {
						DownloadScreenImpl.this.showConfirm();
					}
				});
			}
		};
		((ManagerSetImpl)manager).enqueue(closeListener, false);
	}
	/// Sets the dialog texts and the manager set to check
	@Override
	public final void setup(ManagerSet context, String title, String failureTitle, String content, String failureContent) {
		this.title = title;
		message = content;
		// The parameter order differs from the field names: failureTitle and failureContent feed
		// the download fields.
		downloadTitle = failureTitle;
		downloadUrl = failureContent;
		this.context = context;
	}
	/// Sets the event listener
	@Override
	public final void setListener(ParentWrapper callback) {
		owner = callback;
	}
	/// Shows the confirmation. On continue a bundle pack task is queued for the screen's listener
	public final void showConfirm() {
		ErrorDialogs.Callback choiceCallback = new ErrorDialogs.Callback() {
			@Override
			public final void onChoice(int choice) {
				switch (choice) {
					// Index 0 is the first button, Continue; Cancel and any other index do
					// nothing.
					case 0:
						// Assumes the owner is the ParentWrapper given in the DownloadScreen
						// constructor.
						DownloadListener screenListener = ((ParentWrapper)DownloadScreenImpl.this.owner).screen.listener;
						if (screenListener != null) {
							// The task goes to the global game service, not to the context used
							// for the session check.
							ManagerSet gameService = SceneHost.SceneGlobals.gameService;
							// The listener must also be a SessionAdapter, or this cast throws.
							SessionHandle handle = new SessionHandle((SessionAdapter)screenListener);
							BundlePackTask task = new BundlePackTask(gameService, handle);
							((ManagerSetImpl)gameService).enqueue(task, false);
						}
						break;
				}
			}
			@Override
			public final void onCancel() {}
		};
		// The button order sets the choice index that onChoice switches on.
		String[] buttons = new String[] {
			Translations.translate("Continue[i18n]: Continue"), Translations.translate("Cancel[i18n]: Cancel")
		};
		ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, title, message, choiceCallback, buttons);
	}
}
}
