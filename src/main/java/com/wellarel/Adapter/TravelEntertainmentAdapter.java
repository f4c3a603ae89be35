/*
 * Shows travel and entertainment categories using the same row layout as the recharge home list,
 * tinted in the primary color. onBindViewHolder sets the name and icon and applies the tint and
 * text color. It then installs a click listener that normalizes the item name and matches it
 * against a set of booking and ticket labels.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellarel.Model.RechargeModel;
import com.wellarel.R;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;

public class TravelEntertainmentAdapter extends RecyclerView.Adapter<TravelEntertainmentAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference; each RechargeModel supplies one row's name and icon resource.
     */
    ArrayList<RechargeModel> rechargeArrayList;

    public TravelEntertainmentAdapter(Context context, ArrayList<RechargeModel> rechargeArrayList) {
        this.context = context;
        this.rechargeArrayList = rechargeArrayList;
    }

    @Override
    public TravelEntertainmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TravelEntertainmentAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_home_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TravelEntertainmentAdapter.ViewHolder holder, int position) {
        final RechargeModel rechargeModel= rechargeArrayList.get(position);
        holder._name.setText(rechargeModel.getName());
        holder._image.setImageResource(rechargeModel.getIcon());
        // MULTIPLY scales each icon pixel by colorPrimary, so white areas take on the primary
        // color, black stays black and transparent areas stay transparent.
        holder._image.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        // The text color is set on every bind to match the tint and to overwrite any color left on
        // a recycled row.
        holder._name.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
        holder._materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Normalized as in the home adapter, so "Flight Booking" becomes "flightbooking";
                // a name that matches no label falls through the switch with no effect, and a null
                // name throws.
                switch (rechargeModel.getName().toLowerCase().replaceAll("\\s", "")) {
                    case "flightbooking":

                        break;
                    case "hotelbooking":

                        break;
                    case "trainbooking":

                        break;
                    case "busbooking":

                        break;

                        case "movietickets":

                        break;
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return rechargeArrayList.size();
    }

    /**
     * Holder identical to the home adapter's, since both inflate recharge_home_adapter_item and
     * look up the same ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _name;
        ImageView _image;
        MaterialRippleLayout _materialRippleLayout;
        RelativeLayout _relativeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            _materialRippleLayout=(MaterialRippleLayout)itemView.findViewById(R.id.ripple);
            _image=(ImageView)itemView.findViewById(R.id.iv_recharge_item_image);
            _name=(TextView) itemView.findViewById(R.id.tv_recharge_item_name);
            _relativeLayout=(RelativeLayout)itemView.findViewById(R.id.rv_rechargeItem_RelativeLayout);
        }
    }
}
