/*
 * Wraps a list of MiniProgramPriceInfoBean entries under the name policyList; the list is null
 * until set.
 */
package com.ralbetec.android.game.bean;

import java.util.List;

public class ServicePriceInfoResponseBean {

    private List<MiniProgramPriceInfoBean> policyList;

    public List<MiniProgramPriceInfoBean> getPolicyList() {
        return policyList;
    }

    public void setPolicyList(List<MiniProgramPriceInfoBean> policyList) {
        this.policyList = policyList;
    }
}
