/*
 * Groups Country constants into seven regions, each with a two-letter code, a display name
 * carrying localization tags, and the array of member countries passed to the constructor. The
 * constant initializers refer to Country constants, so the first access to Continent also
 * initializes Country. Country never refers back, so the two enums form no cycle. toString yields
 * the bare code, and VALUES keeps one values() copy for iteration.
 */
package geo;

public enum Continent {

    /**
     * Member lists include entries that are not single countries, such as Country.EU in EU,
     * Country.XL in SA, and Country.QO and Country.SU in AS, so code that iterates countries meets
     * them too.
     */
    AF ("AF", "ContinentAfrica[i18n]: Africa", Country.DZ, Country.AO, Country.BJ, Country.BW, Country.BF, Country.BI,
            Country.BV, Country.CM, Country.CV, Country.CF, Country.TD, Country.KM, Country.CG, Country.CD, Country.DJ,
            Country.EG, Country.GQ, Country.EH, Country.ER, Country.ET, Country.GA, Country.GM, Country.GH, Country.GN,
            Country.GW, Country.CI, Country.KE, Country.LS, Country.LR, Country.LY, Country.MG, Country.MW, Country.ML,
            Country.MR, Country.MU, Country.YT, Country.MA, Country.MZ, Country.NA, Country.NE, Country.NG, Country.RE,
            Country.RW, Country.ST, Country.SN, Country.SC, Country.SL, Country.SO, Country.ZA, Country.SS, Country.SH,
            Country.SD, Country.SZ, Country.TG, Country.TN, Country.UG, Country.ZM, Country.TZ, Country.ZR, Country.ZW),

    AN ("AN", "ContinentAntarctica[i18n]: Antarctica", Country.AQ, Country.GS, Country.HM, Country.TF),

    AS ("AS", "ContinentAsia[i18n]: Asia", Country.AF, Country.AM, Country.AZ, Country.BH, Country.BD, Country.BT,
            Country.BN, Country.KH, Country.CN, Country.CX, Country.CC, Country.IO, Country.GE, Country.HK, Country.IN,
            Country.ID, Country.IR, Country.IQ, Country.IL, Country.JP, Country.JO, Country.KZ, Country.KW, Country.KG,
            Country.LA, Country.LB, Country.MO, Country.MY, Country.MV, Country.MN, Country.MM, Country.NP, Country.KP,
            Country.OM, Country.PK, Country.PS, Country.PH, Country.QA, Country.QO, Country.SA, Country.SG, Country.SU,
            Country.KR, Country.LK, Country.SY, Country.TW, Country.TJ, Country.TH, Country.TR, Country.TM, Country.AE,
            Country.UZ, Country.VN, Country.YE),

    /**
     * Country.UK and Country.GB are both listed here as separate constants with the same display
     * name and numeric code, so iterating EU.countries yields that name twice.
     */
    EU ("EU", "ContinentEurope[i18n]: Europe", Country.AL, Country.AD, Country.AT, Country.AX, Country.BY, Country.BE,
            Country.BA, Country.BG, Country.HR, Country.CY, Country.CZ, Country.DK, Country.EE, Country.EU, Country.FO,
            Country.FI, Country.FR, Country.DE, Country.GG, Country.GI, Country.GR, Country.HU, Country.IS, Country.IE,
            Country.IM, Country.IT, Country.JE, Country.LV, Country.LI, Country.LT, Country.LU, Country.MK, Country.MT,
            Country.MD, Country.MC, Country.ME, Country.NL, Country.NO, Country.PL, Country.PT, Country.RO, Country.RU,
            Country.SM, Country.RS, Country.SK, Country.SI, Country.SJ, Country.ES, Country.SE, Country.CH, Country.UA,
            Country.UK, Country.GB, Country.VA, Country.XI, Country.XK),

    NA ("NA", "ContinentNorthAmerica[i18n]: North America", Country.AI, Country.AG, Country.AW, Country.BL, Country.BS,
            Country.BB, Country.BZ, Country.BM, Country.VG, Country.CA, Country.KY, Country.CR, Country.CU, Country.CW,
            Country.DM, Country.DO, Country.SV, Country.GL, Country.GD, Country.GP, Country.GT, Country.HT, Country.HN,
            Country.JM, Country.MF, Country.MQ, Country.MX, Country.PM, Country.MS, Country.KN, Country.NI, Country.PA,
            Country.PR, Country.SX, Country.LC, Country.VC, Country.TT, Country.TC, Country.US, Country.VI),

    OC ("OC", "ContinentOceania[i18n]: Oceania", Country.AS, Country.AU, Country.CK, Country.TL, Country.FM,
            Country.FJ, Country.PF, Country.GU, Country.KI, Country.MP, Country.MH, Country.NR, Country.NC, Country.NZ,
            Country.NU, Country.NF, Country.PW, Country.PG, Country.PN, Country.WS, Country.SB, Country.TK, Country.TO,
            Country.TV, Country.VU, Country.UM, Country.WF),

    SA ("SA", "ContinentSouthAmerica[i18n]: South America", Country.AN, Country.AR, Country.BO, Country.BQ, Country.BR,
            Country.CL, Country.CO, Country.EC, Country.FK, Country.GF, Country.GY, Country.PY, Country.PE, Country.SR,
            Country.UY, Country.VE, Country.XL),

    ;

    /**
     * Equals the constant's name() for every entry and, unlike Country.code, is not
     * case-converted.
     */
    public final String code;
    /**
     * Holds the raw tagged text and is not resolved here, whereas Country resolves its names
     * through LocalizedText.localize.
     */
    public final String displayName;
    /**
     * Stores the varargs array in the order given, which is not sorted by code or by name.
     */
    public final Country[] countries;

    Continent(String code, String displayName, Country... countries) {
        this.code = code;
        this.displayName = displayName;
        this.countries = countries;
    }

    @Override
    public final String toString() {
        return code;
    }

    /**
     * values() builds a new array on every call, so this field keeps one copy for repeated
     * iteration.
     */
    public static final Continent[] VALUES = Continent.values ();

}
