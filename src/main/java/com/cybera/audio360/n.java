/*
 * Two constants carry explicit values 0 and 1 that match their positions; swigValue and swigToEnum
 * convert between them and ints.
 */
package com.cybera.audio360;

public enum n
{
  DEFAULT(0),
  DECODE_IN_AUDIO_CALLBACK(1);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Because the explicit values equal the indices, 0 and 1 resolve by the index check; any other
   * int scans and throws IllegalArgumentException.
   */
  public static n swigToEnum(int swigValue) {
    n[] swigValues = n.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (n swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + n.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private n() {
    this.swigValue = a.do__2++;
  }

  /**
   * Sets the counter to value+1, which reaches 2 after DECODE_IN_AUDIO_CALLBACK.
   */
  @SuppressWarnings("unused")
  private n(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private n(n swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  private static class a {
    private static int do__2 = 0;
  }
}
