/*
 * Keeps a native address as a long; do__2(q) returns 0 when given null.
 */
package com.cybera.audio360;

public class q {
  private transient long do__2;

  protected q(long cPtr, boolean cMemoryOwn) {
    this.do__2 = cPtr;
  }

  protected static long do__2(q obj) {
    return (obj == null) ? 0 : obj.do__2;
  }

  protected q() {
    do__2 = 0;
  }
}
