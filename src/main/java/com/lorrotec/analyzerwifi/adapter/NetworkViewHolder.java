/*
 * Caches the text and image views of one list_item row, so binding does not search the view tree
 * again. NetworkRecyclerAdapter creates it in createNetworkViewHolder, styles its channel, name,
 * security and signal views once, and fills all eight views on each bind.
 */
package com.lorrotec.analyzerwifi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrotec.analyzerwifi.R;

public  class NetworkViewHolder extends RecyclerView.ViewHolder {
        public TextView signalText;
        public TextView frequencyText;
        public TextView nameText;
        public TextView bssidText;
        public TextView securityText;
        public TextView channelText;

        public ImageView signalImage;
        public ImageView securityImage;

        /**
         * Each id must exist in the inflated list_item layout; findViewById returns null for a
         * missing one.
         */
        public NetworkViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.text_name);
            bssidText = (TextView) itemView.findViewById(R.id.text_bssid);
            frequencyText = (TextView) itemView.findViewById(R.id.frequency);
            securityText = (TextView) itemView.findViewById(R.id.text_security);
            signalText = (TextView) itemView.findViewById(R.id.text_signal);
            channelText = (TextView) itemView.findViewById(R.id.channel);
            signalImage = (ImageView) itemView.findViewById(R.id.signal_img);
            securityImage = (ImageView) itemView.findViewById(R.id.security_img);

        }
    }
