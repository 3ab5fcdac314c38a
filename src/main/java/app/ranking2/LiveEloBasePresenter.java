/*
 * Abstract draw lookup whose shared TYPE key resolves, through LiveEloPresenterFactory, to a
 * RankingsWindowOpener.
 */
package app.ranking2;

import app.view2.PainterDelegate;
import app.view2.Resolvers.Cache;

public abstract class LiveEloBasePresenter extends PainterDelegate.DrawLookup{

	public static final LiveEloPresenterType TYPE=new LiveEloPresenterType();
	
	
	public LiveEloBasePresenter(Cache cache){
		super(cache);
	}

}
