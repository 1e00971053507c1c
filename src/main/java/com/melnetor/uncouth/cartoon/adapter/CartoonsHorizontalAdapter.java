/*
 * Binds a horizontal row of cartoon cards whose covers and card roots are square and one third of
 * the screen width less spacing. Each card shows title and intro. A cover comes from a local
 * drawable for category "4" items with no coverl value, and otherwise from the crosswise image URL
 * or, if that is empty, the cover URL.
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

public class CartoonsHorizontalAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {

    /**
     * Side of the square cover in pixels. Example, if getScreenWidth() is 1080 and dp2px(57) is
     * 171: (1080 - 171) / 3 = 303.
     */
    public final int coverSize;

    public CartoonsHorizontalAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_item_hor, data);
        coverSize = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dp2px(57)) / 3;

    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        ImageView imageView = helper.getView(R.id.item_book_cover);
        imageView.getLayoutParams().width = coverSize;
        imageView.getLayoutParams().height = coverSize;
        // The card root gets the same width as the cover, so the title and intro wrap within the
        // cover width.
        helper.getView(R.id.item_root_item).getLayoutParams().width = coverSize;
        ScreenUtils.getInstance().setCornerRadius(imageView, ScreenUtils.getInstance().dp2px(12));
        helper.setText(R.id.item_book_title, item.getTitle())
                .setText(R.id.item_book_desc, item.getIntro());
        // This checks getCoverl, not getCover; a category "4" item with a cover but an empty
        // coverl still gets the local drawable.
        if ("4".equals(item.getItem_category()) && TextUtils.isEmpty(item.getCoverl())) {
            imageView.setImageResource(R.drawable.ic_ajnf_jlwgqc_xiaoze);
        } else {
            ImageLoader.getInstance().displayUrl(imageView, TextUtils.isEmpty(item.getCrosswise_img()) ? item.getCover() : item.getCrosswise_img());
        }

    }
}
