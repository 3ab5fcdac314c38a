/*
 * Builds a shared, read-only-by-convention set of char codes once, at class initialisation, so
 * callers can test whether a character belongs to the fixed list written below.
 */
package app.i18n;

import app.store2.IntSet;

public final class DiacriticTable {
	
	public final static IntSet marks;
	static {
		// The literal below lists 111 chars, the same number passed to this constructor.
		marks = new IntSet(111);
		// Each char is added as its int value, so lookups must use the char code and not a string.
		for (char mark : 
				("\u0300\u0301\u0302\u0303\u0304\u0305\u0306\u0307" + 
				"\u0308\u0309\u030A\u030B\u030C\u030D\u030E\u030F" + 
				"\u0310\u0311\u0312\u0313\u0314\u0315\u0316\u0317" + 
				"\u0318\u0319\u031A\u031B\u031C\u031D\u031E\u031F" + 
				"\u0320\u0321\u0322\u0323\u0324\u0325\u0326\u0327" + 
				"\u0328\u0329\u032A\u032B\u032C\u032D\u032E\u032F" + 
				"\u0330\u0331\u0332\u0333\u0334\u0335\u0336\u0337" + 
				"\u0338\u0339\u033A\u033B\u033C\u033D\u033E\u033F" + 
				"\u0340\u0341\u0342\u0343\u0344\u0345\u0346\u0347" + 
				"\u0348\u0349\u034A\u034B\u034C\u034D\u034E\u0350" + 
				"\u0351\u0352\u0353\u0354\u0355\u0356\u0357\u0358" + 
				"\u0359\u035A\u035B\u035C\u035D\u035E\u035F\u0E31" + 
				"\u0E34\u0E35\u0E36\u0E37\u0E38\u0E39\u0E3A\u0E47" + 
				"\u0E48\u0E49\u0E4A\u0E4B\u0E4C\u0E4D\u0E4E").toCharArray()) marks.add(mark);
	}
	
}
