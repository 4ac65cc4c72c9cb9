/*
 * Shows a banner image from a local file in a dialog, sized to fit a 1286 by 628 box scaled by
 * AutoLayout's unit size. The constructor sets the content view, attaches click listeners and
 * loads the image straight away. Tapping the banner opens its url and sets a flag that callers
 * read through isClicked, while the close button dismisses the dialog. Showing, tapping and
 * closing each record an analytics event.
 */
package com.ralbetec.jalnoren.pc.fragment.aboutus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.baseservice.template.BaseDialog;
import com.ralbetec.jalnoren.pc.core.helper.BBImageLoader;
import com.ralbetec.jalnoren.pc.core.helper.CommonHelper;
import com.ralbetec.jalnoren.pc.core.utils.BitmapUtil;
import com.ralbetec.jalnoren.pc.fragment.aboutus.R;
import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.ParentBannerBean;
import com.ralbetec.jalnoren.pc.fragment.aboutus.databinding.AboutUsDialogBannerBinding;
import com.ralbetec.jalnoren.pc.fragment.aboutus.helper.AboutUsAnalysisHelper;
import com.superdo.magina.autolayout.AutoLayout;

public class ParentCenterBannerDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Inflated during field initialisation, after the super constructor and before the constructor
     * body, so it already exists when setContentView uses it.
     */
    private final AboutUsDialogBannerBinding binding = AboutUsDialogBannerBinding.inflate(getLayoutInflater());
    private final ParentBannerBean bannerData;
    private static final float maxWidth = 1286.0F;
    private static final float maxHeight = 628;
    private boolean clicked;

    public ParentCenterBannerDialog(Context context, ParentBannerBean bannerData) {
        super(context, R.style.PcBaseDialog);
        this.bannerData = bannerData;
        setContentView(binding.getRoot());
        setupListeners();
    }

    public void setupListeners() {
        binding.bannerImage.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
        loadBannerImage();
    }

    protected void loadBannerImage() {
        try {
            Bitmap bitmap = BitmapUtil.getBitmapFromPath(bannerData.getLocalImagePath());
            // An unreadable file leaves the image view at its layout size with nothing loaded.
            if (bitmap == null) {
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // 计算缩放比例
            float scaleW = maxWidth / width;
            float scaleH = maxHeight / height;
            // The smaller ratio keeps the aspect ratio while fitting both bounds, and images
            // smaller than the box are scaled up. Example: a 2572 by 628 bitmap gives scaleW 0.5
            // and scaleH 1, so scale is 0.5 and the box is 1286 by 314 before the unit-size
            // factor.
            float scale = Math.min(scaleW, scaleH);
            float realWidth = width * scale * AutoLayout.getUnitSize();
            float realHeight = height * scale * AutoLayout.getUnitSize();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.bannerImage.getLayoutParams();
            params.width = (int) realWidth;
            params.height = (int) realHeight;
            BBImageLoader.loadFile(binding.bannerImage, "file://" + bannerData.getLocalImagePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isClicked() {
        return clicked;
    }

    @Override
    public void onClick(View v) {
        if (CommonHelper.INSTANCE.isFastClick()) {
            return;
        }
        if (v == binding.bannerImage) {
            // The dialog stays open after the tap; only this flag records that it happened.
            clicked = true;
            AboutUsAnalysisHelper.recordItemClick("点击");
            CommonHelper.INSTANCE.openBrowser(bannerData.getUrl());
        } else if (v == binding.closeButton) {
            AboutUsAnalysisHelper.recordItemClick("关闭");
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        AboutUsAnalysisHelper.recordEnter();
    }
}
