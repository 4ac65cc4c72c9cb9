/*
 * Converts three constants to and from ints through swigValue and swigToEnum; their values equal
 * their positions, 0 to 2.
 */
package com.cybera.audio360;

/** Holds potential sample formats */
public enum o
{
  /**
   * The explicit 0 sets the counter to 1, so INT16 takes 1 and INT32 takes 2 through the
   * constructor with no argument.
   */
  FLOAT(0),
  INT16,
  INT32;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Values equal indices, so 0 to 2 return from the index check, and any other int scans and then
   * throws.
   */
  public static o swigToEnum(int swigValue) {
    o[] swigValues = o.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (o swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + o.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private o() {
    this.swigValue = a.do__2++;
  }

  @SuppressWarnings("unused")
  private o(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private o(o swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  private static class a {
    private static int do__2 = 0;
  }
}
