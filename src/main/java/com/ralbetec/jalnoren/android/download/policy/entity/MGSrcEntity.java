package com.ralbetec.jalnoren.android.download.policy.entity;

import java.util.List;

/**
 * The stream list of an MG video source (Gson bean): whether it may be downloaded (down) and its
 * streams by definition and pay type.
 */
public class MGSrcEntity {

    private int down;
    private List<DefinitionInfo> streams;

    public int getDown() {
        return down;
    }

    public List<DefinitionInfo> getStreams() {
        return streams;
    }

    public static class DefinitionInfo {
        private int definition;
        private int pay;

        public int getDefinition() {
            return definition;
        }

        public int getPay() {
            return pay;
        }
    }
}
