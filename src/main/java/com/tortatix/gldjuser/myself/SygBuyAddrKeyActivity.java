/*
 * Lets the user search for a purchase address with AMap input tips limited to one city, then pick
 * one from a list. Each text change starts an asynchronous tip query, and successful replies
 * replace the adapter's list. Tapping a tip that has a point stores it in seltip and runs
 * getshopAsyncTask. The task's result reaches the handler built in onCreate as message 19 or 18,
 * and the handler may publish the tip to Const.gbuytip, save it through AccountDB and close the
 * screen. AccountDB is opened in initViews and closed in onDestroy.
 */
package com.tortatix.gldjuser.myself;

import android.content.Context;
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

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.AccountDB;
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
public class SygBuyAddrKeyActivity extends BaseActivity implements View.OnClickListener, TextWatcher, Inputtips.InputtipsListener {

    @ViewById
    TextView title_name;
    @ViewById
    ImageView top_back;
    @ViewById
    EditText id_search_edit;

    @ViewById
    Button id_search_button;
    @ViewById
    ImageView id_search_search;

    @ViewById
    ImageView ivDeleteText;

    @ViewById
    ListView listView;

    /**
     * Its list is replaced as a whole by each successful tip reply.
     */
    private MykeyAdapter mKeyAdapter;


    private SharedPreferences sp;
    private AccountDB accountDB;


    /**
     * Built in onCreate on the main thread and receives the what codes 19 and 18 from
     * getshopAsyncTask.
     */
    private Handler mHandler;
    /**
     * Set by the last tap on a row that has a point, and read by the handler when the task's
     * message arrives; it stays null until such a tap.
     */
    private Tip seltip;

