package com.evdarel.mobile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdarel.mobile.R;

public class ColorAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private int[] mColors;

	public ColorAdapter(Context context, int[] colors) {
		this.mContext = context;
		this.mColors = colors;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	// how many items for this ColorAdapter to display.
	@Override
	public int getCount() {
		// Always two rows: position 0 is the air-controller layout and position 1 the thermometer
		// layout. The colors array does not change the count.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot get items through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Each row has its own layout, so the list recycles a row's view only for the same row.
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A given convertView, which the list takes from the same row type, is returned unchanged.
		// A layout is inflated only when convertView is null.
		if (position == 0&& convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.widget_aircontroller_control_show, null);
		}else if(position == 1 && convertView == null){
			ViewHolder viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.widget_thermometer_control_show, null);
		}
		return convertView;
	}

	public static class ViewHolder {
		public ImageView imageView;
	}
	
	private static int mIndex;
}
