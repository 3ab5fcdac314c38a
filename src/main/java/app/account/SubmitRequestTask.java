/*
 * When the dropdown toggle is deactivated, opens the proxy editor prefilled with the current proxy
 * and a default parsed from the product text term. Apply stores the new proxy; cancel leaves the
 * settings unchanged. Unlike ProxyChoiceTask, it changes no mode and no widget state.
 */
package app.account;

import app.menu3.Dropdown;
import app.product.ProductText;
import app.proxy.ProxyAddress;
import app.settings.PlayerSettings;
import app.ui6.Layouts;
import apidoc.ProxyEditor;

public final class SubmitRequestTask extends Dropdown.ToggleAdapter
{
	final PlayerSettings settings;

	public SubmitRequestTask(PlayerSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onDeactivate()
	{
		ProxyEditor.ProxyEditorListener listener = new ProxyEditor.ProxyEditorListener()
		{
			@Override
			public void onApply(ProxyAddress proxy)
			{
				settings.setProxy(proxy);
			}

			@Override
			public void onCancel()
			{
			}
		};
		ProxyAddress proxy = settings.getProxy();
		ProxyAddress defaultProxy = ProxyAddress.parse(ProductText.ProductTextHolder.instance.term);
		ProxyEditor editor = new ProxyEditor(proxy, defaultProxy);
		editor.listener = listener;
		Layouts.debugOverlay.show(editor);
	}
}
