/*
 * Numbers three constants 0, 1 and 2 in order, with INVALID last at 2; the ints pass through
 * swigValue and swigToEnum.
 */
package com.cybera.audio360;

public enum f
{
  OPUS_FILE,
  WAV,
  INVALID;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * swigToEnum(1) returns WAV from the index check; swigToEnum(-1) fails the range test, scans,
   * and throws IllegalArgumentException.
   */
  public static f swigToEnum(int swigValue) {
    f[] swigValues = f.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (f swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + f.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private f() {
    this.swigValue = a.do__2++;
  }

  @SuppressWarnings("unused")
  private f(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private f(f swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested holder because an enum constructor may not read the enum's own
   * static fields.
   */
  private static class a {
    private static int do__2 = 0;
  }
}
