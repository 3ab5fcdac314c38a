/*
 * Holds the 133 integer weights, each in -10000 to 10000, that steer AI diplomacy and war choices,
 * and hands them out through scaled accessors. A static block fills the shared instance with
 * default genes. It then builds fallback by parsing a colon-separated gene string, checking each
 * value against the range and taking any gene the string lacks from instance's defaults. Accessors
 * divide or shift the raw genes into working units. A new object's genes stay null until setGenes
 * gets a chromosome.
 */
package app.ai;

import app.store2.IntList;
import app.error.UncheckedException;
import genetics.IntChromosome;

public final class AiParameters {

   /**
    * Created before the static block runs, since static initializers run in text order; the block
    * then gives it its defaults.
    */
   public static final AiParameters instance = new AiParameters();
   /**
    * Set once at the end of the static block. It is built after instance so that genes missing
    * from the string can be copied from instance's defaults.
    */
   public static final AiParameters fallback;

   static {
      // Default gene values.
      IntChromosome opt = new IntChromosome(133, -10000, 10000);
      // Attached directly rather than through setGenes and before any setGene call, so the same
      // chromosome object is filled in place below.
      instance.genes = opt;

      // All 133 indices are set exactly once, out of index order, so no default depends on the
      // chromosome's starting values.
      opt.setGene(  0,     0);
      opt.setGene(  1,   100);
      opt.setGene(  2,  -100);
      opt.setGene(  3,    50);
      opt.setGene(  4,     0);
      opt.setGene(  5,    50);
      opt.setGene(  6,   100);
      opt.setGene(  7,  -150);
      opt.setGene(  8,   -50);
      opt.setGene(  9, -2000);
      opt.setGene( 10, -4000);
      opt.setGene( 11,  2500);
      opt.setGene( 12,  1000);
      opt.setGene( 45,  -500);
      opt.setGene(122,   250);
      opt.setGene(123,  -250);
      opt.setGene(124,   250);
      opt.setGene(125,   250);
      opt.setGene( 13,  1250);
      opt.setGene( 14,  -750);
      opt.setGene( 15,   500);
      opt.setGene( 16,  -250);
      opt.setGene( 17,  1000);
      opt.setGene( 18,  -250);
      opt.setGene( 19,   500);
      opt.setGene( 20,  -250);
      opt.setGene( 21,   500);
      opt.setGene( 22,  -500);
      opt.setGene( 23,   100);
      opt.setGene( 24,  -250);
      opt.setGene( 25,  1250);
      opt.setGene( 26,  -250);
      opt.setGene( 27,   100);
      opt.setGene( 28,  -100);
      opt.setGene( 29,  1500);
      opt.setGene( 30,  -250);
      opt.setGene( 31,  -750);
      opt.setGene( 32,     0);
      opt.setGene( 33, -1000);
      opt.setGene( 34, -1500);
      opt.setGene( 35,  5000);
      opt.setGene( 36, 10000);
      opt.setGene( 37,  1000);
      opt.setGene( 38,  1000);
      opt.setGene( 39,   300);
      opt.setGene( 40,  6000);
      opt.setGene( 41,  2000);
      opt.setGene( 42,  8000);
      opt.setGene( 43,  2500);
      opt.setGene( 44,  3000);
      opt.setGene( 46,  3000);
      opt.setGene( 47,  5000);
      opt.setGene( 48,  2500);
      opt.setGene( 49,  1000);
      opt.setGene( 50,   500);
      opt.setGene( 51,  3000);
      opt.setGene( 52,  1500);
      opt.setGene( 53,  6000);
      opt.setGene( 54,  3000);
      opt.setGene(128, -6000);
      opt.setGene( 55, -9800);
      opt.setGene( 56, -9600);
      opt.setGene( 57, -9800);
      opt.setGene( 59, -9800);
      opt.setGene( 60, -9900);
      opt.setGene( 61, -9400);
      opt.setGene( 62,    50);
      opt.setGene( 63,    50);
      opt.setGene( 64,    50);
      opt.setGene( 65,    90);
      opt.setGene( 66,    45);
      opt.setGene( 67,    10);
      opt.setGene( 68,   200);
      opt.setGene( 69,    70);
      opt.setGene( 70,   100);
      opt.setGene( 71,    10);
      opt.setGene(126,  6000);
      opt.setGene(127,  8000);
      opt.setGene( 72,    50);
      opt.setGene( 73,    50);
      opt.setGene( 74,  -200);
      opt.setGene( 75,   500);
      opt.setGene( 76, -9700);
      opt.setGene(115, -9944);
      opt.setGene( 77,   100);
      opt.setGene( 78,    20);
      opt.setGene( 79,  -200);
      opt.setGene( 80,   500);
      opt.setGene( 81,   300);
      opt.setGene( 82,    25);
      opt.setGene( 83, -9840);
      opt.setGene( 84, -9750);
      opt.setGene( 85, -7000);
      opt.setGene( 86,   -50);
      opt.setGene( 87,   -80);
      opt.setGene( 88,  -150);
      opt.setGene( 89,   750);
      opt.setGene( 90,    50);
      opt.setGene( 91,    70);
      opt.setGene( 92,   150);
      opt.setGene( 93,   100);
      opt.setGene(116,   150);
      opt.setGene(117,   100);
      opt.setGene(101, -9400);
      opt.setGene(102,    50);
      opt.setGene(103,   180);
      opt.setGene(104,   700);
      opt.setGene(105, -1200);
      opt.setGene(120,  -900);
      opt.setGene(121,   100);
      opt.setGene(106,    25);
      opt.setGene(107,    42);
      opt.setGene(108,  1000);
      opt.setGene( 94, -9400);
      opt.setGene( 95, -9900);
      opt.setGene( 96, -9200);
      opt.setGene( 97, -8400);
      opt.setGene(118, -9800);
      opt.setGene(119, -9200);
      opt.setGene( 58, -8400);
      opt.setGene(131, -9200);
      opt.setGene(132, -8400);
      opt.setGene( 98, -9600);
      opt.setGene( 99, -9866);
      opt.setGene(100, -9400);
      opt.setGene(129, -9400);
      opt.setGene(130, -9400);
      opt.setGene(109,  1000);
      opt.setGene(110,   800);
      opt.setGene(111,   600);
      opt.setGene(114, -1200);
      opt.setGene(112,   400);
      opt.setGene(113,   200);

      // Holds null genes from the constructor until setGenes runs at the end of the block.
      fallback = new AiParameters();

      // Bounds for checking the parsed values; they match the range that setGenes requires.
      int min = Integer.parseInt("-10000");
      int max = Integer.parseInt("10000");
      // A header before '|' is skipped, then gene values follow in index order separated by ':'.
      // The first value goes to gene 0, the next to gene 1, and so on.
      String ser = "10000|0:100:-100:50:0:50:100:-150:-50:-2000:-4000:2500:1000:1250:-750:500:-250:1000:-250:500:-250:500:-500:100:-250:1250:-250:100:-100:1500:-250:-750:0:-1000:-1500:5000:10000:1000:1000:300:6000:2000:8000:2500:3000:0:3000:5000:2500:1000:500:3000:1500:6000:3000:-9800:-9600:-9800:-8400:-9800:-9900:-9400:50:50:50:90:45:10:200:70:100:10:50:50:-200:500:-9700:100:20:-200:500:300:25:-9840:-9750:-7000:-50:-80:-150:500:50:70:150:100:-9400:-9900:-9200:-8400:-9600:-9866:-9400:-9400:50:180:700:-1200:25:42:1000:1000:800:600:400:200:-1200:-9944:150:100:-9800:-9200:-900:100:250:-250:250:250:6000:8000:-6000:-9400:-9400:-9200:-8400";

      // Drops the header; if there were no '|', indexOf gives -1 and substring(0) would keep the
      // whole string.
      String rest = ser.substring(ser.indexOf('|') + 1);
      IntList values = new IntList(rest.length() / 4, 0);

      // Peels off one token per pass by parsing the text before the next ':' and cutting it off,
      // so the loop ends with the last token still in rest. For "5:-3:7" the loop yields 5 and -3
      // and leaves "7". An empty or non-numeric token makes Integer.parseInt throw
      // NumberFormatException, which fails class initialization.
      while (rest.indexOf(':') >= 0) {
         String next = rest.substring(0, rest.indexOf(':'));
         values.add(Integer.parseInt(next));
         rest = rest.substring(rest.indexOf(':') + 1);
      }
      // Parses the token after the last ':'; with no ':' at all, the whole remainder is the single
      // value.
      values.add(Integer.parseInt(rest));
      int count = values.size;
      int[] geneValues = new int[count];
      for (int i=0; i<values.size; ++i) {
         geneValues[i] = values.get(i);
      }

      // Rejects an empty or inverted range before any value is checked.
      if (min >= max) {
         throw new UncheckedException("Min needs to be lesser than max.");
      }
      // Every parsed value must lie in min..max inclusive; one value outside that range throws,
      // and fallback never gets genes.
      for (int i = 0; i < count; ++i) {
         int gene = geneValues[i];
         if (gene < min || gene > max) {
            throw new UncheckedException("Gene not between min and max.");
         }
      }

      // Genes missing from the serialized list keep the default values.
      IntChromosome parsed = new IntChromosome(133, -10000, 10000);
      // Gene i takes the parsed value when the string held at least i+1 values, else instance's
      // default, and values beyond the chromosome's length are never read. With 120 values, genes
      // 120 to 132 copy instance.
      for (int i = 0; i < parsed.genes.length; ++i) {
         if (i < count) {
            parsed.setGene(i, geneValues[i]);
         } else {
            parsed.setGene(i, instance.genes.genes[i]);
         }
      }
      // Goes through setGenes, so the 133-gene and -10000..10000 checks also apply to the parsed
      // chromosome.
      fallback.setGenes(parsed);
   }

