/*
 * Keeps a native address as a long; do__2(s) returns 0 when given null.
 */
package com.cybera.audio360;

public class s {
  private transient long do__2;

  protected s(long cPtr, boolean cMemoryOwn) {
    this.do__2 = cPtr;
  }

  protected static long do__2(s ref) {
    return (ref == null) ? 0 : ref.do__2;
  }

  protected s() {
    do__2 = 0;
  }
}
