/*
 * Numbers four constants 0 to 3 in declaration order, so INVALID is 3; swigValue and swigToEnum
 * convert between constant and int.
 */
package com.cybera.audio360;

public enum b
{
  FILE,
  MEMORY,
  DECODED_MEMORY,
  INVALID;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * For 2, index 2 holds DECODED_MEMORY with value 2, so it returns without a scan; 9 fails the
   * bounds test, scans, then throws.
   */
  public static b swigToEnum(int swigValue) {
    b[] swigValues = b.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (b swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + b.class + " with value " + swigValue);
  }

  /**
   * A constant declared without an argument takes the counter's current value and then increments
   * it.
   */
  @SuppressWarnings("unused")
  private b() {
    this.swigValue = a.do__2++;
  }

  @SuppressWarnings("unused")
  private b(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private b(b swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  private static class a {
    private static int do__2 = 0;
  }
}
