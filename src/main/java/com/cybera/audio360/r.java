package com.cybera.audio360;

public class r {
  private transient long do__2;

  protected r(long cPtr, boolean cMemoryOwn) {
    this.do__2 = cPtr;
  }

  protected static long do__2(r obj) {
    return (obj == null) ? 0 : obj.do__2;
  }

  protected r() {
    do__2 = 0;
  }
}
