/*
 * Lets the user choose a delivery address, starting from the device's AMap location. Location runs
 * continuously; each good fix shows the fix's POI name and runs a 1000 m nearby POI search. The
 * first successful search stops location and fills the main list, while a header list shows the
 * user's saved addresses. Tapping the current location, a nearby POI or a saved address sends
 * coordinates to getshopAsyncTask, whose onPostExecute posts a code to mHandler. On codes 18 and
 * 19 the handler calls saveAddrtomain, which writes zone, area, address and coordinates to the
 * "loginInfo" preferences (empty ids on code 19) and opens MenuFragmentActivity. Latitude,
 * Longitude, isCanclick, seladdr, addrList and mAdapter are shared between the callbacks.
 */
package com.tortatix.gldjuser.start;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.UserAddress;
import com.tortatix.gldjuser.util.SPUtils;
import com.tortatix.gldjuser.view.MyListView;
import com.zaaach.citypicker.CityPickerActivity;

import java.util.ArrayList;

/**
 * Serves as the click listener for top_back, tv_city and mylocationlay, and as the listener for
 * the nearby POI search.
 */
public class SelDistrictAmap extends BaseActivity implements OnClickListener, OnPoiSearchListener {

    /**
     * POI name from the latest successful fix, shown in mylocation.
     */
    String strInfo = "";
    /**
     * Latitude and Longitude stay 0 until a fix arrives; SearchResult and the mylocationlay click
     * treat 0.0 as "no position yet".
     */
    private double Latitude = 0; // 纬度
    private double Longitude = 0; // 经度

    private SharedPreferences sp;
    private LayoutInflater inflater;
    private PoiResult poiResult; //poi返回的结果
    /**
     * Null until mHandler receives code 17; ThreadAdapter reads it directly.
     */
    private ArrayList<UserAddress> addrList;

    private ImageView top_back;
    private TextView title_name;
    private ListView listView;
    /**
     * Replaced by a new adapter on every POI search result and every failed fix; the search box
     * hands its arrayList to the keyword screen.
     */
    private MyAdapter mAdapter;
    private ThreadAdapter threadAdapter;
    /**
     * Becomes true only after a POI search succeeds, and false again on a failed fix or search;
     * until then taps on the current location are ignored.
     */
    private boolean isCanclick = false;
    private Handler mHandler;

    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;

    /**
     * Separate from the BaseActivity dialog used by showProgressDialog; this one covers only the
     * wait for the first location callback.
     */
    private ProgressDialog myprogress = null;
    private TextView mylocation;
    private TextView myaddview;
    private LinearLayout mylocationlay;
    private MyListView addrlistView;
    private LinearLayout nearaddlay;

    private View topview;
    // 声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    // 声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Set just before each selection request and written to preferences by saveAddrtomain.
     */
    private String seladdr;
    private EditText id_search_edit;
    private Button id_search_button;
    private ImageView ivDeleteText;
    private ImageView id_search_search;

    private TextView tv_city;
    private static final int REQUEST_CODE_PICK_CITY = 0;

    /**
     * All four permissions are requested together when fine location has not been granted.
     */
    static final String[] PERMISSION = new String[]{
            Manifest.permission.LOCATION_HARDWARE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seldistrict);

        inflater = getLayoutInflater();

        // The permission request is asynchronous, so initLocation below starts the client without
        // waiting for the user's answer.
        setPermissions();  // 权限判断

        // The spinner is closed in onLocationChanged, which clears it on the first callback
        // whether or not that callback has a valid fix.
        showmyProgressDialog("定位中...");
        initLocation();

        top_back = (ImageView) findViewById(R.id.top_back);
        title_name = (TextView) findViewById(R.id.title_name);
        tv_city = (TextView) findViewById(R.id.tv_city);

        title_name.setText("选择地址");
        top_back.setOnClickListener(this);
        tv_city.setOnClickListener(this);

        // 获取城市
        if (!Const.AMAPCITY.equals("")) {
            tv_city.setText(Const.AMAPCITY);
        } else {
            tv_city.setText("选择城市");
            startActivityForResult(new Intent(this, CityPickerActivity.class), REQUEST_CODE_PICK_CITY);
        }

