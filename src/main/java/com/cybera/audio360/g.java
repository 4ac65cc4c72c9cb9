/*
 * Numbers four levels by declaration order, from LOW at 0 to VERY_HIGH at 3; swigValue exposes the
 * int and swigToEnum reverses it.
 */
package com.cybera.audio360;

public enum g
{
  LOW,
  MEDIUM,
  HIGH,
  VERY_HIGH;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * HIGH resolves from index 2 directly; an int such as 4 is out of range, scans all four
   * constants, and throws.
   */
  public static g swigToEnum(int swigValue) {
    g[] swigValues = g.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (g swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + g.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private g() {
    this.swigValue = a.do__2++;
  }

  /**
   * Storing value+1 in the counter lets constants declared later without an argument keep counting
   * upward.
   */
  @SuppressWarnings("unused")
  private g(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private g(g swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  private static class a {
    private static int do__2 = 0;
  }
}