   /**
    * Leaves genes null, so any accessor called before setGenes receives a chromosome throws
    * NullPointerException.
    */
   public AiParameters() {
      setGenes(null);
   }

   /**
    * Response values are the gene divided by 50 with integer division, mapping -10000..10000 onto
    * -200..200 and rounding fractions toward zero. Gene 13 defaults to 1250 and gives 25; a gene
    * of -75 would give -1.
    */
   public final int allianceAccepted() { return genes.genes[13] / 50; }
   public final int allianceRejected() { return genes.genes[14] / 50; }
   public final int ceaseFireAccepted() { return genes.genes[21] / 50; }
   public final int ceaseFireRejected() { return genes.genes[22] / 50; }
   public final int joinWarAccepted() { return genes.genes[29] / 50; }
   public final int joinWarRejected() { return genes.genes[30] / 50; }
   public final int peaceAccepted() { return genes.genes[15] / 50; }
   public final int peaceRejected() { return genes.genes[16] / 50; }
   public final int submitOfferAccepted() { return genes.genes[17] / 50; }
   public final int submitOfferRejected() { return genes.genes[18] / 50; }
   public final int submitDemandAccepted() { return genes.genes[19] / 50; }
   public final int submitDemandRejected() { return genes.genes[20] / 50; }
   public final int supportOfferAccepted() { return genes.genes[23] / 50; }
   public final int supportOfferRejected() { return genes.genes[24] / 50; }
   public final int supportQueryAccepted() { return genes.genes[25] / 50; }
   public final int supportQueryRejected() { return genes.genes[26] / 50; }

