/*
 * Binds class tabs into a single-layout list, each row showing a title and an icon loaded from a
 * URL. On Android Lollipop and newer the icon view also gets a rounded outline.
 */
package com.melnetor.uncouth.cartoon.adapter;

import android.ImageLoader;
import android.RoundOutlineProvider;
import android.ScreenUtils;
import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.bean.ClassTab;

import java.util.List;

public class CartoonTabsAdapter extends BaseQuickAdapter<ClassTab, BaseViewHolder> {

    public CartoonTabsAdapter(@Nullable List<ClassTab> data) {
        super(R.layout.item_cartoon_tabs, data);

    }

    @Override
    public void convert(BaseViewHolder helper, ClassTab item) {
        helper.itemView.setTag(item);
        ImageView imageView = helper.getView(R.id.item_icon);
        helper.setText(R.id.item_title, item.getTitle());
        // setOutlineProvider exists only from API 21 (Lollipop), so older devices show square
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(5)));
        }
        ImageLoader.getInstance().displayUrl(imageView, item.getIcon());
    }
}
