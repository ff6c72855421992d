/*
 * Shows a vertical list of category names, each with an optional count in parentheses, and
 * highlights the entry whose text was last tapped. The data comes either from a list with a
 * parallel count list or from a plain array, depending on the constructor used. getView inflates a
 * row, caches its holder and picks the name by position. On a click it stores that name as the
 * selection and calls notifyDataSetChanged so every row rebinds with the new highlight. It then
 * forwards the position to the registered listener.
 */
package com.tortatix.gldjuser.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.gldjuser.R;

import java.util.List;

public  class TextLeftAdapter extends ArrayAdapter<String>{

	/**
	 * Size in sp applied to both the name and the count on every bind; it stays 0 until
	 * setTextSize is called.
	 */
	private float textSize;
	//正常状态下背景
	private int normalDrawbleId;
	/**
	 * The selection is kept by text, not by position, so every row whose name equals it is
	 * highlighted.
	 */
	private String selectedText = "";
	private Drawable selectedDrawble;
	private OnItemClickListener mOnItemClickListener;
	public interface OnItemClickListener{
		public void onItemClick(View v, int position);
	}
	private Context mContext;
	private List<String> mListData;
	private List<String> mListcount;
	private String[] mArrayData;
	/**
	 * A zero sId skips loading the selected drawable, and selected rows then get no background
	 * change.
	 */
	public TextLeftAdapter(Context context,List<String> listData,List<String> Listcount,int sId, int nId){
		super(context, R.string.no_data, listData);
		this.mContext=context;
		this.mListData=listData;
		this.mListcount=Listcount;
		if(sId!=0)
		selectedDrawble = mContext.getResources().getDrawable(sId);
		this.normalDrawbleId = nId;
	}
	/**
	 * The array form sets no count list, so every row shows an empty count.
	 */
	public TextLeftAdapter(Context context,String[] arrayData, int sId, int nId){
		super(context, R.string.no_data, arrayData);
		this.mContext=context;
		this.mArrayData=arrayData;
		selectedDrawble = mContext.getResources().getDrawable(sId);
		this.normalDrawbleId = nId;
	}
	
	
	public void setTextSize(float tSize){
		this.textSize=tSize;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if(convertView==null){
			holder=new HolderView();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.choose_left_item, parent, false);
			holder.id_name=(TextView)convertView.findViewById(R.id.id_name);
			holder.id_count=(TextView)convertView.findViewById(R.id.id_count);
			holder.id_position=(TextView)convertView.findViewById(R.id.id_position);
			holder.id_layout=(RelativeLayout)convertView.findViewById(R.id.id_layout);
			convertView.setTag(holder);
		}else{
			holder=(HolderView)convertView.getTag();
		}
		String mString = "";
		// The list is used when it is present; an index beyond the list, or beyond the array,
		// leaves the name empty.
		if(mListData!=null){
			if(position < mListData.size())
			mString = mListData.get(position);
		}else if(mArrayData != null && position < mArrayData.length){
			mString = mArrayData[position];
		}
		holder.id_position.setText(position+"");//赋位置的值
		// The name is the entry at this position; a count list must have an entry at every
		// position.
		holder.id_name.setText(mString);
		// No count list, or a count of "food", shows no number. Any other value is shown in
		// parentheses.
		if(mListcount == null || mListcount.get(position).equals("food")){
			holder.id_count.setText("");
		}else{
			holder.id_count.setText("("+mListcount.get(position)+")");//赋数量的值
		}
		holder.id_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize); // 左侧分类文字大小
		holder.id_count.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize); // 左侧分类数量文字大小
		if(selectedText != null && selectedText.equals(mString)){
			if(selectedDrawble!=null)
			holder.id_layout.setBackgroundDrawable(selectedDrawble);
		}else {
			holder.id_layout.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
		}
		
			// The left padding is a fixed 60 pixels and is not scaled for screen density.
			holder.id_name.setPadding(60, 0, 0, 0); // 分类item左间距
		
	
			
		
		convertView.setOnClickListener(new View.OnClickListener() {//单击事件的实现
			@Override
			public void onClick(View view) {
				// The tapped row's text becomes the selection, and the refresh is requested before
				// the listener is told of the click.
				if(mListData!=null && position < mListData.size()){
					selectedText = mListData.get(position);
					notifyDataSetChanged();
				}else if(mArrayData != null && position < mArrayData.length){
					selectedText = mArrayData[position];
					notifyDataSetChanged();
				}
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view,position);
				}
			}
		});
		return convertView;
	}
	
	public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }
	
	 class HolderView{  
		   TextView id_name;//名称 
		   TextView id_count;//数量 
		   TextView id_position;//位置
		   RelativeLayout  id_layout;//布局
	}




}