    @AfterViews
    void initViews() {
        title_name.setText("选择购买地址");
        id_search_edit.setHint("请输入购买地址");
        mKeyAdapter = new MykeyAdapter(this);
        listView.setAdapter(mKeyAdapter);

        // An empty list gives zero rows, and getCount would also treat null as empty.
        mKeyAdapter.arrayList = new ArrayList<Tip>();

        // The handler writes the chosen tip through this before the activity finishes.
        accountDB = new AccountDB(SygBuyAddrKeyActivity.this);
        searchInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // Code 19 follows a "selerror" result and code 18 follows a "seladdrok" result
                // from getshopAsyncTask.
                switch (msg.what) {
                    case 19:
                        closeProgressDialog();
                        PhpJsonBean phpjson = (PhpJsonBean) msg.obj;
                        if (phpjson != null) {

                            // Status "1" marks success, and any other status shows the bean's
                            // message as a long toast; a null status would make equals throw here.
                            if (!phpjson.getStatus().equals("1")) {
                                Common.DisplayToast(SygBuyAddrKeyActivity.this, phpjson.getMessage(), Toast.LENGTH_LONG);
                            }

                        }
                        // Reached whatever phpjson holds, so on code 19 a chosen tip is still
                        // published and saved and finish runs.
                        if (seltip != null) {

                            Const.gbuytip = seltip;
                            // Coordinates are saved as strings built by concatenation; for
                            // example, latitude 31.23 becomes "31.23".
                            accountDB.insert(seltip.getName(), seltip.getAddress(), seltip.getPoint().getLatitude() + "", seltip.getPoint().getLongitude() + "");
                        }

                        finish();

                        break;
                    case 18:
                        closeProgressDialog();
                        PhpJsonBean phpjsons = (PhpJsonBean) msg.obj;
                        if (phpjsons != null) {

                            // Unlike case 19, a null bean or a status other than "1" leaves the
                            // tip unsaved and the activity open.
                            if (phpjsons.getStatus().equals("1")) {
                                if (seltip != null) {

                                    Const.gbuytip = seltip;
                                    accountDB.insert(seltip.getName(), seltip.getAddress(), seltip.getPoint().getLatitude() + "", seltip.getPoint().getLongitude() + "");
                                }

                                finish();
                            }

                        }

                        break;
                }

            }

        };


    }

    @Click(R.id.top_back)
    void backClick() {

        // Leaves without touching Const.gbuytip, so it keeps its earlier value.
        finish();
    }


    /**
     * 初始化地图搜索监听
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
        // Each keystroke reaches onTextChanged, which starts a tip query, and afterTextChanged,
        // which shows or hides the clear and search buttons.
        id_search_edit.addTextChangedListener(this);// 添加文本输入框监听事件

        id_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action so only the keyboard hides, while
                // other actions return false and keep their default handling.
                boolean issearchpan = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideJpan();
                    issearchpan = true;
                    return issearchpan;
                }
                return issearchpan;
            }

        });

    }

    private void hideJpan() {
        // getCurrentFocus can return null when no view has focus; the catch swallows that
        // exception and any other, so failing to hide the keyboard never stops the screen.
        try {
            InputMethodManager inputMeth = (InputMethodManager) id_search_edit.getContext().getSystemService(INPUT_METHOD_SERVICE);
            inputMeth.hideSoftInputFromWindow(SygBuyAddrKeyActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        // Both views only hide the keyboard, because searching already happens as the text
        // changes.
        switch (v.getId()) {
            case R.id.id_search_button:
                hideJpan();

                break;
            case R.id.id_search_search:
                hideJpan();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountDB != null) {
            accountDB.close();

        }
    }


    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {

        // On any other code the list keeps its previous tips; on success the adapter holds the
        // reply's own list reference.
        if (rCode == 1000) {// 正确返回
            mKeyAdapter.arrayList = tipList;
            mKeyAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means input of only spaces sends no query, but afterTextChanged counts the raw
        // length, so the clear button still shows for spaces.
        String newText = s.toString().trim();
        if (!AMapUtil.IsEmptyOrNullString(newText)) {
            // setCityLimit(true) drops tips outside Const.AMAPCITY. Every change starts a new
            // request, replies may arrive out of order, and whichever arrives last fills the list.
            InputtipsQuery inputquery = new InputtipsQuery(newText, Const.AMAPCITY);
            inputquery.setCityLimit(true);
            Inputtips inputTips = new Inputtips(SygBuyAddrKeyActivity.this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            ivDeleteText.setVisibility(View.GONE);
            id_search_button.setVisibility(View.GONE);
        } else {
            ivDeleteText.setVisibility(View.VISIBLE);
            id_search_button.setVisibility(View.VISIBLE);
        }

    }

    public class MykeyAdapter extends BaseAdapter {

        private Context context;
        public List<Tip> arrayList;

        public MykeyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

            // Null-safe, so the ListView can ask for a count before any list is set.
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since tips carry no stable id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered, and its views are cached in
            // a ViewHolder kept as the tag.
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

            // Indexes the current list; notifyDataSetChanged after each swap keeps this in step
            // with getCount.
            String address = arrayList.get(position).getAddress();
            holder.item_name.setText(arrayList.get(position).getName());
            holder.item_address.setText(address);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tip is kept before the task starts so the handler can store it when the
                    // reply arrives. The listener is set on every getView because rows are
                    // recycled and position changes. A tip with no point (an area or a category)
                    // names no place to buy at, so tapping it does nothing.
                    if (arrayList.get(position).getPoint() == null) {
                        return;
                    }
                    seltip = arrayList.get(position);

                    // Passed as strings, for example "31.23" and "121.47"; "seladdr" selects the
                    // branch in doInBackground.
                    String blatitude = "" + arrayList.get(position).getPoint().getLatitude();
                    String blongitude = "" + arrayList.get(position).getPoint().getLongitude();
                    new getshopAsyncTask().execute("seladdr", blatitude, blongitude, "");


                }
            });

            return convertView;
        }
    }

    /**
     * Holds one row's views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView item_name;
        TextView item_distance;
        TextView item_address;
    }

    class getshopAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Read by doInBackground, sent as msg.obj in onPostExecute, and null by default.
         */
        private PhpJsonBean phpjson;

        @Override
        protected String doInBackground(String... params) {
            String result = "";

            // Any other first parameter leaves result empty, and onPostExecute then sends no
            // message.
            if (params[0].equals("seladdr")) {
                // Worked case: a null bean gives "selerror", so the handler gets code 19 and still
                // saves seltip, while a bean with status "1" gives "seladdrok" and code 18.
                if (phpjson != null && phpjson.getStatus().equals("1")) {
                    result = "seladdrok";
                } else {
                    result = "selerror";
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // Runs on the main thread; posting through mHandler runs the save and finish in a
            // later message rather than here.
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
