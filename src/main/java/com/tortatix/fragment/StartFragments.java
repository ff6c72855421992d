/*
 * A home screen that finds the device's place, loads the home data for the saved zone and fills
 * banners, a menu grid, a notice line, three promotion cards with a countdown, and a shop list.
 * onCreateView starts location, binds the views and reads the saved zone in Moreinit, which may
 * start StartAsyncTask; onPostExecute turns each result into a message code for mHandler, which
 * updates the views on the main thread. The first usable location fix stops locating and sends an
 * address lookup; on success saveAddrtomain writes the zone to the "loginInfo" preferences and the
 * static Const fields, and refushZone reloads. A Timer posts code 11 each second for the
 * countdown, handler2 and a worker thread turn the two banners, and scrolling fades the top bar by
 * the measured banner height.
 */
package com.tortatix.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.adapter.Bee_Page2Adapter;
import com.tortatix.gldjuser.adapter.Bee_PageAdapter;
import com.tortatix.gldjuser.adapter.StartInfoAdapter;
import com.tortatix.gldjuser.adapter.StartMenuAdapter;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.StartFragmentData;
import com.tortatix.gldjuser.data.Timebean;
import com.tortatix.gldjuser.start.SelDistrictAmap;
import com.tortatix.gldjuser.start.StartSearchActivity;
import com.tortatix.gldjuser.start.StartZhuanTiActivity;
import com.tortatix.gldjuser.start.StartBannerWebViewActivity;
import com.tortatix.gldjuser.start.activity.PinTuanActivity;
import com.tortatix.gldjuser.start.activity.SpikeActivity;
import com.tortatix.gldjuser.view.CustomMarqueeTextView;
import com.tortatix.gldjuser.view.GradationScrollView;
import com.tortatix.gldjuser.view.HeadViewPager;
import com.tortatix.gldjuser.view.MyGridView;
import com.tortatix.gldjuser.view.PageIndicator;
import com.tortatix.gldjuser.view.ShowMsgDialog;
import com.tortatix.gldjuser.widget.PullRefreshLayout;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click, scroll and pull-to-refresh listener: onClick dispatches on view ids,
 * onScrollChanged fades the top bar, and onRefresh reloads the current zone through refushZone.
 */
