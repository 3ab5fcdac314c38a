package app.product;

import app.contact.PhoneNumberList;
import app.env.Platform;
import app.env.Market;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.movie.PictImage;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import markup.Translations;

/**
 * A product.
 */
public final class Product {
    public final static class Key {
        public final static KeySerializer serializer = new KeySerializer();

        /**
         * Mutable, and used by equals and hashCode, so changing it after a key is placed in a
         * hash-based collection breaks lookups there.
         */
        public String text;

        /**
         * The no-argument form lets KeySerializer create a key and fill in text afterwards.
         */
        public Key() {}

        public Key(String text) {
            this.text = text;
        }

        public boolean equals(Object obj) {
            if (obj instanceof Key) {
                // Throws NullPointerException when this key's text is null. Keys are equal when
                // their texts are equal.
                return (text.equals(((Key)obj).text));
            } else {
                return false;
            }
        }

        public int hashCode() {
            // Matches equals by hashing the same text field.
            return text.hashCode();
        }
    }

    // The product key.
    public final Key key;
    
    // The product name.
    public final String name;
    
    // Web-friendly product name.
    public final String slug;
    
    // The product description.
    public final String description;
    
    // The product website.
    public final String website;
    
    // The developer.
    public final String developer;
    
    // The production year.
    public final int year;
    
    // The website homepage.
    public final String homepage;
    // The company mail.
    public final String mail;
    // The support twitter website.
    public final String twitterUrl;
    // The support community website.
    public final String redditUrl;
    // The support discord website.
    public final String discordUrl;
    // The support edit website.
    public final String editUrl;
    // The company license.
    public final PhoneNumberList license;
    // The product status.
    public final String statusText;
    // The code repository.
    public final String codeUrl;
    // The API name (expected to start with "http://api" or "https://api").
    public final String apiUrl;
    // The terms of use link.
    public final String termsUrl;
    // The privacy link.
    public final String privacyUrl;
    // The platform image of what platform to download from.
    public final PictImage platform;
    // The sales rank.
    public final int rank;
    // The list of rules. Rules describe various details, such as the range of
    // functionalities offered under certain platforms.
    public final ObjectList<Rule> rules;

    public Product(Key key, String name, String slug, String description, String website, String developer, 
            int year, String homepage, String mail, String editUrl, PhoneNumberList license,
            String statusText, String codeUrl, String apiUrl, String termsUrl, PictImage.EncodedPict platform, 
            int rank, Rule[] rules) {
        // The API name check runs only when a registry instance exists. A mismatch is only logged,
        // and construction always continues.
        if (AppRegistry.getInstance() != null) {
            if ((apiUrl != null) && (!apiUrl.startsWith("http://api")) && (!apiUrl.startsWith("https://api"))) {
                Log2.getLogger().warnValue("api", "Software API name does not start with \"{0}.*\".");
            }
        }

        this.key = key;
        this.name = name;
        this.slug = slug;
        this.description = description;
        this.website = website;
        this.developer = developer;
        this.year = year;
        this.homepage = homepage;
        this.mail = mail;
        // These support and privacy links are fixed values and do not come from the constructor
        // arguments.
        this.twitterUrl = "https://www.twitter.com/examplestudio";
        this.redditUrl = "https://www.reddit.com/r/ExampleStudio/";
        this.discordUrl = "https://discord.gg/example";
        this.editUrl = editUrl;
        this.license = license;
        this.statusText = statusText;
        this.codeUrl = codeUrl;
        this.apiUrl = apiUrl;
        this.termsUrl = termsUrl;
        this.privacyUrl = "https://www.studio.example/privacy.html";
        // The parameter is declared as PictImage.EncodedPict and is assigned to a PictImage field.
        this.platform = platform;
        this.rank = rank;

        // copy rules
        this.rules = new ObjectList<Rule>(rules);
    }

    /**
     * Returns true if the specified platform and scope are listed in the product
     * as a rule or false if not.
     *
     * @param   kind the platform or null if ignored.
     * @param   scope the scope or null if ignored.
     */
    public boolean hasRule(Platform kind, Market scope) {
        // A null kind or scope acts as a wildcard. With both null, the result is true whenever
        // there is at least one rule.
        int counter = 0;
        for (int i = 0; i < rules.size(); i++) {
            Rule rule = rules.get(i);

            // check for match
            boolean isMatch = (
                ((kind == null) || (kind == rule.kind)) &&
                ((scope == null) || (scope == rule.scope))
            );

            // count matches
            if (isMatch) {
                counter += 1;
            }
        }

        // return
        return (counter > 0);
    }

    public String toString() {
        // Only the name is translated, using the default locale at call time.
        return Translations.translateWith(SupportedLocale.getDefault(), name);
    }

    public final static class Rule {
        // the platform kind
        public final Platform kind;

        // the acceptable scope
        public final Market scope;

        // the rule comment text
        public final String comment;

        /**
         * Null kind or scope values are stored as given. A rule with a null kind matches only a
         * hasRule call whose kind is also null.
         */
        public Rule(Platform kind, Market scope, String comment) {
            this.kind = kind;
            this.scope = scope;
            this.comment = comment;
        }
    }
}
