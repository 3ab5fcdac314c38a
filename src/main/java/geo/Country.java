/*
 * Lists countries, plus a few regional and historical groupings, as enum constants. Each has a
 * two-letter code, a display name that may embed per-language variants, a three-letter alpha code
 * and a numeric code. getName, toString and the sorted array resolve names through
 * LocalizedText.localize for SupportedLocale.getDefault(), so all of them depend on the default
 * locale. Static maps index the constants by enum name, alpha code and numeric code, and fromCode
 * uses the input length to pick one of the first two. ADAPTER serializes a constant through its
 * lower-cased code and reads it back with fromCode.
 */
package geo;

import markup.TextUtils2;

import app.store2.IdMap;
import app.store2.LocalizedText;

import app.locale.SupportedLocale;

import java.util.Arrays;
import java.util.Comparator;

@SuppressWarnings ("unused")
public enum Country {

    // The first argument always repeats the constant's name, which lets fromCode find a constant
    // in BY_NAME (keyed by name()) after upper-casing a code. Names starting with an [i18nx] tag
    // bundle a default form with language-tagged variants and are handed whole to
    // LocalizedText.localize. Some values repeat: GB and UK share 826, CD and ZR share 180, EU, XI
    // and XK all use -1, and UK has a null alpha code.
    AD ("AD", "Andorra", "AND", 20),
    AE ("AE", "United Arab Emirates", "ARE", 784),
    AF ("AF", "Afghanistan", "AFG", 4),
    AG ("AG", "Antigua and Barbuda", "ATG", 28),
    AI ("AI", "Anguilla", "AIA", 660),
    AL ("AL", "Albania", "ALB", 8),
    AM ("AM", "Armenia", "ARM", 51),
    AN ("AN", "Netherlands Antilles", "ANT", 530),
    AO ("AO", "Angola", "AGO", 24),
    AQ ("AQ", "Antarctica", "ATA", 10),
    AR ("AR", "Argentina", "ARG", 32),
    AS ("AS", "American Samoa", "ASM", 16),
    AT ("AT", "[i18nx]: Austria [de]: Österreich", "AUT", 40),
    AU ("AU", "Australia", "AUS", 36),
    AW ("AW", "Aruba", "ABW", 533),
    AX ("AX", "Åland Islands", "ALA", 248),
    AZ ("AZ", "Azerbaijan", "AZE", 31),
    BA ("BA", "Bosnia and Herzegovina", "BIH", 70),
    BB ("BB", "Barbados", "BRB", 52),
    BD ("BD", "Bangladesh", "BGD", 50),
    BE ("BE", "Belgium", "BEL", 56),
    BF ("BF", "Burkina Faso", "BFA", 854),
    BG ("BG", "Bulgaria", "BGR", 100),
    BH ("BH", "Bahrain", "BHR", 48),
    BI ("BI", "Burundi", "BDI", 108),
    BJ ("BJ", "Benin", "BEN", 204),
    BL ("BL", "Saint Barthélemy", "BLM", 652),
    BM ("BM", "Bermuda", "BMU", 60),
    BN ("BN", "Brunei Darussalam", "BRN", 96),
    BO ("BO", "Bolivia", "BOL", 68),
    BQ ("BQ", "Bonaire", "BES", 535),
    BR ("BR", "[i18nx]: Brazil [pt]: Brasil", "BRA", 76),
    BS ("BS", "Bahamas", "BHS", 44),
    BT ("BT", "Bhutan", "BTN", 64),
    BV ("BV", "Bouvet Island", "BVT", 74),
    BW ("BW", "Botswana", "BWA", 72),
    BY ("BY", "Belarus", "BLR", 112),
    BZ ("BZ", "Belize", "BLZ", 84),
    CA ("CA", "Canada", "CAN", 124),
    CC ("CC", "Cocos Islands", "CCK", 166),
    CD ("CD", "The Democratic Republic of the Congo", "COD", 180),
    CF ("CF", "Central African Republic", "CAF", 140),
    CG ("CG", "Congo", "COG", 178),
    CH ("CH", "[i18nx]: Switzerland [de]: Schweiz [fr]: Suisse [it]: Svizzera", "CHE", 756),
    CI ("CI", "Côte d'Ivoire", "CIV", 384),
    CK ("CK", "Cook Islands", "COK", 184),
    CL ("CL", "Chile", "CHL", 152),
    CM ("CM", "Cameroon", "CMR", 120),
    CN ("CN", "China", "CHN", 156),
    CO ("CO", "Colombia", "COL", 170),
    CR ("CR", "Costa Rica", "CRI", 188),
    CU ("CU", "Cuba", "CUB", 192),
    CV ("CV", "Cape Verde", "CPV", 132),
    CW ("CW", "Curaçao", "CUW", 531),
    CX ("CX", "Christmas Island", "CXR", 162),
    CY ("CY", "Cyprus", "CYP", 196),
    CZ ("CZ", "Czech Republic", "CZE", 203),
    DE ("DE", "[i18nx]: Germany [de]: Deutschland", "DEU", 276),
    DJ ("DJ", "Djibouti", "DJI", 262),
    DK ("DK", "Denmark", "DNK", 208),
    DM ("DM", "Dominica", "DMA", 212),
    DO ("DO", "Dominican Republic", "DOM", 214),
    DZ ("DZ", "Algeria", "DZA", 12),
    EC ("EC", "Ecuador", "ECU", 218),
    EE ("EE", "Estonia", "EST", 233),
    EG ("EG", "Egypt", "EGY", 818),
    EH ("EH", "Western Sahara", "ESH", 732),
    ER ("ER", "Eritrea", "ERI", 232),
    ES ("ES", "[i18nx]: Spain [es]: España", "ESP", 724),
    ET ("ET", "Ethiopia", "ETH", 231),
    EU ("EU", "European Union", "EUR", -1),
    FI ("FI", "Finland", "FIN", 246),
    FJ ("FJ", "Fiji", "FJI", 242),
    FK ("FK", "Falkland Islands", "FLK", 238),
    FM ("FM", "Micronesia", "FSM", 583),
    FO ("FO", "Faroe Islands", "FRO", 234),
    FR ("FR", "France", "FRA", 250),
    GA ("GA", "Gabon", "GAB", 266),
    GB ("GB", "United Kingdom", "GBR", 826),
    GD ("GD", "Grenada", "GRD", 308),
    GE ("GE", "Georgia", "GEO", 268),
    GF ("GF", "French Guiana", "GUF", 254),
    GG ("GG", "Guernsey", "GGY", 831),
    GH ("GH", "Ghana", "GHA", 288),
    GI ("GI", "Gibraltar", "GIB", 292),
    GL ("GL", "Greenland", "GRL", 304),
    GM ("GM", "Gambia", "GMB", 270),
    GN ("GN", "Guinea", "GIN", 324),
    GP ("GP", "Guadeloupe", "GLP", 312),
    GQ ("GQ", "Equatorial Guinea", "GNQ", 226),
    GR ("GR", "Greece", "GRC", 300),
    GS ("GS", "South Georgia and the South Sandwich Islands", "SGS", 239),
    GT ("GT", "Guatemala", "GTM", 320),
    GU ("GU", "Guam", "GUM", 316),
    GW ("GW", "Guinea-Bissau", "GNB", 624),
    GY ("GY", "Guyana", "GUY", 328),
    HK ("HK", "Hong Kong", "HKG", 344),
    HM ("HM", "Heard Island and McDonald Islands", "HMD", 334),
    HN ("HN", "Honduras", "HND", 340),
    HR ("HR", "Croatia", "HRV", 191),
    HT ("HT", "Haiti", "HTI", 332),
    HU ("HU", "Hungary", "HUN", 348),
    ID ("ID", "Indonesia", "IDN", 360),
    IE ("IE", "Ireland", "IRL", 372),
    IL ("IL", "Israel", "ISR", 376),
    IM ("IM", "Isle of Man", "IMN", 833),
    IN ("IN", "India", "IND", 356),
    IO ("IO", "British Indian Ocean Territory", "IOT", 86),
    IQ ("IQ", "Iraq", "IRQ", 368),
    IR ("IR", "Iran", "IRN", 364),
    IS ("IS", "Iceland", "ISL", 352),
    IT ("IT", "[i18nx]: Italy [it]: Italia", "ITA", 380),
    JE ("JE", "Jersey", "JEY", 832),
    JM ("JM", "Jamaica", "JAM", 388),
    JO ("JO", "Jordan", "JOR", 400),
    JP ("JP", "[i18nx]: Japan [ja]: 日本", "JPN", 392),
    KE ("KE", "Kenya", "KEN", 404),
    KG ("KG", "Kyrgyzstan", "KGZ", 417),
    KH ("KH", "Cambodia", "KHM", 116),
    KI ("KI", "Kiribati", "KIR", 296),
    KM ("KM", "Comoros", "COM", 174),
    KN ("KN", "Saint Kitts and Nevis", "KNA", 659),
    KP ("KP", "North Korea", "PRK", 408),
    KR ("KR", "South Korea", "KOR", 410),
    KW ("KW", "Kuwait", "KWT", 414),
    KY ("KY", "Cayman Islands", "CYM", 136),
    KZ ("KZ", "Kazakhstan", "KAZ", 398),
    LA ("LA", "Laos", "LAO", 418),
    LB ("LB", "Lebanon", "LBN", 422),
    LC ("LC", "Saint Lucia", "LCA", 662),
    LI ("LI", "Liechtenstein", "LIE", 438),
    LK ("LK", "Sri Lanka", "LKA", 144),
    LR ("LR", "Liberia", "LBR", 430),
    LS ("LS", "Lesotho", "LSO", 426),
    LT ("LT", "Lithuania", "LTU", 440),
    LU ("LU", "Luxembourg", "LUX", 442),
    LV ("LV", "Latvia", "LVA", 428),
    LY ("LY", "Libya", "LBY", 434),
    MA ("MA", "Morocco", "MAR", 504),
    MC ("MC", "Monaco", "MCO", 492),
    MD ("MD", "Moldova", "MDA", 498),
    ME ("ME", "Montenegro", "MNE", 499),
    MF ("MF", "Saint Martin", "MAF", 663),
    MG ("MG", "Madagascar", "MDG", 450),
    MH ("MH", "Marshall Islands", "MHL", 584),
    MK ("MK", "Macedonia", "MKD", 807),
    ML ("ML", "Mali", "MLI", 466),
    MM ("MM", "Myanmar", "MMR", 104),
    MN ("MN", "Mongolia", "MNG", 496),
    MO ("MO", "Macao", "MAC", 446),
    MP ("MP", "Northern Mariana Islands", "MNP", 580),
    MQ ("MQ", "Martinique", "MTQ", 474),
    MR ("MR", "Mauritania", "MRT", 478),
    MS ("MS", "Montserrat", "MSR", 500),
    MT ("MT", "Malta", "MLT", 470),
    MU ("MU", "Mauritius", "MUS", 480),
    MV ("MV", "Maldives", "MDV", 462),
    MW ("MW", "Malawi", "MWI", 454),
    MX ("MX", "Mexico", "MEX", 484),
    MY ("MY", "Malaysia", "MYS", 458),
    MZ ("MZ", "Mozambique", "MOZ", 508),
    NA ("NA", "Namibia", "NAM", 516),
    NC ("NC", "New Caledonia", "NCL", 540),
    NE ("NE", "Niger", "NER", 562),
    NF ("NF", "Norfolk Island", "NFK", 574),
    NG ("NG", "Nigeria", "NGA", 566),
    NI ("NI", "Nicaragua", "NIC", 558),
    NL ("NL", "Netherlands", "NLD", 528),
    NO ("NO", "Norway", "NOR", 578),
    NP ("NP", "Nepal", "NPL", 524),
    NR ("NR", "Nauru", "NRU", 520),
    NU ("NU", "Niue", "NIU", 570),
    NZ ("NZ", "New Zealand", "NZL", 554),
    OM ("OM", "Oman", "OMN", 512),
    PA ("PA", "Panama", "PAN", 591),
    PE ("PE", "Peru", "PER", 604),
    PF ("PF", "French Polynesia", "PYF", 258),
    PG ("PG", "Papua New Guinea", "PNG", 598),
    PH ("PH", "Philippines", "PHL", 608),
    PK ("PK", "Pakistan", "PAK", 586),
    PL ("PL", "Poland", "POL", 616),
    PM ("PM", "Saint Pierre and Miquelon", "SPM", 666),
    PN ("PN", "Pitcairn", "PCN", 612),
    PR ("PR", "Puerto Rico", "PRI", 630),
    PS ("PS", "Palestine", "PSE", 275),
    PT ("PT", "Portugal", "PRT", 620),
    PW ("PW", "Palau", "PLW", 585),
    PY ("PY", "Paraguay", "PRY", 600),
    QA ("QA", "Qatar", "QAT", 634),
    QO ("QO", "Arab League", "QOA", 903),
    RE ("RE", "Réunion", "REU", 638),
    RO ("RO", "Romania", "ROU", 642),
    RS ("RS", "Serbia", "SRB", 688),
    RU ("RU", "Russia", "RUS", 643),
    RW ("RW", "Rwanda", "RWA", 646),
    SA ("SA", "Saudi Arabia", "SAU", 682),
    SB ("SB", "Solomon Islands", "SLB", 90),
    SC ("SC", "Seychelles", "SYC", 690),
    SD ("SD", "Sudan", "SDN", 729),
    SE ("SE", "Sweden", "SWE", 752),
    SG ("SG", "Singapore", "SGP", 702),
    SH ("SH", "Saint Helena, Ascension and Tristan da Cunha", "SHN", 654),
    SI ("SI", "Slovenia", "SVN", 705),
    SJ ("SJ", "Svalbard and Jan Mayen", "SJM", 744),
    SK ("SK", "Slovakia", "SVK", 703),
    SL ("SL", "Sierra Leone", "SLE", 694),
    SM ("SM", "San Marino", "SMR", 674),
    SN ("SN", "Senegal", "SEN", 686),
    SO ("SO", "Somalia", "SOM", 706),
    SR ("SR", "Suriname", "SUR", 740),
    SS ("SS", "South Sudan", "SSD", 728),
    ST ("ST", "Sao Tome and Principe", "STP", 678),
    SU ("SU", "USSR", "SUN", 810),
    SV ("SV", "El Salvador", "SLV", 222),
    SX ("SX", "Sint Maarten", "SXM", 534),
    SY ("SY", "Syria", "SYR", 760),
    SZ ("SZ", "Eswatini", "SWZ", 748),
    TC ("TC", "Turks and Caicos Islands", "TCA", 796),
    TD ("TD", "Chad", "TCD", 148),
    TF ("TF", "French Southern Territories", "ATF", 260),
    TG ("TG", "Togo", "TGO", 768),
    TH ("TH", "Thailand", "THA", 764),
    TJ ("TJ", "Tajikistan", "TJK", 762),
    TK ("TK", "Tokelau", "TKL", 772),
    TL ("TL", "Timor-Leste", "TLS", 626),
    TM ("TM", "Turkmenistan", "TKM", 795),
    TN ("TN", "Tunisia", "TUN", 788),
    TO ("TO", "Tonga", "TON", 776),
    TR ("TR", "Turkey", "TUR", 792),
    TT ("TT", "Trinidad and Tobago", "TTO", 780),
    TV ("TV", "Tuvalu", "TUV", 798),
    TW ("TW", "[i18nx]: Taiwan [zh]: 台灣", "TWN", 158),
    TZ ("TZ", "Tanzania", "TZA", 834),
    UA ("UA", "Ukraine", "UKR", 804),
    UG ("UG", "Uganda", "UGA", 800),
    UK ("UK", "United Kingdom", null, 826),
    UM ("UM", "United States Minor Outlying Islands", "UMI", 581),
    US ("US", "United States", "USA", 840),
    UY ("UY", "Uruguay", "URY", 858),
    UZ ("UZ", "Uzbekistan", "UZB", 860),
    VA ("VA", "Holy See", "VAT", 336),
    VC ("VC", "Saint Vincent and the Grenadines", "VCT", 670),
    VE ("VE", "Venezuela", "VEN", 862),
    VG ("VG", "British Virgin Islands", "VGB", 92),
    VI ("VI", "Virgin Islands, U.S.", "VIR", 850),
    VN ("VN", "Vietnam", "VNM", 704),
    VU ("VU", "Vanuatu", "VUT", 548),
    WF ("WF", "Wallis and Futuna", "WLF", 876),
    WS ("WS", "Samoa", "WSM", 882),
    XI ("XI", "Northern Ireland", "XXI", -1),
    XK ("XK", "Kosovo", "XKX", -1),
    XL ("XL", "[i18nx]: Latin America [es]: América Latina", "LAT", 419),
    YE ("YE", "Yemen", "YEM", 887),
    YT ("YT", "Mayotte", "MYT", 175),
    ZA ("ZA", "South Africa", "ZAF", 710),
    ZM ("ZM", "Zambia", "ZMB", 894),
    ZR ("ZR", "Zaire", "ZAR", 180),
    ZW ("ZW", "Zimbabwe", "ZWE", 716);