        // The header holds the current location row, the search box and the saved-address list,
        // and scrolls together with the nearby POI rows.
        topview = inflater.inflate(R.layout.seldistrictamap_top, null);
        mylocation = (TextView) topview.findViewById(R.id.mylocation);
        mylocationlay = (LinearLayout) topview.findViewById(R.id.mylocationlay);
        addrlistView = (MyListView) topview.findViewById(R.id.addrlistView);
        myaddview = (TextView) topview.findViewById(R.id.myaddview);
        nearaddlay = (LinearLayout) topview.findViewById(R.id.nearaddlay);

        id_search_edit = (EditText) topview.findViewById(R.id.id_search_edit);
        id_search_button = (Button) topview.findViewById(R.id.id_search_button);
        ivDeleteText = (ImageView) topview.findViewById(R.id.ivDeleteText);
        id_search_search = (ImageView) topview.findViewById(R.id.id_search_search);
        id_search_edit.setHint("请输入收货地址");
        id_search_edit.clearFocus();
        // Not focusable, so a tap does not open the keyboard and acts only as the button set up in
        // searchInit.
        id_search_edit.setFocusable(false);

        searchInit();

        listView = (ListView) findViewById(R.id.listView);
        // The header is attached here; listView gets its adapter only later, in the POI search and
        // location callbacks.
        listView.addHeaderView(topview);  // 设置头视图

        threadAdapter = new ThreadAdapter();
        // The saved-address list lives inside the header and is backed by addrList through
        // threadAdapter.
        addrlistView.setAdapter(threadAdapter);

        sp = this.getSharedPreferences("loginInfo", MODE_PRIVATE);
        String uid = sp.getString("uid", "");
        // Saved addresses are fetched only for a logged-in user; otherwise their section is
        // hidden.
        if (uid != null && !uid.equals("")) {
            showProgressDialog("数据加载中....");
            // The task starts before mHandler is assigned below. onPostExecute runs on the main
            // thread only after onCreate has returned, so the handler exists by the time it is
            // used.
            new getshopAsyncTask().execute("myaddrs");
        } else {
            myaddview.setVisibility(View.GONE);
        }


