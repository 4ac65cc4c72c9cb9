package com.ralbetec.jalnoren.gameassets.base.model;

/**
 * A checked pack: its name, size in bytes and state.
 */
public class DynamicBaseInfo {
    public String name;
    public long size;
    public int state;

    public DynamicBaseInfo(String name, long size, int state) {
        this.name = name;
        this.size = size;
        this.state = state;
    }
}
