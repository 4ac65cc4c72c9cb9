/*
 * Status constants carry explicit ints from -29 to 1: OK is 0, PENDING is 1 and all others are
 * negative. swigToEnum turns such an int back into its constant.
 */
package com.cybera.audio360;

public enum l
{
  CANNOT_CREATE_VOICE(-29),
  VOICE_LIMIT_REACHED(-28),
  VOICE_NOT_FOUND(-27),
  DECODER_FAIL(-26),
  INVALID_CHANNEL_MAP(-25),
  NOT_INITIALISED(-24),
  INVALID_PARAM(-23),
  INVALID_QUALITY(-22),
  QUEUE_FULL(-21),
  BAD_THREAD(-20),
  NOT_SUPPORTED(-19),
  NO_AUDIO_DEVICE(-18),
  COULD_NOT_CONNECT(-17),
  MEMORY_MAP_FAIL(-16),
  INVALID_URL_FORMAT(-15),
  ERROR_OPENING_TEMP_FILE(-14),
  INVALID_HEADER(-13),
  CURL_FAIL(-12),
  INVALID_CHANNEL_COUNT(-11),
  CANNOT_INIT_DECODER(-10),
  ERROR_OPENING_FILE(-9),
  NO_ASSET(-8),
  CANNOT_ALLOCATE_MEMORY(-7),
  CANNOT_CREATE_AUDIO_DEVICE(-6),
  CANNOT_INITIALISE_CORE(-5),
  INVALID_BUFFER_SIZE(-4),
  INVALID_SAMPLE_RATE(-3),
  NO_OBJECTS_IN_POOL(-2),
  FAIL(-1),
  OK(0),
  PENDING(1);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Index k holds value k-29, so the index check never matches and every lookup scans;
   * swigToEnum(0) checks index 0, finds -29, and then scans to OK at index 29.
   */
  public static l swigToEnum(int swigValue) {
    l[] swigValues = l.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (l swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + l.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private l() {
    this.swigValue = a.do__2++;
  }

  /**
   * Every constant here passes its own value, so the counter only tracks value+1 and holds 2 after
   * PENDING.
   */
  @SuppressWarnings("unused")
  private l(int swigValue) {
    this.swigValue = swigValue;
    a.do__2 = swigValue+1;
  }

  @SuppressWarnings("unused")
  private l(l swigEnum) {
    this.swigValue = swigEnum.swigValue;
    a.do__2 = this.swigValue+1;
  }

  private final int swigValue;

  private static class a {
    private static int do__2 = 0;
  }
}
