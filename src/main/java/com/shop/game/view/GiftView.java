/*
 * Lists the gifts the server returns for the cached user, by name, and hands the id of a tapped
 * gift to the listener that PayPresenter sets after construction. Each time the page is shown, the
 * list is fetched again and a new adapter replaces the old one.
 */
package com.shop.game.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.net.ApiCallback;
import com.cytatec.game.net.PayApi;
import com.cytatec.game.net.RequestBuilder;
import com.cytatec.game.pay.ResourceUtil;
import com.cytatec.game.pay.UserCache;
import com.gamesdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The gifts the user may claim; picking one claims it.
 */
public class GiftView extends GameBaseView {

    public interface Listener {
        void onGiftSelected(int giftId);
    }

    Listener listener;
    private ListView list;
    /**
     * Rows as the server sent them, each read through the text keys "id" and "name"; the field
     * stays null until the first successful load.
     */
    private List<Map<String, String>> gifts;

    GiftView(Context context) {
        super(context);
    }

    @Override
    void initViews() {
        list = (ListView) findView(ResourceUtil.getResourceId("id", "game_gift_list"));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes gifts directly because names was built from gifts in the
                // same order; the id arrives as text and is parsed here.
                listener.onGiftSelected(Integer.parseInt(gifts.get(position).get("id")));
            }
        });
    }

    @Override
    void loadData() {
        RequestBuilder.getInstance().request(PayApi.giftList(UserCache.instance.getUserBean().getUserID())).execute(new ApiCallback<HttpResult<List<Map<String, String>>>>() {
            @Override
            public void onResult(HttpResult<List<Map<String, String>>> result) {
                // On a non-zero code the server's message is shown and the previous rows stay as
                // they were.
                if (result.getCode() != 0) {
                    ToastUtil.show(result.getMsg());
                    return;
                }
                gifts = result.getResult();
                List<String> names = new ArrayList<>();
                for (Map<String, String> gift : gifts) {
                    names.add(gift.get("name"));
                }
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
            }
        });
    }

    @Override
    String getLayoutName() {
        return "game_gift_list";
    }
}
