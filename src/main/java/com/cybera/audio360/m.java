/*
 * Numbers eight constants 0 to 7 in declaration order, from ERROR_BUFFER_UNDERRUN at 0 to INVALID
 * at 7; swigValue and swigToEnum translate between constant and int.
 */
package com.cybera.audio360;

public enum m
{
  ERROR_BUFFER_UNDERRUN,
  ERROR_QUEUE_STARVATION,
  DECODER_INIT,
  END_OF_STREAM,
  LOOPED,
  PLAY_STATE_CHANGED,
  ERROR_DECODER_FAIL,
  INVALID;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * END_OF_STREAM is 3, so index 3 holds it with value 3 and the fast path returns it; an unknown
   * int such as 8 scans all eight constants and throws.
   */
  public static m swigToEnum(int swigValue) {
    m[] swigValues = m.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (m swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + m.class + " with value " + swigValue);
  }

  /**
   * Takes the next counter value, which starts at 0 when the nested holder class initialises.
   */
  @SuppressWarnings("unused")
  private m() {
    this.swigValue = a.do__2++;
  }

  @SuppressWarnings("unused")
  private m(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private m(m swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  private static class a {
    private static int do__2 = 0;
  }
}
