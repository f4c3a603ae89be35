/*
 * Builds the list of recharge and bill categories from RechargeModel items and opens a matching
 * screen when one is tapped. onBindViewHolder fills in the name and icon and installs a click
 * listener. That listener normalizes the item's name and switches on it to pick an activity class,
 * then starts it through the context passed to the constructor. The names in the list must
 * therefore match the switch labels after normalization. The same context serves both the color
 * lookups and every launch.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellarel.Activity.CableTVActivity;
import com.wellarel.Activity.MetroRechargeActivity;
import com.wellarel.Activity.WaterActivity;
import com.wellarel.Model.RechargeModel;
import com.wellarel.R;
import com.wellarel.RechargeActivity.DTHRechargeActivity;
import com.wellarel.RechargeActivity.DataCardRechargeActivity;
import com.wellarel.RechargeActivity.ElectricityRechargeActivity;
import com.wellarel.RechargeActivity.GasRechargeActivity;
import com.wellarel.RechargeActivity.MobileRechargeActivity;
import com.wellarel.RechargeActivity.PostpaidRechargeActivity;
import com.wellarel.RechargeActivity.TelephoneRechargeActivity;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;

public class RechargeHomeAdapter extends RecyclerView.Adapter<RechargeHomeAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference; its size drives getItemCount and each position maps to one row.
     */
    ArrayList<RechargeModel> rechargeArrayList;

    public RechargeHomeAdapter(Context context, ArrayList<RechargeModel> rechargeArrayList) {
        this.context = context;
        this.rechargeArrayList = rechargeArrayList;
    }

    @Override
    public RechargeHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row layout's params while
        // leaving it to RecyclerView to add the view.
        return new RechargeHomeAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_home_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RechargeHomeAdapter.ViewHolder holder, int position) {
        final RechargeModel rechargeModel= rechargeArrayList.get(position);

        // White text is set on every bind, so a recycled row never keeps a color set elsewhere.
        holder._name.setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
        holder._name.setText(rechargeModel.getName());
        holder._image.setImageResource(rechargeModel.getIcon());

        // A fresh listener is set on each bind, replacing the one from the row's previous
        // position, so a tap always uses the model bound here.
        holder._materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lowercasing and stripping all whitespace makes labels such as "Mobile Prepaid"
                // or "Cable TV" match "mobileprepaid" and "cabletv"; a name that matches no label
                // does nothing, and a null name would throw.
                switch (rechargeModel.getName().toLowerCase().replaceAll("\\s", "")) {
                    case "mobileprepaid":
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK, which none of these intents set, so the
                        // constructor's context is expected to be an Activity.
                        Intent intent = new Intent(context, MobileRechargeActivity.class);
                        context.startActivity(intent);
                        break;
                    case "mobilepostpaid":
                        Intent intent2 = new Intent(context, PostpaidRechargeActivity.class);
                        context.startActivity(intent2);
                        break;
                    case "dth":
                        Intent intent3 = new Intent(context, DTHRechargeActivity.class);
                        context.startActivity(intent3);
                        break;
                    case "landline":
                        Intent intent4 = new Intent(context, TelephoneRechargeActivity.class);
                        context.startActivity(intent4);
                        break;
                    case "electricity":
                        Intent intent5 = new Intent(context, ElectricityRechargeActivity.class);
                        context.startActivity(intent5);
                        break;
                    case "datacard":
                        Intent intent6 = new Intent(context, DataCardRechargeActivity.class);
                        context.startActivity(intent6);
                        break;
                    case "gas":
                        Intent intent7 = new Intent(context, GasRechargeActivity.class);
                        context.startActivity(intent7);
                        break;
                    case "water":
                        Intent intent8 = new Intent(context, WaterActivity.class);
                        context.startActivity(intent8);
                        break;
                    case "cabletv":
                        Intent intent9 = new Intent(context, CableTVActivity.class);
                        context.startActivity(intent9);
                        break;
                    case "metro":
                        Intent intent10 = new Intent(context, MetroRechargeActivity.class);
                        context.startActivity(intent10);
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
     * Inner holder that finds the ripple wrapper, icon, name and container views once per row;
     * clicks are attached to the ripple wrapper rather than to the whole item view.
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
