/*
 * Shows one book from the intent's id and cover extras. When the screen opens, it loads the book's
 * title, intro and chapters through BookManager. Tapping a chapter marks it selected and asks the
 * chapter presenter to load it, and the loaded ChapterInfo is then passed to PreviewBaseActivity
 * as JSON with the book's details. Loading and errors are shown through the shared progress dialog
 * and toasts.
 */
package com.melnetor.uncouth.cartoon.activity;

import android.BookManager;
import android.ChapterPresenterImpl;
import android.ChapterView;
import android.ConfigManager;
import android.ImageLoader;
import android.ResultCallback;
import android.ToastUtils;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.melnetor.uncouth.R;
import com.melnetor.uncouth.base.BaseActivity;
import com.melnetor.uncouth.cartoon.adapter.CartoonChaptersAdapter;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;
import com.melnetor.uncouth.cartoon.bean.Chapter;
import com.melnetor.uncouth.cartoon.bean.ChapterInfo;
import com.melnetor.uncouth.model.AppLinerLayoutManager;
import com.melnetor.uncouth.widgets.ToolBar;

/**
 * A book (extras id and cover) with its chapter list; a chapter opens the reader.
 */
public class DetailsBaseActivity extends BaseActivity<ChapterPresenterImpl> implements ChapterView {

    public String bookId;
    public CartoonItem book;
    public CartoonChaptersAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The presenter is attached in onCreate, before onInitView and inInitData use it in
        // onPostCreate.
        presenter = new ChapterPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void onInitView() {
        // The id is read here rather than in onCreate, because inInitData, which runs next, needs
        // it.
        bookId = getIntent().getStringExtra("id");
        ImageLoader.getInstance().displayUrl(findViewById(R.id.details_cover), getIntent().getStringExtra("cover"));
        ((ToolBar) findViewById(R.id.title_view)).setListener(new ToolBar.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.details_recycler);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no data; the chapters are set once the book loads.
        adapter = new CartoonChaptersAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                Chapter chapter = adapter.getData().get(position);
                // The selection is redrawn even while a load is running. Only the request is
                // skipped, so repeated taps cannot start a second load at the same time.
                adapter.setSelectedId(chapter.getId());
                adapter.notifyDataSetChanged();
                if (!presenter.isLoading()) {
                    presenter.loadChapter(bookId, chapter.getId());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void inInitData() {
        BookManager.getInstance().loadBook(bookId, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                book = (CartoonItem) data;
                ((TextView) findViewById(R.id.details_title)).setText(book.getTitle());
                ((TextView) findViewById(R.id.details_intro)).setText(book.getIntro());
                // Replaces the adapter's list with the book's chapters.
                adapter.setNewData(book.getChapters());
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public void showBookChapters(ChapterInfo info) {
        // The dialog is closed before leaving for the reader.
        closeLoadingDialog();
        Intent intent = new Intent(this, PreviewBaseActivity.class);
        // The whole ChapterInfo is serialized with Gson, and its next chapter's id and title are
        // also passed separately.
        intent.putExtra("chapters", new Gson().toJson(info));
        intent.putExtra("id", bookId);
        intent.putExtra("cover", getIntent().getStringExtra("cover"));
        // Title and intro come from the loaded book.
        intent.putExtra("title", book.getTitle());
        intent.putExtra("desc", book.getIntro());
        intent.putExtra("next_id", info.getNext_chapter_id());
        intent.putExtra("next_title", info.getNext_chapter_title());
        startActivity(intent);
    }

    @Override
    public void showError(int code, String msg) {
        closeLoadingDialog();
        ToastUtils.show(msg);
    }

    @Override
    public void showErrorView(int code, String msg, String bookId, String chapterId) {
        // Keeps only the code and message; the book and chapter ids are not used here.
        showError(code, msg);
    }

    @Override
    public void showLoading(String msg) {
        // The text shown comes from the config's loading text, not from msg.
        showLoadingDialog(ConfigManager.getInstance().getTexts().getRequst_load());
    }
}
