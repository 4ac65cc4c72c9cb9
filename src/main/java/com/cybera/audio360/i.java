/*
 * Numbers six constants 0 to 5 by declaration order; NUM_EFFECTS comes out as 5, the count of
 * EFFECT_ constants before it, as long as it stays last.
 */
package com.cybera.audio360;

public enum i
{
  EFFECT_1,
  EFFECT_2,
  EFFECT_3,
  EFFECT_4,
  EFFECT_5,
  NUM_EFFECTS;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Values equal indices here, so 0 to 5 return at once; any other int scans and ends in
   * IllegalArgumentException.
   */
  public static i swigToEnum(int swigValue) {
    i[] swigValues = i.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (i swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + i.class + " with value " + swigValue);
  }

  /**
   * Takes the counter's current value and increments it for the next constant.
   */
  @SuppressWarnings("unused")
  private i() {
    this.swigValue = a.do__2++;
  }

  @SuppressWarnings("unused")
  private i(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private i(i swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  private static class a {
    private static int do__2 = 0;
  }
}
