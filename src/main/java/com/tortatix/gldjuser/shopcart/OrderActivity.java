/*
 * Confirms and places a food order: the dishes and delivery address arrive in the launching
 * intent, a background task asks the server for the order's sums and coupons, and the screen shows
 * them and lets the user pick a coupon, a payment type and per-unit dish options before
 * submitting. OrderAsyncTask does the network work off the main thread and hands each outcome to
 * mHandler as a message code. The handler fills the views, stores the order data in orderList and,
 * after a saved order, opens WeChat payment or Alipay, or returns to the menu. The listeners share
 * one set of fields (orderList, totalmoney, yhqId, mItemMoney and payTypeId), so the amount passed
 * to payment is whatever the last coupon or payment-type change left in totalmoney. Three nested
 * adapters draw each dish, one row per unit and one chip per option; a chip tap records the choice
 * in nameMap and makes the second handler rewrite the remark field with counts per option.
 */
package com.tortatix.gldjuser.shopcart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.PayDemoActivity;
import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.AddressView;
import com.tortatix.gldjuser.data.HongBao;
import com.tortatix.gldjuser.data.OrderCartView;
import com.tortatix.gldjuser.data.OrderDataListView;
import com.tortatix.gldjuser.data.OrderView;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.order.PayActivity;
import com.tortatix.gldjuser.util.LogUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Order screen. onCreate starts the first task before it assigns mHandler, which still works
 * because onPostExecute runs on the main thread only after onCreate has returned.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives the activity instance. It is set from the server's main id after a
     * saved order and cleared in onActivityResult or onResume when payment comes back; a non-empty
     * value is what lets those callbacks treat the return as belonging to this order.
     */
    public static String orderid = "";

    private TextView startToendtime;
    private int payTypeId = 2;// 1和3是支付宝 2微信 0货到付款
    private String paytype = "在线支付享受折扣价";
    private RadioButton Weixin_pay, Zfb_pay, Online_pay;  //支付类型的单选按钮
    private TextView Food_price;    //菜金
    private TextView Youhui_price;//优惠金额
    private TextView Peisong_price;
    private TextView packing_price;
    private TextView Total_momey;//合计总额
    /**
     * Amount handed to payment as a decimal string. Every coupon or payment-type change rewrites
     * it: the coupon paths write two decimals, while the order-loaded and cash paths write the
     * server's raw string.
     */
    private String totalmoney = "";
    private Button order_submit;
    private TextView id_yhq_status;//优惠券状态
    private List<HongBao> data_list;   //优惠券的list
    RelativeLayout address_show, address_unshow;
    LinearLayout youhuiquan;
    TextView username, userphone, useraddress;
    RadioGroup pay_radiogroup;
    private TextView title_name, title_right_text;
    private ImageView top_back, top_img;
    public static Handler mHandler;
    LinearLayout order_manjian_layout;
    TextView manjian_price;
    private OrderInfoAdapter infoAdapter;
    private RecyclerView recyclerView;
    /**
     * Replaced by the server's confirmation data on the background thread in doInBackground and
     * read by every listener; each price in it is a string parsed with Float.parseFloat where it
     * is shown.
     */
    private OrderDataListView orderList = new OrderDataListView();
    private ArrayList<OrderCartView> OrderCartList = new ArrayList<OrderCartView>();
    AddressView mAddress = new AddressView();
    ArrayList<OrderView> mOrderList = new ArrayList<OrderView>();
    OrderAsyncTask mOrderAsyncTask;
    /**
     * Address item id sent with the submit request; it is set only when the passed address has a
     * non-empty name, so otherwise it stays null.
     */
    String mAddress_item_id;
    /**
     * Scratch result of getAttrNum: chosen option column mapped to the number of units of one dish
     * that picked it.
     */
    private Map<Integer, Integer> attrNumMap;//规格所在列与被选数量
    /**
     * Scratch input of getAttrNum, refilled per dish by the handler with each unit's chosen
     * column.
     */
    private List<Integer> attrList;
    String beizhu, Totalprice;//备注信息, 总金额

    private boolean isHaveLie = false;

    private ArrayAdapter<String> arr_adapter;
    private Spinner spinner;
    private String itemId;
    /**
     * Coupon id sent with the order, where "0" means none. It is reset to "0" whenever a coupon is
     * selected in the spinner or cash on delivery is chosen.
     */
    private String yhqId = "0";//使用的优惠券id
    private String yhqName;
    private Button yhq_button;
    String userid;
    /**
     * itemMoney and LimitMoney hold the amount and minimum spend of the coupon currently selected
     * in the spinner, not yet applied; the apply button copies itemMoney into mItemMoney.
     */
    private String itemMoney = "0";
    private String LimitMoney = "0";
    /**
     * Amount of the applied coupon, subtracted from the server total. It keeps its last value when
     * the spinner selection changes, and the payment-type listener uses it only while the button
     * shows an applied coupon.
     */
    private String mItemMoney = "0.00";  // 优惠的金额
    /**
     * Three parallel lists indexed like the spinner items (coupon id, coupon amount and minimum
     * spend), filled when the order data loads.
     */
    private Vector<String> ids = new Vector<String>();
    private Vector<String> moneys = new Vector<String>();
    private Vector<String> Limitmoneys = new Vector<String>();
    /**
     * Sent unchanged with both the order-confirmation request and the save request.
     */
    private String cer_type = "3";
    private FontAdapter fontAdapter;
    private AttributeAdapter attributeAdapter;

    /**
     * Dish name mapped to the option texts split from its attr string. It is filled as dish rows
     * bind and used by getAttrName to turn a column back into text; dishes with the same name
     * share one entry.
     */
    private Map<String, List<String>> attrMap = new HashMap<>();//菜名与规格列表对应
    private String remark = "";
    /**
     * Dish name mapped to (unit index mapped to chosen option column). Each unit keeps only its
     * latest choice, and this map drives both the chip highlighting and the remark text.
     */
    private Map<String, Map<Integer, Integer>> nameMap = new HashMap<>();//菜名，与所在行和列。
    /**
     * Working map for chip clicks; after a click it is the same object stored in nameMap for that
     * dish.
     */
    private Map<Integer, Integer> tagMap;
    private EditText order_remark;
    DecimalFormat decimalFormat;       //规格化保留两位小数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);
        attrList = new ArrayList<>();
        decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)); // a point in every locale: totalmoney is parsed back
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        startToendtime = (TextView) findViewById(R.id.startToendtime);
        order_remark = (EditText) findViewById(R.id.id_edit);
        pay_radiogroup = (RadioGroup) findViewById(R.id.pay_radiogroup);
        Weixin_pay = (RadioButton) findViewById(R.id.order_weixin_RadioButton1);
        Zfb_pay = (RadioButton) findViewById(R.id.order_zfb_RadioButton3);
        Online_pay = (RadioButton) findViewById(R.id.order_online_RadioButton2);
        String mKeyword = "<font color=#FF0000>" + paytype + "</font>";
        Online_pay.setText(Html.fromHtml("货到付款（" + mKeyword + "）"));
        Food_price = (TextView) findViewById(R.id.food_price); //菜金
        Youhui_price = (TextView) findViewById(R.id.youhui_price);//优惠金额
        Peisong_price = (TextView) findViewById(R.id.peisong_price);
        packing_price = (TextView) findViewById(R.id.packing_price);
        Total_momey = (TextView) findViewById(R.id.total_price);//合计总额
        id_yhq_status = (TextView) findViewById(R.id.id_yhq_status);//优惠券状态
        order_submit = (Button) findViewById(R.id.order_submit);  //提交订单
        youhuiquan = (LinearLayout) findViewById(R.id.youhuiquan);
        address_show = (RelativeLayout) findViewById(R.id.address_show);
        address_unshow = (RelativeLayout) findViewById(R.id.address_unshow);
        username = (TextView) findViewById(R.id.username);
        userphone = (TextView) findViewById(R.id.userphone);
        useraddress = (TextView) findViewById(R.id.useraddress);
        order_manjian_layout = (LinearLayout) findViewById(R.id.order_manjian_layout);
        manjian_price = (TextView) findViewById(R.id.manjian_price);
        spinner = (Spinner) findViewById(R.id.spinner);
        yhq_button = (Button) findViewById(R.id.button);
        yhq_button.setOnClickListener(this);
        order_submit.setOnClickListener(this);
        TopTitleinit();/*标题内容*/
        // The extras carry the cart lines under "order" and the chosen address under "address".
        // The address panel with name, phone and city-prefixed address is shown only when the
        // address has a name.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mOrderList = (ArrayList<OrderView>) bundle.get("order");
            mAddress = (AddressView) bundle.get("address");
            if (mAddress.getUname().length() > 0) {
                address_show.setVisibility(View.GONE);
                address_unshow.setVisibility(View.VISIBLE);
                username.setText(mAddress.getUname());
                userid = mAddress.getUid();
                mAddress_item_id = mAddress.getItem_id();
                userphone.setText(mAddress.getPhone());
                useraddress.setText(Const.CityName + " " + mAddress.getAddress2() + " " + mAddress.getAddress());
            }

        }
        // The dialog opened here is closed by the handler on message 4 or 8, or by initGetFoodView
        // itself when there is no network.
        showProgressDialog("正在加载中...");
        initGetFoodView();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any new coupon selection first undoes an applied coupon: the discount, status,
                // button and total go back to the unreduced server total. The selected coupon's
                // id, amount and minimum then become the candidates for the apply button.
                if (position >= 0 && position <= ids.size() - 1) {
                    Youhui_price.setText("-￥0.00");
                    id_yhq_status.setText("未使用");
                    yhq_button.setTextColor(getResources().getColor(R.color.red));
                    yhq_button.setText("使用");
                    String price = decimalFormat.format(Float.parseFloat(orderList.getTotal_price()));
                    Total_momey.setText("￥" + price);
                    totalmoney = price;
                    yhqId = "0";
                    // Until the spinner reports a selection, itemId and itemMoney still hold the
                    // last coupon of the loaded list and LimitMoney keeps its initial "0".
                    itemId = ids.elementAt(position);
                    itemMoney = moneys.elementAt(position);
                    LimitMoney = Limitmoneys.elementAt(position);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        pay_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The WeChat and Alipay branches differ only in payTypeId. Both show the coupon
                // row when coupons exist and recompute the totals from the server's online prices,
                // treating the button text "使用" as meaning no coupon is applied.
                if (checkedId == R.id.order_weixin_RadioButton1) {
                    payTypeId = 2;
                    if (orderList.getmHongBao().size() <= 0) {
                        youhuiquan.setVisibility(View.GONE);
                    } else {
                        youhuiquan.setVisibility(View.VISIBLE);
                    }
                    Food_price.setText("￥" + decimalFormat.format(Float.parseFloat(orderList.getFood_total_price())));
                    if (yhq_button.getText().equals("使用")) {   //如果没有使用优惠券
                        yhqId = "0";
                        Youhui_price.setText("-￥0.00");
                        String price = decimalFormat.format(Float.parseFloat(orderList.getTotal_price()));
                        Total_momey.setText("￥" + price);
                        totalmoney = price;
                    } else {
                        yhqId = itemId;
                        Youhui_price.setText("-￥" + decimalFormat.format(Float.parseFloat(mItemMoney)));
                        // Example: total_price "50" and an applied coupon of "5" give "45.00" in
                        // both the label and totalmoney.
                        String price = decimalFormat.format(Float.parseFloat(orderList.getTotal_price()) - Float.parseFloat(mItemMoney));
                        Total_momey.setText("￥" + price);
                        totalmoney = price;
                    }
                } else if (checkedId == R.id.order_zfb_RadioButton3) {
                    payTypeId = 1;
                    if (orderList.getmHongBao().size() <= 0) {
                        youhuiquan.setVisibility(View.GONE);
                    } else {
                        youhuiquan.setVisibility(View.VISIBLE);
                    }
                    Food_price.setText("￥" + decimalFormat.format(Float.parseFloat(orderList.getFood_total_price())));
                    if (yhq_button.getText().equals("使用")) {   //如果没有使用优惠券
                        yhqId = "0";
                        Youhui_price.setText("-￥0.00");
                        String price = decimalFormat.format(Float.parseFloat(orderList.getTotal_price()));
                        Total_momey.setText("￥" + price);
                        totalmoney = price;
                    } else {
                        yhqId = itemId;
                        Youhui_price.setText("-￥" + decimalFormat.format(Float.parseFloat(mItemMoney)));
                        String price = decimalFormat.format(Float.parseFloat(orderList.getTotal_price()) - Float.parseFloat(mItemMoney));
                        Total_momey.setText("￥" + price);
                        totalmoney = price;
                    }
                } else if (checkedId == R.id.order_online_RadioButton2) {
                    // Cash on delivery switches the whole summary to market prices and hides
                    // coupons, so none is sent; an applied one comes back with online pay.
                    // totalmoney is taken unformatted from the server string.
                    payTypeId = 0;
                    yhqId = "0";
                    youhuiquan.setVisibility(View.GONE);//优惠券隐藏
                    Youhui_price.setText("-￥0.00");
                    totalmoney = orderList.getMarket_price();
                    Food_price.setText("￥" + decimalFormat.format(Float.parseFloat(orderList.getFood_total_market_price()))); //菜的原价
                    Total_momey.setText("￥" + decimalFormat.format(Float.parseFloat(totalmoney)));  //总价
                }
            }
        });

        // Receives results posted by OrderAsyncTask: 4 = order data loaded, 16 = submit result, 8
        // = request failed or refused (closing the screen if the order data never loaded). Codes 0
        // and 6 lead back to the menu screen.
        mHandler = new Handler() {

            public void handleMessage(Message msg) {
                PhpJsonBean payResult;
                Intent intent;
                switch (msg.what) {
                    case 0:
                        Common.DisplayToast(OrderActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
                        intent = new Intent(OrderActivity.this,
                                MenuFragmentActivity.class);
                        startActivity(intent);
                        Const.INTOSTART = 3;
                        finish();
                        break;
                    case 4:
                        // The loaded order data replaces orderList and feeds the dish list,
                        // expected time and price summary; the total starts without any coupon.
                        orderList = (OrderDataListView) msg.obj;
                        closeProgressDialog();
                        OrderCartList = new ArrayList<OrderCartView>();
                        OrderCartList = orderList.getmOrderCart();
                        infoAdapter = new OrderInfoAdapter(OrderActivity.this, OrderCartList);
                        recyclerView.setAdapter(infoAdapter);
                        startToendtime.setText("" + orderList.getExpect_time());
                        Log.e("debug", "" + orderList.getFood_total_price());
                        Food_price.setText("￥" + decimalFormat.format(Float.parseFloat(orderList.getFood_total_price())));   //设置菜单价格
                        // The full-discount row appears only for a value that is not null, empty,
                        // the text "null" or "0".
                        if (orderList.getFull_discount() != null && !orderList.getFull_discount().equals("") && !orderList.getFull_discount().equals("null") && !orderList.getFull_discount().equals("0")) {   //满减
                            manjian_price.setText("-￥" + decimalFormat.format(Float.parseFloat(orderList.getFull_discount())));
                            order_manjian_layout.setVisibility(View.VISIBLE);
                        } else {
                            order_manjian_layout.setVisibility(View.GONE);
                        }
                        Youhui_price.setText("-￥0.00");  //优惠金额
                        Peisong_price.setText("￥" + decimalFormat.format(Float.parseFloat(orderList.getShip_fee()))); //配送费
                        packing_price.setText("￥" + decimalFormat.format(Float.parseFloat(orderList.getPacking_fee()))); //打包费
                        Total_momey.setText("￥" + decimalFormat.format(Float.parseFloat(orderList.getTotal_price())));
                        totalmoney = orderList.getTotal_price();     //赋予合计总额
                        // With coupons, the spinner is filled while ids, moneys and Limitmoneys
                        // are appended in the same order, so a spinner position indexes all three.
                        if (orderList.getmHongBao().size() > 0) {
                            youhuiquan.setVisibility(View.VISIBLE);
                            data_list = new ArrayList<HongBao>();
                            data_list = orderList.getmHongBao();
                            List<String> strList = new ArrayList<String>();
                            ids = new Vector<String>();
                            for (int i = 0; i < data_list.size(); i++) {
                                itemId = data_list.get(i).getItems();
                                ids.add(itemId);
                                // Const.UID is overwritten for each coupon, so it ends with the
                                // user id of the last one.
                                Const.UID = data_list.get(i).getUser_id();
                                itemMoney = data_list.get(i).getType_money();
                                String limitmoney = data_list.get(i).getLimit_money();//查找最小金额
                                Limitmoneys.add(limitmoney);
                                moneys.add(itemMoney);
                                // Spinner text is the amount in brackets followed by the coupon
                                // name; for example, amount "5" gives "【5元】" and then the name.
                                yhqName = "【" + itemMoney + "元】" + data_list.get(i).getType_name();
                                strList.add(yhqName);
                            }
                            arr_adapter = new ArrayAdapter<String>(OrderActivity.this, R.layout.myspinner, strList);
                            //设置下拉列表的风格 
                            arr_adapter.setDropDownViewResource(R.layout.spinner_item);
                            spinner.setAdapter(arr_adapter);


                        } else {
                            youhuiquan.setVisibility(View.GONE);
                        }
                        break;
                    case 6:
                        payResult = (PhpJsonBean) msg.obj;
                        intent = new Intent(OrderActivity.this, MenuFragmentActivity.class);
                        startActivity(intent);
                        Const.INTOSTART = 3;
                        finish();
                        break;
                    case 8:
                        closeProgressDialog();
                        Common.DisplayToast(OrderActivity.this, "接口数据获取失败", Toast.LENGTH_LONG);
                        if (orderList == null || orderList.getTotal_price() == null) finish(); // no order confirmation came: nothing here can be used
                        break;
                    case 16:
                        closeProgressDialog();
                        PhpJsonBean jsonResult = (PhpJsonBean) msg.obj;
                        // Only status "1" counts as saved. The order id is stored in the static
                        // orderid before payment starts so that the return callbacks can recognise
                        // it.
                        if (jsonResult != null && jsonResult.getStatus().equals("1")) {// 保存订单成功，生成订单号
                            orderid = jsonResult.getMain_id();
                            // The cart count and price are zeroed both in preferences and in Const
                            // once the order is saved, whatever payment follows.
                            SharedPreferences cartnum = getSharedPreferences("cartnumprice", MODE_PRIVATE);
                            SharedPreferences.Editor cartedit = cartnum.edit();
                            cartedit.putInt("cart_num", 0);
                            cartedit.putFloat("cart_price", 0);
                            cartedit.commit();
                            Const.CARTPRICE = 0;
                            Const.ADDPRICE = 0;

                            if (payTypeId == 2) {// 调用微信支付
                                Intent intent1 = new Intent(OrderActivity.this, PayActivity.class);
                                intent1.putExtra("orderid", orderid);
                                float fPrice = 0;
                                if (totalmoney != null && !totalmoney.equals(""))
                                    fPrice = Float.parseFloat(totalmoney) * 100;
                                // WeChat payment gets the amount in cents: totalmoney "45.00"
                                // becomes 4500.0 and then "4500". Rounding keeps a float product
                                // that lands just below a whole cent count from losing a cent, and
                                // an empty totalmoney sends "0".
                                intent1.putExtra("price", "" + Math.round(fPrice));
                                intent1.putExtra("ordertype", "1");
                                startActivity(intent1);
                            } else if (payTypeId == 1 || payTypeId == 3) {// 调用支付宝支付
                                Intent intent1 = new Intent(OrderActivity.this, PayDemoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("subject", getResources().getString(R.string.title));
                                bundle.putString("body", orderid);
                                bundle.putString("price", totalmoney);
                                bundle.putString("ordertype", "1");
                                intent1.putExtras(bundle);
                                // Started for a result so that onActivityResult can close this
                                // screen once Alipay reports success.
                                OrderActivity.this.startActivityForResult(intent1, 0);
                            } else if (payTypeId == 0) { // 货到付款 返回首页
                                intent = new Intent(OrderActivity.this, MenuFragmentActivity.class);
                                startActivity(intent);
                                Const.INTOSTART = 3;
                                finish();
                            }
                        } else {
                            // A refused save shows the server's message and leaves the screen open
                            // for another attempt.
                            if (jsonResult != null)
                                Common.DisplayToast(OrderActivity.this, jsonResult.getMessage(), Toast.LENGTH_LONG);
                            Log.i("mLog", "订单生成失败" + jsonResult.getMessage());
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * 标题栏的控制
     */
    private void TopTitleinit() {
        // Sets the title to the order heading, hides the right-hand text and image, and makes the
        // back arrow close the screen.
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("订单");
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        top_back = (ImageView) findViewById(R.id.top_back);
        top_img = (ImageView) findViewById(R.id.top_img);
        top_img.setVisibility(View.GONE);
        title_right_text.setVisibility(View.GONE);
        top_back.setVisibility(View.VISIBLE);
        top_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
        super.onActivityResult(requestcode, resultcode, intent);
        // Alipay's result: only RESULT_OK with a pending order id closes the screen and goes to
        // the menu. The id is cleared first, so a second result does nothing.
        if (resultcode == RESULT_OK && orderid != null && !orderid.equals("")) {
            orderid = "";
            Intent intent1 = new Intent(OrderActivity.this, MenuFragmentActivity.class);
            startActivity(intent1);
            Const.INTOSTART = 3;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WeChat payment has no result callback here; its outcome is read from PayActivity's
        // static ordertype and isMainPay when this screen resumes. ordertype is cleared on reading
        // and isMainPay once a 0 is found, so the same outcome is handled only once.
        if (PayActivity.ordertype != null && PayActivity.ordertype.equals("1")) {// 微信支付成功的回调
            PayActivity.ordertype = "";
            if (PayActivity.isMainPay == 0) {// 普通的微信支付
                PayActivity.isMainPay = -1;
                if (orderid != null && !orderid.equals("")) {
                    orderid = "";
                    Intent intent1 = new Intent(OrderActivity.this, MenuFragmentActivity.class);
                    startActivity(intent1);
                    Const.INTOSTART = 3;
                    finish();
                }
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:   //使用优惠券，或是更换优惠券
                // An unset, empty or "null" full discount counts as 0.
                float fullDiscount = 0;
                String discount = orderList.getFull_discount();
                if (discount != null && !discount.equals("") && !discount.equals("null")) {
                    fullDiscount = Float.parseFloat(discount);
                }
                // A coupon applies only if the food total minus the full discount reaches its
                // minimum. For example, food 30, discount 5 and minimum 30 give 25 < 30, so the
                // coupon is refused.
                if (Float.parseFloat(orderList.getFood_total_price()) - fullDiscount < Float.parseFloat(LimitMoney)) {     //	判断使用的优惠券是否满足条件
                    Common.DisplayToast(OrderActivity.this, "不满" + LimitMoney + "元，不能使用优惠券", Toast.LENGTH_LONG);
                } else {
                    yhq_button.setTextColor(getResources().getColor(R.color.order_tv_bg));
                    yhq_button.setText("使用成功");
                    Common.DisplayToast(OrderActivity.this, "恭喜您，优惠券已成功使用！", Toast.LENGTH_LONG);
                    // Applying copies the spinner's candidate into yhqId and mItemMoney and
                    // subtracts it from the server total, so applying again after switching
                    // coupons replaces the earlier discount rather than adding to it.
                    yhqId = itemId;
                    mItemMoney = itemMoney;
                    Youhui_price.setText("-￥" + decimalFormat.format(Float.parseFloat(mItemMoney)));
                    id_yhq_status.setText("已使用");
                    String price = decimalFormat.format(Float.parseFloat(orderList.getTotal_price()) - Float.parseFloat(mItemMoney));
                    Total_momey.setText("￥" + price);
                    totalmoney = price;
                }

                break;
            case R.id.order_submit:
                // The remark text is read here on the main thread because the background task only
                // reads the beizhu field.
                beizhu = order_remark.getText().toString();
                // Totalprice is built by float-to-string concatenation, so 50 - 5 gives "45.0",
                // not the two-decimal form.
                Totalprice = Float.parseFloat(orderList.getTotal_price()) - Float.parseFloat(mItemMoney) + "";
                initpayView();
                break;

            default:
                break;
        }
    }

    /**
     * Counts units per option column from attrList into attrNumMap. Trace with [1, 0, 1]: 1 is
     * new, giving {1:1}; 0 is new, giving {0:1, 1:1}; 1 is then found once among the keys, so its
     * count becomes 1 + 1 = 2. Because map keys are unique, n is 0 or 1, and each repeat adds
     * exactly one.
     */
    private void getAttrNum() {
        attrNumMap = new HashMap<>();
        for (int i = 0; i < attrList.size(); i++) {
            isHaveLie = false;
            int lie = attrList.get(i);
            int n = 0;
            for (int lieMap : attrNumMap.keySet()) {
                if (lie == lieMap) {
                    isHaveLie = true;
                    n++;
                }
            }
            if (isHaveLie) {
                int m = attrNumMap.get(lie);
                attrNumMap.put(lie, m + n);
            } else {
                attrNumMap.put(lie, 1);
            }
        }

    }

    /**
     * Returns the option text at a column for the dish, or an empty string when the dish has no
     * entry in attrMap.
     */
    private String getAttrName(String foodName, int position) {
        String attrName = "";
        for (String name : attrMap.keySet()) {
            if (name.equals(foodName)) {
                attrName = attrMap.get(name).get(position);
            }
        }
        return attrName;
    }

    /**
     * 从网络获取数据
     */
    void initGetFoodView() {
        // Without a connection no task starts, so the price summary stays unfilled.
        if (Common.isNetworkConnected(OrderActivity.this)) {
            mOrderAsyncTask = new OrderAsyncTask();
            mOrderAsyncTask.execute("initorder");
        } else {
            closeProgressDialog();
            Common.DisplayToast(OrderActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
        }
    }

    void initpayView() {
        // Runs the "initpay" request; the dialog opened here is closed by the handler on message
        // 16 or 8.
        if (Common.isNetworkConnected(OrderActivity.this)) {
            showProgressDiaNo("正在提交...");
            mOrderAsyncTask = new OrderAsyncTask();
            mOrderAsyncTask.execute("initpay");
        } else {
            closeProgressDialog();
            Common.DisplayToast(OrderActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
        }
    }

    /**
     * 异步获取订单确认数据和提交订单
     *
     */
    class OrderAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Both requests run in doInBackground, which writes orderList or phpJson; onPostExecute
         * then turns the result string into a message code for mHandler.
         */
        private PhpJsonBean addresult, phpJson;

        protected String doInBackground(String... params) {
            String res = "";
            if (params[0].equals("initorder")) {// 订单初始化
                orderList = new OrderDataListView();
                // The confirmation request sends the user id from the address, the cart lines and
                // cer_type.
                orderList = JsonProcessHelper.jsonProcess_getordersure("new_order_sure", userid, mOrderList, cer_type);
                Log.e("bug", String.valueOf(orderList));
                if (orderList != null && orderList.getTotal_price() != null) { // a refusal has no sums to show
                    res = "state_topFlash";
                } else {
                    res = "mi_error";
                }
            } else if (params[0].equals("initpay")) {//订单提交
                // The save request takes the user id from the stored login info rather than from
                // the address. It also sends the address item id, payment type, remark, coupon id,
                // cart lines and cer_type.
                String uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
                phpJson = JsonProcessHelper.jsonProcess_getsaveorder("save_order_cer", uid, mAddress_item_id, payTypeId + "", beizhu, yhqId, mOrderList, cer_type);
                // Any non-null reply counts as delivered; whether the server accepted it is
                // decided by its status in the handler.
                if (phpJson != null) {
                    res = "state_pay";
                } else {
                    res = "mi_error";
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Result strings map to message codes: state_topFlash to 4, state_pay to 16, mi_error
            // to 8, payok to 6 and error to 0.
            if (result.equals("state_topFlash")) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = orderList;
                mHandler.sendMessage(msg);
            } else if (result.equals("state_pay")) {
                Message msg = Message.obtain();
                msg.what = 16;
                msg.obj = phpJson;
                mHandler.sendMessage(msg);
            } else if (result.equals("mi_error")) {
                Message msg = Message.obtain();
                msg.what = 8;
                mHandler.sendMessage(msg);
            } else if (result.equals("payok")) {
                Message msg = Message.obtain();
                msg.what = 6;
                msg.obj = addresult;
                mHandler.sendMessage(msg);
            } else if (result.equals("error")) {
                Message msg = Message.obtain();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

        }
    }

    /**
     * Lists the dishes; for each dish with options it nests a FontAdapter list with one row per
     * ordered unit.
     */
    private class OrderInfoAdapter extends RecyclerView.Adapter<OrderInfoAdapter.ViewHolder> {
        private List<OrderCartView> list;
        private Context context;

        public OrderInfoAdapter(Context context, List<OrderCartView> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.orderlist_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            OrderCartView orderCart = list.get(position);
            holder.tv_name.setText(orderCart.getFname());
            holder.tv_num.setText("x" + orderCart.getStock());
            holder.tv_price.setText("￥" + orderCart.getPrice());
            List<String> attrList = new ArrayList<>();//返回的口味列表
            // A dish with no options (empty or the text "null") hides the nested list. The
            // explicit hide and show matter because rows are recycled, and a previous dish may
            // have shown the list.
            if (TextUtils.isEmpty(orderCart.getAttr()) || orderCart.getAttr().equals("null")) {
                LogUtils.i("隐藏");
                holder.recyclerView1.setVisibility(View.GONE);
            } else {
                // Options are separated by "|", so "A|B" gives two chips per unit.
                String[] attribute = orderCart.getAttr().split("\\|");
                for (int i = 0; i < attribute.length; i++) {
                    attrList.add(attribute[i]);
                }
                attrMap.put(orderCart.getFname(), attrList);
                List<List<String>> strList = new ArrayList<>();
                // The stock is the unit count: stock "3" gives three rows sharing the same option
                // list. Integer.parseInt throws NumberFormatException for a non-numeric stock.
                int num = Integer.parseInt(orderCart.getStock());
                for (int i = 0; i < num; i++) {
                    strList.add(attrList);
                }
                // The dish name and unit count travel down so that each chip can record its choice
                // under the dish.
                fontAdapter = new FontAdapter(context, strList, orderCart.getFname(), num);
                holder.recyclerView1.setAdapter(fontAdapter);
                holder.recyclerView1.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name, tv_num, tv_price;
            RecyclerView recyclerView1; // this row's own list of attribute rows

            public ViewHolder(View itemView) {
                super(itemView);
                recyclerView1 = (RecyclerView) itemView.findViewById(R.id.RecyclerView);
                tv_name = (TextView) itemView.findViewById(R.id.foodname);
                tv_num = (TextView) itemView.findViewById(R.id.foodnum);
                tv_price = (TextView) itemView.findViewById(R.id.foodprice);
                // Each row gets its own layout manager because a RecyclerView cannot share one
                // with another list.
                LinearLayoutManager manager = new LinearLayoutManager(context);
                recyclerView1.setLayoutManager(manager);
            }
        }
    }

    /**
     * One row per ordered unit of a dish; the row position becomes the unit index (tag) under
     * which that unit's choice is stored.
     */
    private class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
        private List<List<String>> list;
        private Context context;
        private String name;//名称
        private int num;//所选数量

        public FontAdapter(Context context, List<List<String>> list, String name, int num) {
            this.context = context;
            this.list = list;
            this.name = name;
            this.num = num;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_font_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            List<String> stringList = list.get(position);
            attributeAdapter = new AttributeAdapter(context, stringList, position, name, num);
            holder.recyclerView.setAdapter(attributeAdapter);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RecyclerView recyclerView;

            public ViewHolder(View itemView) {
                super(itemView);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.RecyclerView);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                // Horizontal, so a unit's options sit side by side as chips.
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
            }
        }
    }

    /**
     * One chip per option of a single unit, where tag is the unit index and position is the option
     * column.
     */
    private class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.ViewHolder> {
        private Context context;
        private List<String> list;
        private int tag;
        private String name;
        private int num;

        public AttributeAdapter(Context context, List<String> list, int tag, String name, int num) {
            this.context = context;
            this.list = list;
            this.tag = tag;
            this.name = name;
            this.num = num;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_attribute_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String attribute = list.get(position);
            holder.tv_attribute.setText(attribute);
            // The first chip carries the unit number; for example, tag 0 shows "1.  ".
            if (position == 0) {
                holder.tv_sort.setVisibility(View.VISIBLE);
                holder.tv_sort.setText((tag + 1) + ".  ");
            }
            // The chip is highlighted when nameMap holds this position as the choice for this dish
            // and unit.
            for (String n : nameMap.keySet()) {
                if (n.equals(name)) {
                    for (int hang : nameMap.get(n).keySet()) {
                        if (hang == tag) {
                            if (position == nameMap.get(n).get(hang)) {
                                holder.tv_attribute.setTextColor(getResources().getColor(R.color.white));
                                holder.tv_attribute.setBackgroundDrawable(getResources().getDrawable(R.drawable.adapter_order_attribute_red));
                            }
                        }
                    }

                }
            }

            holder.tv_attribute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap stores this column as the unit's choice, replacing any earlier one;
                    // when the dish already has an entry, its existing map is updated in place.
                    tagMap = new HashMap<>();
                    if (nameMap.get(name) != null) {
                        tagMap = nameMap.get(name);
                        tagMap.put(tag, position);
                        nameMap.put(name, tagMap);
                    } else {
                        tagMap.put(tag, position);
                        nameMap.put(name, tagMap);
                    }
                    // Message 9 makes the handler redraw every list and rebuild the remark.
                    handler.sendEmptyMessage(9);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_attribute, tv_sort;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_attribute = (TextView) itemView.findViewById(R.id.tv_attribute);
                tv_sort = (TextView) itemView.findViewById(R.id.tv_sort);
            }
        }

    }


    /**
     * Handles chip taps. It resets the dish adapter so highlights follow nameMap, then writes the
     * remark from the recorded choices, one line per dish in nameMap's iteration order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    recyclerView.setAdapter(infoAdapter);
                    infoAdapter.notifyDataSetChanged();
                    // Example: dish "A" with units 0 and 2 on column 1 ("x") and unit 1 on column
                    // 0 ("y") gives "A:" followed by "y:1份 x:2份 ", with the options in
                    // attrNumMap's iteration order.
                    remark = "";
                    line = 0;
                    for (String foodName : nameMap.keySet()) {
                        line += 1;
                        if (line == 1) {
                            remark += foodName + ":";
                        } else {
                            remark += "\n" + foodName + ":";
                        }
                        // The shared attrList field is refilled with this dish's chosen columns
                        // before getAttrNum reads it.
                        attrList.clear();
                        for (int hang : nameMap.get(foodName).keySet()) {
                            int lie = nameMap.get(foodName).get(hang);
                            attrList.add(lie);
                        }
                        getAttrNum();
                        String attrNum = "";
                        for (int attr : attrNumMap.keySet()) {
                            attrNum += getAttrName(foodName, attr) + ":" + attrNumMap.get(attr) + "份 ";
                        }
                        remark += attrNum;
                    }
                    // The rebuilt remark replaces whatever was typed into the remark field.
                    order_remark.setText(remark);
                    break;
            }
        }
    };
    /**
     * Counts dishes while the remark is built, so only lines after the first start with a newline.
     */
    private int line = 0;

}