@SuppressLint("ResourceAsColor")
public class StartFragments extends MyBaseFragment implements View.OnClickListener,
        GradationScrollView.ScrollViewListener, PullRefreshLayout.OnRefreshListener {
    public static LayoutInflater inflater;
    private View view;
    /**
     * One shared loader instance; onCreateView gives it a default configuration before any banner
     * or adapter asks it to display an image.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Placeholder and cache options for the top banner images; rebuilt by LoaderOptions each time
     * the view is created.
     */
    public static DisplayImageOptions options;
    /**
     * Same caching as options but with the icon placeholder; handed to the menu grid and shop list
     * adapters.
     */
    public static DisplayImageOptions options1;
    private EditText mSearchView;
    private Button id_search_button;
    private ImageView ivDeleteText;
    /**
     * The home data last delivered by message 4; click handlers and banner builders read it later,
     * and a failed load (message 8) replaces it with an empty object.
     */
    private StartFragmentData mStartData;
    private MyGridView gridview;
    private MyGridView listView1;
    private ProgressDialog baseProgressDialog = null;
    private CustomMarqueeTextView gonggao;
    private ScrollView title_sc;
    private TextView tv_h, tv_f, tv_m,start_time_tv;
    /**
     * Spike end time as a 14-digit yyyyMMddHHmmss string, read by the countdown tick.
     */
    Timebean time;
    /**
     * Spike start time in the same digit-only form; while it lies ahead the countdown shows time
     * to start.
     */
    Timebean time1;
    /**
     * Timer that drives the countdown; a new one is made on each successful load with an active
     * spike.
     */
    private Timer timer;
    private MyTimerTask timertask;
    /**
     * Group-buy id copied from the latest data when that card is active.
     */
    String ptuan_fid = "";
    /**
     * Last text shown by the countdown, in HH:mm:ss form.
     */
    String ts = "00:00:00";
    private TextView pt_number, pt_pricce, pt_pirce1,mj_title,mj_sub_title,title_right_text,address_text;
    private ImageView miao_img, miao_ms_img, ptuan_img,mj_img;
    private LinearLayout mj_layout, ms_layout, pt_layout,spike_layout,spike_layout1,manjian_layout,manjian_layout1,ptuan_layout,ptuan_layout1,ms_pt_layout;
    private LinearLayout top_layout,search_layout,list_layout;
    private RelativeLayout nozone,Refresh_layout;
    private FrameLayout banner_layout, zhuti_layout;
    private GradationScrollView scrollView;
    /**
     * Height of the first banner pager in pixels, measured after layout in initListeners;
     * onScrollChanged uses it as the scroll distance over which the top bar goes from clear to
     * solid.
     */
    private int height;
    private int range;
    private ImageView top_img,iv_change,address_images;
    SharedPreferences sp;
    public Handler mHandler;
    protected static float DIS = 0.0f;
    /**
     * Multiplier that turns a scroll offset into extra side padding of the search bar in
     * animateScroll; with 0.5, a scroll of 100 px adds 50 px on each side.
     */
    protected static float F = 0.5f;//平移速度
    /**
     * Next page of the first banner, advanced by handler2.
     */
    int index1 = 0;
    /**
     * Next page of the second banner, advanced by the worker thread in Image2Init.
     */
    int index2 = 0;
    ImageView viewOne;
    ImageView viewTwo;
    private AlertDialog dialog;
    private ArrayList<View> bannerListView1;
    private ArrayList<View> bannerListView2;
    private Bee_PageAdapter bannerPageAdapter1;
    private Bee_Page2Adapter bannerPageAdapter2;
    private ViewPager bannerViewPager1;
    private HeadViewPager bannerViewPager2;
    private View ivBanner;
    StartInfoAdapter adapter;
    private PageIndicator mIndicator1, mIndicator2;
    private PullRefreshLayout swipelayout;
    /**
     * Turns the first banner pager one page every 8 s on the main thread; each -1 message posts
     * the next one, so the chain runs until removeMessages(-1) in Image1Init or onDestroy breaks
     * it.
     */
    private Handler handler2 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                // Wraps before use: with 3 banners the shown pages go 0, 1, 2, then index1 is 3
                // and resets to 0.
                if (index1 >= bannerListView1.size()) {
                    index1 = 0;
                }
                // An empty list skips the page change but still keeps the chain alive below.
                if (bannerListView1.size() != 0) {
                    bannerViewPager1.setCurrentItem(index1);
                    mIndicator1.setCurrentItem(index1);
                    index1++;
                }
                // Rescheduled on every message, whether or not a page was shown.
                handler2.sendEmptyMessageDelayed(-1, 8000);
            }

        }

        ;
    };
    /**
     * Moves the second pager to the page in arg1. It is posted from the background thread in
     * Image2Init, and this handler belongs to the main thread, so the view change happens there.
     */
    private Handler handler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                bannerViewPager2.setCurrentItem(msg.arg1);
                mIndicator2.setCurrentItem(msg.arg1);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The loader gets its configuration here, before any image request made during this view's
        // life.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        view = inflater.inflate(R.layout.start_fragment, container, false);
        LayoutInflater.from(getActivity());
        // Location starts before the views are bound; its listener later writes the title text and
        // starts an address lookup.
        initLocation();

        iv_change = (ImageView) view.findViewById(R.id.iv_change);
        iv_change.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // SPIKETIME is set to 1 only when the promotion block is shown, a zone id is saved
                // and the shop list area is visible; in every case the district picker then opens.
                if(ms_pt_layout.getVisibility() == View.VISIBLE){
                    sp = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                    String zoneeid = sp.getString("zoneid", "");
                    if(zoneeid != null && !zoneeid.equals("")) {
                        if (list_layout.getVisibility() ==View.VISIBLE ) {
                            Const.SPIKETIME = 1;
                        }
                    }
                }
                Intent intent = new Intent(getActivity(), SelDistrictAmap.class);
                startActivity(intent);
            }
        });

        // Order matters: the image options must exist before adapters get options1, and init01
        // ends in Moreinit, which reads views bound by init01 and may start the first load.
        LoaderOptions();
        init01(view);
        init02(view);
        searchInit(view);
        // Handler codes: 4 home data loaded, 8 home load failed, 11 countdown tick, 18 address
        // lookup succeeded, 19 address lookup failed. The load started in Moreinit cannot deliver
        // before this assignment, because onPostExecute runs on the main thread only after
        // onCreateView has returned.
        mHandler = new Handler()
        {
            public void handleMessage(Message msg) {
                if (getActivity() == null) return; // an answer that comes after the screen closed
                switch (msg.what) {

                    // A finished load always ends the spinner and the pull-to-refresh state and
                    // shows the refresh area again, whatever the status.
                    case 4:
                        closeProgressDialog();
                        swipelayout.setRefreshing(false);
                        Refresh_layout.setVisibility(View.VISIBLE);
                        mStartData = new StartFragmentData();
                        mStartData = (StartFragmentData) msg.obj;
                        Log.e("data",msg.obj+"");
                        // Content is filled only when the server status is "1"; any other status
                        // shows the server's failure text in a toast.
                        if (mStartData != null && mStartData.getStatus() != null && !mStartData.equals("")) {
                            if (mStartData.getStatus().equals("1")) {
                                nozone.setVisibility(View.GONE);
                                swipelayout.setVisibility(View.VISIBLE);
                                // Each section sits in its own try so that a bad or missing part
                                // of the data leaves the other sections filled.
                                try {
                                    if (mStartData.getmBannerList() != null && mStartData.getmBannerList().size() > 0) {
                                        Image1Init(view);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The menu grid keeps its previous adapter when the new data
                                    // has no buttons.
                                    if (mStartData.getmStartbuttonList() != null && mStartData.getmStartbuttonList().size() > 0) {
                                        StartMenuAdapter startadapter = new StartMenuAdapter(getActivity(), mStartData.getmStartbuttonList(),
                                                R.layout.start_menu_listitem, imageLoader, options1);
                                        gridview.setAdapter(startadapter);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The notice row shows only for a notice with status "1"; any
                                    // other status or a missing notice hides it.
                                    if (mStartData.getmNoticedata() != null) {
                                        if (mStartData.getmNoticedata().getStatus().equals("1")) {
                                            title_sc.setVisibility(View.VISIBLE);
                                            gonggao.setText(mStartData.getmNoticedata().getContent());
                                        } else {
                                            title_sc.setVisibility(View.GONE);
                                        }
                                    } else {
                                        title_sc.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The promotion block is shown when at least one of spike,
                                // group-buy or full-reduction has status "1"; inside it each card
                                // shows either its content layout or its placeholder layout.
                                if ((mStartData.getmSpike() != null && mStartData.getmSpike().getmStatus().equals("1"))||(mStartData.getmPtuan() != null && mStartData.getmPtuan().getmStatus().equals("1"))||(mStartData.getmTtmjdata() != null && mStartData.getmTtmjdata().getStatus().equals("1"))) {
                                    ms_pt_layout.setVisibility(View.VISIBLE);
                                    try {
                                        // Active spike: shows its image and parses start and end
                                        // into Timebean values, then starts the one-second
                                        // countdown.
                                        if (mStartData.getmSpike().getmStatus().equals("1")  &&mStartData.getmSpike() != null) {
                                            spike_layout.setVisibility(View.VISIBLE);
                                            spike_layout1.setVisibility(View.GONE);
                                            Glide.with(getContext()).load(mStartData.getmSpike().getDefault_image().toString()).asBitmap().into(miao_img);
                                            // Dashes, spaces and colons are stripped so a
                                            // "yyyy-MM-dd HH:mm:ss" text becomes the 14 digits
                                            // that time2millionSeconds parses with yyyyMMddHHmmss.
                                            String date2 = mStartData.getmSpike()
                                                    .getEnddate()
                                                    .replaceAll("-", "")
                                                    .replaceAll(" ", "");
                                            time = new Timebean(date2.replaceAll(":", ""));

                                            String mdate = mStartData.getmSpike().getStartdate();
                                            String mdate1 = mdate.replaceAll("-", "");
                                            String mdate2 = mdate1.replaceAll(" ", "");
                                            time1 = new Timebean(mdate2.replaceAll(":", ""));


                                            // A new Timer is made on every successful load. Any
                                            // earlier timer and task are cancelled first so two
                                            // tasks never post ticks together. The first tick comes
                                            // one second after scheduling.
                                            if (timer != null) timer.cancel();
                                            timer = new Timer();
                                            if (timer != null) {
                                                if (timertask != null) {
                                                    timertask.cancel();
                                                }
                                                timertask = new MyTimerTask();
                                                timer.schedule(timertask, 1000, 1000);
                                            }
                                        }else {
                                            spike_layout.setVisibility(View.GONE);
                                            spike_layout1.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Full-reduction card: title, subtitle and thumbnail when
                                        // active, otherwise its placeholder.
                                        if (mStartData.getmTtmjdata() != null && mStartData.getmTtmjdata().getStatus().equals("1")) {
                                            manjian_layout.setVisibility(View.VISIBLE);
                                            manjian_layout1.setVisibility(View.GONE);
                                            mj_title.setText(mStartData.getmTtmjdata().getTitle());
                                            mj_sub_title.setText(mStartData.getmTtmjdata().getSub_title());
                                            Glide.with(getContext()).load(mStartData.getmTtmjdata().getThumb()).asBitmap().into(mj_img);
                                        }else {
                                            manjian_layout.setVisibility(View.GONE);
                                            manjian_layout1.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Group-buy card: member count, current price and
                                        // struck-through market price, each price prefixed with
                                        // the yuan sign.
                                        if (mStartData.getmPtuan() != null && mStartData.getmPtuan().getmStatus().equals("1")) {
                                            ptuan_layout.setVisibility(View.VISIBLE);
                                            ptuan_layout1.setVisibility(View.GONE);
                                            ptuan_fid = mStartData.getmPtuan().getFid();
                                            pt_number.setText(mStartData.getmPtuan()
                                                    .getPingnum());
                                            pt_pricce.setText("￥"
                                                    + mStartData.getmPtuan()
                                                    .getPrice());
                                            pt_pirce1.setText("￥"
                                                    + mStartData.getmPtuan()
                                                    .getMarket_price());
                                            Glide.with(getContext()).load(mStartData.getmPtuan().getDefault_image()).asBitmap().into(ptuan_img);
                                        } else {
                                            ptuan_layout.setVisibility(View.GONE);
                                            ptuan_layout1.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ms_pt_layout.setVisibility(View.GONE);
                                }
                                try {
                                    // Topic banners: Image2Init rebuilds the second pager and
                                    // starts a new page-turning thread for this list.
                                    if (mStartData.getmZtList() != null && mStartData.getmZtList().size() > 0) {
                                        zhuti_layout.setVisibility(View.VISIBLE);
                                        Image2Init(view);
                                    } else {
                                        zhuti_layout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (mStartData.getmShopList() != null && mStartData.getmShopList().size() > 0) {
                                        // The shop list is filled only when its first entry has
                                        // status "1"; otherwise the old adapter stays.
                                        if (mStartData.getmShopList().get(0).getmStatus().equals("1")) {
                                            adapter = new StartInfoAdapter(getActivity(), mStartData.getmShopList(),
                                                    R.layout.start_shoplist, imageLoader, options1);
                                            listView1.setAdapter(adapter);
                                            closeProgressDialog();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Scroll fading needs the first banner's height, so listeners
                                // attach only after Image1Init has set ivBanner.
                                if (ivBanner != null) initListeners();
                            } else {
                                Toast.makeText(getActivity(),mStartData.getFail(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(),mStartData.getFail(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // A failed or empty load clears the data and asks whether to pick another
                    // place.
                    case 8:
                        closeProgressDialog();
                        Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                        swipelayout.setRefreshing(false);
                        Refresh_layout.setVisibility(View.VISIBLE);
                        mStartData = new StartFragmentData();
                        showChangeCityDialog();
                        break;
                    // Countdown tick: while the start lies ahead it shows time to start, then time
                    // to end. With the start 90 s away, t1 - cur is 90000 and the text is
                    // "00:01:30".
                    case 11:
                        Date curDate = new Date(System.currentTimeMillis());
                        long cur = curDate.getTime();
                        try {
                            long t = time2millionSeconds(time.datetime);
                            long t1 = time2millionSeconds(time1.datetime);
                            if (t1 - cur > 0) {
                                ts = time2time(t1 - cur);
                                String[] parts = ts.split(":");
                                start_time_tv.setText("距开始");
                                tv_h.setText(parts[0]);
                                tv_f.setText(parts[1]);
                                tv_m.setText(parts[2]);
                            } else {
                                ts = time2time(t - cur);
                                String[] parts = ts.split(":");
                                start_time_tv.setText("距结束");
                                tv_h.setText(parts[0]);
                                tv_f.setText(parts[1]);
                                tv_m.setText(parts[2]);
                                // time2time gives "00:00:00" for any span at or below zero, so the
                                // timer stops on the first tick at or after the end.
                                if (ts.equals("00:00:00")) {
                                    timer.cancel();
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;

                    // A good address lookup saves the new zone, area and coordinates;
                    // saveAddrtomain then reloads through refushZone.
                    case 18:
                        closeProgressDialog();
                        PhpJsonBean phpjsons = (PhpJsonBean) msg.obj;
                        if (phpjsons != null) {
                            if (phpjsons.getStatus().equals("1")) {
                                // 数据获取成功
                                saveAddrtomain(phpjsons.getZone_id(),
                                        phpjsons.getArea_id(), phpjsons.getLat(), phpjsons.getLng());
                            }
                        }
                        break;
                    // On a failed lookup the server message is shown only when a status other than
                    // "1" came back; the saved zone is then cleared, which makes refushZone show
                    // the no-zone view.
                    case 19:// 选择城市回调
                        closeProgressDialog();
                        PhpJsonBean phpjson = (PhpJsonBean) msg.obj;
                        if (phpjson != null) {
                            if (!phpjson.getStatus().equals("1")) {
                                Common.DisplayToast(getActivity(),
                                        phpjson.getMessage(), Toast.LENGTH_LONG);
                            }
                        }
                        saveAddrtomain("", "", "", "");
                        break;

                }
            }

            ;
        };
        return view;
    }

    /**
     * Asks whether to change the place after a failed load. The negative button carries the
     * confirm text and opens the district picker; the positive button carries the cancel text and
     * only closes the dialog.
     */
    private void showChangeCityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("切换地址");
        builder.setMessage("您选择的地址可能暂无数据，是否切换地址？");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same SPIKETIME rule as the place-change click: set to 1 only with the promotion
                // block visible, a saved zone and the list area visible.
                if(ms_pt_layout.getVisibility() == View.VISIBLE){
                    sp = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                    String zoneeid = sp.getString("zoneid", "");
                    if(zoneeid != null && !zoneeid.equals("")) {
                        if (list_layout.getVisibility() ==View.VISIBLE ) {
                            Const.SPIKETIME = 1;
                        }
                    }
                }
                Intent intent = new Intent(getActivity(), SelDistrictAmap.class);
                startActivity(intent);
            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, so cached bitmaps take half the memory, at the
     * cost of transparency.
     */
    private void LoaderOptions() {
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.banner)
                .showImageForEmptyUri(R.drawable.banner)
                .showImageOnFail(R.drawable.banner).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        options1 = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_bg)
                .showImageForEmptyUri(R.drawable.icon_bg)
                .showImageOnFail(R.drawable.icon_bg).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @SuppressLint("ResourceAsColor")
    private void init01(View view) {
        Refresh_layout = (RelativeLayout) view.findViewById(R.id.Refresh_layout);
        swipelayout = (PullRefreshLayout) view.findViewById(R.id.swipe_container);
        swipelayout.setRefreshStyle(3);
        listView1 = (MyGridView) view.findViewById(R.id.start_listview);
        list_layout = (LinearLayout) view.findViewById(R.id.list_layout);
        nozone = (RelativeLayout) view.findViewById(R.id.nozone);
        scrollView = (GradationScrollView) view.findViewById(R.id.scrollview);
        top_layout = (LinearLayout) view.findViewById(R.id.top_layout);
        search_layout = (LinearLayout) view.findViewById(R.id.search_layout);
        top_img = (ImageView) view.findViewById(R.id.top_img);
        title_right_text = (TextView) view.findViewById(R.id.title_right_text);
        address_text = (TextView) view.findViewById(R.id.address_text);
        address_images = (ImageView) view.findViewById(R.id.address_images);
        address_images.setOnClickListener( this);
        top_img.setVisibility(View.GONE);
        top_layout.setVisibility(View.GONE);
        top_img.setOnClickListener(this);
        // 刷新监听。
        swipelayout.setOnRefreshListener(this);
        // While the user drags, the refresh area hides; on release it comes back only if the pull
        // layout's TopPointY is below 200. Returning false leaves the event unconsumed so the pull
        // layout still handles it itself.
        swipelayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                final int action = MotionEventCompat.getActionMasked(ev);
                switch (action) {

                    case MotionEvent.ACTION_MOVE:
                        Refresh_layout.setVisibility(View.GONE);
                        break;


                    case MotionEvent.ACTION_UP:
                        if (swipelayout.TopPointY < 200) {
                            Refresh_layout.setVisibility(View.VISIBLE);
                        }
                        break;

                }
                return false;
            }
        });
        // Runs last because it changes the visibility of the views bound above.
        Moreinit();

    }

    /**
     * Copies the saved zone and area into Const and picks one of three header states: no saved
     * latitude shows the solid top bar only, a latitude without a zone shows the no-zone panel,
     * and a saved zone shows the search bar and loads data.
     */
    private void Moreinit() {
        sp = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        Const.ZONEID = sp.getString("zoneid", "");
        Const.ZONENAME = sp.getString("zonename", "");
        Const.AREAID = sp.getString("areaid", "");
        Const.AREANAME = sp.getString("areaname", "");
        String seladdr  = sp.getString("seladdr", "");
        title_right_text.setText(seladdr);
        title_right_text.setOnClickListener(this);
        address_text.setText(seladdr);
        address_text.setOnClickListener(this);
        String uid = sp.getString("uid", "");
        // For a signed-in user the uid goes to setAlias once; the "jpushid" flag in the
        // preferences then skips this on later creations.
        if (uid != null && !uid.equals("")) {
            boolean isjpushid = sp.getBoolean("jpushid", false);
            if (!isjpushid) {
                JPushInterface.resumePush(getActivity().getApplicationContext());
                setAlias(uid);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("jpushid", true);
                editor.commit();
            }
        }
        String seladdrlat = sp.getString("lat", "");
        if(TextUtils.isEmpty(seladdrlat)){
            top_layout.setVisibility(View.VISIBLE);
            search_layout.setVisibility(View.GONE);
            top_img.setVisibility(View.VISIBLE);
            top_layout.setBackgroundColor(Color.argb(0xFF, 255, 37, 68));
            title_right_text.setTextColor(Color.argb(0xFF, 255, 255, 255));
            title_right_text.setVisibility(View.VISIBLE);
        }else {
            // 城市为空时显示无区域提示
            if (Const.ZONEID.equals("")) {
                nozone.setVisibility(View.VISIBLE);
                swipelayout.setVisibility(View.GONE);
                top_layout.setVisibility(View.VISIBLE);
                search_layout.setVisibility(View.GONE);
                top_img.setVisibility(View.VISIBLE);
                top_layout.setBackgroundColor(Color.argb(0xFF, 255, 37, 68));
                title_right_text.setTextColor(Color.argb(0xFF, 255, 255, 255));
                title_right_text.setVisibility(View.VISIBLE);
            } else {
                nozone.setVisibility(View.GONE);
                swipelayout.setVisibility(View.VISIBLE);
                top_layout.setVisibility(View.GONE);
                top_img.setVisibility(View.GONE);
                search_layout.setVisibility(View.VISIBLE);
                title_right_text.setVisibility(View.GONE);
                top_layout.setBackgroundColor(Color.argb(0x00, 255, 37, 68));
                // Loads now only when INTOSTART is 0; when it is 2, onResume reloads through
                // refushZone instead.
                if (Const.INTOSTART == 0) {
                    showProgressDialog("正在加载中...");
                    initStartView();
                }

            }
        }
    }

    /**
     * Starts the home load only with a network connection; offline, the spinner opened by the
     * caller is closed and a toast is shown.
     */
    private void initStartView() {
        if (Common.isNetworkConnected(getActivity())) {
            new StartAsyncTask().execute("start_data");
        } else {
            closeProgressDialog();
            Common.DisplayToast(getActivity(), "通信失败,请检查网络!", Toast.LENGTH_LONG);
        }

    }

    /**
     * Binds the promotion views. The ids cross over the field names: mj_layout holds
     * R.id.manjian_layout, the click target matched in onClick, while manjian_layout and
     * manjian_layout1 hold the content and placeholder pair.
     */
    private void init02(View view) {
        gridview = (MyGridView) view.findViewById(R.id.gridview);
        title_sc = (ScrollView) view.findViewById(R.id.title_sc);
        gonggao = (CustomMarqueeTextView) view.findViewById(R.id.gonggao);
        gonggao.setFocusable(true);
        gonggao.requestFocus();
        banner_layout = (FrameLayout) view.findViewById(R.id.banner_layout);
        zhuti_layout = (FrameLayout) view.findViewById(R.id.zhuti_layout);
        ms_layout = (LinearLayout) view.findViewById(R.id.ms_layout);
        mj_layout = (LinearLayout) view.findViewById(R.id.manjian_layout);
        pt_layout = (LinearLayout) view.findViewById(R.id.pt_layout);
        spike_layout = (LinearLayout) view.findViewById(R.id.spike_layout);
        spike_layout1 = (LinearLayout) view.findViewById(R.id.spike_layout1);
        manjian_layout = (LinearLayout) view.findViewById(R.id.mj_layout);
        manjian_layout1 = (LinearLayout) view.findViewById(R.id.mj_layout1);
        ptuan_layout = (LinearLayout) view.findViewById(R.id.ptuan_layout);
        ptuan_layout1 = (LinearLayout) view.findViewById(R.id.ptuan_layout1);
        ms_pt_layout = (LinearLayout) view.findViewById(R.id.ms_pt_layout);
        ms_layout.setOnClickListener(this);
        mj_layout.setOnClickListener(this);
        pt_layout.setOnClickListener(this);
        // Binds the countdown and card contents only after the containers above.
        mMsinit(view);
    }

    private void mMsinit(View view) {
        start_time_tv = (TextView) view.findViewById(R.id.start_time_tv);
        tv_h = (TextView) view.findViewById(R.id.tv_h);
        tv_f = (TextView) view.findViewById(R.id.tv_f);
        tv_m = (TextView) view.findViewById(R.id.tv_m);
        miao_img = (ImageView) view.findViewById(R.id.ms_img);
        pt_number = (TextView) view.findViewById(R.id.tuan_number);
        pt_pricce = (TextView) view.findViewById(R.id.tuan_price);
        pt_pirce1 = (TextView) view.findViewById(R.id.tuan_price1);
        ptuan_img = (ImageView) view.findViewById(R.id.tuan_img);
        // Strikes through the market price so it reads as the old price beside the group-buy
        // price.
        pt_pirce1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mj_title = (TextView) view.findViewById(R.id.mj_title);
        mj_sub_title = (TextView) view.findViewById(R.id.mj_sub_title);
        mj_img = (ImageView) view.findViewById(R.id.mj_img);
    }

    @SuppressLint("ResourceAsColor")
    private void searchInit(View view) {
        mSearchView = (EditText) view.findViewById(R.id.id_search_edit);
        // The hint is given through HTML so it renders in white.
        mSearchView.setHint(Html.fromHtml("<span style='color:#ffffff'>请输入搜索内容<span>"));
        ivDeleteText = (ImageView) view.findViewById(R.id.ivDeleteText);
        id_search_button = (Button) view.findViewById(R.id.id_search_button);
        id_search_button.setOnClickListener(this);
        ivDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setText("");
            }
        });
        mSearchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon and search button show only while the box has text, so an empty
                // search cannot be submitted by the button.
                if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                    id_search_button.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                    id_search_button.setVisibility(View.VISIBLE);
                }
            }
        });
        mSearchView
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        boolean handled = false;
                        // Only the keyboard's search action is handled: the keyboard is hidden,
                        // then the search runs. Other actions return false and keep their default
                        // behaviour.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            InputMethodManager imm = (InputMethodManager) mSearchView
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity()
                                            .getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            SearchResult();
                            handled = true;
                        }
                        return handled;
                    }
                });
    }

    /**
     * Sizes the first banner to the screen width at a 750:350 ratio; with a width of 1080, height
     * is 1080 * 350 / 750 = 504 in integer math.
     */
    private void Image1Init(View view) {
        bannerViewPager1 = (ViewPager) view.findViewById(R.id.banner_viewpager1);
        ViewGroup.LayoutParams params1 = bannerViewPager1.getLayoutParams();
        params1.width = Const.screenWidth;
        params1.height = Const.screenWidth * 350 / 750;
        bannerViewPager1.setLayoutParams(params1);
        // Kept so initListeners can measure the banner after layout.
        ivBanner = bannerViewPager1;

        ivBanner.setFocusable(true);
        ivBanner.setFocusableInTouchMode(true);
        ivBanner.requestFocus();
        bannerListView1 = new ArrayList<View>();

        // Must run after the list is created and before the adapter is built from it.
        addBannerView();

        bannerPageAdapter1 = new Bee_PageAdapter(bannerListView1);
        bannerViewPager1.setAdapter(bannerPageAdapter1);
        bannerViewPager1.setCurrentItem(0);
        bannerViewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int mPreviousState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mIndicator1.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                if (mPreviousState == ViewPager.SCROLL_STATE_IDLE) {

                }
                if (position == ViewPager.SCROLL_STATE_IDLE) {

                }
                if (position == ViewPager.SCROLL_STATE_SETTLING) {

                }
                mPreviousState = position;
            }
        });
        mIndicator1 = (PageIndicator) view.findViewById(R.id.indicator);
        mIndicator1.setViewPager(bannerViewPager1);
        // first is true on creation and after every onResume, so only the first banner build after
        // each resume restarts the -1 chain; removeMessages beforehand keeps one chain running.
        if(first){
            handler2.removeMessages(-1);
            handler2.sendEmptyMessage(-1);
            first=false;
        }

    }

    /**
     * Builds one ImageView per banner. Each view's tag holds its zt_url, which a tap sends to the
     * web view activity as wapUrl; the final copy of i picks the title from the same list.
     */
    public void addBannerView() {
        bannerListView1.clear();
        // 获取轮播图片信息
        if (mStartData.getmBannerList() != null
                && mStartData.getmBannerList().size() > 0) {
            int count = mStartData.getmBannerList().size();// 图片张数
            for (int i = 0; i < count; i++) {
                   final int index = i;
                try {
                    viewOne = (ImageView) LayoutInflater.from(getActivity())
                            .inflate(R.layout.b0_index_banner_cell, null);
                    viewOne.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageLoader.displayImage(
                            mStartData.getmBannerList().get(i).getUrl(), viewOne);
                    viewOne.setTag(mStartData.getmBannerList().get(i).getZt_url());
                    bannerListView1.add(viewOne);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewOne.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String wapUrl = (String) v.getTag();
                        Intent intent = new Intent(getActivity(),
                                StartBannerWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("wapUrl", wapUrl);
                        bundle.putString(
                                "wapTitle",
                                mStartData.getmBannerList().get(index)
                                        .getTitle());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }

    }
    /**
     * Sizes the topic pager from the shorter screen side: with 1080 px, 1080 / 484 * 200 - 150 is
     * about 296.28, cast down to 296.
     */
    private void Image2Init(View view) {
        bannerViewPager2 = (HeadViewPager) view
                .findViewById(R.id.banner_viewpager2);
        ViewGroup.LayoutParams params1 = bannerViewPager2.getLayoutParams();
        		params1.width = getDisplayMetricsWidth();
        		params1.height = (int)(((double)params1.width/484)*200-150);
        bannerViewPager2.setLayoutParams(params1);
        bannerListView2 = new ArrayList<View>();
        add2BannerView();

        bannerPageAdapter2 = new Bee_Page2Adapter(bannerListView2);
        bannerViewPager2.setAdapter(bannerPageAdapter2);
        bannerViewPager2.setCurrentItem(0);
        bannerViewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int mPreviousState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mIndicator2.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                if (mPreviousState == ViewPager.SCROLL_STATE_IDLE) {

                }
                if (position == ViewPager.SCROLL_STATE_IDLE) {

                }
                if (position == ViewPager.SCROLL_STATE_SETTLING) {

                }
                mPreviousState = position;
            }
        });
        mIndicator2 = (PageIndicator) view.findViewById(R.id.indicator2);
        mIndicator2.setViewPager(bannerViewPager2);

        final ArrayList<View> pages = bannerListView2;
        new Thread() {
            public void run() {
                super.run();
                // Turns a page every 5 s while these pages are shown: a reload or a closed screen
                // ends this thread.
                while (pages == bannerListView2 && getActivity() != null) {
                    // index2 wraps to 0 when it reaches the size of the list, then advances after
                    // the message, which carries the page to show, is sent.
                    if (mStartData.getmZtList() != null
                            && index2 >= mStartData.getmZtList().size()) {
                        index2 = 0;
                    }
                    if (mStartData.getmZtList() != null
                            && mStartData.getmZtList().size() > 0) {
                        handler1.obtainMessage(1, index2, 0).sendToTarget();
                        index2++;
                    }
                    try {
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Builds one ImageView per topic. The tag holds the big image URL, which a tap sends as
     * titleimg along with the title, topic id and the current Const.ZONEID.
     */
    public void add2BannerView() {
        bannerListView2.clear();
        for (int i = 0; i < mStartData.getmZtList().size(); i++) {
               final int index = i;
            try {

                viewTwo = (ImageView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.b0_index_banner_cell, null);
                viewTwo.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLoader.displayImage(mStartData.getmZtList().get(i)
                        .getImage(), viewTwo);
                viewTwo.setTag(mStartData.getmZtList().get(i).getBigimage());
                bannerListView2.add(viewTwo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewTwo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String bigImage = (String) v.getTag();
                    Intent intent = new Intent(getActivity(), StartZhuanTiActivity.class);
                    intent.putExtra("titlename", mStartData.getmZtList()
                            .get(index).getTitle());
                    intent.putExtra("titleimg", bigImage);
                    intent.putExtra("zoneid", Const.ZONEID);
                    intent.putExtra("ztid",
                            mStartData.getmZtList().get(index).getItemid());
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    /**
     * Writes zone, area, coordinates and the place name from the last location fix (seladdr) to
     * the preferences, mirrors zone and area into Const, and hands the zone to refushZone, which
     * reloads or shows the no-zone view. ZONENAME and AREANAME are only read back, as this method
     * does not change them.
     */
    private void saveAddrtomain(String zoneid, String areaid, String lat, String lng) {
        sp = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("zoneid", zoneid);
        editor.putString("areaid", areaid);
        editor.putString("seladdr", seladdr);
        editor.putString("lat", lat);
        editor.putString("lng", lng);
        editor.commit();
        Const.ZONEID = zoneid;
        Const.ZONENAME = sp.getString("zonename", "");
        Const.AREAID = areaid;
        Const.AREANAME = sp.getString("areaname", "");
        refushZone(zoneid);
        title_right_text.setText(seladdr);
        address_text.setText(seladdr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_search_button:
                SearchResult();
                break;
            // Scroll-to-top icon: returns the page to the top, restores the search bar, resets its
            // padding to 20 and its shift to 0 through animateScroll(0), then focuses the box and
            // toggles the keyboard.
            case R.id.top_img:
                scrollView.scrollTo(0, 0);
                top_img.setVisibility(View.GONE);
                top_layout.setVisibility(View.GONE);
                search_layout.setVisibility(View.VISIBLE);
                animateScroll(0);
                mSearchView.setFocusable(true);
                mSearchView.setFocusableInTouchMode(true);
                mSearchView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // Three views share the same place-change action.
            case R.id.address_images:
            case R.id.address_text:
            case R.id.title_right_text: {
                if(ms_pt_layout.getVisibility() == View.VISIBLE){
                    sp = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                    String zoneeid = sp.getString("zoneid", "");
                    if(zoneeid != null && !zoneeid.equals("")) {
                        if (list_layout.getVisibility() == View.VISIBLE) {
                            Const.SPIKETIME = 1;
                        }
                    }
                }
                Intent intent = new Intent(getActivity(), SelDistrictAmap.class);
                startActivity(intent);
                break;
            }
            // SPIKETOSALE is set before each activity opens: 0 for spike and full-reduction, 2 for
            // group-buy.
            case R.id.ms_layout:
                Const.SPIKETOSALE = 0;
                Intent intent1 = new Intent(getActivity(), SpikeActivity.class);
                startActivity(intent1);
                break;
            // Opens the full-reduction link in the web view only when the card is active and has a
            // non-empty href; otherwise a toast explains why.
            case R.id.manjian_layout:
                Const.SPIKETOSALE = 0;
                try {
                    if (mStartData.getmTtmjdata() != null && mStartData.getmTtmjdata().getStatus().equals("1")) {
                        if (mStartData.getmTtmjdata().getHref() != null && !mStartData.getmTtmjdata().getHref().equals("")) {
                            Intent intent = new Intent(getActivity(), StartBannerWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("wapUrl", mStartData.getmTtmjdata().getHref());
                            bundle.putString("wapTitle", mStartData.getmTtmjdata().getTitle());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "地址为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), mStartData.getmTtmjdata().getFail(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pt_layout:
                Const.SPIKETOSALE = 2;
                Intent intent2 = new Intent(getActivity(), PinTuanActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Empty input is ignored; after launching the search the box is cleared so it is empty when
     * the user returns.
     */
    private void SearchResult() {
        String keyword = mSearchView.getText().toString();
        if (keyword.length() > 0) {
            Intent intent = new Intent(getActivity(), StartSearchActivity.class);
            intent.putExtra("keyword", keyword);
            startActivity(intent);
            mSearchView.setText("");
        }
        return;
    }

    /**
     * Runs one of two requests, chosen by params[0]: "start_data" loads the home data for
     * Const.ZONEID, and "seladdr" looks up the zone for params[1] to params[3] (latitude,
     * longitude and a third value). Any other first parameter returns an empty result, and no
     * message is sent.
     */
    class StartAsyncTask extends AsyncTask<String, String, String> {
        StartFragmentData StartData;
        private PhpJsonBean phpjson;
        @Override
        protected String doInBackground(String... params) {
            String res = "";
            if (params[0].equals("start_data")) {
                StartData = new StartFragmentData();
                StartData = JsonProcessHelper.jsonProcess_getindexfull("get_index_full",Const.ZONEID);
                Log.i("mLog", "首页全部数据");
                if (StartData != null && !StartData.equals("null")) {
                    res = "statedata";
                } else {
                    res = "error";
                }
            }else if (params[0].equals("seladdr")) {
                phpjson = JsonProcessHelper.jsonProcess_select_addr(
                        "select_user_addr", params[1], params[2],params[3]);
                // Only a response with status "1" counts as success; a null response or any other
                // status maps to "selerror".
                if (phpjson != null && phpjson.getStatus().equals("1")) {// 数据正常
                    res = "seladdrok";
                } else {
                    res = "selerror";
                }
            }

            return res;

        }

        // 回传数据给主线程
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            closeProgressDialog();
            if (result.equals("statedata")) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = StartData;
                mHandler.sendMessage(msg);
            } else if (result.equals("error")) {
                Message msg = Message.obtain();
                msg.what = 8;
                mHandler.sendMessage(msg);
            }else if (result.equals("selerror")) {
                Message msg = Message.obtain();
                msg.what = 19;
                msg.obj = phpjson;
                mHandler.sendMessage(msg);
            }else if (result.equals("seladdrok")) {
                Message msg = Message.obtain();
                msg.what = 18;
                msg.obj = phpjson;
                mHandler.sendMessage(msg);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        first=true;
        if (Const.INTOSTART == 2) {
            sp = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            Const.ZONEID = sp.getString("zoneid", "");
            Const.ZONENAME = sp.getString("zonename", "");
            Const.AREAID = sp.getString("areaid", "");
            Const.AREANAME = sp.getString("areaname", "");
            String seladdr  = sp.getString("seladdr", "");
            refushZone(Const.ZONEID);
            title_right_text.setText(seladdr);
            address_text.setText(seladdr);
            Const.INTOSTART = 0;
        }
    }

    /**
     * A non-empty zone shows the content view, puts the search bar back at its start padding and
     * shift, scrolls to the top and reloads with a spinner. An empty zone shows the no-zone view
     * and stops the countdown task, also resetting SPIKETIME to 0.
     */
    private void refushZone(String myzoneid) {
        if (!myzoneid.equals("")) {
            nozone.setVisibility(View.GONE);
            swipelayout.setVisibility(View.VISIBLE);
            top_layout.setVisibility(View.GONE);
            search_layout.setVisibility(View.VISIBLE);
            top_img.setVisibility(View.GONE);
            top_layout.setBackgroundColor(Color.argb(0xFF, 255, 37, 68));
            search_layout.setPadding(10,0,10,20);
            ViewHelper.setTranslationX(search_layout,0);
            scrollView.scrollTo(0, 0);
            showProgressDialog("数据加载中...");
            initStartView();
        } else {
            nozone.setVisibility(View.VISIBLE);
            swipelayout.setVisibility(View.GONE);
            top_layout.setVisibility(View.VISIBLE);
            search_layout.setVisibility(View.GONE);
            top_img.setVisibility(View.VISIBLE);
            top_layout.setBackgroundColor(Color.argb(0xFF, 255, 37, 68));
            title_right_text.setTextColor(Color.argb(0xFF, 255, 255, 255));
            title_right_text.setVisibility(View.VISIBLE);
            if(timertask != null) {
                timertask.cancel();
                Const.SPIKETIME = 0;
            }
        }

    }

    /**
     * Stops the countdown and the banner auto-advance, drops the cached images and releases the
     * location client. The null check is needed because deactivate may already have released the
     * client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler2.removeMessages(-1);
        if(timer != null) {
            timer.cancel();
        }
        if(timertask != null) {
            timertask.cancel();
            Const.SPIKETIME = 0;
        }
        if(imageLoader != null){
            imageLoader.clearMemoryCache();
            imageLoader.clearDiscCache();
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }

    }

    /**
     * Each call makes a new dialog; it can be cancelled with Back so a slow load does not lock the
     * screen.
     */
    public void showProgressDialog(String message) {
        baseProgressDialog = new ProgressDialog(getActivity());
        baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        baseProgressDialog.setIndeterminate(false);
        baseProgressDialog.setMessage(message);
        baseProgressDialog.setCancelable(true);
        baseProgressDialog.show();
    }

    /**
     * The reference is cleared after dismissing, so the several calls made per load are harmless.
     */
    public void closeProgressDialog() {
        if (baseProgressDialog != null) {
            baseProgressDialog.dismiss();
            baseProgressDialog = null;
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts code 11 and leaves all view changes to
     * mHandler on the main thread.
     */
    class MyTimerTask extends TimerTask {
        public void run() {
            Message message = new Message();
            message.what = 11;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Turns milliseconds into HH:mm:ss; 3723000 gives "01:02:03". Hours do not wrap at 24, so
     * 90000000 gives "25:00:00", and any value at or below zero gives "00:00:00".
     */
    public String time2time(long t) {
        String s = "00:00:00";
        if (t <= 0) {
            return s;
        } else {
            long miao = t /1000 % 60;
            long min = t /1000/ 60 % 60;
            long h = t /1000/ 60 / 60;
            s = String.format("%02d", h) + ":" + String.format("%02d", min) + ":" + String.format("%02d",miao);
        }
        return s;
    }

    /**
     * Parses the 14-digit form in the device's default time zone and returns epoch milliseconds;
     * unparsable text throws ParseException, which the countdown tick catches.
     */
    public long time2millionSeconds(String dateText) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.parse(dateText).getTime();
    }

    /**
     * Asks for a fix every 2000 ms with address details and without mock locations; the listener
     * stops the client after the first usable fix.
     */
    private void initLocation() {
        //创建定位客户端
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }
    /**
     * Place name from the latest location fix; saveAddrtomain saves it as "seladdr" and shows it
     * in the title and address views.
     */
    private String seladdr;
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;


    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息

                    double Latitude = amapLocation.getLatitude();//获取纬度
                    double Longitude = amapLocation.getLongitude();//获取经度
                    String strInfo = amapLocation.getPoiName();//获取POI名称
                    if(Latitude != 0 && Longitude != 0) {
                        Const.latitude = Latitude+"";
                        Const.lontitude = Longitude+"";
                        title_right_text.setText(strInfo);
                        deactivate();
                        showSwitchAddressDialog(strInfo);
                        seladdr = strInfo;
                        new StartAsyncTask().execute("seladdr",Latitude+"",Longitude+"","");
                    }
                }
            }
        }
    };

    /**
     * 停止定位
     */
    public void deactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @SuppressLint("NewApi")
    private void showSwitchAddressDialog(String addrtitle) {
        ShowMsgDialog MyDialog = new ShowMsgDialog(getActivity(),
                "提示", "您当前的地址为："+ addrtitle + "是否切换地址?") {
            @Override
            public void doConfirmUp() {
                Intent intent = new Intent(getActivity(), SelDistrictAmap.class);
                startActivity(intent);
                dismiss();
            }
        };
        MyDialog.show();
    }

    /**
     * Whether the next Image1Init should restart the first-banner auto-advance; cleared there, set
     * again in onResume.
     */
    private boolean first = true;

    /**
     * Returns the shorter side of the display, so the topic pager gets the portrait width even in
     * landscape; any failure gives 0.
     */
    public int getDisplayMetricsWidth() {
        int result = 0;
        try {
            WindowManager windowManager = getActivity().getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();
            result = Math.min(displayWidth, displayHeight);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Waits for layout so the banner has a real height, stores it, and only then attaches the
     * scroll listener that depends on it.
     */
    private void initListeners() {
        ViewTreeObserver vto = ivBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                top_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                search_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = ivBanner.getHeight();
                getscroll();
            }
        });
    }

    private void getscroll() {
        scrollView.setScrollViewListener(this);
    }

    @Override
    public void onRefresh() {
        Refresh_layout.setVisibility(View.GONE);
        refushZone(Const.ZONEID);
    }

    @SuppressLint("NewApi")
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        if (y <= 0) {
            top_layout.setBackgroundColor(Color.argb(0x00, 255, 37, 68));
        } else if (y > 0 && y <= height) {
            float scale = (float) y / height;
            float alpha = (255 * scale);
            title_right_text.setTextColor(Color.argb((int) alpha, 255, 255, 255));
            title_right_text.setVisibility(View.VISIBLE);
            top_layout.setBackgroundColor(Color.argb((int) alpha, 255, 37, 68));
            if (y >= height / 2) {
                top_layout.setVisibility(View.VISIBLE);
                search_layout.setVisibility(View.GONE);
                top_img.setVisibility(View.GONE);
            } else {
                search_layout.setVisibility(View.VISIBLE);
                top_layout.setVisibility(View.GONE);
                top_img.setVisibility(View.GONE);
            }
            if (y > height / 1.5) {
                top_img.setVisibility(View.VISIBLE);
            }

            animateScroll(y);
        } else {
            top_layout.setBackgroundColor(Color.argb(0xFF, 255, 37, 68));
            title_right_text.setTextColor(Color.argb(0xFF, 255, 255, 255));
            top_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Widens the search bar's side padding by t * F and shifts it right by t / 2 in integer math;
     * t 100 gives padding 70 on each side and a 50 px shift, and t 0 restores padding 20 and no
     * shift.
     */
    private void animateScroll(int t) {
        search_layout.setPadding((int)(t*F)+20, 0, (int)(t*F)+20,20);
        ViewHelper.setTranslationX(search_layout,t/2);
    }


}