    // The constructor stores this lower-cased, so DE keeps "de", and getCode(true) restores the
    // upper-case form.
    public final String code;
    // Holds raw, possibly tagged text; getName and toString return the form resolved for the
    // default locale.
    public final String displayName;
    // Null only for UK, which therefore cannot be found by a three-letter fromCode lookup.
    public final String alpha3;
    // Set to -1 where no numeric code is assigned (EU, XI, XK), and not unique across constants.
    public final int numericCode;

    // Runs once per constant during enum initialization; Java bars it from reading the lookup
    // maps, which the static blocks fill afterwards.
    Country(String code, String displayName, String alpha3, int numericCode) {
        this.code = TextUtils2.toLowerString (code);
        this.displayName = displayName;
        this.alpha3 = alpha3;
        this.numericCode = numericCode;
    }

    // Cache for getSortedValues, null until the first call.
    public static Country[] sortedValues = null;

    // On the first call, sorts a fresh copy from values() by localized name and then returns that
    // same array on every later call. The order therefore reflects the default locale in effect at
    // the first call. Because values() returns a clone, VALUES keeps declaration order, and
    // callers receive the cached array itself.
    public static Country[] getSortedValues() {

        if (sortedValues == null) {

            sortedValues = Country.values();

            Arrays.sort(sortedValues, new Comparator<Country>() {

                @Override
                public final int compare(Country c1, Country c2) {
                    // String.compareTo compares UTF-16 units, not collation order, so a name
                    // starting with Å (U+00C5) sorts after every name starting with an ASCII
                    // letter. GB and UK resolve the same text and compare equal, and Arrays.sort
                    // on objects is stable, so GB stays before UK.
                    return c1.getName().compareTo(c2.getName());
                }

            });

        }

        return sortedValues;

    }

