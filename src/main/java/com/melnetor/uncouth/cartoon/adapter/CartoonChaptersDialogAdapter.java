/*
 * Binds chapter rows much like CartoonChaptersAdapter, but with the dialog row layout and an extra
 * item_duration text taken from the chapter's addtime. No root view gets a selected state, so the
 * selection shows only in the name colour. Each row is tagged with its Chapter, and the cover gets
 * 3dp rounded corners on Lollipop and later.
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

public class CartoonChaptersDialogAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
    /**
     * Kept non-null by the constructors and the setter, which turn null or empty input into "", so
     * the equals call in convert is safe to make.
     */
    public String selectedId;

    /**
     * An empty id is replaced by "0" in the field as well as in the returned value, which changes
     * what later binds treat as selected.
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

    public CartoonChaptersDialogAdapter (@Nullable List<Chapter> data) {
        this ( data, null );
    }

    public CartoonChaptersDialogAdapter (@Nullable List<Chapter> data, String selectedId) {
        super ( R.layout.item_cartoon_dialog_chapters, data );
        this.selectedId = TextUtils.isEmpty ( selectedId ) ? "" : selectedId;
    }


    @Override
    public void convert (BaseViewHolder helper, Chapter item) {
        if ( null == item ) return;
        helper.itemView.setTag ( item );
        TextView mName = helper.getView ( R.id.item_name );
        // The selected chapter is orange; otherwise the name is light grey when is_read equals "1"
        // and dark when it does not.
        mName.setTextColor ( selectedId.equals ( item.getId () ) ?
                Color.parseColor ( "#FF7800" ) : Color.parseColor ( "1".equals ( item.getIs_read () ) ? "#CCCCCC" : "#333333" ) );
        // The status view is hidden only for chapters whose free value equals "1".
        helper.getView ( R.id.item_status ).setVisibility ( "1".equals ( item.getFree () ) ? View.GONE : View.VISIBLE );
        mName.setText ( item.getChapter_name ());
        ImageView mChapterCover = helper.getView ( R.id.item_cover );
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            mChapterCover.setOutlineProvider ( new RoundOutlineProvider ( ScreenUtils.getInstance ().dp2px ( 3.0F ) ) );
        }
        TextView mChapterDuration = helper.getView ( R.id.item_duration );
        // addtime is shown as given, with no formatting.
        mChapterDuration.setText(  item.getAddtime () );
        ImageLoader.getInstance ().displayUrl ( mChapterCover, item.getChaptercover () );
    }
}