   /**
    * Each getGeneNN accessor returns the same value as a named accessor that reads the same index
    * with the same scaling. For example, getGene73 and allianceProposalOpinionWeight both return
    * gene 73.
    */
   public final int getGene74() { return genes.genes[74]; }
   public final int getGene73() { return genes.genes[73]; }
   public final int getGene75() { return genes.genes[75]; }
   public final int getGene88() { return genes.genes[88]; }
   /**
    * (g+10000)/200 maps -10000..10000 onto 0..100, so the default -7000 gives 15.
    */
   public final int getGene85() { return (genes.genes[85]+10000)/200; }
   /**
    * (g+10000)/2 maps -10000..10000 onto 0..10000, so the default -9750 gives 125.
    */
   public final int getGene84() { return (genes.genes[84]+10000)/2;   }
   public final int getGene83() { return (genes.genes[83]+10000)/2;   }
   public final int getGene87() { return genes.genes[87]; }
   public final int getGene86() { return genes.genes[86]; }
   public final int getGene89() { return genes.genes[89]; }
   /**
    * Commitment values divide by 100, mapping the range onto -100..100; gene 46 defaults to 3000
    * and gives 30.
    */
   public final int commitmentAlliance() { return genes.genes[46]/100;  }
   public final int getGene79() { return genes.genes[79]; }
   public final int commitmentPeace() { return genes.genes[48]/100; }
   public final int getGene115(){ return (genes.genes[115]+10000)/2; }
   public final int commitmentSubmitOffer() { return genes.genes[50]/100;  }
   public final int getGene76() { return (genes.genes[76]+10000)/2;   }
   public final int commitmentSubmitDemand() { return genes.genes[52]/100;  }
   public final int getGene78() { return genes.genes[78];  }
   public final int commitmentLimitPercent() { return genes.genes[54]/100;  }
   public final int getGene77() { return genes.genes[77];  }
   public final int getGene35() { return genes.genes[35]/100;  }
   public final int getGene82() { return genes.genes[82];  }
   public final int getGene36() { return genes.genes[36]/100;  }
   public final int getGene81() { return genes.genes[81];  }
   public final int getGene37() { return genes.genes[37]/100;  }
   public final int getGene80() { return genes.genes[80];  }
   /**
    * Gene 1 defaults to 100 and gives 2; gene 2 at -100 gives -2, and gene 7 at -150 gives -3.
    */
   public final int opinionDriftStance1()  { return genes.genes[1] / 50; }
   public final int getGene63() { return genes.genes[63];  }
   public final int opinionDriftStance3()  { return genes.genes[3] / 50; }
   public final int getGene62() { return genes.genes[62];  }
   public final int opinionDriftStance2()  { return genes.genes[2] / 50; }
   public final int getGene71() { return genes.genes[71];  }
   public final int allyEnemyOpinion()  { return genes.genes[7] / 50; }
   public final int getGene70() { return genes.genes[70];  }
   public final int opinionDriftStance4()  { return genes.genes[4] / 50; }
   public final int getGene126(){ return genes.genes[126] /100;}
   public final int submitDemandRequestOpinion() { return genes.genes[45] / 50; }
   public final int getGene65() { return genes.genes[65];  }
   public final int trespassOpinion()  { return genes.genes[8] / 50; }
   public final int getGene64() { return genes.genes[64];  }
   public final int opinionDriftStance0()  { return genes.genes[0] / 50;  }
   public final int getGene67() { return genes.genes[67];  }
   public final int supportOfferOpinion() { return genes.genes[11] / 50;  }
   public final int getGene66() { return genes.genes[66];  }
   public final int submitOfferRequestOpinion() { return genes.genes[12] / 50;  }
   public final int getGene69() { return genes.genes[69];  }
   public final int opinionDriftStance5()  { return genes.genes[5] / 50; }
   public final int getGene68() { return genes.genes[68];  }
   public final int opinionDriftStance6()  { return genes.genes[6] / 50; }
   public final int getGene127(){ return genes.genes[127] /100;}

