/*
 * Produces the contact entries for the about-us screen and the icon to use for each.
 * getContactList starts from AboutUsUnit's contact data. Null data yields three built-in entries
 * (email, Facebook, Instagram), and an empty list is returned unchanged. Any other list is
 * filtered and deduplicated by type. The icon paths are resolved once from assets when the class
 * loads.
 */
package com.ralbetec.jalnoren.pc.fragment.aboutus.helper;

import com.google.gson.internal.LinkedTreeMap;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.pc.fragment.aboutus.AboutUsUnit;
import com.ralbetec.jalnoren.pc.fragment.aboutus.R;
import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.ContactBean;
import com.ralbetec.jalnoren.utils.AssetsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactInfoHelper {
    private static final String emailIcon = AssetsUtil.getFilePath("pc_about_us/about_us_ic_email.png");
    private static final String facebookIcon = AssetsUtil.getFilePath("pc_about_us/about_us_ic_fb.png");
    private static final String instagramIcon = AssetsUtil.getFilePath("pc_about_us/about_us_ic_ins.png");
    /**
     * Upper bound on the entries kept from supplied data; the built-in fallback list also has
     * three.
     */
    private static final int maxContacts = 3;


    /**
     * Matches on the exact type string, and any other type, Email included, gets the email icon.
     * getType must not return null, since switching on a null string throws.
     */
    public static String getIconForType(ContactBean contactBean) {
        switch (contactBean.getType()) {
            case "Facebook":
                return facebookIcon;
            case "Instagram":
                return instagramIcon;
            default:
                return emailIcon;
        }
    }

    public static List<ContactBean> getContactList() {
        List<ContactBean> contactData = AboutUsUnit.getContactInfo();
        List<ContactBean> contactList;
        if (contactData == null) {
            //默认
            contactList = new ArrayList<>();
            contactList.add(buildEmailContact());
            contactList.add(buildFacebookContact());
            contactList.add(buildInstagramContact());

        } else if(contactData.isEmpty()) {
            contactList = contactData;
        } else {
            // Gson's LinkedTreeMap iterates in insertion order, so the result keeps the order in
            // which each type first appeared.
            Map<String, ContactBean> datas = new LinkedTreeMap<>();
            // 1 同类型的，只取第一个 2 只保留支持打开的联系方式: 邮箱或浏览器
            for (ContactBean contact : contactData) {
                // The first valid entry of each type is kept; an invalid entry does not block a
                // later valid one of the same type.
                if (!datas.containsKey(contact.getType())
                        && isValidContact(contact)) {
                    datas.put(contact.getType(), contact);
                }
                // 只要3个
                if (datas.size() >= maxContacts) {
                    break;
                }
            }
            contactList = new ArrayList<>(datas.values());
        }
        return contactList;
    }

    private static ContactBean buildInstagramContact() {
        ContactBean contactBean = new ContactBean();
        contactBean.setType("Instagram");
        contactBean.setName("Instagram");
        contactBean.setImage(instagramIcon);
        // Open type 1 makes the fragment open the url in a browser; the email entry uses 0 for the
        // mail path.
        contactBean.setOpenType(1);
        contactBean.setUrl(BBHelper.getAppContext().getString(R.string.about_us_ig_url));
        return contactBean;
    }

    private static ContactBean buildFacebookContact() {
        ContactBean contactBean = new ContactBean();
        contactBean.setType("Facebook");
        contactBean.setName("Facebook");
        contactBean.setImage(facebookIcon);
        contactBean.setOpenType(1);
        contactBean.setUrl(BBHelper.getAppContext().getString(R.string.about_us_fb_url));
        return contactBean;
    }

    private static ContactBean buildEmailContact() {
        ContactBean contactBean = new ContactBean();
        contactBean.setType("Email");
        contactBean.setName("Email");
        contactBean.setImage(emailIcon);
        contactBean.setOpenType(0);
        contactBean.setUrl("mailto:support@mail.example");
        return contactBean;
    }

    /**
     * 只有浏览器和邮箱是支持的
     */
    private static boolean isValidContact(ContactBean contactBean) {
        // Supplied entries with any other open type are dropped; the built-in fallback entries
        // never pass through this check.
        return contactBean.getOpenType() == 0
                || contactBean.getOpenType() == 1;
    }
}
