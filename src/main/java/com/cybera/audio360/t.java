/*
 * Numbers two constants by declaration order, AMBISONICS 0 and BINAURAL 1; swigValue gives the int
 * and swigToEnum maps it back.
 */
package com.cybera.audio360;

public enum t
{
  AMBISONICS,
  BINAURAL;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * 0 and 1 resolve through the index check; any other int scans both constants and throws
   * IllegalArgumentException.
   */
  public static t swigToEnum(int swigValue) {
    t[] swigValues = t.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private t() {
    this.swigValue = a.do__2++;
  }

  @SuppressWarnings("unused")
  private t(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private t(t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the numbering counter outside the enum, because enum constructors cannot read the enum's
   * own static fields.
   */
  private static class a {
    private static int do__2 = 0;
  }
}
