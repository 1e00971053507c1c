/*
 * Binds a "more" list of cartoons whose rows are a cartoon card, an ad placeholder or an express
 * ad, chosen by each CartoonItem's item type. Cartoon cards rebuild a row of colored category
 * chips for each bind, then fill in title, intro and a rounded cover loaded from a URL. Express ad
 * rows ignore the item's data and take their settings from the shared AdManager post config. The
 * cover height is computed once in the constructor from the screen width at that moment.
 */
package com.melnetor.uncouth.cartoon.adapter;

import android.AdManager;
import android.ImageLoader;
import android.ScreenUtils;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;
import com.melnetor.uncouth.cartoon.bean.Category;
import com.melnetor.uncouth.mob.bean.PostConfig;
import com.melnetor.uncouth.mob.photo.ExpressAdView;
import com.melnetor.uncouth.widgets.CustomTextView;

import java.util.List;

public class CartoonMoreAdapter extends BaseMultiItemQuickAdapter<CartoonItem, BaseViewHolder> {

    /**
     * Cover height in pixels for a three-column layout at a 112:150 width-to-height ratio.
     * Example, if getScreenWidth() is 1080 and dp2px(39) is 117: (1080 - 117) / 3 = 321, 321 * 150
     * = 48150, 48150 / 112 = 429.
     */
    public final int coverHeight;

    public CartoonMoreAdapter(@Nullable List<CartoonItem> data) {
        super(data);
        // Type 0 has no case in convert and is shown only as its inflated layout.
        addItemType(0, R.layout.item_recyler_unkonwn);
        addItemType(1, R.layout.item_cartoon_item_more);
        addItemType(2, R.layout.item_adv);
        addItemType(3, R.layout.item_adv_express);
        // Divides by 3 before scaling, so the column width is truncated before the ratio is
        // applied.
        coverHeight = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dp2px(39)) / 3 * 150 / 112;
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
        if (item == null) {
            return;
        }
        switch (item.getItemType()) {
            case 1:
                bindItem(helper, item);
                break;
            case 2:
                bindPlaceholder(helper, item);
                break;
            case 3:
                bindAd(helper, item);
                break;
        }
    }

    /**
     * Binds an express ad from the global post config, so every ad row in the list shows the same
     * ad code.
     */
    private void bindAd(BaseViewHolder helper, CartoonItem item) {
        if (null == item)
            return;
        ExpressAdView expressAdView = helper.getView(R.id.express_ad);
        PostConfig postConfig = AdManager.getInstance().getPostConfig();
        // With no config or an empty ad code, the view is left without settings and loadAd is
        // never called.
        if (postConfig == null || TextUtils.isEmpty(postConfig.getAd_code())) return;
        // The ad width is the content width reduced by 32, as a float.
        expressAdView.setAdWidth(ScreenUtils.getInstance().getContentWidth() - 32.0F);
        expressAdView.setAdType(postConfig.getAd_type());
        expressAdView.setAdSource(postConfig.getAd_source());
        expressAdView.setAdPost(postConfig.getAd_code());
        expressAdView.loadAd();
    }

    private void bindItem(BaseViewHolder helper, CartoonItem item) {
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        LinearLayout linearLayout = helper.getView(R.id.item_book_category);
        // Holders are recycled, so the chips from the item bound before are removed first; without
        // this, chips from earlier items would pile up in the row.
        linearLayout.removeAllViews();
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        List<Category> categories = item.getCategory();
        // A null or empty category list hides the chip row with GONE, so it takes no space in the
        // card.
        if (categories != null && categories.size() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            // Pixel sizes for chip padding and spacing are computed once, outside the loop, and
            // reused for every chip.
            int padding = ScreenUtils.getInstance().dp2px(6);
            int m8 = ScreenUtils.getInstance().dp2px(8);
            for (Category category : categories) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.getInstance().dp2px(20));
                CustomTextView textView = new CustomTextView(linearLayout.getContext());
                textView.setBackGroundColor(Color.TRANSPARENT);
                textView.setBackGroundSelectedColor(Color.TRANSPARENT);
                textView.setRadius(ScreenUtils.getInstance().dp2px(20));
                textView.setStroke(ScreenUtils.getInstance().dp2px(1));
                // An empty category color falls back to "#A47AE0" for both stroke and text.
                // Color.parseColor throws IllegalArgumentException for a string it cannot read.
                textView.setStrokeColor(Color.parseColor(TextUtils.isEmpty(category.getColor()) ? "#A47AE0" : category.getColor()));
                textView.setTextColor(Color.parseColor(TextUtils.isEmpty(category.getColor()) ? "#A47AE0" : category.getColor()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                textView.setGravity(Gravity.CENTER);
                textView.setIncludeFontPadding(false);
                // Each chip gets a right margin, which spaces it from the chip that follows it.
                layoutParams.setMargins(0, 0, m8, 0);
                textView.setPadding(padding, 0, padding, 0);
                textView.setText(category.getTitle());
                layoutParams.gravity = Gravity.CLIP_VERTICAL;
                linearLayout.addView(textView, layoutParams);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }


        helper.setText(R.id.item_book_title, item.getTitle())
                .setText(R.id.item_book_desc, item.getIntro());
        ImageView imageView = helper.getView(R.id.item_book_cover);
        // Rounds the cover corners before the image loads, so the loaded bitmap shows inside the
        // rounded shape.
        ScreenUtils.getInstance().setCornerRadius(imageView, ScreenUtils.getInstance().dp2px(16));
        ImageLoader.getInstance().displayUrl(imageView, item.getCover());
    }

    private void bindPlaceholder(BaseViewHolder helper, CartoonItem item) {
    }

}
