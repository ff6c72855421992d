/*
 * Lets the user pick an address, either from up to ten places handed in through the "poilist"
 * extra or from AMap input tips that are fetched on each text change and limited to
 * Const.AMAPCITY. Tapping a row that has coordinates shows a progress dialog and starts
 * getshopAsyncTask, which sends the latitude and longitude to the server off the main thread. The
 * task posts 18 on success or 19 on failure to mHandler. Both branches write the zone, area,
 * address and coordinates into the "loginInfo" preferences (blank values on failure), open
 * MenuFragmentActivity, set Const.INTOSTART to 2 and finish this screen. The adapter's list is
 * shared state, replaced first by the passed-in places and later by each batch of tips.
 */
package com.tortatix.gldjuser.start;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.order.AMapUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.myaddress_addkeylay)
public class SelDistrictAmapKey extends BaseActivity implements
        View.OnClickListener, TextWatcher, Inputtips.InputtipsListener {
    @ViewById
    Button id_search_button;
    @ViewById
    EditText id_search_edit;
    @ViewById
    ImageView id_search_search, ivDeleteText;
    @ViewById
    ListView listView;
    /**
     * Its arrayList is assigned directly by initViews and onGetInputtips, so the rows always show
     * whichever list was set last.
     */
    private MykeyAdapter adapter;
    private SharedPreferences sp;
    private Handler mHandler;
    /**
     * Name of the last tapped row, set before the request starts and saved by both handler
     * branches, so it is stored even when the server lookup fails.
     */
    private String seladdr;
    @ViewById
    TextView title_name;
    @ViewById
    ImageView top_back;
    /**
     * Runs once the views are injected, so it can use listView and the search widgets. For
     * example, a "poilist" of 3 places gives 3 rows, each taking its name from the title, its
     * address from the snippet and its point from the place's coordinates.
     */
    @AfterViews
    void initViews(){
        title_name.setText("选择地址");
        id_search_edit.setHint(" 小区 | 写字楼| 学校");

        adapter = new MykeyAdapter(this);
        listView.setAdapter(adapter);
        // Show at most the first 10 passed-in POIs as initial tips
        ArrayList<PoiItem> lists = (ArrayList<PoiItem>) getIntent()
                .getSerializableExtra("poilist");
        // Stays 0 when the extra is missing, so the loop is skipped and the list starts empty
        // instead of throwing.
        int count = 0;
        if (lists != null)
            count = lists.size();
        adapter.arrayList = new ArrayList<Tip>();
        for (int i = 0; i < count && i < 10; i++) {
            Tip maptip = new Tip();
            maptip.setName(lists.get(i).getTitle());
            maptip.setAddress(lists.get(i).getSnippet());
            maptip.setPostion(lists.get(i).getLatLonPoint());
            adapter.arrayList.add(maptip);
        }
        adapter.notifyDataSetChanged();
        // Listeners are attached only after the adapter exists, because tip results write straight
        // into adapter.arrayList.
        searchInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built on the main thread, so handleMessage also runs there and may touch views, the
        // dialog and preferences.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Success only moves on when the bean's status is "1"; otherwise the dialog
                    // closes and the user stays on this screen.
                    case 18:
                        closeProgressDialog();
                        PhpJsonBean phpjson = (PhpJsonBean) msg.obj;
                        if (phpjson != null) {
                            if (phpjson.getStatus().equals("1")) {
                                sp = getSharedPreferences("loginInfo",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("zoneid",
                                        phpjson.getZone_id());
                                editor.putString("areaid",
                                        phpjson.getArea_id());
                                editor.putString("seladdr", seladdr);
                                editor.putString("lat",
                                        phpjson.getLat());
                                editor.putString("lng",
                                        phpjson.getLng());
                                editor.commit();
                                Intent intent = new Intent(
                                        SelDistrictAmapKey.this,
                                        MenuFragmentActivity.class);
                                startActivity(intent);
                                // ShopAndCateActivity sets this shared flag back to 0 in its own
                                // onCreate.
                                Const.INTOSTART = 2;
                                SelDistrictAmapKey.this.finish();
                            }
                        }
                        break;
                    // Failure shows the server message only when a bean came back with a status
                    // other than "1". Either way it clears the zone, area and coordinates, keeps
                    // the chosen name and still opens the menu.
                    case 19:
                        closeProgressDialog();
                        PhpJsonBean phpjson2 = (PhpJsonBean) msg.obj;
                        if (phpjson2 != null) {
                            if (!phpjson2.getStatus().equals("1")) {
                                Common.DisplayToast(SelDistrictAmapKey.this,
                                        phpjson2.getMessage(), Toast.LENGTH_LONG);
                            }
                        }
                        sp = getSharedPreferences("loginInfo",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("zoneid", "");
                        editor.putString("areaid", "");
                        editor.putString("seladdr", seladdr);
                        editor.putString("lat", "");
                        editor.putString("lng", "");
                        editor.commit();
                        Intent it = new Intent(SelDistrictAmapKey.this,
                                MenuFragmentActivity.class);
                        startActivity(it);
                        Const.INTOSTART = 2;
                        SelDistrictAmapKey.this.finish();
                        break;
                }
            }

        };
    }// onCreate end

    @Click(R.id.top_back)
    void backClick(){
        finish();
    }

    /**
     * Neither the search icon nor the search button runs a query; both only hide the keyboard,
     * because the query is sent on every text change.
     */
    private void searchInit() {
        id_search_search.setOnClickListener(this);
        id_search_button.setOnClickListener(this);
        ivDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_search_edit.setText("");
            }
        });
        // After this, each keystroke calls onTextChanged and afterTextChanged below.
        id_search_edit.addTextChangedListener(SelDistrictAmapKey.this);

        id_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Returning true consumes the keyboard's search action so no further handling
                // takes place. Any other action returns false and is handled as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideJpan();
                    ret = true;
                }
                return ret;
            }

        });

    }

    /**
     * Any exception is ignored, including the one raised when no view has focus and
     * getCurrentFocus() returns null.
     */
    private void hideJpan() {
        try {
            ((InputMethodManager) id_search_edit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_search_search:
                hideJpan();
                break;

            case R.id.id_search_button:
                hideJpan();
                break;
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (rCode == 1000) {
            adapter.arrayList = tipList;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means input made only of spaces becomes empty and sends no request, so the list
        // is left unchanged.
        String newText = s.toString().trim();
        if (!AMapUtil.IsEmptyOrNullString(newText)) {
            InputtipsQuery inputquery = new InputtipsQuery(newText,
                    Const.AMAPCITY);
            // Restricts the tips to Const.AMAPCITY instead of only ranking them by it.
            inputquery.setCityLimit(true);
            Inputtips inputTips = new Inputtips(SelDistrictAmapKey.this,
                    inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This uses the untrimmed length, so text made only of spaces still shows the clear and
        // search controls even though no query was sent.
        if (s.length() == 0) {
            ivDeleteText.setVisibility(View.GONE);
            id_search_button.setVisibility(View.GONE);
        } else {
            ivDeleteText.setVisibility(View.VISIBLE);
            id_search_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list may be null, which getCount turns into zero rows; getItem and getView expect a
     * non-null list.
     */
    public class MykeyAdapter extends BaseAdapter {
        public List<Tip> arrayList;
        private Context context;

        public MykeyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag. The click listener is set again on
         * every bind, so a recycled row always acts on its current position.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_listview, null);

                holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
                holder.item_distance = (TextView) convertView.findViewById(R.id.item_distance);
                holder.item_address = (TextView) convertView.findViewById(R.id.item_address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String addr=arrayList.get(position).getAddress();
            holder.item_name.setText(arrayList.get(position).getName());
            holder.item_address.setText(addr);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seladdr = arrayList.get(position).getName();
                    // A tip without a point cannot be sent to the server. The user gets a toast
                    // naming Const.CityName and no request is made.
                    if (arrayList.get(position).getPoint() == null) {
                        Toast.makeText(context,
                                "请选择" + Const.CityName + "下的区域", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // String concatenation writes the double in decimal form, so a latitude of
                        // 39.9 is sent as "39.9".
                        String mLat = "" + arrayList.get(position).getPoint().getLatitude();
                        String mLng = "" + arrayList.get(position).getPoint().getLongitude();
                        // Arguments are the action key, latitude, longitude, and an empty fourth
                        // value passed through as params[3]. The dialog keeps further taps out
                        // until code 18 or 19 closes it.
                        showProgressDialog("正在加载中...");
                        new getshopAsyncTask().execute("seladdr", mLat, mLng, "");
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the row's TextViews so they are not looked up again each time a row is recycled.
     */
    static class ViewHolder {
        TextView item_name;
        TextView item_distance;
        TextView item_address;
    }

    /**
     * The bean is kept in a field so onPostExecute can hand the same object to the handler.
     */
    @SuppressLint("NewApi")
    class getshopAsyncTask extends AsyncTask<String, String, String> {
        private PhpJsonBean phpjson;

        @Override
        protected String doInBackground(String... params) {
            String res = "";
            // Any other first argument leaves res empty, so onPostExecute posts nothing.
            if (params[0].equals("seladdr")) {
                phpjson = JsonProcessHelper.jsonProcess_select_addr(
                        "select_user_addr", params[1], params[2], params[3]);

                // A null bean or any status other than "1" counts as an error and leads to message
                // 19.
                if (phpjson != null && phpjson.getStatus().equals("1"))
                    res = "seladdrok";
                else
                    res = "selerror";
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("selerror")) {
                Message msg = Message.obtain();
                msg.what = 19;
                msg.obj = phpjson;
                mHandler.sendMessage(msg);
            } else if (result.equals("seladdrok")) {
                Message msg = Message.obtain();
                msg.what = 18;
                msg.obj = phpjson;
                mHandler.sendMessage(msg);
            }
        }
    }

}