    // getCode(false) returns the stored code as is, for example "de", while getCode(true)
    // upper-cases it to "DE", matching name().
    public final String getCode(boolean upper) {
        return upper ? TextUtils2.toUpperString (this.code) : this.code;
    }

    // Resolves the name again on every call, so a change of default locale shows here at once,
    // unlike in the cached sorted array.
    public final String getName() {
        return LocalizedText.localize (SupportedLocale.getDefault (), this.displayName);
    }

    // Gives the same result as getName, so string conversion shows the localized name rather than
    // the code.
    @Override
    public final String toString() {
        return LocalizedText.localize (SupportedLocale.getDefault (), this.displayName);
    }

    public final String getAlpha3() {
        return alpha3;
    }

    public final int getNumericCode() {
        return numericCode;
    }

    // Keyed by name(), the upper-case constant identifier, not by the lower-cased code field,
    // which is why fromCode upper-cases its input.
    public static final IdMap<String, Country> BY_NAME = new IdMap<> ();
    static {
        // Static initializers run in textual order after all constants exist, so each map must be
        // declared before the block that fills it.
        for (final Country country : Country.values())
            BY_NAME.put (country.name (), country);
    }

    public static final IdMap<String, Country> BY_ALPHA3 = new IdMap<> ();
    static {
        // UK contributes a null key here, and how that entry is stored depends on IdMap.put.
        for (final Country country : Country.values())
            BY_ALPHA3.put (country.getAlpha3 (), country);
    }

