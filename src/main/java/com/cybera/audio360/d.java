/*
 * Static accessors over Audio360JNI: some return raw long constants, others wrap a native handle
 * in a Java object, and goto_ asks native code for the channel count of an h constant.
 */
package com.cybera.audio360;

public class d {

  /// Get the default memory settings.
  public static MemorySettings case_() {
    long returnedHandle = Audio360JNI.MemorySettings_default_get();
    // A zero handle yields null, so callers must check the result; the same ternary guards all
    // five wrapping accessors in this class.
    return returnedHandle == 0 ? null : new MemorySettings(returnedHandle, false);
  }

  /// Get the default audiosettings.
  public static AudioSettings do__2() {
    long returnedHandle = Audio360JNI.AudioSettings_default_get();
    return returnedHandle == 0 ? null : new AudioSettings(returnedHandle, false);
  }

  /// Get the default network settings.
  public static NetworkSettings else_() {
    long returnedHandle = Audio360JNI.NetworkSettings_default_get();
    return returnedHandle == 0 ? null : new NetworkSettings(returnedHandle, false);
  }

  public static long for_() {
    return Audio360JNI.IOSTREAM_OPERATION_FAIL_get();
  }

  public static int goto_(h argMap) {
    // argMap must be non-null, because its swigValue (28 for STEREO, for example) is read before
    // the native call.
    return Audio360JNI.getNumChannelsForMap(argMap.swigValue());
  }

  /// Get default engine init settings.
  public static EngineInitSettings if__2() {
    long returnedHandle = Audio360JNI.EngineInitSettings_default_get();
    return returnedHandle == 0 ? null : new EngineInitSettings(returnedHandle, false);
  }

  /// Get an invalid audio asset handle.
  public static AudioAssetHandle new_() {
    long returnedHandle = Audio360JNI.InvalidAudioAssetHandle_get();
    return returnedHandle == 0 ? null : new AudioAssetHandle(returnedHandle, false);
  }

  public static long this_() {
    return Audio360JNI.uninitializedHandle_get();
  }

  public static long try_() {
    return Audio360JNI.kMaxStrSize_get();
  }

}
