/*
 * Binds the points-exchange history rows from the public mylists, and getCount gives 0 while
 * mylists is null. getView reuses a passed row and looks up its children through BaseViewHolder's
 * tag cache. It then shows the image, name, time and shipping state. The reminder button starts a
 * CuidanTask on the record's id, whose reply is turned into a toast on the main thread.
 */
package com.tortatix.gldjuser.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.frame.JFJsonProcessHelper;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.integralshop.data.JfChangeData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of the points-exchange history. The caller fills mylists. A record not yet shipped
 * (status "0") offers "催单".
 */
public class ChangRecordAdapter extends BaseAdapter {

	private Context mContext;
	private ImageLoader mImageLoader;
	public ArrayList<JfChangeData> mylists;

	public ChangRecordAdapter(Context context, ImageLoader loader) {
		mContext = context;
		mImageLoader = loader;
	}

	@Override
	public int getCount() {
		return mylists != null ? mylists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mylists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.change_record_item, parent, false);
		}
		ImageView img = BaseViewHolder.get(convertView, R.id.change_img);
		TextView name = BaseViewHolder.get(convertView, R.id.change_name);
		TextView time = BaseViewHolder.get(convertView, R.id.change_time);
		TextView state = BaseViewHolder.get(convertView, R.id.change_state);
		TextView cuidan = BaseViewHolder.get(convertView, R.id.change_cuidan);
		final JfChangeData data = mylists.get(position);
		// The placeholder is set first, so a record with no image URL does not keep the picture of
		// the row's previous record.
		img.setImageResource(R.drawable.shopname3);
		if (mImageLoader != null && data.getDefault_image() != null
				&& !data.getDefault_image().equals("")) {
			mImageLoader.displayImage(data.getDefault_image(), img);
		}
		name.setText(data.getFname());
		time.setText(data.getAdd_time());
		String st = data.getShstatus();
		// Status "0" shows 待发货 with the reminder button, "1" shows 已发货, and any other value, null
		// included, shows 已完成; in both of those the button is hidden.
		if ("0".equals(st)) {
			state.setText("待发货");
			cuidan.setVisibility(View.VISIBLE);
		} else {
			state.setText("1".equals(st) ? "已发货" : "已完成");
			cuidan.setVisibility(View.GONE);
		}
		// The listener is rebound every time, so a recycled row sends the reminder for the record
		// it now shows.
		cuidan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CuidanTask().execute(data.getId());
			}
		});
		return convertView;
	}

	class CuidanTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return JFJsonProcessHelper.Cuidan("jifen_cuidan", params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// The helper returns the raw reply: status "1" with "sucess", else the reason in "fail".
			String msg = "通信失败,请检查网络!";
			try {
				JSONObject obj = new JSONObject(result);
				msg = obj.getString("1".equals(obj.getString("status")) ? "sucess" : "fail");
			} catch (Exception e) {
			}
			Common.DisplayToast(mContext, msg, Toast.LENGTH_LONG);
		}
	}
}