    // Duplicate keys arise here: 826 (GB, UK), 180 (CD, ZR) and -1 (EU, XI, XK). values() order
    // puts GB before UK and CD before ZR, so which constant a key maps to depends on whether
    // IdMap.put replaces an existing entry.
    public static final IdMap<Integer, Country> BY_NUMERIC = new IdMap<> ();
    static {
        for (final Country country : Country.values())
            BY_NUMERIC.put (country.getNumericCode (), country);
    }

    // Picks the table by input length: two characters go to BY_NAME and three to BY_ALPHA3, both
    // after upper-casing. So "de" and "DEU" both give DE, while "uk" gives UK rather than GB.
    // Unknown codes give null, as does any three-letter query meant for UK.
    public static Country fromCode(String code) {
        if (code != null) {
            switch (code.length()) {
                case 2:
                    return BY_NAME.get (TextUtils2.toUpperString (code));
                case 3:
                    return BY_ALPHA3.get (TextUtils2.toUpperString (code));
            }
        }

        // Reached for null input and for lengths other than 2 or 3, since the switch has no
        // default branch.
        return null;
    }

    // Keeps one values() copy in declaration order, unlike getSortedValues.
    public static final Country[] VALUES = Country.values ();

    // Shared serializer instance; the lower-case code it writes maps back to the same constant
    // through fromCode, because the code field always matches name() once upper-cased.
    public static final CountryAdapter ADAPTER = new CountryAdapter ();

}
