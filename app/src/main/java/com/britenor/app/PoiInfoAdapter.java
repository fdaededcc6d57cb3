/*
 * Feeds a list of map search results to a list view, showing each result's name and address in a
 * row inflated from a layout. Rows are recycled. A new row gets a ViewHolder stored as its tag,
 * and a reused row gets that holder back, so the text views are looked up once per row view rather
 * than on every bind.
 */
package com.britenor.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiInfoAdapter extends BaseAdapter {
	
	private Context				context;
    private List<PoiInfo>		poiList;			
	
    /**
     * Holds the holder of the row bound most recently; each getView call overwrites it.
     */
    private ViewHolder holder;

    public PoiInfoAdapter(Context context, List<PoiInfo> poiList, LatLng mylocation) {

        this.context = context;
        this.poiList = poiList;
    }

    @Override
    public int getCount() {
        return poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a result only while the list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_poi_search_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.mpoiNameT);
            holder.addressText = (TextView) convertView.findViewById(R.id.mpoiAddressT);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(poiList.get(position).name);
        holder.addressText.setText(poiList.get(position).address);

        return convertView;
    }

    public class ViewHolder {
        public TextView nameText;
        public TextView addressText;
    }
}