   /**
    * Defaults: gene 9 at -2000 gives -40 and gene 10 at -4000 gives -80; genes 122 to 125 give 5
    * or -5.
    */
   public final int swapOpinion() { return genes.genes[9] / 50;  }
   public final int warEventOpinion() { return genes.genes[10] / 50;  }
   public final int tradeCallCheapOpinion() { return genes.genes[123] / 50;  }
   public final int tradeCallExpensiveOpinion() { return genes.genes[122] / 50;  }
   public final int tradeSellCheapOpinion() { return genes.genes[125] / 50;  }
   public final int tradeSellExpensiveOpinion() { return genes.genes[124] / 50;  }

   /**
    * Weights of the strength and opinion scores when answering a proposal; a proposal is accepted
    * once the weighted scores reach 10000.
    */
   public final int allianceStrengthWeight() { return genes.genes[62]; }
   /**
    * Returned unscaled. The default pairs are 50/50 for alliance, 50/90 for peace, 45/10 for
    * offers, 200/70 for demands and 100/10 for cease-fire.
    */
   public final int allianceOpinionWeight() { return genes.genes[63]; }
   public final int peaceStrengthWeight() { return genes.genes[64]; }
   public final int peaceOpinionWeight() { return genes.genes[65]; }
   public final int submitOfferStrengthWeight() { return genes.genes[66]; }
   public final int submitOfferOpinionWeight() { return genes.genes[67]; }
   public final int submitDemandStrengthWeight() { return genes.genes[68]; }
   public final int submitDemandOpinionWeight() { return genes.genes[69]; }
   public final int ceaseFireStrengthWeight() { return genes.genes[70]; }
   public final int ceaseFireOpinionWeight() { return genes.genes[71]; }

