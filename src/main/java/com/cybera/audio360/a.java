/*
 * Gives each of two constants an int, read by swigValue and turned back by swigToEnum; declaration
 * order numbers VIRTUAL_SPEAKER 0 and AMBISONIC 1.
 */
package com.cybera.audio360;

public enum a
{
  VIRTUAL_SPEAKER,
  AMBISONIC;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Checks the index first, which works when values match positions; otherwise it scans every
   * constant and throws IllegalArgumentException if none matches.
   */
  public static a swigToEnum(int swigValue) {
    a[] swigValues = a.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (a swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + a.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private a() {
    this.swigValue = a_2.do__2++;
  }

  @SuppressWarnings("unused")
  private a(int swigValue) {
    this.swigValue = swigValue;
    a_2.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private a(a swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a_2.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Keeps the numbering counter outside the enum because Java forbids enum constructors from
   * reading the enum's own static fields.
   */
  private static class a_2 {
    private static int do__2 = 0;
  }
}
