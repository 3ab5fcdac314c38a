package app.account3;

/**
 * Links a search panel back to the search utility view that hosts it.
 */
public final class SearchUtilityCallback implements SearchScreen.SearchListener {
    public final SearchUtilityWindow.SearchUtilityView owner;

    public SearchUtilityCallback(SearchUtilityWindow.SearchUtilityView owner) {
        this.owner = owner;
    }
}
