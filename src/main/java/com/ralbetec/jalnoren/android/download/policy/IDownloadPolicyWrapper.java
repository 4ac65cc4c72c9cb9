/*
 * Contract for choosing a download definition from a source and checking whether it is usable.
 */
package com.ralbetec.jalnoren.android.download.policy;

public interface IDownloadPolicyWrapper {

    boolean isDefinitionAvailable(String definition);

    String assembleDefinition(String source, String url);

}
