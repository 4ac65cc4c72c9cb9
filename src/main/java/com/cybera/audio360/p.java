/*
 * Numbers four states by declaration order: PLAYING 0, PAUSED 1, STOPPED 2, INVALID 3. They are
 * converted through swigValue and swigToEnum.
 */
package com.cybera.audio360;

public enum p
{
  PLAYING,
  PAUSED,
  STOPPED,
  INVALID;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * STOPPED resolves from index 2 with no scan; 4 or a negative value scans all four constants and
   * throws IllegalArgumentException.
   */
  public static p swigToEnum(int swigValue) {
    p[] swigValues = p.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (p swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + p.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private p() {
    this.swigValue = a.do__2++;
  }

  @SuppressWarnings("unused")
  private p(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private p(p swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested holder because enum constructors may not read the enum's own
   * static fields.
   */
  private static class a {
    private static int do__2 = 0;
  }
}
