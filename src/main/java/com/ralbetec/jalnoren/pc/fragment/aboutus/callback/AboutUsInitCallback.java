package com.ralbetec.jalnoren.pc.fragment.aboutus.callback;

import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.AgreementBean;
import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.ContactBean;
import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.ParentBannerBean;

import java.util.List;

/** What the host app gives the about-us tab; null answers fall back to the built-in data. */
public interface AboutUsInitCallback {
    String getEmailContent();

    List<ContactBean> getContactInfo();

    ParentBannerBean getBannerData();

    AgreementBean getUserAgreementData();

    AgreementBean getPrivacyPolicyData();
}
