/*
 * Binds chapter pages into a list whose rows are either a chapter image or an ad slot, picking the
 * row layout from each ChapterImage's item type. The constructor maps types 0, 1 and 2 to layouts,
 * and convert sends types 1 and 2 to their binders; type 0 gets its layout and no binding. Image
 * rows size their ImageView from the item's own height and width before loading a local file. Ad
 * rows take every ad setting from the item's own PostConfig, then start the load.
 */
package com.melnetor.uncouth.cartoon.adapter;

import android.ImageLoader;
import android.NumberUtils;
import android.ScreenUtils;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.bean.ChapterImage;
import com.melnetor.uncouth.mob.bean.PostConfig;
import com.melnetor.uncouth.mob.photo.ExpressAdView;

import java.util.List;

public class CartoonImageAdapter extends BaseMultiItemQuickAdapter<ChapterImage, BaseViewHolder> {

    public CartoonImageAdapter(@Nullable List<ChapterImage> data) {
        super(data);
        // Type 0 is registered with a layout but has no case in convert, so those rows show the
        // layout as inflated.
        addItemType(0, R.layout.item_recyler_unkonwn);
        addItemType(1, R.layout.item_cartoon_image);
        addItemType(2, R.layout.item_recyler_space_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, ChapterImage item) {
        if (item == null) {
            return;
        }
        switch (item.getItemType()) {
            case 1:
                bindImage(helper, item);
                break;
            case 2:
                bindAd(helper, item);
                break;
        }

    }

    private void bindImage(BaseViewHolder helper, ChapterImage item) {
        if (item == null) {
            return;
        }
        // Storing the item on the row view lets code that only has the view read back the bound
        // ChapterImage.
        helper.itemView.setTag(item);
        ImageView imageView = helper.getView(R.id.item_chapter_image);
        // The height is changed only when both size strings are present; otherwise the view keeps
        // the height it had, which on a recycled row may come from an earlier image.
        if (!TextUtils.isEmpty(item.getHeight()) && !TextUtils.isEmpty(item.getWidth())) {
            // Scales the image to full screen width while keeping its aspect ratio, multiplying
            // before dividing so integer division loses less. Example: screen 1080, height "1600",
            // width "800" gives 1080 * 1600 / 800 = 2160.
            int h = ScreenUtils.getInstance().getScreenWidth() * NumberUtils.getInstance().parseInt(item.getHeight()) / NumberUtils.getInstance().parseInt(item.getWidth());
            imageView.getLayoutParams().height = h;
        }
        ImageLoader.getInstance().displayLocal(imageView, item.getImg_path());
    }

    private void bindAd(BaseViewHolder helper, ChapterImage item) {
        // Rows without an ad config are left unbound rather than loading an ad with missing
        // settings.
        if (item == null || item.getAd_config() == null) {
            return;
        }
        PostConfig config = item.getAd_config();
        ExpressAdView expressAdView = helper.getView(R.id.item_recycler_space_ad);
        expressAdView.setAdSource(config.getAd_source());
        expressAdView.setAdType(config.getAd_type());
        expressAdView.setAdPost(config.getAd_code());
        expressAdView.setAdWidth(ScreenUtils.getInstance().getContentWidth());
        // Every setter runs before loadAd, so the load sees this row's source, type, code and
        // width.
        expressAdView.loadAd();

    }
}
