/*
 * Shows one row per player in a vertical box of four text cells each. Its content type resolves
 * through UnitTableProvider to a fresh UnitTableView. That view keeps three lists in step by
 * index: user ids, row widgets and cell arrays. update finds a player's row by user id, or builds
 * and appends one on first sight, and then rewrites all four texts. remove drops the row widget
 * and the entry at the same index in each list, so rows stay in the order of each player's first
 * update.
 */
package app.ranking2;

import account.Account;
import account.UserId;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.security.Permissions;
import app.session3.UserManager;
import app.session4.Rating;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Table of the players of a game, one row a player: name (with the AFK mark when inactive),
 * rating, expected rank and win probability.
 */
public final class UnitTable extends ViewDelegate<UnitTable.UnitTableScreen>{
	
	/**
	 * The table content, the same lookup the view delegates to.
	 */
	public final UnitTableScreen lookup;
	public UnitTableCallback listener;
	/**
	 * Players whose row was filled, kept by the owner of the table.
	 */
	public final ObjectSet<UserId> library=new ObjectSet<>(64);
	
	/**
	 * The same screen object goes to the delegate and to the lookup field, so both refer to one
	 * content instance.
	 */
	public UnitTable(UnitTableScreen p_lookup){
		super(p_lookup);
		lookup=p_lookup;
	}
	
	public interface UnitTableCallback{
	}
	
	/**
	 * Contract of the table content; TYPE resolves through UnitTableProvider.
	 */
	public abstract static class UnitTableScreen extends ViewDelegate.ChildLookup{
		/**
		 * Each call to createResolver builds a new UnitTableProvider, which in turn builds a new
		 * UnitTableView per resolve.
		 */
		public static final Lookup.TypeKey TYPE=new Lookup.TypeKey(){
			@Override //app.view2.Resolvers.Lookup.TypeKey
			public final Resolver createResolver(){
				return new UnitTableProvider();
			}
		};
		
		public UnitTableScreen(Cache p_resolver){
			super(p_resolver);
		}
		
		public abstract void remove(UserId player);
		
		public abstract UserId getUnit(int index);
		
		public abstract int getUnitCount();
		
		public abstract void update(Account account,Permissions eloLevel,Account lastRating,Rating rating,double expectedRank,double winProbability,boolean changesEnabled,boolean canManage,boolean inactive);
		
		public abstract void setTheme(UserManager users);
	}
	
	public static final class UnitTableProvider implements Resolver{
		
		@Override //app.view2.Resolvers.Resolver
		public final Lookup.TypeKey getType(){
			return UnitTableScreen.TYPE;
		}
		
		@Override //app.view2.Resolvers.Resolver
		public final Lookup resolve2(Cache p_resolver){
			return new UnitTableView(p_resolver);
		}
	}
	
	/**
	 * Rows in the order the players were first shown.
	 */
	public static final class UnitTableView extends UnitTableScreen{
		
		public UserManager users;
		public final WeightedLinearLayout rows;
		/**
		 * units, rowViews and cells are parallel: index i of each describes the same player, so
		 * every add and removeAt must touch all three together.
		 */
		public final ObjectList<UserId> units=new ObjectList<>(16,0);
		public final ObjectList<ContainerWidget> rowViews=new ObjectList<>(16,0);
		public final ObjectList<TextElement[]> cells=new ObjectList<>(16,0);
		
		public UnitTableView(Cache p_resolver){
			super(p_resolver);
			rows=Layouts.verticalBoxWithGap(2);
		}
		
		@Override //UnitTableScreen
		public final void remove(UserId player){
			// A player with no row leaves the table unchanged.
			int index=units.indexOf(player,false);
			if (index>=0){
				rows.removeChild2(rowViews.get(index));
				units.removeAt(index);
				rowViews.removeAt(index);
				cells.removeAt(index);
			}
		}
		
		@Override //UnitTableScreen
		public final UserId getUnit(int index){
			// index must lie between 0 and getUnitCount() minus one.
			return units.get(index);
		}
		
		@Override //UnitTableScreen
		public final int getUnitCount(){
			return units.size;
		}
		
		@Override //UnitTableScreen
		public final void update(Account account,Permissions eloLevel,Account lastRating,Rating rating,double expectedRank,double winProbability,boolean changesEnabled,boolean canManage,boolean inactive){
			int index=units.indexOf(account.user,false);
			TextElement[] row;
			// On a player's first update the table builds the four cells: name, rating, expected
			// rank and win probability.
			if (index<0){
				row=new TextElement[4];
				for (int i=0;i<row.length;i++){
					StyleParser style=resolveType();
					row[i]=new TextElement(CommonUtils.createSecond(style,style),null);
				}
				// The name cell is left aligned; the other three are right aligned in scroll rows
				// 80, 60 and 60 wide, inside padding of 5, 5, 2 and 2.
				ContainerWidget rowView=Layouts.withPadding4(5,5,2,2,new Layouts.HorizontalSpannedBox("-...",new ContainerWidget[]{
						Layouts.alignLeft(row[0]),
						Layouts.scrollRow(80,Layouts.alignRight(row[1])),
						Layouts.scrollRow(60,Layouts.alignRight(row[2])),
						Layouts.scrollRow(60,Layouts.alignRight(row[3]))}));
				// Adding to the three lists before attaching the widget keeps the index invariant
				// even if the layout calls back.
				units.add(account.user);
				rowViews.add(rowView);
				cells.add(row);
				rows.addLastChild(rowView,false);
			}else{
				row=cells.get(index);
			}
			// An inactive player's name gets a translated AFK mark in parentheses after it.
			row[0].setText(inactive?account.title+" ("+androidx.activity.result.ScreenHelpers.appendTranslation("AwayFromKeyboardABB[i18n]: AFK",new StringBuilder(),")"):account.title);
			// A missing rating shows two minus signs (U+2212) instead of a number.
			row[1].setText(rating!=null?rating.format(false):"\u2212\u2212\u2212");
			// The expected rank is rounded to one decimal: 2.34 becomes 23.4, which rounds to 23
			// and prints as 2.3.
			row[2].setText(String.valueOf(Math.round(expectedRank*10.0)/10.0));
			// The win probability is a fraction shown as a whole percent: 0.456 becomes 45.6,
			// which rounds to 46 and prints as "46%".
			row[3].setText(Math.round(winProbability*100.0)+"%");
		}
		
		@Override //UnitTableScreen
		public final void setTheme(UserManager p_users){
			users=p_users;
		}
		
		@Override //app.view2.ViewDelegate.ChildLookup
		public final ContainerWidget getTarget(){
			return rows;
		}
	}
}
