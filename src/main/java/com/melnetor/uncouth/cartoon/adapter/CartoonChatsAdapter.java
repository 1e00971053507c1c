/*
 * Binds each Chat to a row showing nickname, time, content and an avatar rounded to 4dp on
 * Lollipop and later; a null item leaves its row untouched.
 */
package com.melnetor.uncouth.cartoon.adapter;

import android.ConfigManager;
import android.ImageLoader;
import android.ScreenUtils;
import android.os.Build;
import android.RoundOutlineProvider;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.cartoon.bean.Chat;

import java.util.List;

/**
 * Chat list; the name and content go through ConfigManager before display.
 */
public class CartoonChatsAdapter extends BaseQuickAdapter<Chat, BaseViewHolder> {
    public CartoonChatsAdapter (@Nullable List<Chat> data) {
        super ( R.layout.item_cartoon_chats, data );
    }


    @Override
    public void convert (BaseViewHolder helper, Chat item) {
        if ( null == item ) return;
        // setText returns the holder, so the three texts are set in one chain; only the time is
        // shown unformatted.
        helper.setText ( R.id.item_chat_nickname, ConfigManager.getInstance ().formatName ( item.getName () ) )
                .setText ( R.id.item_chat_time, item.getTime () )
                .setText ( R.id.item_chat_content, ConfigManager.getInstance ().formatText ( item.getContent () ) );
        ImageView view = helper.getView ( R.id.item_chat_avatar );
        // The outline is set again on every bind, and only on API 21 or later.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            view.setOutlineProvider ( new RoundOutlineProvider ( ScreenUtils.getInstance ().dp2px ( 4.0F ) ) );
        }
        ImageLoader.getInstance ().displayUrl ( view, item.getAvatar () );
    }
}
