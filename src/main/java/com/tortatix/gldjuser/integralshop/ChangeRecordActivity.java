/*
 * Shows the records returned by get_jifen_order_list for the stored uid in a PullDownView list,
 * fetching each page on a new thread and handing the result to a Handler. onCreate builds the
 * views and adapter and runs getinitArray for page 1. Pull-to-refresh reloads page 1 through
 * initArrays, and load-more fetches the next page through getNewString and appends it. Workers put
 * either an ArrayList of JfChangeData or the string "emp" in msg.obj. refs, the last page loaded,
 * and pagecount, the total pages, are shared between the workers and the handlers and decide when
 * load-more is reported finished.
 */
package com.tortatix.gldjuser.integralshop;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JFJsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.ChangRecordAdapter;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.integralshop.data.JfChangeData;
import com.tortatix.gldjuser.view.PullDownView;
import com.tortatix.gldjuser.view.ScrollOverListView;

import java.util.ArrayList;

public class ChangeRecordActivity extends BaseActivity {
    /**
     * Number of the last page the adapter holds; starts at 1 because the first load is page 1.
     */
    private int refs = 1;
    private ChangRecordAdapter myAdapter;
    private PullDownView pullDownView;
    private ScrollOverListView listView;
    private ImageView top_back;
    private TextView title_name;
    /**
     * Total number of pages; 0 until a load computes it from the first record's count and number.
     */
    private int pagecount = 0;
    private LinearLayout nodata;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_change_layout);
        initView();
        // imageLoader is inherited from BaseActivity; onDestroy clears its caches.
        myAdapter = new ChangRecordAdapter(this,imageLoader);
        listView.setAdapter(myAdapter);

        // Page 1 loads once at startup, before any pull gesture.
        getinitArray();
        pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                initArrays(new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // An ArrayList never prints as "emp", so only the worker's failure marker
                        // takes the else branch.
                        if (!"emp".equals(msg.obj.toString())){
                            nodata.setVisibility(View.GONE);
                            // A refresh replaces the list with page 1, so the page counter goes
                            // back to 1.
                            refs = 1;
                            myAdapter.mylists = (ArrayList<JfChangeData>) msg.obj;
                            myAdapter.notifyDataSetChanged();
                        }else{
                            nodata.setVisibility(View.VISIBLE);
                            Common.DisplayToast(ChangeRecordActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
                        }
                        pullDownView.notifyDidRefresh(true);
                        // true is passed once refs has reached pagecount; with 3 pages and refs at
                        // 1, false is passed and load-more stays active.
                        if (pagecount<=refs){
                            pullDownView.notifyDidLoadMore(true);
                        }else{
                            pullDownView.notifyDidLoadMore(false);
                        }
                    }
                });
            }

            @Override
            public void onLoadMore() {
                getNewString(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (!"emp".equals(msg.obj.toString())){
                            // Records from the new page are appended after the existing ones
                            // instead of replacing them.
                            ArrayList<JfChangeData> moreLists = (ArrayList<JfChangeData>) msg.obj;
                            int size = moreLists.size();
                            for (int i=0;i<size;i++){
                                myAdapter.mylists.add(moreLists.get(i));
                            }
                            myAdapter.notifyDataSetChanged();
                        }else{
                            Common.DisplayToast(ChangeRecordActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
                        }
                        if (pagecount<=refs){
                            pullDownView.notifyDidLoadMore(true);
                        }else{
                            pullDownView.notifyDidLoadMore(false);
                        }
                    }
                });
            }
        });
    }
    private void getNewString(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 2000 ms before the fetch starts.
                    Thread.sleep(2000);
                    // refs is advanced before the request and rolled back when the request returns
                    // null or anything below throws.
                    refs++;
                    // Totals come from the first record: count of records and number per page. An
                    // empty list or non-numeric text throws, and the catch below answers "emp".
                    JfChangeData dataobj = myAdapter.mylists.get(0);
                    int threadcount = Integer.parseInt(dataobj.getCount());
                    int pagenum = Integer.parseInt(dataobj.getNumber());
                    // Ceiling division: a count of 23 with 10 per page gives 2 + 1 = 3 pages, and
                    // a count of 20 gives exactly 2. A per-page number of 0 throws
                    // ArithmeticException, which ends in the catch.
                    int fy = (threadcount / pagenum) + ((threadcount % pagenum) > 0 ? 1 : 0);
                    pagecount = fy;
                    // The request runs only while the advanced page number is within the total, so
                    // with 3 pages a fourth load-more sends "emp".
                    if (fy>=refs){
                        // The uid comes from the loginInfo preferences, empty when absent, and is
                        // sent with the page number as text.
                        sp = getSharedPreferences("loginInfo",MODE_PRIVATE);
                        String uid = sp.getString("uid", "");
                        ArrayList<JfChangeData> initList = JFJsonProcessHelper.jsonProcess_getjfchangelist("get_jifen_order_list", uid, refs + "");
                        if (initList !=null){
                            handler.obtainMessage(0, initList).sendToTarget();
                        }else{
                            refs--;
                            handler.obtainMessage(0, "emp").sendToTarget();
                        }
                    }else{
                        handler.obtainMessage(0, "emp").sendToTarget();
                    }

                } catch (Exception e) {
                    // Clears the interrupt flag; the failure ends this load like a failed request.
                    Thread.interrupted();
                    e.printStackTrace();
                    refs--;
                    handler.obtainMessage(0, "emp").sendToTarget();
                }
            }
        }).start();

    }

    private void initView() {
        pullDownView = (PullDownView) findViewById(R.id.pulldownview);
        pullDownView.enableAutoFetchMore(true, 0);
        listView = pullDownView.getListView();
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("兑换记录");
        top_back = (ImageView) findViewById(R.id.top_back);
        // The back arrow and the empty-data panel both close the activity.
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nodata = (LinearLayout) findViewById(R.id.nodata);
        nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * First load: besides filling the adapter, it reads the status and the paging totals from the
     * first record and chooses between the list and the empty panel.
     */
    public void getinitArray() {
        initArrays(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (!"emp".equals(msg.obj.toString())){
                    nodata.setVisibility(View.GONE);
                    myAdapter.mylists = (ArrayList<JfChangeData>) msg.obj;
                    myAdapter.notifyDataSetChanged();
                    pullDownView.notifyDidDataLoad(false);
                    if (myAdapter.mylists.size()>0){
                        JfChangeData dataobj = myAdapter.mylists.get(0);
                        // Only the first record's status is checked; any value other than "1"
                        // shows the empty panel and a toast with that record's message.
                        if (dataobj.getStatus().equals("1")){
                            pullDownView.setVisibility(View.VISIBLE);
                            int count = Integer.parseInt(dataobj.getCount());
                            int pagenum = Integer.parseInt(dataobj.getNumber());
                            // Same ceiling division as getNewString: a count of 5 with 10 per page
                            // gives 0 + 1 = 1 page, so load-more is reported finished at once.
                            pagecount = (count / pagenum) + ((count % pagenum) > 0 ? 1 : 0);
                            if (pagecount <=1){
                                pullDownView.notifyDidLoadMore(true);
                            }
                        }else{
                            showNodata();
                            Common.DisplayToast(ChangeRecordActivity.this,dataobj.getMessage(),Toast.LENGTH_LONG);
                        }
                    }else{
                        showNodata();
                    }
                }else{
                    showNodata();
                    pullDownView.notifyDidDataLoad(false);
                    // With a null mylists the network-failure toast is shown; with an existing
                    // list, load-more is marked finished over the data already shown.
                    if (myAdapter.mylists == null) {
                        nodata.setVisibility(View.GONE);
                        Common.DisplayToast(ChangeRecordActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
                    } else {
                        pullDownView.notifyDidLoadMore(true);
                    }
                }
            }
        });
    }
    private void showNodata(){
        nodata.setVisibility(View.VISIBLE);
        pullDownView.setVisibility(View.GONE);
    }
    /**
     * Fetches page 1 on a new thread for both the first load and a refresh; an exception is
     * reported as "emp", the same as a null result.
     */
    private void initArrays(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sp = getSharedPreferences("loginInfo",MODE_PRIVATE);
                    String uid = sp.getString("uid", "");
                    ArrayList<JfChangeData> initList = JFJsonProcessHelper.jsonProcess_getjfchangelist("get_jifen_order_list", uid, "1");
                    if (initList !=null){
                        handler.obtainMessage(0,initList).sendToTarget();
                    }else{
                        handler.obtainMessage(0,"emp").sendToTarget();
                    }

                } catch (Exception e) {
                    Thread.interrupted();
                    e.printStackTrace();
                    handler.obtainMessage(0,"emp").sendToTarget();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiscCache();
        }
    }
}
