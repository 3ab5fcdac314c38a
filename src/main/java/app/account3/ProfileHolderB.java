/*
 * PersonalDataPage listener that holds only the page it was created for.
 */
package app.account3;

public final class ProfileHolderB implements PersonalDataPage.PersonalDataBase.PersonalDataListener {
    public final PersonalDataPage page;

    public ProfileHolderB(PersonalDataPage personalDataPage) {
        this.page = personalDataPage;
    }
}
