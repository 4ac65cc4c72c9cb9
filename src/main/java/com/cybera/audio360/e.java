/*
 * Numbers three constants by declaration order: DEFAULT 0, CUSTOM 1, DISABLED 2. swigValue and
 * swigToEnum translate to and from those ints.
 */
package com.cybera.audio360;

public enum e
{
  DEFAULT,
  CUSTOM,
  DISABLED;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Values 0 to 2 are hit directly because values equal positions; any other int scans all
   * constants and then throws.
   */
  public static e swigToEnum(int swigValue) {
    e[] swigValues = e.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (e swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + e.class + " with value " + swigValue);
  }

  /**
   * Assigns the next counter value, which starts at 0 when the holder class initialises.
   */
  @SuppressWarnings("unused")
  private e() {
    this.swigValue = a.do__2++;
  }

  @SuppressWarnings("unused")
  private e(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private e(e swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  private static class a {
    private static int do__2 = 0;
  }
}
