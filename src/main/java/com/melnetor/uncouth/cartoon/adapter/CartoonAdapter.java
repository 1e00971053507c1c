/*
 * Binds a sectioned list of CartoonIndex rows, picking a layout from each item's type code. The
 * constructor maps codes 0 to 8 to layouts, and convert dispatches on the same code to a bind
 * method. Book sections hand the whole CartoonIndex to a custom view in the layout, code 6 loads
 * an express ad set up from AdManager's PostConfig, code 7 fills a banner, and code 8 makes the
 * row open a fixed in-app link. Codes 0 and 5 get their layout and no data.
 */
package com.melnetor.uncouth.cartoon.adapter;

import android.ConfigManager;
import android.AdManager;
import android.ScreenUtils;
import android.text.TextUtils;
import android.view.View;
import android.Router;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.bean.CartoonIndex;
import com.melnetor.uncouth.cartoon.view.CartoonBanner;
import com.melnetor.uncouth.cartoon.view.CartoonsHorizontal;
import com.melnetor.uncouth.cartoon.view.CartoonsVertical;
import com.melnetor.uncouth.cartoon.view.CartoonsVerticalBig;
import com.melnetor.uncouth.cartoon.view.CartoonsVerticalGrid;
import com.melnetor.uncouth.mob.bean.PostConfig;
import com.melnetor.uncouth.mob.photo.ExpressAdView;

import java.util.List;

public class CartoonAdapter extends BaseMultiItemQuickAdapter<CartoonIndex, BaseViewHolder> {
    public CartoonAdapter (List<CartoonIndex> data) {
        super ( data );
        // Each code registered here needs a matching case in convert; a code added here without
        // one shows its layout unbound.
        addItemType ( 0, R.layout.item_recyler_unkonwn );
        addItemType ( 1, R.layout.item_cartoon_list_hor );
        addItemType ( 2, R.layout.item_cartoon_list_ver2 );
        addItemType ( 3, R.layout.item_cartoon_list_ver1 );
        addItemType ( 4, R.layout.item_cartoon_ver_big );
        addItemType ( 5, R.layout.item_index_adv );
        addItemType ( 6, R.layout.item_adv_express );
        addItemType ( 7, R.layout.item_cartoon_banner );
        addItemType ( 8, R.layout.item_cartoon_bixue );
    }  public void release () {

    }

    public void reset () {

    }
    @Override
    public void convert (BaseViewHolder helper, CartoonIndex item) {
        // A null item leaves the holder exactly as it was.
        if ( null == item ) return;
        int viewType =  item.getItemType ();
        switch ( viewType ) {
            case 1:
                bindBooksHorizontal ( helper, item );
                break;
            case 5:
                bindIndexAdv ( helper, item );
                break;
            case 2:
                bindBooksVerticalGrid ( helper, item );
                break;
            case 3:
                bindBooksVertical ( helper, item );
                break;
            case 4:
                bindBooksVerticalBig ( helper, item );
                break;
            case 6:
                bindExpressAd ( helper, item );
                break;
            case 7:
                bindBanner ( helper, item );
                break;
            case 8:
                bindJumpItem ( helper, item );
                break;
        }

    }

    private void bindBooksHorizontal (BaseViewHolder helper, CartoonIndex item) {
        // All four book layouts use the same R.id.item_books id, so the bind methods differ only
        // in the view class they cast to; a layout holding a different class there fails the cast.
        CartoonsHorizontal mCartoonsHorizontal = helper.getView ( R.id.item_books );
        mCartoonsHorizontal.setBooks ( item );
    }

    private void bindBooksVerticalBig (BaseViewHolder helper, CartoonIndex item) {
        CartoonsVerticalBig mCartoonsVerticalBig = helper.getView ( R.id.item_books );
        mCartoonsVerticalBig.setBooks ( item );
    }

    private void bindBooksVerticalGrid (BaseViewHolder helper, CartoonIndex item) {
        CartoonsVerticalGrid mCartoonsVerticalGrid = helper.getView ( R.id.item_books );
        mCartoonsVerticalGrid.setBooks ( item );
    }

    private void bindBooksVertical (BaseViewHolder helper, CartoonIndex item) {
        CartoonsVertical mCartoonsVertical = helper.getView ( R.id.item_books );
        mCartoonsVertical.setBooks ( item );
    }

    private void bindIndexAdv (BaseViewHolder helper, CartoonIndex item) {

    }
    private void bindExpressAd (BaseViewHolder helper, CartoonIndex item) {
        if ( null == item ) return;

        ExpressAdView express = helper.getView ( R.id.express_ad );
        PostConfig config = AdManager.getInstance ().getPostConfig ();
        // With no PostConfig, or with an empty ad code, the method returns before loadAd, so no ad
        // request is made for this row.
        if ( null != config ) {
            if ( TextUtils.isEmpty ( config.getAd_code () ) ) return;
            // Ad width is the value from ScreenUtils.getInstance ().getContentWidth () less 32, presumably for side margins.
            express.setAdWidth ( ScreenUtils.getInstance ().getContentWidth () - 32.0F );
            express.setAdType ( config.getAd_type () );
            express.setAdSource ( config.getAd_source () );
            express.setAdPost ( config.getAd_code () );
            express.loadAd ();
        }
    }
    private void bindBanner (BaseViewHolder helper, CartoonIndex item) {
        CartoonBanner banners = helper.getView ( R.id.item_banners );
        // The banner view receives the item's banner list as it stands.
        banners.setNewData ( item.getBanners () );
    }
    private void bindJumpItem (BaseViewHolder helper, CartoonIndex item) {
        // A fresh listener is set on every bind, and the link it opens does not depend on the
        // item.
        helper.itemView.setOnClickListener ( new View.OnClickListener ( ) {
            @Override
            public void onClick (View v) {
                // opens the in-app jump link using the app's own scheme
                Router.openUrl ( ConfigManager.getInstance ().getTexts ().getScheme ()
                        + "://jump?type=102" );
            }
        } );
    }
}
