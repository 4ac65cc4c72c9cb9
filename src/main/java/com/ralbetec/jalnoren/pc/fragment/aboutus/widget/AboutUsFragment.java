/*
 * Shows the about-us screen: underlined privacy and service links, a row of contacts built from
 * ContactInfoHelper, and a one-time page-view event. onCreateView inflates the binding before
 * calling initViews, because every view access goes through that field. Contact taps and link taps
 * are throttled by isFastClick and logged through AboutUsAnalysisHelper. They are then routed to a
 * browser, an email chooser or AgreementHelper.
 */
package com.ralbetec.jalnoren.pc.fragment.aboutus.widget;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener;
import com.ralbetec.jalnoren.pc.core.helper.BBImageLoader;
import com.ralbetec.jalnoren.pc.core.helper.CommonHelper;
import com.ralbetec.jalnoren.pc.core.presenter.BasePresenter;
import com.ralbetec.jalnoren.pc.core.widget.BaseFragment;
import com.ralbetec.jalnoren.pc.fragment.aboutus.AboutUsUnit;
import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.ContactBean;
import com.ralbetec.jalnoren.pc.fragment.aboutus.databinding.AboutUsLayoutContactItemBinding;
import com.ralbetec.jalnoren.pc.fragment.aboutus.databinding.PcFragmentAboutUsBinding;
import com.ralbetec.jalnoren.pc.fragment.aboutus.helper.AboutUsAnalysisHelper;
import com.ralbetec.jalnoren.pc.fragment.aboutus.helper.AgreementHelper;
import com.ralbetec.jalnoren.pc.fragment.aboutus.helper.ContactInfoHelper;
import com.ralbetec.jalnoren.utils.BBAnimatorUtil;

import java.util.List;

public class AboutUsFragment extends BaseFragment<BasePresenter<Object>> implements View.OnClickListener {
    /**
     * Assigned in onCreateView and null before that.
     */
    private PcFragmentAboutUsBinding binding;

    private void onContactClick(ContactBean contact) {
        if (CommonHelper.INSTANCE.isFastClick()) {
            return;
        }
        // Entries without a url are ignored and not logged.
        if (contact == null || TextUtils.isEmpty(contact.getUrl())) {
            return;
        }
        AboutUsAnalysisHelper.recordClick(contact.getType());
        // Open type 1 goes to a browser and 0 to email; any other value is logged as a click but
        // opens nothing.
        switch (contact.getOpenType()) {
            case 1:
                CommonHelper.INSTANCE.openBrowser(contact.getUrl());
                break;
            case 0:
                sendEmail(contact.getUrl());
                break;
        }
    }

    /**
     * 添加联系信息view
     */
    private void addContactView(ContactBean contact, LayoutInflater inflater) {
        AboutUsLayoutContactItemBinding itemBinding = AboutUsLayoutContactItemBinding.inflate(inflater);
        // If the entry's own image fails to load, the bundled icon for its type is loaded instead.
        BBImageLoader.loadImage(itemBinding.icon, contact.getImage(), new ImageLoaderListener() {
            @Override
            public void onError() {
                BBImageLoader.loadImage(itemBinding.icon, ContactInfoHelper.getIconForType(contact));
            }

            @Override
            public void onSuccess() {

            }
        });
        itemBinding.name.setText(contact.getName());
        itemBinding.getRoot().setOnClickListener(view -> onContactClick(contact));
        // Adds scale-and-sound touch feedback alongside the click listener.
        itemBinding.getRoot().setOnTouchListener(new BBAnimatorUtil.OnScaleAndSoundTouchListener());
        binding.contactLayout.addView(itemBinding.getRoot());
    }

    private void sendEmail(String emailTarget) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            Uri data = Uri.parse(emailTarget);
            String emailContent = AboutUsUnit.getEmailContent();
            if (!TextUtils.isEmpty(emailContent)) {
                // Appends the content as a body query parameter, using & when the target already
                // has a query. Example: a target mailto:x with content "Hi there" becomes
                // mailto:x?body=Hi%20there.
                data = Uri.parse(emailTarget + (emailTarget.contains("?") ? "&" : "?") + "body=" + Uri.encode(emailContent));
                // The content travels both in the uri and as EXTRA_TEXT, so a receiver that reads
                // either one gets it.
                intent.putExtra(Intent.EXTRA_TEXT, emailContent);
            }
            intent.setData(data);
            startActivity(Intent.createChooser(intent, "Email"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        AboutUsAnalysisHelper.getInstance().recordPageView();
        binding.privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.serviceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // On tablets the content is centred and the logo's margins are cleared.
        if(CommonHelper.INSTANCE.isTablet()) {
            binding.contentLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) binding.logo.getLayoutParams();
            logoParams.setMargins(0, 0, 0, 0);
        }
        List<ContactBean> contactList = ContactInfoHelper.getContactList();
        // Clears rows from any earlier build so that a repeated call does not duplicate contacts.
        if (binding.contactLayout.getChildCount() != 0) {
            binding.contactLayout.removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ContactBean contactBean : contactList) {
            addContactView(contactBean, inflater);
        }
        binding.privacyText.setOnClickListener(this);
        binding.serviceText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (CommonHelper.INSTANCE.isFastClick()) {
            return;
        }
        // The view is compared by reference against the two bound links, and other views do
        // nothing.
        if (v == binding.privacyText) {
            AboutUsAnalysisHelper.recordClick("隐私政策");
            AgreementHelper.showPrivacyPolicy(getActivity());
        } else if(v == binding.serviceText) {
            AboutUsAnalysisHelper.recordClick("使用协议");
            AgreementHelper.showUserAgreement(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        binding = PcFragmentAboutUsBinding.inflate(inflater);
        initViews();
        return binding.getRoot();
    }
}
