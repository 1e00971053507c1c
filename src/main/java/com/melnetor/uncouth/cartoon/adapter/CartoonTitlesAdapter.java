/*
 * Binds cartoon title rows with a bold title, intro, tags, a status icon and a fixed-height
 * rounded cover. The status drawable picked by the user's VIP state fills both the status view and
 * the cover, and the cover then loads its URL. The cover height is computed once in the
 * constructor.
 */
package com.melnetor.uncouth.cartoon.adapter;

import android.ImageLoader;
import android.RoundOutlineProvider;
import android.ScreenUtils;
import android.UserManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;

import java.util.List;

public class CartoonTitlesAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {

    /**
     * Cover height for an 80dp-wide cover at a 78:105 ratio. Example, if dp2px(80) is 240: 240 *
     * 105 = 25200, 25200 / 78 = 323.
     */
    public final int coverHeight;

    public CartoonTitlesAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_titles, data);
        coverHeight = ScreenUtils.getInstance().dp2px(80) * 105 / 78;
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        TextView textView = helper.getView(R.id.item_title);

        textView.setText(item.getTitle());
        // Fake bold draws the title bold through the Paint without a bold typeface.
        textView.getPaint().setFakeBoldText(true);

        ImageView vip = helper.getView(R.id.item_book_status);
        // The VIP state is read on each bind, so rows bound after that state changes show the
        // other icon.
        vip.setImageResource(UserManager.getInstance().isVip() ? R.drawable.status_cqak_zokoqm_wamncd_veo_vip : R.drawable.status_pghub_lul_mfd_dktol_noimal);
        helper.setText(R.id.item_desp, item.getIntro()).setText(R.id.item_dec, item.getTags());

        ImageView imageView = helper.getView(R.id.item_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(3)));
        }

        imageView.getLayoutParams().height = coverHeight;
        // Sets the status drawable on the cover before the URL load, so the cover shows it until
        // the image arrives.
        imageView.setImageResource(UserManager.getInstance().isVip() ? R.drawable.status_cqak_zokoqm_wamncd_veo_vip : R.drawable.status_pghub_lul_mfd_dktol_noimal);
        ImageLoader.getInstance().displayUrl(imageView, item.getCover());
    }
}
