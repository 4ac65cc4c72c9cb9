// Stand-in for the equity (content rights) service, a billing host that is not rebuilt: it answers
// unpaid, so every module asked for is locked.
package com.jalnoren.helper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquityHelper {

    /** Module id to unlocked, for each id asked for. */
    public Map<String, Boolean> queryEquity(List<String> moduleIds) {
        Map<String, Boolean> result = new HashMap<>();
        for (String moduleId : moduleIds) {
            result.put(moduleId, false);
        }
        return result;
    }
}
