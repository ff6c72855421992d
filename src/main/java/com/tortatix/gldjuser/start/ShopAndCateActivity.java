/*
 * Loads and lists the shops for the zone saved in the "loginInfo" preferences. onCreate copies
 * that zone into Const.ZONEID, shows a progress dialog and calls initClassAndCityView, which
 * starts ClassAsyncTask only when the network is up. The task fetches the shop list off the main
 * thread, stores it in mShoppingList and posts message 5 on success or 8 when nothing came back.
 * mHandler then builds the adapter or shows a toast. Tapping the connection-error view reruns the
 * load, and any key press cancels a task that is still running.
 */
package com.tortatix.gldjuser.start;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.ShopAndCateAdapter;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.Shop;
import com.tortatix.gldjuser.view.LazyScrollView;
import com.tortatix.gldjuser.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ShopAndCateActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name, title_right_text;
    private ImageView top_back, mSearch, top_img;
    private ClassAsyncTask mClassAsyn;
    private MyListView foodlistview;
    /**
     * Written by the background task and read back through the message, and replaced on every
     * load.
     */
    private List<Shop> mShoppingList = new ArrayList<Shop>();
    private ShopAndCateAdapter adapter;
    private View nullview, bottomview, mHeaderView;
    private LazyScrollView waterfall_scroll;
    private LinearLayout deallist;
    private TextView pulldown_header_text;
    String titleName = "";
    SharedPreferences sp;
    private LayoutInflater inflater;
    /**
     * This instance's handler, so each instance's results come back to it. Message 2 triggers a
     * reload.
     */
    public Handler mHandler;
    private RelativeLayout connect_error;

    @SuppressLint({"ResourceAsColor", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foodshopping);
        // Resets the flag that SelDistrictAmapKey sets to 2 before it opens the menu.
        Const.INTOSTART = 0;
        sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // This is empty when no zone is saved, for example after SelDistrictAmapKey's failure
        // branch stored "", and the empty value is still sent to the server.
        Const.ZONEID = sp.getString("zoneid", "");
        inflater = getLayoutInflater();
        title_name = (TextView) findViewById(R.id.title_name);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        top_back = (ImageView) findViewById(R.id.top_back);
        top_img = (ImageView) findViewById(R.id.top_img);
        top_img.setVisibility(View.GONE);
        mSearch = (ImageView) findViewById(R.id.share);
        mSearch.setVisibility(View.GONE);
        title_right_text.setVisibility(View.GONE);
        top_back.setVisibility(View.VISIBLE);
        // 获得Intent对象
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleName = bundle.getString("titlename");
            title_name.setText(titleName);
        }
        waterfall_scroll = (LazyScrollView) findViewById(R.id.waterfall_scroll);
        mHeaderView = findViewById(R.id.mHeaderView);
        pulldown_header_text = (TextView) findViewById(R.id.pulldown_header_text);
        pulldown_header_text.setText("刷新中...");
        foodlistview = (MyListView) findViewById(R.id.foodlistview);
        deallist = (LinearLayout) findViewById(R.id.deallist);
        connect_error = (RelativeLayout) findViewById(R.id.connect_error);
        nullview = inflater.inflate(R.layout.null_value, null);
        bottomview = inflater.inflate(R.layout.food_shop_bottom, null);
        // The footer is added before any adapter is set, so it is part of every list built later.
        foodlistview.addFooterView(bottomview);

        // This dialog is closed by messages 5 and 8, or straight away when the device is offline.
        showProgressDialog("正在加载中...");

        initClassAndCityView();

        // The retry view shows the dialog again before reloading, because each path through
        // initClassAndCityView closes it.
        connect_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("正在加载中...");
                initClassAndCityView();
            }
        });

        // 单击事件
        top_back.setOnClickListener(this);

        // Assigning the handler after the first load has started still works: onPostExecute runs
        // on the main thread, which cannot reach it until onCreate has returned.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:// 重新加载
                        initClassAndCityView();
                        break;
                    // A new adapter is built for every successful load. The refresh header is
                    // hidden only when the list is non-null.
                    case 5:// 获取店铺信息成功
                        closeProgressDialog();
                        mShoppingList = new ArrayList<Shop>();
                        mShoppingList = (List<Shop>) msg.obj;
                        if (mShoppingList != null && !mShoppingList.equals("")) {
                            adapter = new ShopAndCateAdapter(ShopAndCateActivity.this,
                                    mShoppingList, R.layout.foodshop_item,
                                    options, imageLoader);
                            foodlistview.setAdapter(adapter);
                            mHeaderView.setVisibility(View.GONE);
                        }
                        break;
                    case 8:// 没有获取到数据
                        closeProgressDialog();
                        Common.DisplayToast(ShopAndCateActivity.this, "没有相关数据", Toast.LENGTH_LONG);
                        break;
                }
            }

        };

    }

    /**
     * Online, it starts a new task and shows the list area. Offline, it closes the dialog, shows a
     * toast and swaps the list for the tappable error view.
     */
    void initClassAndCityView() {
        if (Common.isNetworkConnected(this)) {
            mClassAsyn = new ClassAsyncTask();
            mClassAsyn.execute("foodView");
            connect_error.setVisibility(View.GONE);
            deallist.setVisibility(View.VISIBLE);
        } else {
            closeProgressDialog();
            Common.DisplayToast(ShopAndCateActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
            connect_error.setVisibility(View.VISIBLE);
            deallist.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes directly without calling super, so back always closes this screen.
     */
    @Override
    public void onBackPressed() {
        ShopAndCateActivity.this.finish();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * This runs for any key, not only back. cancel(true) means onPostExecute is skipped, so no
     * message is posted for that load.
     */
    @SuppressLint("NewApi")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mClassAsyn != null
                && mClassAsyn.getStatus() == AsyncTask.Status.RUNNING)
            mClassAsyn.cancel(true);
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    class ClassAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String res = "";
            // Any other action leaves res empty, and onPostExecute then sends nothing.
            if (params[0].equals("foodView")) {
                mShoppingList = new ArrayList<Shop>();
                mShoppingList = JsonProcessHelper.jsonProcess_getshopAndcate(
                        "get_shop_by_market_fruit", Const.ZONEID);
                // Only null counts as an error. An empty list still gives message 5 and an adapter
                // with no shop rows.
                if (mShoppingList != null) {
                    res = "state_food";
                } else {
                    res = "mi_error";
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Passes the field rather than a copy, so the handler shows the same list the task
            // stored.
            if (result.equals("state_food")) {
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = mShoppingList;
                mHandler.sendMessage(msg);
            } else if (result.equals("mi_error")) {
                Message msg = Message.obtain();
                msg.what = 8;
                mHandler.sendMessage(msg);
            }
        }
    }

}
