/*
 * Binds a ranked vertical list of cartoons, each row showing title, intro, star text, a star bar
 * and a fixed-height rounded cover. The rank label comes from the holder's adapter position, so it
 * follows list order rather than any field of the item. The cover height is computed once in the
 * constructor from a 90 by 106 size.
 */
package com.melnetor.uncouth.cartoon.adapter;

import android.ImageLoader;
import android.NumberUtils;
import android.ScreenUtils;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;
import com.melnetor.uncouth.cartoon.view.RatingStarBar;

import java.util.List;

public class CartoonsVerticalAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {

    /**
     * Cover height for a 90dp-wide cover at a 90:106 ratio. Example, if dp2px(90) is 270: 270 *
     * 106 = 28620, 28620 / 90 = 318.
     */
    public final int coverHeight;

    public CartoonsVerticalAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_item_ver, data);
        coverHeight = ScreenUtils.getInstance().dp2px(90) * 106 / 90;

        // 90 X 106
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        // The rank is the adapter position plus one, so the row at position 0 reads "TOP1" and the
        // row at position 4 reads "TOP5".
        helper.setText(R.id.item_book_title, item.getTitle())
                .setText(R.id.item_book_top, String.format("TOP%s", (helper.getAdapterPosition() + 1)))
                .setText(R.id.item_book_desc, item.getIntro())
                .setText(R.id.item_book_rating_tv, item.getStar());
        RatingStarBar ratingStarBar = helper.getView(R.id.item_book_rating);
        // The star string is shown as text and also parsed to a float for the star bar.
        ratingStarBar.setRating(NumberUtils.getInstance().parseFloat(item.getStar(), 5));
        ImageView imageView = helper.getView(R.id.item_book_cover);
        imageView.getLayoutParams().height = coverHeight;
        ScreenUtils.getInstance().setCornerRadius(imageView, ScreenUtils.getInstance().dp2px(12));
        ImageLoader.getInstance().displayUrl(imageView, item.getCover());
    }
}
