/*
 * Builds a horizontal pager of book pages in code, with no layout file. initViews sets a
 * horizontal layout manager, a PagerSnapHelper so a fling settles on one page, and an adapter that
 * reads the items field. createPage builds each page as a FrameLayout whose first child is the
 * cover and second the title, and onBindViewHolder relies on that child order. setNewData swaps
 * the list and redraws every page.
 */
package com.melnetor.uncouth.cartoon.view;

import android.ImageLoader;
import android.Router;
import android.ScreenUtils;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetor.uncouth.cartoon.bean.CartoonItem;
import com.melnetor.uncouth.model.AppLinerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home banner: one full-width page per book (cover with its title over the bottom), swiped
 * sideways a page at a time; a tap opens the book.
 */
public class CartoonBanner extends RecyclerView {

    /**
     * Read by the adapter on every bind and count; replace it through setNewData so the adapter is
     * notified, since changing it without a notify leaves the pages stale.
     */
    public List<CartoonItem> items = new ArrayList<>();

    public CartoonBanner(Context context) {
        super(context);
        initViews();
    }

    public CartoonBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Off so the banner does not hand its scrolls on to an enclosing scrolling parent.
        setNestedScrollingEnabled(false);
        setLayoutManager(new AppLinerLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Without the snap helper a fling would stop between pages; with it the list settles with
        // one page aligned.
        new PagerSnapHelper().attachToRecyclerView(this);
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new ViewHolder(createPage(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                CartoonItem item = items.get(position);
                // The cast and the child indexes depend on createPage: child 0 is the cover
                // ImageView, child 1 the title TextView, so reordering the addView calls there
                // breaks this bind.
                FrameLayout page = (FrameLayout) holder.itemView;
                // The tag carries the book to the click listener set once in createPage, so a
                // recycled page opens the book now bound to it, not the one it was created for.
                page.setTag(item);
                ImageLoader.getInstance().displayUrl((ImageView) page.getChildAt(0), item.getCover());
                ((TextView) page.getChildAt(1)).setText(item.getTitle());
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    /**
     * A page as wide as the banner, half the screen width high: the cover, then the title.
     */
    private View createPage(Context context) {
        FrameLayout page = new FrameLayout(context);
        // Height is half the screen width whatever the banner's own width, e.g. a 1080-pixel-wide
        // screen gives 540-pixel-tall pages.
        page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().getScreenWidth() / 2));
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        int padding = ScreenUtils.getInstance().dp2px(8);
        title.setPadding(padding, padding, padding, padding);
        title.setSingleLine(true);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Semi-transparent black behind the white title keeps it legible over any cover.
        title.setBackgroundColor(Color.parseColor("#66000000"));
        page.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked with instanceof because the tag is unset until the page is first bound.
                if (v.getTag() instanceof CartoonItem) {
                    Router.openBook((CartoonItem) v.getTag());
                }
            }
        });
        return page;
    }

    public void setNewData(List<CartoonItem> list) {
        // A null list becomes an empty one so getItemCount never reads null; the given list is
        // stored by reference, so later changes to it show only after another notify.
        items = list == null ? new ArrayList<CartoonItem>() : list;
        getAdapter().notifyDataSetChanged();
    }
}
