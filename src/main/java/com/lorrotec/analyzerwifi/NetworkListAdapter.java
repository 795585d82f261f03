/*
 * Backs a ListView of NetworkRecord entries, showing each network's SSID next to a swatch of its
 * record color. One network, identified by BSSID, can be highlighted with a translucent
 * background: setSelectedBssid records it and getView applies it. setNetworks swaps the backing
 * list and refreshes the view.
 */
package com.lorrotec.analyzerwifi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class NetworkListAdapter extends BaseAdapter {
	private Context context;
	private List networks;
	/**
	 * Compared with each row's BSSID in getView; starts empty, so no row is highlighted until
	 * setSelectedBssid is called.
	 */
	String selectedBssid = "";


	public NetworkListAdapter(Context context, List networks) {

		this.context = context;
		this.networks = networks;
	}

	public void setNetworks(List networks) {
		this.networks = networks;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater;
		// With a null list no row is bound and convertView is returned as given.
		if (networks != null) {
			NetworkRecord netRecord = (NetworkRecord) networks.get(position);
			// Reuses a recycled row when one is provided and inflates net_item only otherwise.
			if (convertView == null) {

				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater
						.inflate(R.layout.net_item, parent, false);
			}
			TextView name = (TextView) convertView.findViewById(R.id.net_name);
			ImageView colorImageView = (ImageView) convertView
					.findViewById(R.id.net_color);

			name.setText(netRecord.getScanResult().SSID);
			colorImageView.setBackgroundColor(netRecord.getColor());

			// Both branches set the background so a recycled row does not keep the highlight of
			// the network it showed before.
			if (selectedBssid.equals(netRecord.getScanResult().BSSID)) {
				// highlight the selected network

				convertView.setBackgroundColor(Color.parseColor("#25ffffff"));

			} else
				convertView.setBackgroundColor(Color.TRANSPARENT);

		}
		return convertView;
	}

	@Override
	public int getCount() {

		return networks.size();
	}

	public void setSelectedBssid(String bssid) {

		// Does not refresh the list; the new highlight appears when rows next pass through
		// getView.
		this.selectedBssid = bssid;

	}

	@Override
	public Object getItem(int position) {

		return networks.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so ids do not identify networks.
		return 0;
	}

}
