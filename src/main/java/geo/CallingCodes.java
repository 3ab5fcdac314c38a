/*
 * Builds, once at class initialisation, a lookup from Country to international calling code
 * strings, plus a second collection of the code strings themselves. The static initializer creates
 * both caches and then calls register for every region. register resolves each two-letter region
 * string through Country.fromCode and gives the same code string to both caches, so the two
 * receive matching entries. Both fields are public static, so callers read the tables directly,
 * and the first touch of either one runs the whole initializer.
 */
package geo;

import app.store2.KeyedCache;
import app.store2.UniqueCache;

public final class CallingCodes {



	/*######  FIELDS ################################################################*/

	/**
	 * A map of region codes to international calling codes, by country or region.
	 */
	public static final KeyedCache<Country,String> codesByRegion;

	/**
	 * Receives every code string passed to register, whichever region it came from, so a code
	 * shared by several regions, such as +1 or +44, is added once per region that uses it; whether
	 * repeats are kept is up to UniqueCache.
	 */
	public static final UniqueCache<String> codes;








/*######  CONTROL  ############################################################*/

	public static void register(
		final String region_code,
		final String code
	)
	{
		// The key is the Country that Country.fromCode returns for the string, not the string
		// itself, so two region strings that resolve to one Country write to one entry.
		codesByRegion.put(Country.fromCode(region_code), code);
		// Added after the put with the identical string, so each code placed in codesByRegion also
		// goes into codes.
		codes.add(code);
	}











/*######  SETUP  ##############################################################*/

