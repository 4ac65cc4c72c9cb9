/*
 * Numbers two constants by declaration order, INTERNAL 0 and EXTERNAL 1; swigValue and swigToEnum
 * convert between constant and int.
 */
package com.cybera.audio360;

public enum u
{
  INTERNAL,
  EXTERNAL;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * EXTERNAL comes straight from index 1; a value such as 2 fails the bounds test, scans, and
   * throws IllegalArgumentException.
   */
  public static u swigToEnum(int swigValue) {
    u[] swigValues = u.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (u swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + u.class + " with value " + swigValue);
  }

  /**
   * Each constant without an argument takes the counter's current value, starting at 0, and then
   * increments it.
   */
  @SuppressWarnings("unused")
  private u() {
    this.swigValue = a.do__2++;
  }

  @SuppressWarnings("unused")
  private u(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private u(u swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  private static class a {
    private static int do__2 = 0;
  }
}