   /** Cost per step to another player's settlement, and the extra per step and fixed cost across regions. */
   public final int distanceCost() { return genes.genes[35]/100; }
   /**
    * After dividing by 100, the defaults are 50 per step, 100 extra per cross-region step and 10
    * fixed cross-region cost.
    */
   public final int crossRegionDistanceCost() { return genes.genes[36]/100; }
   public final int crossRegionCost() { return genes.genes[37]/100; }

   /** Weights of opinion, distance rank and chance when choosing whom to propose an alliance to. */
   public final int allianceProposalOpinionWeight() { return genes.genes[73]; }
   /**
    * Returned raw; the defaults are 50 for opinion, -200 for rank and 500 for chance.
    */
   public final int allianceProposalRankWeight() { return genes.genes[74]; }
   public final int allianceProposalRandomWeight() { return genes.genes[75]; }

   /** Ending a war: war ratio to start at, strength ratios for submitting or demanding submission, least war score. */
   public final int endWarMinWarRatio() { return (genes.genes[76]+10000)/2; }
   /**
    * Returned raw, unlike the shifted values around them; the defaults are 300 and 25.
    */
   public final int submitOfferStrengthRatio() { return genes.genes[81]; }
   public final int submitDemandStrengthRatio() { return genes.genes[82]; }
   /**
    * (g+10000)/2 on the default -9944 gives 28.
    */
   public final int endWarMinDuration() { return (genes.genes[115]+10000)/2; }
   /**
    * The weights are raw, with defaults 100, 20, -200 and 500.
    */
   public final int endWarStrengthWeight() { return genes.genes[77]; }
   public final int endWarOpinionWeight() { return genes.genes[78]; }
   public final int endWarRankWeight() { return genes.genes[79]; }
   public final int endWarRandomWeight() { return genes.genes[80]; }

   /** Declaring war: largest war ratio and enemy ratio, least treasury in percent of ten turns' costs, and the target weights. */
   public final int declareWarMaxWarRatio() { return (genes.genes[83]+10000)/2; }
   public final int declareWarMaxEnemyRatio() { return (genes.genes[84]+10000)/2; }
   public final int declareWarMinTreasuryPercent() { return (genes.genes[85]+10000)/200; }
   /**
    * The weights are raw, with defaults -50, -80, -150 and 750.
    */
   public final int declareWarStrengthWeight() { return genes.genes[86]; }
   public final int declareWarOpinionWeight() { return genes.genes[87]; }
   public final int declareWarRankWeight() { return genes.genes[88]; }
   public final int declareWarRandomWeight() { return genes.genes[89]; }

   /** Least opinion of the asking player for a support query or a request to join a war. */
   public final int supportQueryMinOpinion() { return genes.genes[126] /100; }
   /**
    * Divided by 100, the defaults 6000 and 8000 give 60 and 80.
    */
   public final int joinWarMinOpinion() { return genes.genes[127] /100; }

   /**
    * Public and assignable. setGenes is the path that checks length and range, while the static
    * block attaches instance's chromosome here directly.
    */
   public IntChromosome genes;

   /**
    * Accepts null, which leaves the object without genes. Otherwise it requires exactly 133 genes
    * and exactly -10000..10000, so every accessor index up to 132 is in bounds. A failed check
    * throws UncheckedException and keeps the previous genes.
    */
   public final void setGenes(IntChromosome gen) {
      if (gen != null) {
         if (gen.genes.length != 133) {
            throw new UncheckedException("Wrong gene count for chromosome. Should be 133.");
         }
         if ( gen.min != -10000 ||
               gen.max != 10000
               ) {
            throw new UncheckedException("Wrong gene min and max. Must be min=-10000 and max=10000.");
         }
      }
      genes = gen;
   }

}
