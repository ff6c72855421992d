/*
 * Shows a screen for picking a business zone: a grid of areas sits in the list header and the
 * zones of the chosen area fill the list below. Two background task runs fetch the area list and
 * the zones for area "0", and their results reach the UI through Handler messages that rebind the
 * grid or re-sort and refresh the zone list. Picking an area refetches its zones. Tapping an open
 * zone saves its zone and area ids and names to the "loginInfo" preferences, opens
 * MenuFragmentActivity and closes this screen.
 */
package com.tortatix.gldjuser.start;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.MenuFragmentActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.common.Distance;
import com.tortatix.gldjuser.data.Areadata;
import com.tortatix.gldjuser.data.Zonedata;
import com.tortatix.gldjuser.view.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/** 
 * @ClassName: SelDistrictActivity
 * @Description: 选择所在商圈
 */
public class SelDistrictActivity extends BaseActivity implements View.OnClickListener{
	private MyGridView area_gridview;
	private ListView listView;
	private ImageView top_back;
	private TextView title_name,mylocation;
	private View topview;
	private LayoutInflater inflater;
	private Resources res;
	
	private Handler mHandler;	
	String strInfo = "";
	/**
	 * Filled by the background task and handed to the handler as the message object; the handler
	 * keeps its own reference in areaLists or zoneLists.
	 */
	private ArrayList<Areadata> initList = null;
	private ArrayList<Zonedata> zoneinitList = null;
	private ArrayList<Areadata> areaLists;
	private ArrayList<Zonedata> zoneLists;
	private ThreadAdapter threadAdapter;
	/**
	 * Area id for the next zone request; it starts as "0" for the first load and is replaced by
	 * the id of each grid item the user taps.
	 */
	private String areaid = "0";
	
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seldistrict);
		inflater = getLayoutInflater();
		res = getResources();
		top_back =(ImageView) findViewById(R.id.top_back);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("选择商圈");
		top_back.setOnClickListener(this);
		
		topview = inflater.inflate(R.layout.seldistrict_top, null);
		mylocation = (TextView) topview.findViewById(R.id.mylocation);
		area_gridview = (MyGridView) topview.findViewById(R.id.area_gridview);		
		listView = (ListView) findViewById(R.id.listView);
		listView.addHeaderView(topview);

		//区域加载信息
		threadAdapter = new ThreadAdapter();
		listView.setAdapter(threadAdapter);
		
		showProgressDialog("数据加载中....");			
		//网络
		new getshopAsyncTask().execute("area");
		
		// mHandler is assigned below, after both tasks start; onPostExecute runs on the UI thread,
		// which stays busy in onCreate until it returns, so the handler exists before any result
		// uses it.
		new getshopAsyncTask().execute("shop",areaid);
		mHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				// what 0 is a failed fetch, 1 carries the area list, 2 carries the zone list, and
				// 3 only re-sorts and redraws the current zones without touching the progress
				// dialog.
				switch(msg.what){
				case 0:
					//通信失败
					closeProgressDialog();
					Common.DisplayToast(SelDistrictActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					break;
				case 1:
					//区域
					closeProgressDialog();					
					areaLists = (ArrayList<Areadata>)msg.obj;
					getGridArea();
					break;
				case 2:
					//商圈
					closeProgressDialog();
					zoneLists = (ArrayList<Zonedata>)msg.obj;
					zoneLists = descDistance(zoneLists);//排序
					threadAdapter.notifyDataSetChanged();					
					break;
				case 3:
					if (threadAdapter!=null) {
						zoneLists = descDistance(zoneLists);//排序
						threadAdapter.notifyDataSetChanged();
					}					
					break;
				}
			}
		};
	}
	
	/**   
	 * @Title: descDistance 
	 * @Description: 排序 
	*/ 
	public ArrayList<Zonedata> descDistance(ArrayList<Zonedata> lists){
		// Gives each entry whose status is "0" a distance from Const.lontitude and Const.latitude,
		// then sorts the list in place in ascending numeric order and returns the same list; null
		// input is returned unchanged.
		if (lists!=null) {
			int count = lists.size();
			for (int i = 0; i < count; i++) {
				Zonedata zonedata = lists.get(i);
				String status = lists.get(i).getStatus();//判断区域状态
				if (status!=null&&status.equals("0")) {
					String lonti = lists.get(i).getLongi();
					String lati = lists.get(i).getLati();
					//计算距离
					String dist = Distance.getDistance(lonti, lati, Const.lontitude, Const.latitude);
					// An empty or null result leaves the entry's earlier distance, if it had one,
					// in place.
					if (dist!=null && !dist.equals("")) {
						zonedata.setDistance(dist);
						lists.set(i, zonedata);
					}
				}
				
			}
			
			// Distances are parsed with new Double, so a non-empty distance must be a numeric
			// string. An entry without a distance sorts after one with a distance; two without
			// compare as equal.
			Collections.sort(lists,new Comparator<Zonedata>() {
				@Override
				public int compare(Zonedata lhs, Zonedata rhs) {
					String distan1 = lhs.getDistance();
					String distan2 = rhs.getDistance();
					if (distan1!=null&&!distan1.equals("") && 
							distan2!=null&&!distan2.equals("")) {
						return new Double(distan1).compareTo(new Double(distan2));
					}else{
						// Example: lhs "" and rhs "1.2" give 1 - 0 = 1, so the entry without a
						// distance moves after "1.2"; with "2.5", "0.8" and "" the order becomes
						// "0.8", "2.5", "".
						return (distan1==null||distan1.equals("") ? 1 : 0) - (distan2==null||distan2.equals("") ? 1 : 0);
					}					
				}
			});
		}
		return lists;
	}

	/**
	 * Turns each area into a map with its id under "itemid" and its name under "itemtext", keeping
	 * list order so a grid position indexes both lists alike; lists must not be null.
	 */
	public ArrayList<HashMap<String, String>> ItemList(
			ArrayList<Areadata> lists) {
		ArrayList<HashMap<String, String>> headmenuList = new ArrayList<HashMap<String, String>>();
		int size = lists.size();
		for (int i = 0; i < size; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			Areadata area = lists.get(i);
			map.put("itemid", area.getArea_id());
			map.put("itemtext", area.getName());
			headmenuList.add(map);
		}
		return headmenuList;
	}

	public void getGridArea() {
		final ArrayList<HashMap<String, String>> areamaps = ItemList(areaLists);
		SimpleAdapter simpleAdapter = null;
		// Only "itemtext" is bound to the view; the id stays in the map for the click handler.
		simpleAdapter = new SimpleAdapter(this, areamaps,
					R.layout.seldistrict_grid_item,
					new String[] { "itemtext" },
					new int[] { R.id.area_item });
		area_gridview.setAdapter(simpleAdapter);
		area_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Child index is matched against the clicked position; each child is cast to
				// TextView, so the grid item layout's root must be a TextView.
				int count = parent.getChildCount();
				for (int i = 0; i < count; i++) {
					if (i == position) {
						parent.getChildAt(i).setBackgroundDrawable(res.getDrawable(R.drawable.area_sel));
						((TextView)parent.getChildAt(i)).setTextColor(res
								.getColor(R.color.white));
					} else {
						parent.getChildAt(i).setBackgroundDrawable(res.getDrawable(R.drawable.area_nosel));
						((TextView)parent.getChildAt(i)).setTextColor(res.getColor(R.color.black));
					}
				}
				areaid = areamaps.get(position).get("itemid");
				// Loads the tapped area's zones; no progress dialog is shown for this request, and
				// message 2 replaces the list when it arrives.
				new getshopAsyncTask().execute("shop",areaid);
				
			}
		});
	}	
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}
	
	/**   
	 * @ClassName: ViewHolder 
	 */ 
	   static class ViewHolder{
		   private TextView shopid,wayid;
	   }
	   

		public class ThreadAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				// A null list counts as empty, so the header alone shows until the first zone
				// result arrives.
				return zoneLists == null ? 0 : zoneLists.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {		
				ViewHolder holder;
				// Inflated rows are reused by keeping their two TextViews in a ViewHolder tag.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.seldistrict_list_item, null);
					holder.shopid = (TextView) convertView.findViewById(R.id.shopid);
					holder.wayid = (TextView) convertView.findViewById(R.id.wayid);
					convertView.setTag(holder);	
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				if(zoneLists.size()>position){					
					String status = zoneLists.get(position).getStatus();
					// Status "0" marks an open zone, drawn in the normal colour with its distance
					// plus "km"; any other status, including null, is drawn gray with a suffix and
					// no distance.
					if (status!=null&&status.equals("0")) {
						holder.shopid.setText(zoneLists.get(position).getName());
						holder.shopid.setTextColor(res.getColor(R.color.district_font));
						String dist = zoneLists.get(position).getDistance();
						if(dist!=null && !dist.equals("")){
							holder.wayid.setText(dist+"km");
						}else{
							holder.wayid.setText("");
						}
					}else{
						holder.shopid.setText(zoneLists.get(position).getName()+"(未开通)");
						holder.shopid.setTextColor(res.getColor(R.color.district_gray));
						holder.wayid.setText("");
					}					
				}				
				
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The list is read at tap time with the position captured when the row was
						// bound.
						String status = zoneLists.get(position).getStatus();
						if (status!=null&&status.equals("0")) {
							String zoneid = zoneLists.get(position).getZone_id();
							String zonename = zoneLists.get(position).getName();
							// commit writes synchronously, so the four values are stored before
							// the menu screen starts.
							sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("zoneid", zoneid);
							editor.putString("zonename", zonename);
							editor.putString("areaid", zoneLists.get(position).getArea_id());
							editor.putString("areaname", zoneLists.get(position).getArea_name());
							editor.commit();	
							Intent intent = new Intent(SelDistrictActivity.this,MenuFragmentActivity.class);
							startActivity(intent);
							// Set before finish so code that reads Const.INTOSTART later sees the
							// value 2.
							Const.INTOSTART = 2;
							finish();
						}

					}
				});
				return convertView;
			}

		}	 	
	   
	   
	class getshopAsyncTask extends AsyncTask<String, String,String> {

		@Override
		protected String doInBackground(String... params) {
			String res = "";
			// params[0] is "area" or "shop"; "shop" also needs the area id in params[1]. Any other
			// first argument returns an empty string, which onPostExecute ignores.
			if (params[0].equals("area")) {
				initList = JsonProcessHelper.jsonProcess_getarea("get_area_ince");
				if(initList!=null){
					res = "ok";
				}else{
					res = "error";
				}
			}else if (params[0].equals("shop")) {
				zoneinitList = JsonProcessHelper.jsonProcess_getzone("get_zone_ince", params[1]);
				if(zoneinitList!=null){
					res = "zoneok";
				}else{
					res = "error";
				}
			}
			
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// "ok" sends message 1 with the areas, "zoneok" sends message 2 with the zones, and
			// "error" sends message 0 for either request.
			if(result.equals("ok")){
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = initList;
				mHandler.sendMessage(msg);
			}else if (result.equals("error")) {
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);				
			}else if (result.equals("zoneok")) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = zoneinitList;
				mHandler.sendMessage(msg);
			}
		}
	}

}
