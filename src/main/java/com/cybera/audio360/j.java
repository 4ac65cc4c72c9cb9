/*
 * Numbers three constants 0 to 2 in declaration order, with FILTER_Q at 1; swigValue and
 * swigToEnum convert in both directions.
 */
package com.cybera.audio360;

public enum j
{
  FILTER_CENTER_FRQUENCY,
  FILTER_Q,
  FILTER_GAIN;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * FILTER_GAIN is found at index 2 with value 2; a negative int skips straight to the scan and
   * then throws IllegalArgumentException.
   */
  public static j swigToEnum(int swigValue) {
    j[] swigValues = j.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (j swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + j.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private j() {
    this.swigValue = a.do__2++;
  }

  @SuppressWarnings("unused")
  private j(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private j(j swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the counter outside the enum, since enum constructors cannot read the enum's own static
   * fields.
   */
  private static class a {
    private static int do__2 = 0;
  }
}
