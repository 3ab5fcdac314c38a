/*
 * Admin panel for one contact: it shows explanatory text and a two-item choice menu that either
 * features the contact or resets it to normal. Picking an item opens a please-wait dialog and
 * sends the contact's key with the chosen flag through the pack manager's client. The main-thread
 * callback dismisses the dialog, then shows a success message or an error popup. setListener and
 * bind must both run before a choice is made, because the handler reads the stored manager and
 * contact. bind disables the option that matches the contact's current flag.
 */
package app.bundle;

import app.pack.PackManager;

import app.contact3.Contact;
import app.contact3.PackUri;
import app.contact3.ContactFlag;

import app.menu3.TextElement;

import ui.menu.ChoiceMenu;

import app.render4.VoidCallback;

import app.ui6.Layouts;
import app.ui6.ErrorDialogs;

import markup.Translations;

import app.ui9.MessageType;
import app.ui9.EnabledState;

import app.protocol.ClientApi;

import app.network.CachingManager;

import app.font.StyleParser;

import app.util.CommonUtils;

import app.layout2.WeightedLinearLayout;

import app.view2.Resolvers;

import app.widget2.Widget;

public final class BundleAdminPage
	extends AdminPageBase
{
	/**
	 * Set by setListener; its delegate is cast to ClientApi to send the feature and reset
	 * requests.
	 */
	public PackManager bundleList;
	/**
	 * Set by bind; its key identifies the contact in both requests.
	 */
	public Contact bundleState;
	public final ChoiceMenu list;

	public BundleAdminPage( Resolvers.Cache cache )
	{
		super(cache);

		WeightedLinearLayout layout = Layouts.verticalBoxWithGap(8);

		StyleParser textStyle = resolveType();
		layout.addLastChild(new TextElement(CommonUtils.createSecond(textStyle,textStyle),
			"Below are your admin-options to feature bundles or reset them to normal status.\n\n"+
			"IMPORTANT: Please make sure to always have at least one featured map showing, otherwise the"+
			" featured list is empty! Feature a new map first before resetting an existing featured map."),
		false);

		StyleParser menuStyle = resolveType();
		this.list = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(menuStyle,menuStyle));

		this.list.title = Translations.translate("BundleDisplay[i18n]: Bundle Display");
		this.list.setContentView(Layouts.sized(400,200,layout));
	
		// Item order fixes the indices that onChoose and bind rely on: 0 is feature and 1 is
		// reset.
		this.list.setItems(new CharSequence []
		{
			Translations.translate("Feature[i18n]: Feature"),
			Translations.translate("ResetToNormal[i18n]: Reset to Normal")
		});

		this.list.listener = new ChoiceMenu.OnChoiceListener()
		{
			@Override
			public void onChoose( int choice )
			{
				if(choice==0)
				{
					final ErrorDialogs.LabelPanel progress_;
					progress_ = androidx.activity.result.ScreenHelpers.showPleaseWait("featuring[i18n]: featuring",new StringBuilder(),"...",false);

					CachingManager pack_;
					pack_ = BundleAdminPage.this.bundleList;

					VoidCallback.MainThreadVoidCallback cb_;
					cb_ = new VoidCallback.MainThreadVoidCallback()
					{
						@Override
						public void dispatchSuccess()
						{
							progress_.dismiss();
							BundleAdminPage.this.list.dispatchAction();

							ErrorDialogs.showMessage(MessageType.SUCCESS,
							Translations.translate("Featured[i18n]: Featured"),
							Translations.translate("FeaturedInfoETC[i18n]: The map has been successfully featured."));
						}
						@Override
						public void dispatchFailure( Exception e)
						{
							progress_.dismiss();
							ErrorDialogs.showErrorPopup(e,null);
						}
					};

					// Reads the contact stored by bind, so bind must come before any choice.
					PackUri uid_ = BundleAdminPage.this.bundleState.key;
					ContactFlag flag_ = ContactFlag.SELECT_FEATURE;
					((ClientApi)pack_.delegate).sendRequest(
						cb_,uid_,flag_);

					return;
				}

				if(choice==1)
				{
					final ErrorDialogs.LabelPanel progress_;
					progress_ = androidx.activity.result.ScreenHelpers.showPleaseWait("resetting[i18n]: resetting",new StringBuilder(),"...",false);

					CachingManager pack_;
					pack_ = BundleAdminPage.this.bundleList;

					VoidCallback.MainThreadVoidCallback cb_;
					cb_ = new VoidCallback.MainThreadVoidCallback()
					{
						@Override
						public void dispatchSuccess()
						{
							progress_.dismiss();
							BundleAdminPage.this.list.dispatchAction();

							ErrorDialogs.showMessage(MessageType.SUCCESS,
							Translations.translate("ResetToNormal[i18n]: Reset to Normal"),
							Translations.translate("ResetToNormalETC[i18n]: The map has been successfully reset to non-featured status."));
						}
						@Override
						public void dispatchFailure( Exception e)
						{
							progress_.dismiss();
							ErrorDialogs.showErrorPopup(e,null);
						}
					};

					PackUri uid_ = BundleAdminPage.this.bundleState.key;
					// Same request as the feature branch except for the flag, which returns the
					// contact to non-featured status.
					ContactFlag flag_ = ContactFlag.NORMAL;
					((ClientApi)pack_.delegate).sendRequest(
						cb_,uid_,flag_);
				}
			}

			@Override
			public void onAction() {}
		};
	}

	@Override
	public void bind( Contact contact )
	{
		this.bundleState = contact;

		// A featured contact can only be reset and any other contact can only be featured; the
		// option left enabled is also highlighted.
		if(contact.flag==ContactFlag.SELECT_FEATURE)
		{
			this.list.setItemState(0,EnabledState.DISABLED);

			this.list.setItemState(1,EnabledState.ENABLED_HIGHLIGHTED);
		}
		else
		{
			this.list.setItemState(0,EnabledState.ENABLED_HIGHLIGHTED);

			this.list.setItemState(1,EnabledState.DISABLED);
		}
	}

	@Override
	public void draw( Widget parent_, int bottomY, int topY )
	{
		// Draws only the choice menu, which carries the text layout as its content view.
		parent_.drawSelf(this.list);
	}

	@Override
	public void setListener( PackManager manager )
	{
		this.bundleList = manager;
	}
}
