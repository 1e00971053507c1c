/*
 * Binds one row per Chapter in a chapter list and marks the chapter whose id equals selectedId
 * with an orange name and a selected root view. Each row's view is tagged with its Chapter.
 * Unselected names turn grey once the chapter is read, and a status view shows for chapters that
 * are not free. The cover is loaded through ImageLoader, with 3dp rounded corners on Lollipop and
 * later.
 */
package com.melnetor.uncouth.cartoon.adapter;

import android.graphics.Color;
import android.ImageLoader;
import android.ScreenUtils;
import android.os.Build;
import android.RoundOutlineProvider;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.bean.Chapter;

import java.util.List;

public class CartoonChaptersAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
    /**
     * The constructors and the setter store "" for a null or empty id, so convert can call equals
     * on this field.
     */
    public String selectedId;

    /**
     * For an empty id this returns "0" and also writes "0" back into the field, so after the call
     * convert compares chapter ids against "0".
     */
    public String getSelectedId () {
        if ( TextUtils.isEmpty ( selectedId ) ) {
            selectedId = "0";
        }
        return selectedId;
    }

    public void setSelectedId (String selectedId) {
        this.selectedId = TextUtils.isEmpty ( selectedId ) ? "" : selectedId;
    }

    public CartoonChaptersAdapter (@Nullable List<Chapter> data) {
        this ( data, null );
    }

    public CartoonChaptersAdapter (@Nullable List<Chapter> data, String selectedId) {
        super ( R.layout.item_cartoon_chapters, data );
        this.selectedId = TextUtils.isEmpty ( selectedId ) ? "" : selectedId;
    }


    @Override
    public void convert (BaseViewHolder helper, Chapter item) {
        if ( null == item ) return;
        helper.itemView.setTag ( item );
        TextView mName = helper.getView ( R.id.item_name );
        // Selection wins over read state: a selected chapter that has been read is still orange.
        mName.setTextColor ( selectedId.equals ( item.getId () ) ?
                Color.parseColor ( "#FF7800" ) : Color.parseColor ( "1".equals ( item.getIs_read () ) ? "#CCCCCC" : "#333333" ) );
        // Only a free value of exactly "1" hides the status view; any other value, null included,
        // shows it.
        helper.getView ( R.id.item_status ).setVisibility ( "1".equals ( item.getFree () ) ? View.GONE : View.VISIBLE );
        mName.setText ( item.getChapter_name () );
        helper.getView ( R.id.item_root_item ).setSelected ( selectedId.equals ( item.getId () ) );
        ImageView mChapterCover = helper.getView ( R.id.item_cover );
        // View outline providers exist only from API 21, so older devices get square covers.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            mChapterCover.setOutlineProvider ( new RoundOutlineProvider ( ScreenUtils.getInstance ().dp2px ( 3.0F ) ) );
        }
        ImageLoader.getInstance ().displayUrl ( mChapterCover, item.getChaptercover () );
    }
}
