/*
 * Numbers four constants 0 to 3, with FILTER_BAND_PASS at 2 and INVALID at 3; swigValue and
 * swigToEnum map them to and from ints.
 */
package com.cybera.audio360;

public enum k
{
  FILTER_LOW_PASS,
  FILTER_HIGH_PASS,
  FILTER_BAND_PASS,
  INVALID;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Index lookup succeeds for 0 to 3; anything else scans every constant, finds no match, and
   * throws.
   */
  public static k swigToEnum(int swigValue) {
    k[] swigValues = k.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (k swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + k.class + " with value " + swigValue);
  }

  /**
   * A constant with no argument gets the counter's current value, so these four are numbered
   * consecutively from 0.
   */
  @SuppressWarnings("unused")
  private k() {
    this.swigValue = a.do__2++;
  }

  @SuppressWarnings("unused")
  private k(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private k(k swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  private static class a {
    private static int do__2 = 0;
  }
}
