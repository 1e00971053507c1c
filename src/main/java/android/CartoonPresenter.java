/*
 * Fetches book lists and the home page from the server and hands each result to the attached view
 * on the main thread. The loading flag is set before each request and cleared in both callbacks,
 * so isLoading tells callers whether an answer is still due. attachView must run before any load,
 * since every path calls the view.
 */
package android;

import com.google.gson.reflect.TypeToken;
import com.melnetor.uncouth.cartoon.bean.CartoonData;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;

import java.util.List;

/**
 * The cartoon lists' presenter: the paged lists and the home page.
 */
public class CartoonPresenter {

    public CartoonContract.View view;
    public boolean loading;

    public void attachView(CartoonContract.View view) {
        this.view = view;
    }

    /**
     * Whether a request runs.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * One page of the books of a type.
     */
    public void loadCartoons(String from, String type, String order, int page, int size, boolean showLoading) {
        // The loading view appears only when the caller asks for it; loadIndex never shows one.
        if (showLoading) {
            view.showLoading();
        }
        loading = true;
        // The anonymous TypeToken keeps the element type, so Gson builds CartoonItem objects
        // rather than plain maps.
        ApiService.getInstance().get("book/list", new TypeToken<List<CartoonItem>>() {
        }.getType(), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                loading = false;
                view.showCartoons((List<CartoonItem>) data);
            }

            @Override
            public void onFailure(int code, String message) {
                loading = false;
                view.showError(code, message);
            }
        }, "type", type, "page", String.valueOf(page), "size", String.valueOf(size));
    }

    public void loadIndex() {
        loading = true;
        ApiService.getInstance().get("book/index", CartoonData.class, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                loading = false;
                view.showIndex((CartoonData) data);
            }

            @Override
            public void onFailure(int code, String message) {
                loading = false;
                view.showError(code, message);
            }
        });
    }
}
