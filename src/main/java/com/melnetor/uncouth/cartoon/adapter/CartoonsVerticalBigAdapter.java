/*
 * Binds large vertical cartoon cards with title, intro and a wide rounded cover whose height
 * follows the screen width. The cover uses the crosswise image URL when present, else the cover
 * URL.
 */
package com.melnetor.uncouth.cartoon.adapter;

import android.ImageLoader;
import android.ScreenUtils;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;

import java.util.List;

public class CartoonsVerticalBigAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {

    /**
     * Cover height at a 357:175 ratio of the screen width less spacing, multiplied before
     * dividing. Example, if getScreenWidth() is 1080 and dp2px(18) is 54: 1026 * 175 = 179550,
     * 179550 / 357 = 502.
     */
    public final int coverHeight;

    public CartoonsVerticalBigAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_item_ver_big, data);
        coverHeight = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dp2px(18)) * 175 / 357;
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        helper.setText(R.id.item_book_title, item.getTitle())
                .setText(R.id.item_book_desc, item.getIntro());
        ImageView imageView = helper.getView(R.id.item_book_cover);
        imageView.getLayoutParams().height = coverHeight;
        ScreenUtils.getInstance().setCornerRadius(imageView, ScreenUtils.getInstance().dp2px(12));
        ImageLoader.getInstance().displayUrl(imageView, TextUtils.isEmpty(item.getCrosswise_img()) ? item.getCover() : item.getCrosswise_img());
    }
}
