/*
 * Fills a grid of recharge products, one cell per ProductsInfo in the list given to the
 * constructor, showing price, amount, picture, an optional gift line and a selected or normal
 * background. Selection is read from each product's isSelected flag on every bind, so changing the
 * selection means changing flags in that same list and having the grid redraw.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.ProductsInfo;

import java.util.List;

/**
 * 封装充值页面gridview
 * */
	
public class RechargeGridAdapter extends BaseAdapter {
	/**
	 * Kept by reference; changes made to this list show only after the grid redraws.
	 */
	private List<ProductsInfo> products;
	private ImageLoader imageLoader;
	private Context context;
	
	
	public RechargeGridAdapter(Context context,List<ProductsInfo> products, View.OnClickListener listener) {
		this.context = context;
		this.products = products;
		imageLoader =  ImageLoader.getInstance(context);
	}

	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RechargeViewHolder holder = null;
		// The holder is created once per inflated cell and stored as its tag, so recycled cells
		// skip the lookups.
		if(convertView == null){
			holder = new RechargeViewHolder(); 
			convertView = View.inflate(context, R.layout.item_grid_recharge, null);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.rl_recharge);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_commodity);
			holder.price = (TextView)convertView.findViewById(R.id.tv_price);
			holder.money = (TextView)convertView.findViewById(R.id.tv_money);
			holder.noneLabel = (TextView)convertView.findViewById(R.id.tv_none);
			holder.complimentaryName = (TextView)convertView.findViewById(R.id.tv_complimentary_name);
			holder.complimentaryDay = (TextView)convertView.findViewById(R.id.tv_complimentary_day);
			holder.rechargeGive = (ImageView)convertView.findViewById(R.id.iv_recharge_give);
			convertView.setTag(holder);
		}else{
			holder = (RechargeViewHolder) convertView.getTag();
		}
		ProductsInfo product = products.get(position);
		holder.price.setText("¥"+product.gold);
		holder.money.setText(product.money+"蜜钻");
		// A null or empty url shows the built-in wallet picture instead of loading one.
		if(TextUtils.isEmpty(product.url)){
			holder.icon.setImageResource(R.drawable.recharge_wallet);
		}else{
			imageLoader.displayImage(product.url, holder.icon);
		}
		// The gift line needs both a non-empty name and a day count above 0; day 30 renders as
		// "30天尊享" with "30天" in the font color from the HTML tag.
		if(!TextUtils.isEmpty(product.name) && product.day > 0){
			holder.complimentaryName.setVisibility(View.VISIBLE);
			holder.complimentaryDay.setVisibility(View.VISIBLE);
			holder.complimentaryName.setText(product.name);
			holder.complimentaryDay.setText(Html.fromHtml("<font color='#AF49D3'>" + product.day+ "天</font>尊享"));
			holder.rechargeGive.setVisibility(View.VISIBLE);
			holder.noneLabel.setVisibility(View.GONE);
		}else{
			holder.complimentaryName.setVisibility(View.GONE);
			// The day line goes INVISIBLE so its space stays while the name is GONE, and both
			// texts are cleared so a recycled cell shows no earlier product's gift.
			holder.complimentaryDay.setVisibility(View.INVISIBLE);
			holder.complimentaryName.setText("");
			holder.complimentaryDay.setText("");
			holder.rechargeGive.setVisibility(View.GONE);
			holder.noneLabel.setVisibility(View.VISIBLE);
		}
		
		// The background is set on every bind, so a recycled cell never keeps another product's
		// selected look.
		if (product.isSelected)
		{
			holder.layout.setBackgroundResource(R.drawable.shape_commodity_bg_selected);
		} else
		{
			holder.layout.setBackgroundResource(R.drawable.shape_commodity_bg_normal);
		}
		return convertView;
	}
	
	
	
	private class RechargeViewHolder{
		RelativeLayout layout;
		ImageView icon;
		TextView price;
		TextView money;
		TextView noneLabel;
		TextView complimentaryName;
		TextView complimentaryDay;
		ImageView rechargeGive;
	}

}
