/*
 * Lists a fixed set of animals, each with a lowercase code and a translation key for its display
 * name. toString passes the key to Translations.translateWith with the default supported locale,
 * so the shown text follows that locale while code stays the same in every language. The all array
 * holds the constants in declaration order, so an ordinal can be turned back into a constant by
 * indexing it.
 */
package app.profile2;

import app.locale.SupportedLocale;
import markup.Translations;

/**
 * <code>Animal</code>
 *
 */
public enum Animal {

/**
 * The position in this list is both the ordinal and the index into all, so inserting or reordering
 * constants shifts the index of every later one.
 */
ANT("ant", "AnimalAnt[i18n]: Ant"),
APE("ape", "AnimalApe[i18n]: Ape"),
BEAR("bear", "AnimalBear[i18n]: Bear"),
BEAVER("beaver", "AnimalBeaver[i18n]: Beaver"),
BIRD("bird", "AnimalBird[i18n]: Bird"),
BULL("bull", "AnimalBull[i18n]: Bull"),
BUNNY("bunny", "AnimalBunny[i18n]: Bunny"),
CAMEL("camel", "AnimalCamel[i18n]: Camel"),
CAT("cat", "AnimalCat[i18n]: Cat"),
CHICKEN("chicken", "AnimalChicken[i18n]: Chicken"),
CHIMP("chimp", "AnimalChimp[i18n]: Chimp"),
COW("cow", "AnimalCow[i18n]: Cow"),
CROCODILE("crocodile", "AnimalCrocodile[i18n]: Crocodile"),
DOG("dog", "AnimalDog[i18n]: Dog"),
DOLPHIN("dolphin", "AnimalDolphin[i18n]: Dolphin"),
DRAGON("dragon", "AnimalDragon[i18n]: Dragon"),
DUCK("duck", "AnimalDuck[i18n]: Duck"),
EAGLE("eagle", "AnimalEagle[i18n]: Eagle"),
ELEPHANT("elephant", "AnimalElephant[i18n]: Elephant"),
FALCON("falcon", "AnimalFalcon[i18n]: Falcon"),
FISH("fish", "AnimalFish[i18n]: Fish"),
FLY("fly", "AnimalFly[i18n]: Fly"),
FOX("fox", "AnimalFox[i18n]: Fox"),
FROG("frog", "AnimalFrog[i18n]: Frog"),
GOAT("goat", "AnimalGoat[i18n]: Goat"),
HAMSTER("hamster", "AnimalHamster[i18n]: Hamster"),
HIPPO("hippo", "AnimalHippo[i18n]: Hippo"),
HORSE("horse", "AnimalHorse[i18n]: Horse"),
IGUANA("iguana", "AnimalIguana[i18n]: Iguana"),
IMPALA("impala", "AnimalImpala[i18n]: Impala"),
JAGUAR("jaguar", "AnimalJaguar[i18n]: Jaguar"),
KANGAROO("kangaroo", "AnimalKangaroo[i18n]: Kangaroo"),
KOALA("koala", "AnimalKoala[i18n]: Koala"),
LIZARD("lizard", "AnimalLizard[i18n]: Lizard"),
MONKEY("monkey", "AnimalMonkey[i18n]: Monkey"),
MOUSE("mouse", "AnimalMouse[i18n]: Mouse"),
NIGHTINGALE("nightingale", "AnimalNightingale[i18n]: Nightingale"),
OX("ox", "AnimalOx[i18n]: Ox"),
PANDA("panda", "AnimalPanda[i18n]: Panda"),
PARROT("parrot", "AnimalParrot[i18n]: Parrot"),
PENGUIN("penguin", "AnimalPenguin[i18n]: Penguin"),
PIG("pig", "AnimalPig[i18n]: Pig"),
PONY("pony", "AnimalPony[i18n]: Pony"),
QUAIL("quail", "AnimalQuail[i18n]: Quail"),
RABBIT("rabbit", "AnimalRabbit[i18n]: Rabbit"),
RACOON("racoon", "AnimalRacoon[i18n]: Racoon"),
RAT("rat", "AnimalRat[i18n]: Rat"),
RAVEN("raven", "AnimalRaven[i18n]: Raven"),
RHINO("rhino", "AnimalRhino[i18n]: Rhino"),
SHARK("shark", "AnimalShark[i18n]: Shark"),
SHEEP("sheep", "AnimalSheep[i18n]: Sheep"),
SNAKE("snake", "AnimalSnake[i18n]: Snake"),
SPIDER("spider", "AnimalSpider[i18n]: Spider"),
SQUIRREL("squirrel", "AnimalSquirrel[i18n]: Squirrel"),
TIGER("tiger", "AnimalTiger[i18n]: Tiger"),
TURTLE("turtle", "AnimalTurtle[i18n]: Turtle"),
URCHIN("urchin", "AnimalUrchin[i18n]: Urchin"),
VIPER("viper", "AnimalViper[i18n]: Viper"),
WHALE("whale", "AnimalWhale[i18n]: Whale"),
WOLF("wolf", "AnimalWolf[i18n]: Wolf"),
YAK("yak", "AnimalYak[i18n]: Yak"),
ZEBRA("zebra", "AnimalZebra[i18n]: Zebra");

/**
 * Built once from values(), which returns a new array on each call, so lookups by ordinal can use
 * this shared array instead.
 */
public final static Animal[]all=values();

// STATE
/** Name identifier. */
public final String code;

/** Translation key of the display name. */
public final String label;

//
Animal(
final String idName, final String displayName) {
// SET
code = idName;
// The label is a key such as "AnimalCat[i18n]: Cat", not the final text; it is translated only
// when toString is called.
label = displayName;
}

//    DISPLAYING
/**
 * @return the translated display name.
 *
 */
@Override
public final String toString() {

// CALL
return (
Translations.translateWith(SupportedLocale.getDefault(), label
));
}

}
