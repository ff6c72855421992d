/*
 * Binds a list of ShopGoods to RecyclerView rows showing the image, name, price, a badge when the
 * price is below the market price, a label driven by is_miao and a group label, and sends row
 * actions out through two callbacks. Image taps go to the OnRecyclerItemClickListener given to
 * setListener. Add-to-cart taps go to the AddFoodToCart given to SetAddFoodToCart, or start
 * LoginActivity_ when Const.UID is empty. Group headers depend on state kept across binds:
 * groupIdList and vbIdList only grow as rows are bound, so a group's header sits on whichever of
 * its items was bound first.
 */
package com.tortatix.gldjuser.entity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.view.GlideRoundTransform;
import com.tortatix.gldjuser.view.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder>{
	private Context context;
	/**
	 * The caller's list is stored, not copied; binding and getItemCount read it directly, so
	 * changes to it show only after a notify call.
	 */
	private List<ShopGoods> list;
	private OnRecyclerItemClickListener listener;
	/**
	 * Matched against each item's group_id to pick the category label and the header row.
	 */
	private List<ShopGoodsGroup> groupList;
	private boolean isHaveId = false;
	private List<Integer> positionLsit = new ArrayList<>();
	/**
	 * fid of the first bound item of each group; a row shows ll_all only when its fid is in this
	 * list.
	 */
	private List<String> vbIdList = new ArrayList<>();
	/**
	 * Group ids that already have a header row, so later items of the same group add nothing.
	 */
	private List<String> groupIdList = new ArrayList<>();
	public OnRecyclerItemClickListener getListener(){
		return listener;
	}
	public void setListener(OnRecyclerItemClickListener listener){
		this.listener = listener;
	}
	public GoodsAdapter(Context context,List<ShopGoods> list,List<ShopGoodsGroup> groupList){
		this.list = list;
		this.context = context;
		this.groupList = groupList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without attaching to the parent, because the RecyclerView attaches the row
		// itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_goods_item,parent,false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(GoodsAdapter.ViewHolder holder, final int position) {
		final ShopGoods good = list.get(position);
		holder.ll_all.setVisibility(View.GONE);
		Glide.with(context).load(good.getDefault_image()).asBitmap().transform(new GlideRoundTransform(context,5)).into(holder.iv_head);
		// Each bind replaces the click handlers, so the position captured here is the one
		// reported; listener must be set before the image is tapped.
		holder.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(position);

			}
		});
		holder.tv_name.setText(good.getName());
		holder.tv_money.setText("￥"+good.getPrice());
		String prices = good.getPrice();
		String mar_price = good.getMarket_price();
		holder.iv_cx.setVisibility(View.GONE);
		if (prices!=null&&mar_price!=null&&!prices.equals("")&&!mar_price.equals("")&&
				!prices.equals("null")&&!mar_price.equals("null")){
			float price_value = Float.parseFloat(prices);
			float mak_price_value = Float.parseFloat(mar_price);
			// iv_cx shows when price is below market price (8.5 vs 10); any other price hides it, so
			// a recycled row does not keep it.
			if (price_value < mak_price_value){
				holder.iv_cx.setVisibility(View.VISIBLE);
			}else {
				holder.iv_cx.setVisibility(View.GONE);
			}
		}
		if (good.getIs_miao() == 1){
			holder.tv_miaosha.setVisibility(View.VISIBLE);
		}else {
			holder.tv_miaosha.setVisibility(View.GONE);
		}
		// This fixed label stays when no group's id matches the item's group_id.
		holder.tv_category.setText("默认");
		isHaveId = false;
		// remember the first item bound for each group so its group header is shown
		for (ShopGoodsGroup group:groupList){
			// group_id is read here for every group, so items need a non-null group_id whenever
			// groupList is not empty.
			if (good.getGroup_id().equals(group.getId())){
				holder.tv_category.setText(group.getTitle());
				for (String id:groupIdList){
					if (id.equals(good.getGroup_id())){
						isHaveId = true;
					}
				}
				if (!isHaveId) {
					groupIdList.add(group.getId());
					vbIdList.add(good.getFid());
					isHaveId = false;
					positionLsit.add(position);
				}

			}
		}
		// Reset before the check because a recycled row may still show the header of an earlier
		// item.
		holder.ll_all.setVisibility(View.GONE);
		for (String vbId : vbIdList) {
			if (good.getFid().equals(vbId)) {
				holder.ll_all.setVisibility(View.VISIBLE);
			}
		}

		holder.iv_addCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A stock of exactly "0" makes the button do nothing; any other text, including
				// empty, lets the add go ahead.
				if (!((good.getStock()).equals("0"))){
					if (Const.UID.length()>0){
						// SetAddFoodToCart must have been called first. A price that is empty or
						// the literal "null" is passed as 0.
						mAddFoodToCart.GetAddFoodToCart(good.getFid(), prices!=null&&!prices.equals("")&&
								!prices.equals("null") ? Float.parseFloat(prices) : 0);
					}else {
						Intent intent = new Intent(context, LoginActivity_.class);
						context.startActivity(intent);

					}

				}

			}
		});
	}
	@Override
	public int getItemCount() {
		return list.size();
	}
	/**
	 * Looks up the row's views once, so later binds reuse them.
	 */
	class ViewHolder extends RecyclerView.ViewHolder{
		ImageView iv_head;
		ImageView iv_cx;
		ImageView iv_addCar;
		TextView tv_name;
		TextView tv_money;
		TextView tv_miaosha;
		TextView tv_category;
		RelativeLayout rl_all;
		LinearLayout ll_all;
		public ViewHolder(View itemView) {
			super(itemView);
			iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
			iv_cx  = (ImageView) itemView.findViewById(R.id.iv_cx);
			iv_addCar = (ImageView) itemView.findViewById(R.id.iv_addcart);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_money = (TextView) itemView.findViewById(R.id.tv_money);
			tv_miaosha = (TextView) itemView.findViewById(R.id.tv_miaosha);
			tv_category = (TextView) itemView.findViewById(R.id.tv_category);
			rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_all);
			ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
		}
	}
	public void SetAddFoodToCart(AddFoodToCart mcart) {
		mAddFoodToCart = mcart;
	}

	private AddFoodToCart mAddFoodToCart;

	/**
	 * Receives the fid and parsed price of the item whose add-to-cart button was tapped while
	 * Const.UID was non-empty.
	 */
	public interface AddFoodToCart{
		public void GetAddFoodToCart(String fid, float price);
	}

}
