/*
 * Binds each CartoonItem into a cell of fixed height with its title, a status icon that depends on
 * VIP state and a cover loaded by ImageLoader over a status placeholder. The height is computed
 * once from the screen width and applied to the group view on every bind. The group view gets 3dp
 * rounded corners on Lollipop and later, and each cell's view is tagged with its item.
 */
package com.melnetor.uncouth.cartoon.adapter;

import android.UserManager;
import android.ImageLoader;
import android.ScreenUtils;
import android.os.Build;
import android.RoundOutlineProvider;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;

import java.util.List;

public class CartoonFollowAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {
    public final int itemHeight;
    public CartoonFollowAdapter (@Nullable List<CartoonItem> data) {
        super ( R.layout.item_cartoon_item_follow, data );
        // Integer math: at width 1080 with dp2px(76) = 228, (852 / 3) * 140 / 100 = 284 * 140 /
        // 100 = 397.
        itemHeight = ( ScreenUtils.getInstance ().getScreenWidth () - ScreenUtils.getInstance ().dp2px ( 76.0F ) ) / 3 * 140 / 100;
    }

    @Override
    public void convert (BaseViewHolder helper, CartoonItem item) {
        if ( null == item ) return;
        helper.itemView.setTag ( item );
        ImageView mBookStatus = helper.getView ( R.id.item_book_status );
        // UserManager is asked on each bind, so rebinding after a change in VIP state updates the
        // icon.
        boolean isVip = UserManager.getInstance ().isVip ();
        mBookStatus.setImageResource ( isVip ? R.drawable.status_cqak_zokoqm_wamncd_veo_vip : R.drawable.status_pghub_lul_mfd_dktol_noimal );
        View mBookGroup = helper.getView ( R.id.item_book_group );
        // Set on every bind so that recycled holders keep the shared height.
        mBookGroup.getLayoutParams ().height =  itemHeight;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            // Outlines need API 21; the 3dp radius is converted to pixels on each bind.
            mBookGroup.setOutlineProvider ( new RoundOutlineProvider ( ScreenUtils.getInstance ().dp2px ( 3.0F ) ) );
        }
        helper.setText ( R.id.item_book_title, item.getTitle () );
        ImageView mBookCover = helper.getView ( R.id.item_book_cover );
        // The status drawable shows until ImageLoader replaces it with the cover image.
        mBookCover.setImageResource ( UserManager.getInstance ().isVip () ? R.drawable.status_cqak_zokoqm_wamncd_veo_vip : R.drawable.status_pghub_lul_mfd_dktol_noimal);

        ImageLoader.getInstance ().displayUrl ( mBookCover, item.getCover () );
    }
}
