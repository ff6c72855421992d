/*
 * Lets the user pick a nearby place for an address from a map and a paged list of places found
 * within 1000 metres of a centre point. The centre comes from the "lat"/"lng" intent extras when
 * they are usable, otherwise from the first successful location fix, and after that from wherever
 * the camera stops. Each new centre resets the page counter refs and runs SearchResult.
 * onPoiSearched fills a fresh adapter for page 0, while later pages are requested by getNewString
 * on load-more and handed back through the handler kept in myhandler. Tapping a row stores the
 * place in Const.gbuytip, inserts it into AccountDB and closes the screen.
 */
package com.tortatix.gldjuser.myself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.AccountDB;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.view.PullDownView;
import com.tortatix.gldjuser.view.ScrollOverListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.myaddress_addpoilay)
public class BuyaddaddressPoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener {
    /**
     * Obtained once in init from mMapView and stays null until then, so every map call must come
     * after init.
     */
    private AMap aMap;
    @ViewById
    ImageView top_back, ivDeleteText;
    @ViewById
    TextView title_name;
    private Tip seltip;
    // 页码
    private int refs = 0;
    @ViewById
    EditText id_search_edit;
    @ViewById
    Button id_search_button;
    @ViewById
    ImageView id_search_search;
    /**
     * The query object is shared with getNewString, which changes its page number in place, so
     * SearchResult replaces it rather than editing it for every new centre.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    /**
     * Kept from onCreate because mMapView.onCreate can only run in initViews, after the views have
     * been injected.
     */
    private Bundle savedInstanceState;
    @ViewById(R.id.bmapsView)
    MapView mMapView;
    /**
     * A zero in either coordinate means no position yet: showmyloca then draws nothing and
     * SearchResult shows a toast instead of searching.
     */
    private double Latitude = 0;
    private double Longitude = 0;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Handler of the load-more in progress; onPoiSearched posts every reply with refs above 0 to
     * it.
     */
    Handler myhandler;
    private ScrollOverListView listView;
    @ViewById(R.id.pulldownview)
    PullDownView pullDownView;
    private MyAdapter mAdapter;
    private AccountDB accountDB;

