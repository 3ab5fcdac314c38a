/*
 * Abstract drawable for the text editor, keyed by a TextEditorType whose resolver builds a
 * TemplatesScreen. Callers bind it to a ManagerSet.
 */
package app.ui;

import app.daemon.ManagerSet;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class TextEditorBase extends PainterDelegate.DrawLookup
{
	public static final TextEditorType TYPE = new TextEditorType();
	
	public TextEditorBase(Resolvers.Cache resolver)
	{
		super(resolver);
	}
	
	public abstract void bind(ManagerSet source);
}
