/*
 * Numbers thirty-one constants 0 to 30 in declaration order, from TBE_8_2 at 0 to INVALID at 30;
 * d.goto_ passes the swigValue to native code to get a channel count.
 */
package com.cybera.audio360;

public enum h
{
  /**
   * Numbering depends on position, so inserting or reordering constants changes the ints that
   * native code receives; MONO is 27 and STEREO is 28.
   */
  TBE_8_2,
  TBE_8,
  TBE_6_2,
  TBE_6,
  TBE_4_2,
  TBE_4,
  TBE_8_PAIR0,
  TBE_8_PAIR1,
  TBE_8_PAIR2,
  TBE_8_PAIR3,
  TBE_CHANNEL0,
  TBE_CHANNEL1,
  TBE_CHANNEL2,
  TBE_CHANNEL3,
  TBE_CHANNEL4,
  TBE_CHANNEL5,
  TBE_CHANNEL6,
  TBE_CHANNEL7,
  HEADLOCKED_STEREO,
  HEADLOCKED_CHANNEL0,
  HEADLOCKED_CHANNEL1,
  AMBIX_4,
  AMBIX_4_2,
  AMBIX_9,
  AMBIX_9_2,
  AMBIX_16,
  AMBIX_16_2,
  MONO,
  STEREO,
  UNKNOWN,
  INVALID;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Every value equals its position, so 0 to 30 always resolve from the index check, and only ints
   * outside that range scan and then throw.
   */
  public static h swigToEnum(int swigValue) {
    h[] swigValues = h.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (h swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + h.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private h() {
    this.swigValue = a.do__2++;
  }

  @SuppressWarnings("unused")
  private h(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private h(h swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  private static class a {
    private static int do__2 = 0;
  }
}
