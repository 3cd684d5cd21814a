/*
 * Turns an array of Menu entries into drawer rows: each row is inflated from the layout resource
 * given to the constructor, or reused when the list hands one back, and then gets the icon and
 * title of the Menu at its position.
 */
package com.priradex.shoplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Draws the drawer rows, each an icon beside its title, on the given row layout.
 */
public class MenuAdapter extends ArrayAdapter<Menu> {
	int resource;
	LayoutInflater vi;

	public MenuAdapter(Context context, int resource, Menu[] objects) {
		super(context, resource, objects);
		this.resource = resource;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the row itself; the parent is passed
			// only for its layout parameters.
			convertView = vi.inflate(resource, parent, false);
		}
		Menu menu = getItem(position);
		((ImageView)convertView.findViewById(R.id.menuIcon)).setImageResource(menu.icon);
		((TextView)convertView.findViewById(R.id.menuTitle)).setText(menu.title);
		return convertView;
	}
}
