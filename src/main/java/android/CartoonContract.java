package android;

import com.melnetor.uncouth.cartoon.bean.CartoonData;
import com.melnetor.uncouth.cartoon.bean.CartoonItem;

import java.util.List;

/**
 * The cartoon lists' contract.
 */
public class CartoonContract {

    public interface View {

        void showCartoons(List<CartoonItem> items);

        void showCount(String clickCount);

        /**
         * -2: the page is past the end.
         */
        void showError(int errorCode, String msg);

        /**
         * Gets the home page data from CartoonPresenter.loadIndex.
         */
        void showIndex(CartoonData data);

        /**
         * Called by loadCartoons only when showLoading is requested.
         */
        void showLoading();
    }
}