        // Codes 0 and 17 come from the saved-address fetch; 18 and 19 come from a selection
        // request.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        closeProgressDialog();
                        Common.DisplayToast(SelDistrictAmap.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
                        myaddview.setVisibility(View.GONE);
                        break;
                    case 17:
                        closeProgressDialog();
                        addrList = (ArrayList<UserAddress>) msg.obj;
                        threadAdapter.notifyDataSetChanged();
                        // An empty list hides the saved-address title, and a non-empty one shows
                        // it. For example, a fetch returning 0 addresses hides it.
                        if (addrList != null && addrList.size() <= 0) {
                            myaddview.setVisibility(View.GONE);
                        } else {
                            myaddview.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 18:
                        closeProgressDialog();
                        PhpJsonBean phpjsons = (PhpJsonBean) msg.obj;
                        // Only status "1" counts as accepted. Its zone, area and the server's
                        // coordinates are then stored instead of the tapped ones.
                        if (phpjsons != null && phpjsons.getStatus().equals("1")) {
                            // 取配送范围id
                            saveAddrtomain(phpjsons.getZone_id(),
                                    phpjsons.getArea_id(),
                                    phpjsons.getLat(),
                                    phpjsons.getLng());
                        }
                        break;
                    case 19:
                        closeProgressDialog();
                        PhpJsonBean phpjson = (PhpJsonBean) msg.obj;
                        // A message is shown only when the server answered with a non-"1" status.
                        // With a null response no message is shown, but the screen still stores
                        // empty ids and moves on.
                        if (phpjson != null && !phpjson.getStatus().equals("1")) {
                            Common.DisplayToast(SelDistrictAmap.this, phpjson.getMessage(), Toast.LENGTH_LONG);
                        }
                        saveAddrtomain("", "", "", "");
                        break;
                }
            }
        };
    }

    /**
     * 设置权限
     */
    private void setPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    PERMISSION,
                    1);
        } else {
            Log.i("TAG", "权限申请ok");
        }
    }

    /**
     * 重写此方法获取选择城市名
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick from the city picker with data is used; a cancelled picker leaves
        // tv_city unchanged.
        if (requestCode == REQUEST_CODE_PICK_CITY && resultCode == RESULT_OK) {
            if (data != null) {
                String city = data.getStringExtra("picked_city");
                tv_city.setText(city);
                SPUtils.put(SelDistrictAmap.this, "city", city);
                // The city is read back from preferences into Const.AMAPCITY, which SearchResult
                // uses to restrict the POI query. CityName gets "市" appended, so a pick of "杭州"
                // gives "杭州市".
                Const.AMAPCITY = (String)SPUtils.get(SelDistrictAmap.this, "city", "");
                Const.CityName = SPUtils.get(SelDistrictAmap.this, "city", "") + "市";
            }
        }
    }

    /**
     * Writes five keys and then replaces this screen with MenuFragmentActivity. commit is
     * synchronous, so the values are on disk before the next activity starts.
     */
    private void saveAddrtomain(String zoneid, String areaid, String lat, String lng) {
        sp = this.getSharedPreferences("loginInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("zoneid", zoneid);
        editor.putString("areaid", areaid);
        editor.putString("seladdr", seladdr);
        editor.putString("lat", lat);
        editor.putString("lng", lng);
        editor.commit();

        Intent intent = new Intent(SelDistrictAmap.this,
                MenuFragmentActivity.class);
        startActivity(intent);
        // Set before finish so code that later reads Const.INTOSTART sees that the user came
        // through address selection.
        Const.INTOSTART = 2;
        finish();
    }

    /**
     * 搜索初始化
     */
    private void searchInit() {
        // The keyword screen gets the current nearby POIs, or null if no search has finished yet,
        // and this screen closes.
        id_search_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelDistrictAmap.this, SelDistrictAmapKey_.class);
                intent.putExtra("poilist", mAdapter != null ? mAdapter.arrayList : null);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Fixes are requested every 2000 ms with address info and no mock locations. Each fix goes to
     * mLocationListener until deactivate stops the client.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        // 设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);

        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * Poi查询
     */
    private void SearchResult() {
        //搜索关键字
        query = new PoiSearch.Query("", "商务住宅|学校信息|生活服务|公司企业|餐饮服务|购物服务|住宿服务|交通设施服务|娱乐场所|医院类型|银行类型|风景名胜|科教文化服务|汽车服务", Const.AMAPCITY);
        // Uses an empty keyword with the category list above, restricted to Const.AMAPCITY, and
        // asks for only the first page of at most 10 POIs.
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        // The search needs a fix; the circle is 1000 m around it, and onPoiSearched receives the
        // answer on the main thread.
        if (Latitude != 0.0 && Longitude != 0.0) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Latitude, Longitude), 1000));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();// 异步搜索
        } else {
            Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops and destroys the client and clears the field, so onDestroy later finds null and skips
     * the second teardown.
     */
    public void deactivate() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    protected void onDestroy() {
        // If no search ever succeeded, the client is still running here and is stopped with this
        // screen.
        super.onDestroy();
        //销毁定位客户端,同时销毁本地定位服务。
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    //显示进度条
    public void showmyProgressDialog(String message) {
        myprogress = new ProgressDialog(SelDistrictAmap.this);
        myprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);//STYLE_HORIZONTAL水平
        myprogress.setIndeterminate(false);
        myprogress.setMessage(message);
        // The user may dismiss the spinner by back press; closemyProgressDialog still handles the
        // dismissed instance.
        myprogress.setCancelable(true);
        myprogress.show();
    }

    //关闭进度条
    public void closemyProgressDialog() {
        if (myprogress != null) {
            myprogress.dismiss();
            myprogress = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_city:
                startActivityForResult(new Intent(this, CityPickerActivity.class), REQUEST_CODE_PICK_CITY);
                break;
            case R.id.mylocationlay:
                // Requires a fix and a successful nearby search. The current location is sent with
                // an empty item id.
                if (Latitude != 0.0 && Longitude != 0.0 && isCanclick) {
                    seladdr = mylocation.getText().toString();
                    showProgressDialog("正在加载中...");
                    // Coordinates become decimal strings, so 30.25 turns into "30.25".
                    new getshopAsyncTask().execute("seladdr", "" + Latitude, "" + Longitude, "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Only 1000 is handled as success. deactivate stops location updates so later fixes cannot
        // start more searches.
        if (rcode == 1000) {
            deactivate();
            if (result != null && result.getQuery() != null) {
                closemyProgressDialog();  // 去掉圈圈
                poiResult = result;
                isCanclick = true;
                nearaddlay.setVisibility(View.VISIBLE);
                mAdapter = new MyAdapter(this);
                // The POI list is handed over as returned; a null list gives zero rows because
                // getCount checks for null.
                mAdapter.arrayList = poiResult.getPois();
                listView.setAdapter(mAdapter);

                // Saved addresses are fetched again after every successful search, even when no
                // uid is stored.
                new getshopAsyncTask().execute("myaddrs");
            }
        } else {
            String errorinfo = "";
            // Codes other than the three listed leave errorinfo empty, which clears the location
            // text.
            if (rcode == 1802) {
                errorinfo = "请先检查网络状况是否良好";
            } else if (rcode == 1804) {
                errorinfo = "请检查网络连接是否畅通";
            } else if (rcode == 1806) {
                errorinfo = "请检查网络状况以及网络的稳定性";
            }
            mylocation.setText(errorinfo);
            isCanclick = false;
            nearaddlay.setVisibility(View.GONE);
            // A fresh adapter with a null list empties the main list while keeping the header.
            mAdapter = new MyAdapter(this);
            mAdapter.arrayList = null;
            listView.setAdapter(mAdapter);
        }
    }

    //定位监听
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Safe to call on every fix because the dialog field is nulled after the first
            // dismissal.
            closemyProgressDialog();
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    Latitude = amapLocation.getLatitude();// 获取纬度
                    Longitude = amapLocation.getLongitude();// 获取经度
                    strInfo = amapLocation.getPoiName();//定位poi点
                    // A fix at exactly 0,0 is treated as no fix and changes nothing on screen.
                    if (Latitude != 0 && Longitude != 0) {   // 经纬度不为0
                        Const.latitude = Latitude + "";  // 纬度
                        Const.lontitude = Longitude + ""; // 经度
                        mylocation.setText(strInfo);
                        // The current location row becomes clickable only once a real fix exists;
                        // the click still waits for isCanclick.
                        mylocationlay.setOnClickListener(SelDistrictAmap.this);
                        //寻找附近地址
                        SearchResult();
                    }
                } else {
                    String errorinfo = amapLocation.getErrorInfo();
                    // Error code 2 keeps showing "定位中..." instead of the client's error text, and
                    // the list is still cleared.
                    if (amapLocation.getErrorCode() == 2) {
                        errorinfo = "定位中...";
                    }
                    mylocation.setText(errorinfo);
                    isCanclick = false;
                    nearaddlay.setVisibility(View.GONE);
                    mAdapter = new MyAdapter(SelDistrictAmap.this);
                    mAdapter.arrayList = null;
                    listView.setAdapter(mAdapter);
                }
            }
        }
    };

    /**
     * Lists nearby POIs in the main ListView. arrayList is assigned straight after construction,
     * and null means no rows.
     */
    public class MyAdapter extends BaseAdapter {
        public ArrayList<PoiItem> arrayList;
        private Context context;

        public MyAdapter(Context context) {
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderPoi holder = null;
            if (convertView == null) {
                holder = new ViewHolderPoi();
                convertView = View.inflate(context, R.layout.itemamap_listview, null);
                holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderPoi) convertView.getTag();
            }
            String s = arrayList.get(position).getProvinceName()
                    + arrayList.get(position).getCityName()
                    + arrayList.get(position).getSnippet();

            // Each row shows only the POI title.
            holder.item_name.setText(arrayList.get(position).getTitle());
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tapped POI sends its own title and coordinates with an empty item id,
                    // unlike saved addresses, which pass their item id.
                    seladdr = arrayList.get(position).getTitle();
                    String lat = arrayList.get(position).getLatLonPoint().getLatitude() + "";
                    String lng = arrayList.get(position).getLatLonPoint().getLongitude() + "";
                    showProgressDialog("正在加载中...");
                    new getshopAsyncTask().execute("seladdr", lat, lng, "");
                }
            });
            return convertView;
        }
    }

    /**
     * params[0] picks the mode: "myaddrs" needs nothing else, while "seladdr" reads lat, lng and
     * item id from params 1 to 3. The outcome string is turned into a handler code in
     * onPostExecute. An unknown mode returns "" and posts nothing, so the progress dialog stays
     * open.
     */
    class getshopAsyncTask extends AsyncTask<String, String, String> {
        private PhpJsonBean phpjson;
        private ArrayList<UserAddress> addrs;

        @Override
        protected String doInBackground(String... params) {
            String res = "";
            // 拿已经选择好的地址addrs
            if (params[0].equals("myaddrs")) {
                sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String uid = sp.getString("uid", "");

                // Runs with whatever uid is stored, including an empty one. The list is kept in
                // the task; code 17 hands it to addrList on the main thread.
                addrs = JsonProcessHelper.jsonProcess_getuserAddrlat("get_user_addr_lat", uid);
                if (addrs != null) {
                    res = "getaddok";
                } else {
                    res = "error";
                }
            } else if (params[0].equals("seladdr")) {  // 选择地址
                // 判断地址点
                phpjson = JsonProcessHelper.jsonProcess_select_addr("select_user_addr", params[1], params[2], params[3]);
                if (phpjson != null && phpjson.getStatus().equals("1")) {
                    res = "seladdrok";
                } else {
                    res = "selerror";
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Mapping: "error" to 0, "getaddok" to 17, "selerror" to 19, "seladdrok" to 18. The
            // handler processes the message on a later turn of the main loop.
            if (result.equals("error")) {
                Message msg = Message.obtain();
                msg.what = 0;
                mHandler.sendMessage(msg);
            } else if (result.equals("getaddok")) {
                Message msg = Message.obtain();
                msg.what = 17;
                msg.obj = addrs;
                mHandler.sendMessage(msg);
            } else if (result.equals("selerror")) {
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

    /**
     * Caches the single title view of a POI row across recycled rows.
     */
    static class ViewHolderPoi {
        TextView item_name;
    }

    /**
     * Backs the saved-address list in the header, reading addrList live; after code 17 replaces
     * the list, notifyDataSetChanged makes it redraw.
     */
    public class ThreadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addrList == null ? 0 : addrList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the address; row clicks read addrList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.myaddressamap_item, null);
                holder.uname = (TextView) convertView.findViewById(R.id.uname);
                holder.phone = (TextView) convertView.findViewById(R.id.phone);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The size check guards rendering against a list that shrank, but the click handler
            // below indexes addrList without it.
            if (addrList.size() > position) {
                holder.uname.setText(addrList.get(position).getUname());
                holder.phone.setText(addrList.get(position).getPhone());
                holder.address.setText(addrList.get(position).getAddress());
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A saved address sends its map address, its stored coordinates and its item
                    // id. The server's answer then decides the zone and area.
                    seladdr = addrList.get(position).getMap_addr();
                    String lat = addrList.get(position).getLat();
                    String lng = addrList.get(position).getLng();
                    String itemid = addrList.get(position).getItem_id();

                    showProgressDialog("正在加载中...");
                    new getshopAsyncTask().execute("seladdr", lat, lng, itemid);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the name, phone and address views of a saved-address row.
     */
    static class ViewHolder {
        private TextView uname;
        private TextView phone;
        private TextView address;
    }
}
