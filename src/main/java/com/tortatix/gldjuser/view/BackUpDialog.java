/*
 * Dialog that shows a notice line prefixed with a star, a name, a count suffixed with "单", a time,
 * and a rating, and closes when its parentid layout is tapped. The six-argument constructor stores
 * the values and uses R.style.MyDialogStyle. onCreate inflates dianp_showremark and fills the
 * views.
 */
package com.tortatix.gldjuser.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tortatix.gldjuser.R;

/**
 * 
 * 自定义的dialog
 * 
 */
public class BackUpDialog extends Dialog implements android.view.View.OnClickListener  {
	private TextView  gonggvar,shopname,shoudan,yytime;
	private LinearLayout parentid;
	private String gonggvalue = "";
	private LayoutInflater factory;
	
	private String name,shou,time,score;
	
	private RatingBar ratingBar1;
	/**
	 * 
	 * @param context
	 * @param theme
	 *            主题文件
	 */
	public BackUpDialog(Context context, int theme) {
		// With this constructor the text fields stay unset, so gonggvalue is "" and the notice
		// line shows only the star.
		super(context, theme);
		factory = LayoutInflater.from(context);
	}

	public BackUpDialog(Context context, String _gonggvalue,String _name,String _shou,String _time,String _score) {
		super(context, R.style.MyDialogStyle);
		factory = LayoutInflater.from(context);
		gonggvalue = _gonggvalue;
		name= _name;
		shou = _shou;
		time = _time;
		score = _score;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, because Android accepts window features only before content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(factory.inflate(R.layout.dianp_showremark, null));
		
		parentid = (LinearLayout)findViewById(R.id.parentid);
		parentid.setOnClickListener(this);
		gonggvar = (TextView)findViewById(R.id.gonggvar);
		
		gonggvar.setText("☆  "+gonggvalue);

		shopname = (TextView)findViewById(R.id.shopname);
		shoudan = (TextView)findViewById(R.id.shoudan);
		yytime = (TextView)findViewById(R.id.yytime);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		
		shopname.setText(name);
		shoudan.setText(shou+"单");
		yytime.setText(time);
		// The rating stays 5 when score is null, empty, or not a number; for example "4.5" gives
		// 4.5.
		float rating=5;
		try{
			if(score!=null&&!score.equals("")){
				rating = Float.parseFloat(score);
			}
		}catch(Exception e){
			
		}

		ratingBar1.setRating(rating);
	}
	
	/**
	 * Only parentid is registered with this listener, so tapping that layout dismisses the dialog.
	 */
	public void onClick(View v) {
		dismiss();
	}
	
}