    @AfterViews
    void initViews() {
        title_name.setText("管理地址");
        id_search_edit.setHint(" 小区 | 写字楼| 学校");
        pullDownView.enableAutoFetchMore(true, 0);
        listView = pullDownView.getListView();
        accountDB = new AccountDB(this);
        id_search_edit.clearFocus();
        // A non-focusable field takes no typing, so a tap goes to the click listener set in
        // searchInit.
        id_search_edit.setFocusable(false);
        // The map view must get onCreate before init calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        init();
        searchInit();
        // Registered only after init, so aMap is non-null here.
        aMap.setOnCameraChangeListener(this);
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        // The literal "null" is rejected as well as null and empty. If either extra fails to
        // parse, the exception is caught and no marker or search follows.
        if (lat != null && !lat.equals("") && !lat.equals("null")) {
            try {
                Latitude = Double.parseDouble(lat);
                Longitude = Double.parseDouble(lng);
                showmyloca();
                SearchResult();
            } catch (Exception e) {
            }
        } else {
            // Without coordinates from the caller, the first location fix supplies the centre.
            initLocation();
        }
        // Only load-more is used; pull-down refresh is switched off.
        pullDownView.enablePullDown(false);
        pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // 加载更多
                getNewString(new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        // 更新更多
                        if (!"emp".equals(msg.obj.toString())) {
                            ArrayList<PoiItem> moreLists = (ArrayList<PoiItem>) msg.obj;
                            int size = moreLists.size();
                            for (int i = 0; i < size; i++) {
                                mAdapter.arrayList.add(moreLists.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Common.DisplayToast(BuyaddaddressPoiActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
                        }
                        // 更新加载更多状态
                        if ((poiResult.getPageCount() - 1) <= refs) {
                            pullDownView.notifyDidLoadMore(true);
                        } else {
                            pullDownView.notifyDidLoadMore(false);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    private void getNewString(final Handler handler) {
        // Captures the query that was current when load-more began, so the check after the delay
        // can tell whether a newer search replaced it.
        final PoiSearch.Query started = query;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 休眠2秒
                    Thread.sleep(2000);
                    // A pan or fix meanwhile started a new search at page 0; this load-more was for
                    // the old list, so it asks for nothing.
                    if (started != query) {
                        return;
                    }
                    // refs is raised before the bounds check. With 2 pages and refs 0, refs
                    // becomes 1 and 1 >= 1 requests page 1; the next call makes refs 2, 1 >= 2
                    // fails, and "emp" is sent.
                    refs = refs + 1;
                    if (query != null && poiSearch != null && poiResult != null) {
                        if ((poiResult.getPageCount() - 1) >= refs) {
                            query.setPageNum(refs);
                            // Must be set before the search starts, because onPoiSearched posts
                            // the page to whatever myhandler holds when the reply arrives.
                            myhandler = handler;
                            // Reuses the same PoiSearch, whose query now carries the new page
                            // number; the reply arrives in onPoiSearched.
                            poiSearch.searchPOIAsyn();
                        } else {
                            handler.obtainMessage(0, "emp").sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(0, "emp").sendToTarget();
                    }
                } catch (Exception e) {
                    // 线程被中断时抛出异常
                    Thread.interrupted();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Click(R.id.top_back)
    void backClick() {
        // Back shows a hidden map again instead of leaving.
        if (mMapView.getVisibility() == View.GONE) {
            mMapView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) only while the map is hidden; otherwise the activity finishes
        // and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMapView.getVisibility() == View.GONE) {
                mMapView.setVisibility(View.VISIBLE);
                return true;
            } else {
                finish();
                return false;
            }
        }
        // Keys other than back (volume and the like) get their default handling.
        return super.onKeyDown(keyCode, event);
    }

    // 地图操作
    private void init() {
        // The guard keeps a single AMap instance and a single setUpMap run.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }

    // 设置一些amap的属性
    private void setUpMap() {
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));// 设置小蓝点的图标
        myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // The built-in locate button is hidden, but the location layer is still shown.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式,可以由定位、跟随或地图根据面向方向旋转几种
    }

    private void showmyloca() {
        if (Latitude != 0 && Longitude != 0) {
            LatLng pointlocation = new LatLng(Latitude, Longitude);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_marker);
            // Zoom level 14 around the given point.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pointlocation, 14));
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(pointlocation);
            markerOptions.title("位置");
            markerOptions.visible(true);
            markerOptions.icon(bitmap);
            Marker mMarker = aMap.addMarker(markerOptions);
            int scry = Common.dip2px(this, 75);
            // Pins the marker to a screen pixel, centred horizontally and 75 dp from the top,
            // rather than to a map coordinate, so it keeps its place on screen as the map moves.
            mMarker.setPositionByPixels(Const.screenWidth / 2, scry);
        }
    }

    private void searchInit() {
        id_search_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the search field hands over to the keyword search screen and closes this
                // one.
                Intent intent = new Intent(BuyaddaddressPoiActivity.this, SygBuyAddrKeyActivity_.class);
                startActivity(intent);
                BuyaddaddressPoiActivity.this.finish();
            }
        });
    }

    private void SearchResult() {
        String searchType = id_search_edit.getText().toString();
        // Resetting refs makes onPoiSearched treat the reply as a new first page and rebuild the
        // adapter.
        refs = 0;
        // 第一个参数表示查询关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query = new PoiSearch.Query("", "商务住宅|学校信息|生活服务|公司企业|餐饮服务|购物服务|住宿服务|交通设施服务|娱乐场所|医院类型|银行类型|风景名胜|科教文化服务|汽车服务",
                Const.AMAPCITY);
        query.setPageSize(15);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        // The query is replaced even when there is no position, so a load-more already waiting
        // sees a different query and stops.
        if (Latitude != 0 && Longitude != 0) {
            poiSearch = new PoiSearch(this, query);
            // Circle of 1000 metres around the current centre.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Latitude, Longitude), 1000));// 设置搜索区域为以lp点为圆心，其周围1000米范围
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();// 异步搜索
        } else {
            Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 定位初始化处理
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Updates repeat every 2000 ms, but the listener calls deactivate on the first fix with
        // error code 0, so at most one fix is used.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    // 定位监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Non-zero error codes are ignored, and updates keep arriving until one succeeds.
                if (amapLocation.getErrorCode() == 0) {
                    Latitude = amapLocation.getLatitude();// 获取纬度
                    Longitude = amapLocation.getLongitude();// 获取经度
                    // Stops location before the search, so later fixes cannot move the centre
                    // again.
                    deactivate();
                    showmyloca();
                    SearchResult();
                }
            }
        }
    };

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // 加载完毕
        pullDownView.notifyDidDataLoad(false);

        if (code == 1000) {// 返回成功
            if (result != null && result.getQuery() != null) {// 搜索poi的结果

                poiResult = result; // 取得第一页的poiitem数据，页数从数字0开始

                // A reply with refs 0 replaces the list with a new adapter; any other reply is
                // appended by the load-more handler.
                if (refs == 0) {
                    mAdapter = new MyAdapter(this);
                    mAdapter.arrayList = poiResult.getPois();
                    // 增加底部脚加载更多
                    listView.setAdapter(mAdapter);
                    if ((poiResult.getPageCount() - 1) <= refs) {
                        pullDownView.notifyDidLoadMore(true);
                    } else {
                        pullDownView.notifyDidLoadMore(false);
                    }
                } else {
                    myhandler.obtainMessage(0, poiResult.getPois()).sendToTarget();
                }

            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        // Location updates stop whenever the screen is paused.
        deactivate();
        super.onPause();
    }

    /**
     * Stops and releases the location client, then nulls it, so later calls here and in onDestroy
     * do nothing.
     */
    public void deactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            // Nulling the view makes the null checks in onSaveInstanceState, onPause and onResume
            // skip it.
            mMapView = null;
        }
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    /**
     * Every camera stop makes the map centre the new search centre and starts a fresh page-0
     * search.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Latitude = cameraPosition.target.latitude;
        Longitude = cameraPosition.target.longitude;
        SearchResult();
    }

    /**
     * Row list of places. onPoiSearched assigns arrayList directly for page 0, and the load-more
     * handler appends later pages to it; getCount reports 0 while it is null.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        public ArrayList<PoiItem> arrayList;

        public MyAdapter(Context mContext) {
            this.context = mContext;
        }

        @Override
        public int getCount() {
            if (arrayList != null) {
                return arrayList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // No null check is needed here, because the list asks for positions only when getCount
            // is above 0.
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder kept in the tag, so the child views are looked up
            // only once per inflated row.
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
            // Province, city and snippet are joined with no separator.
            String myaddress = arrayList.get(position).getProvinceName() + arrayList.get(position).getCityName()
                    + arrayList.get(position).getSnippet();
            holder.item_name.setText(arrayList.get(position).getTitle());
            holder.item_address.setText(myaddress);
            // The listener is set again on every bind, so it always uses the position of the row
            // now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Const.gbuytip = new Tip();
                    Const.gbuytip.setName(arrayList.get(position).getTitle());
                    Const.gbuytip.setAddress(arrayList.get(position).getSnippet());
                    Const.gbuytip.setPostion(arrayList.get(position).getLatLonPoint());
                    // Coordinates are stored as strings made by concatenating with "".
                    accountDB.insert(Const.gbuytip.getName(), Const.gbuytip.getAddress(), "" + Const.gbuytip.getPoint().getLatitude(), "" + Const.gbuytip.getPoint().getLongitude());
                    finish();
                }
            });
            return convertView;
        }

    }

    static class ViewHolder {
        TextView item_name;
        TextView item_distance;
        TextView item_address;
    }
}
