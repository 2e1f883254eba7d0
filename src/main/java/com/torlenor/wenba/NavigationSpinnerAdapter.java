/*
 * Adapts a list of WenbaMainActivity.NavItem objects for a spinner. The closed spinner shows only
 * the item's title in white at size 18, while the open drop-down shows each item's icon beside its
 * title. Both view methods reuse convertView when one is given and cast each list element to
 * NavItem.
 */
package com.torlenor.wenba;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class NavigationSpinnerAdapter extends BaseAdapter{
	/**
	 * Raw list whose elements must all be NavItem, or the casts in getView and getDropDownView
	 * throw ClassCastException.
	 */
	private ArrayList _items;
	private Context _context;
	/**
	 * Scratch references that are overwritten on each view call and carry nothing between calls.
	 */
	private TextView txtView;
	private ImageView imgView;
	
	public NavigationSpinnerAdapter(Context context, ArrayList items){
		_items = items;
		_context = context;
	}
	
	@Override
	public int getCount() {
		return _items.size();
	}

	@Override
	public Object getItem(int position) {
		return _items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows an item's place in the list rather than the
		// item itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.spinner_title_navigation, null);
		}
		txtView = (TextView) convertView.findViewById(R.id.txtTitle);
		txtView.setText(((WenbaMainActivity.NavItem) _items.get(position)).getTitle());
		txtView.setTextColor(Color.rgb(255, 255, 255));
		txtView.setTextSize(18);
		
        return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_title_navigation, null);
		}
		imgView = (ImageView) convertView.findViewById(R.id.imgIcon);
		txtView = (TextView) convertView.findViewById(R.id.txtTitle);
		
		imgView.setImageResource(((WenbaMainActivity.NavItem) _items.get(position)).getIconRes());
		txtView.setText(((WenbaMainActivity.NavItem) _items.get(position)).getTitle());
        return convertView;
	}

}
