/*
 * Pairs an avatar type with a style and compares, orders and prints such pairs. Ordering groups
 * pairs by type id with a null type last; within one type a null breed comes last, the regular
 * breed first, and the rest follow by breed id.
 */
package app.avatar2;

import app.account.ArrayUtil;
import app.locale.SupportedLocale;
import markup.TextUtils2;
import markup.Translations;

/**
 * 2-tuple that specifies an avatar join of breed (style) on avatar type.
 */
public
final
class TypeBreedPair implements Comparable<TypeBreedPair>
  {
  public final AvatarType type;
  public final Breed      breed;

  public TypeBreedPair( AvatarType type, Breed breed )
    {
    this.type  = type;
    this.breed = breed;
    };

////////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * implements Comparable interface.
   */
  @Override
  public final int compareTo( TypeBreedPair that )
    {
    if(ArrayUtil.equal(this.type, that.type))
      {
      if(ArrayUtil.equal(this.breed, that.breed))
        {
        return 0;
        }
      else
        {
        // The null checks come before the regular check, so within one type a pair with no breed
        // sorts after every pair with one, the regular pair included; regular against any other
        // breed returns -1 from the regular side.
        if(this.breed == null) return(+1);      // a missing breed sorts last
        if(that.breed == null) return(-1);

        if(Breed.REGULAR.equals(this.breed)) return(-1);  // "regular" sorts first
        if(Breed.REGULAR.equals(that.breed)) return(+1);

        return(this.breed.id.compareTo(that.breed.id));
        }
      }
    else
      {
      if(this.type == null) return(+1);         // a missing type sorts last
      if(that.type == null) return(-1);

      return(this.type.id.compareTo(that.type.id));
      }
    }

  public
  String describe()
    {
    StringBuilder result = new StringBuilder();

    String typeStr;
    if(this.type != null)
      {
      // The upper-cased type id is followed by a narrow no-break space, and a padded tail is
      // built, both handed to colorTag together with fixed numeric arguments.
      String idStr  = TextUtils2.toUpperString(this.type.id.item);
      String spacer = String.valueOf('\u202f');   // narrow no-break space
      StringBuilder padded = new StringBuilder().append(ArrayUtil.spacer(4)).append(spacer);
      typeStr = androidx.activity.result.ScreenHelpers.colorTag(3, new StringBuilder().append(idStr).append(spacer), -7303024, padded,
                                               -13619152);
      }
    else
      {
      typeStr = "<null>";
      }
    result.append(typeStr);

    // A missing breed prints as the translated word for generic wrapped in SKEW markers rather
    // than a name.
    String breedStr = (this.breed != null)
      ? androidx.activity.result.ScreenHelpers.appendTranslation(this.breed.name, new StringBuilder(" "))
      : " " + ("{SKEW}" + Translations.translate("generic[i18n]: generic") + "{/SKEW}");
    result.append(breedStr);

    return(result.toString());
    }

  public
  String describeIn( SupportedLocale locale )
    {
    StringBuilder result = new StringBuilder();

    // Unlike describe(), this form translates into the given locale and appends the breed name in
    // parentheses, leaving the breed out entirely when it is null.
    String typeStr = (this.type != null) ? Translations.translateWith(locale, this.type.name) : "<null>";
    result.append(typeStr);

    String breedStr = (this.breed != null) ? " (" + Translations.translateWith(locale, this.breed.name) + ")" : "";
    result.append(breedStr);

    return(result.toString());
    }

  /**
   * Implements Object interface.
   */
  @Override
  public
  boolean equals( Object candidate )
    {
    if(candidate instanceof TypeBreedPair)
      {
      TypeBreedPair that = (TypeBreedPair)candidate;

      return ArrayUtil.equal(this.type, that.type) && ArrayUtil.equal(this.breed, that.breed);
      }
    else
      {
      return false;
      }
    }

  /**
   * Implements Object interface.
   */
  @Override
  public
  int hashCode()
    {
    int hashCode_type  = (this.type  != null) ? this.type .hashCode() : 0;
    int hashCode_breed = (this.breed != null) ? this.breed.hashCode() : 0;

    // A null field contributes 0, so a pair with neither field set hashes to 0.
    return hashCode_type ^ hashCode_breed;
    }

  /**
   * implements Object interface.
   */
  @Override
  public
  String toString()
    {
    return describeIn(SupportedLocale.getDefault());
    }
  };
