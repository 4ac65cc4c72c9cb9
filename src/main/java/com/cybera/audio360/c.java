/*
 * Numbers three constants 0 to 2 by declaration order, with LOGARITHMIC first; swigValue gives the
 * int and swigToEnum maps it back.
 */
package com.cybera.audio360;

public enum c
{
  LOGARITHMIC,
  LINEAR,
  CUSTOM;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Negative or out-of-range values skip the index check and go straight to the scan, which throws
   * IllegalArgumentException if nothing matches.
   */
  public static c swigToEnum(int swigValue) {
    c[] swigValues = c.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (c swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + c.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private c() {
    this.swigValue = a.do__2++;
  }

  /**
   * An explicit value resets the counter to value+1, so later constants without an argument
   * continue from there.
   */
  @SuppressWarnings("unused")
  private c(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private c(c swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  private static class a {
    private static int do__2 = 0;
  }
}