	static {
		// Both caches must exist before the first register call below, because register writes to
		// them; moving these lines after any register call would throw a NullPointerException and
		// fail class initialisation.
		codesByRegion = new KeyedCache<Country,String>(Country.VALUES.length);
		codes = new UniqueCache<String>(Country.VALUES.length + 20);

		// Each call pairs a two-letter region string with a code string starting with +. Some
		// entries, such as +1-268, carry a hyphenated suffix, and every code is stored exactly as
		// written.
		register("AF", "+93");
		register("AL", "+355");
		register("DZ", "+213");
		register("AD", "+376");
		register("AO", "+244");
		register("AG", "+1-268");
		register("AR", "+54");
		register("AM", "+374");
		register("AU", "+61");
		register("AT", "+43");
		register("AZ", "+994");
		register("BS", "+1-242");
		register("BH", "+973");
		register("BD", "+880");
		register("BB", "+1-246");
		register("BY", "+375");
		register("BE", "+32");
		register("BZ", "+501");
		register("BJ", "+229");
		register("BT", "+975");
		register("BO", "+591");
		register("BA", "+387");
		register("BW", "+267");
		register("BR", "+55");
		register("BN", "+673");
		register("BG", "+359");
		register("BF", "+226");
		register("BI", "+257");
		register("KH", "+855");
		register("CM", "+237");
		register("CV", "+238");
		register("CF", "+236");
		register("TD", "+235");
		register("CL", "+56");
		register("CN", "+86");
		register("CO", "+57");
		register("KM", "+269");
		register("CD", "+243");
		register("CG", "+242");
		register("CR", "+506");
		register("CI", "+225");
		register("HR", "+385");
		register("CU", "+53");
		register("CY", "+357");
		register("CZ", "+420");
		register("DK", "+45");
		register("DJ", "+253");
		register("DM", "+1-767");
		register("EC", "+593");
		register("EG", "+20");
		register("SV", "+503");
		register("GQ", "+240");
		register("ER", "+291");
		register("EE", "+372");
		register("ET", "+251");
		register("FJ", "+679");
		register("FI", "+358");
		register("FR", "+33");
		register("GA", "+241");
		register("GM", "+220");
		register("GE", "+995");
		register("DE", "+49");
		register("GH", "+233");
		register("GR", "+30");
		register("GD", "+1-473");
		register("GT", "+502");
		register("GN", "+224");
		register("GW", "+245");
		register("GY", "+592");
		register("HT", "+509");
		register("HN", "+504");
		register("HU", "+36");
		register("IS", "+354");
		register("IN", "+91");
		register("ID", "+62");
		register("IR", "+98");
		register("IQ", "+964");
		register("IE", "+353");
		register("IL", "+972");
		register("IT", "+39");
		register("JM", "+1-876");
		register("JP", "+81");
		register("JO", "+962");
		register("KE", "+254");
		register("KI", "+686");
		register("KP", "+850");
		register("KR", "+82");
		register("KW", "+965");
		register("KG", "+996");
		register("LA", "+856");
		register("LV", "+371");
		register("LB", "+961");
		register("LS", "+266");
		register("LR", "+231");
		register("LY", "+218");
		register("LI", "+423");
		register("LT", "+370");
		register("LU", "+352");
		register("MK", "+389");
		register("MG", "+261");
		register("MW", "+265");
		register("MY", "+60");
		register("MV", "+960");
		register("ML", "+223");
		register("MT", "+356");
		register("MH", "+692");
		register("MR", "+222");
		register("MU", "+230");
		register("MX", "+52");
		register("FM", "+691");
		register("MD", "+373");
		register("MC", "+377");
		register("MN", "+976");
		register("ME", "+382");
		register("MA", "+212");
		register("MZ", "+258");
		register("MM", "+95");
		register("NA", "+264");
		register("NR", "+674");
		register("NP", "+977");
		register("NL", "+31");
		register("NZ", "+64");
		register("NI", "+505");
		register("NE", "+227");
		register("NG", "+234");
		register("NO", "+47");
		register("OM", "+968");
		register("PK", "+92");
		register("PW", "+680");
		register("PA", "+507");
		register("PG", "+675");
		register("PY", "+595");
		register("PE", "+51");
		register("PH", "+63");
		register("PL", "+48");
		register("PT", "+351");
		register("QA", "+974");
		register("RO", "+40");
		register("RW", "+250");
		register("KN", "+1-869");
		register("LC", "+1-758");
		register("VC", "+1-784");
		register("WS", "+685");
		register("SM", "+378");
		register("ST", "+239");
		register("SA", "+966");
		register("SN", "+221");
		register("RS", "+381");
		register("SC", "+248");
		register("SL", "+232");
		register("SG", "+65");
		register("SK", "+421");
		register("SI", "+386");
		register("SB", "+677");
		register("SO", "+252");
		register("ZA", "+27");
		register("ES", "+34");
		register("LK", "+94");
		register("SD", "+249");
		register("SR", "+597");
		register("SZ", "+268");
		register("SE", "+46");
		register("CH", "+41");
		register("SY", "+963");
		register("TJ", "+992");
		register("TZ", "+255");
		register("TH", "+66");
		register("TL", "+670");
		register("TG", "+228");
		register("TO", "+676");
		register("TT", "+1-868");
		register("TN", "+216");
		register("TR", "+90");
		register("TM", "+993");
		register("TV", "+688");
		register("UG", "+256");
		register("UA", "+380");
		register("AE", "+971");
		// GB and UK both register +44, and GG, IM, JE, GS and XI do so later, so +44 reaches codes
		// once for each such call.
		register("GB",  "+44");
		register("UK",  "+44");
		register("UY", "+598");
		register("UZ", "+998");
		register("VU", "+678");
		register("VA", "+379");
		register("VE", "+58");
		register("VN", "+84");
		register("YE", "+967");
		register("ZM", "+260");
		register("ZW", "+263");
		register("GE", "+995");
		register("TW", "+886");

		// AZ, CY and MD are registered here with one code and again further down with another; for
		// AZ the calls pass +374-97 and then +994. The value a region ends up with therefore
		// depends on the order of these calls, so moving a line can change a lookup.
		register("AZ", "+374-97");

		register("CY", "+90-392");

		register("MD", "+373-533");
		register("SO", "+252");
		register("GE", "+995");

		// CX and CC reuse AU's +61, and several territories below likewise reuse another region's
		// code.
		register("CX", "+61");
		register("CC", "+61");
		register("NF", "+672");
		register("NC", "+687");
		register("PF", "+689");
		register("YT", "+262");

		register("GP", "+590");
		register("GP", "+590");
		register("PM", "+508");
		register("WF", "+681");
		register("CK", "+682");
		register("NU", "+683");

		register("TK", "+690");
		register("GG", "+44");
		register("IM", "+44");
		register("JE", "+44");

		register("AI", "+1-264");
		register("BM", "+1-441");
		register("IO", "+246");
		register("CY", "+357");
		register("AZ", "+994");
		register("MD", "+373");
		register("VG", "+1-284");
		register("KY", "+1-345");
		register("FK", "+500");
		register("GI", "+350");
		register("MS", "+1-664");
		register("SH", "+290");
		register("TC", "+1-649");
		register("MP", "+1-670");
		register("AS", "+1-684");
		register("GU", "+1-671");
		register("VI", "+1-340");

		register("HK", "+852");
		register("MO", "+853");
		register("FO", "+298");
		register("GL", "+299");

		register("GF", "+594");
		register("GP", "+590");
		register("MQ", "+596");
		register("RE", "+262");
		register("AX", "+358-18");

		register("AW", "+297");
		register("AN", "+599");
 
		register("SJ", "+47");

		register("AC", "+247");

		register("TA", "+290");


		register("CS", "+381");
		register("PS", "+970");
		register("EH", "+212");
		register("DO", "+1-809");

		// US, CA and PR register the bare +1, while other regions starting with +1 use a
		// hyphenated suffix, so +1 and +1-868 are distinct strings in both caches.
		register("US", "+1");
		register("CA", "+1");
		register("PR", "+1");

		register("RU", "+7");
		register("KZ", "+7");

		// SPECIAL REGIONS.
		register(Country.AQ.getCode(false)	,	"+000");
		// EU, SU, XL and QO, like AQ on the line above, all register +000, so five regions share
		// that one string.
		register(Country.EU.getCode(false)	,	"+000");
		register(Country.SU.getCode(false)	,	"+000");
		register(Country.XL.getCode(false)	,	"+000");
		register(Country.QO.getCode(false)	,	"+000");

		// From here on the region string comes from a Country constant's getCode(false) rather
		// than from a literal. register then passes it back through Country.fromCode, so these
		// entries rely on getCode(false) producing a string that fromCode accepts.
		register(Country.BL.getCode(false)	,	"+590");
		register(Country.BQ.getCode(false)	,	"+599");
		register(Country.BV.getCode(false)	,	"+47");
		register(Country.CV.getCode(false)	,	"+238");
		// +5999 and +1721 are written without a hyphen, so they never match a hyphenated form such
		// as +1-268.
		register(Country.CW.getCode(false)	,	"+5999");
		register(Country.GS.getCode(false)	,	"+44");
		register(Country.HM.getCode(false)	,	"+61");
		register(Country.MF.getCode(false)	,	"+33");
		register(Country.PN.getCode(false)	,	"+649");
		register(Country.SS.getCode(false)	,	"+211");
		register(Country.SX.getCode(false)	,	"+1721");
		register(Country.TF.getCode(false)	,	"+33");
		register(Country.UM.getCode(false)	,	"+1");
		register(Country.XI.getCode(false)	,	"+44");
		register(Country.XK.getCode(false)	,	"+383");
		register(Country.ZR.getCode(false)	,	"+243");

	}



}
