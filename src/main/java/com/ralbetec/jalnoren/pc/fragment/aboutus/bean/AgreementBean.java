package com.ralbetec.jalnoren.pc.fragment.aboutus.bean;

/** An agreement page given by the host app. */
public class AgreementBean {
    public String url;
}
