/*
 * Binds a grid of CartoonItem rows laid out for three columns. Item type 1 is a cartoon cell, type
 * 2 uses the item_adv layout with nothing bound, and type 3 loads an express ad set up from
 * AdManager's PostConfig. The cell height is computed once from the screen width in the
 * constructor and applied to every cell's group view. onAttachedToRecyclerView installs a span
 * lookup when the list uses an AppGridLayoutManager, so that every row other than a cell fills the
 * whole width.
 */
package com.melnetor.uncouth.cartoon.adapter;

import android.AppState;
import android.UserManager;
import android.ImageLoader;
import android.AdManager;
import android.ScreenUtils;
import android.os.Build;
import android.RoundOutlineProvider;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;
import com.melnetor.uncouth.mob.bean.PostConfig;
import com.melnetor.uncouth.mob.photo.ExpressAdView;
import com.melnetor.uncouth.model.AppGridLayoutManager;

import java.util.List;

public class CartoonClassAdapter extends BaseMultiItemQuickAdapter<CartoonItem, BaseViewHolder> {
    /**
     * Integer math, divided by 3 before scaling: at width 1080 with dp2px(39) = 117, (963 / 3) *
     * 150 / 112 = 321 * 150 / 112 = 429.
     */
    public final int itemHeight;
    public CartoonClassAdapter (@Nullable List<CartoonItem> data) {
        super ( data );
        itemHeight = ( ScreenUtils.getInstance ().getScreenWidth () - ScreenUtils.getInstance ().dp2px ( 39.0F ) ) / 3 * 150 / 112;
        addItemType ( 0, R.layout.item_recyler_unkonwn );
        addItemType ( 1, R.layout.item_cartoon_item_class );
        addItemType ( 2, R.layout.item_adv );
        addItemType ( 3, R.layout.item_adv_express );
    }

    @Override
    public void convert (BaseViewHolder helper, CartoonItem item) {
        if ( null == item ) return;
        // Type 0 has no case, so its unknown-row layout is shown with nothing bound.
        int type = item.getItemType ();
        switch ( type ) {
            case 1:
                bindNormalItem ( helper, item );
                break;
            case 2:
                bindAdvItem ( helper, item );
                break;
            case 3:
                bindExpressAd ( helper, item );
                break;
        }
    }
    private void bindExpressAd (BaseViewHolder helper, CartoonItem item) {
        if ( null == item ) return;

        ExpressAdView express = helper.getView ( R.id.express_ad );
        PostConfig config = AdManager.getInstance ().getPostConfig ();
        if ( null != config ) {
            // Without a config or an ad code, loadAd is never called for this row.
            if ( TextUtils.isEmpty ( config.getAd_code () ) ) return;
            express.setAdWidth ( ScreenUtils.getInstance ().getContentWidth () - 32.0F );
            express.setAdType ( config.getAd_type () );
            express.setAdSource ( config.getAd_source () );
            express.setAdPost ( config.getAd_code () );
            express.loadAd ();
        }
    }
    private void bindAdvItem (BaseViewHolder helper, CartoonItem item) {
    }

    private void bindNormalItem (BaseViewHolder helper, CartoonItem item) {
        if ( null == item ) return;
        helper.itemView.setTag ( item );
        ImageView mBookStatus = helper.getView ( R.id.item_book_status );
        // Members and non-members get different status drawables, and the same choice is made
        // again below for the cover placeholder.
        boolean isVip = UserManager.getInstance ().isVip ();
        mBookStatus.setImageResource ( isVip ? R.drawable.status_cqak_zokoqm_wamncd_veo_vip : R.drawable.status_pghub_lul_mfd_dktol_noimal );
        View mBookGroup = helper.getView ( R.id.item_book_group );
        // Set on every bind because holders are recycled, and all cells share the height computed
        // once in the constructor.
        mBookGroup.getLayoutParams ().height =  itemHeight;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            mBookGroup.setOutlineProvider ( new RoundOutlineProvider ( ScreenUtils.getInstance ().dp2px ( 3.0F ) ) );
        }
        helper.setText ( R.id.item_book_title, item.getTitle () )
                .setText ( R.id.item_book_category, AppState.getInstance ().joinTitles ( item.getCategory () ) );
        ImageView mBookCover = helper.getView ( R.id.item_book_cover );
        // The status drawable is a placeholder until ImageLoader loads the real cover.
        mBookCover.setImageResource ( UserManager.getInstance ().isVip () ? R.drawable.status_cqak_zokoqm_wamncd_veo_vip : R.drawable.status_pghub_lul_mfd_dktol_noimal);

        ImageLoader.getInstance ().displayUrl ( mBookCover, item.getCover () );
    }

    @Override
    public void onAttachedToRecyclerView (RecyclerView recyclerView) {
        super.onAttachedToRecyclerView ( recyclerView );
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager ();
        // The lookup is installed only if an AppGridLayoutManager is already set when the adapter
        // attaches; other layout managers keep their own span rules.
        if ( layoutManager != null && layoutManager instanceof AppGridLayoutManager ) {
            ( ( AppGridLayoutManager ) layoutManager ).setSpanSizeLookup ( new GridLayoutManager.SpanSizeLookup ( ) {
                @Override
                public int getSpanSize (int position) {
                    // normal items take one column, everything else spans the full row
                    return getItemViewType ( position ) == 1 ? 1 : 3;
                }
            } );
        }
    }
}
