/*
 * Applies the proxy mode picked in a dropdown to the player settings. Three modes take effect at
 * once and disable the proxy widget. The fourth opens a proxy editor overlay and commits only when
 * the user applies, which also enables the widget. Cancelling puts the dropdown back on the last
 * committed choice.
 */
package app.account;

import app.error.UncheckedException;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.product.ProductText;
import app.proxy.ProxyAddress;
import app.proxy.ProxyMode;
import app.settings.PlayerSettings;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import apidoc.ProxyEditor;

public final class ProxyChoiceTask implements Dropdown2.DropdownListener
{
	final Dropdown2 dropdown;
	final PlayerSettings settings;
	/**
	 * Index of the last committed choice. It starts at the dropdown's selection at construction
	 * and is restored when the editor is cancelled.
	 */
	int lastIndex;
	final Dropdown proxyWidget;

	public ProxyChoiceTask(Dropdown2 dropdown, PlayerSettings settings, Dropdown proxyWidget)
	{
		this.dropdown = dropdown;
		this.settings = settings;
		this.proxyWidget = proxyWidget;
		lastIndex = dropdown.selectedIndex;
	}

	@Override
	public void onChange()
	{
		int index = dropdown.selectedIndex;
		// An index outside ProxyMode.VALUES throws here, before the switch runs.
		ProxyMode mode = ProxyMode.VALUES[index];
		// branches follow the declaration order of ProxyMode
		switch (mode.ordinal()) {
			case 0:
				settings.setProxyUndefined();
				lastIndex = index;
				proxyWidget.setEnabledState(EnabledState.DISABLED);
				break;
			case 1:
				settings.setProxyNone();
				lastIndex = index;
				proxyWidget.setEnabledState(EnabledState.DISABLED);
				break;
			case 3:
				// The index is not committed here; the editor listener commits it on apply, so a
				// cancelled edit leaves lastIndex on the previous mode.
				ProxyEditor.ProxyEditorListener listener = new ProxyEditor.ProxyEditorListener()
				{
					@Override
					public void onApply(ProxyAddress proxy)
					{
						settings.setProxy(proxy);
						lastIndex = index;
						proxyWidget.setEnabledState(EnabledState.ENABLED);
					}

					@Override
					public void onCancel()
					{
						dropdown.setSelectedIndex(lastIndex);
					}
				};
				ProxyAddress proxy = settings.getProxy();
				// The editor gets the current proxy plus a default parsed from the product text
				// term.
				ProxyAddress defaultProxy = ProxyAddress.parse(ProductText.ProductTextHolder.instance.term);
				ProxyEditor editor = new ProxyEditor(proxy, defaultProxy);
				editor.listener = listener;
				Layouts.debugOverlay.show(editor);
				break;
			case 2:
				settings.setProxyAuto();
				lastIndex = index;
				proxyWidget.setEnabledState(EnabledState.DISABLED);
				break;
			// Any ordinal beyond the four handled cases fails with an exception.
			default:
				throw new UncheckedException("Proxy choice not available: " + mode);
		}
	}
}
