package com.ralbetec.jalnoren.network.encrypt;

/**
 * How bodies and the ClientHeaderInfo header are encrypted; {@link #type()} is the value of the
 * EncryptType header.
 */
public enum EncryptTypeEnum {
    XXTEA(1),
    AES(2);

    private final int type;

    EncryptTypeEnum(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }
}
