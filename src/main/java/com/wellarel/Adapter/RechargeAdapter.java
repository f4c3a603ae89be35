/*
 * Shows recharge and bill services in a RecyclerView, each with a name and icon, and opens the
 * matching screen when an item is tapped. The RechargeModel name is both the displayed text and
 * the routing key. On click it is lowercased and stripped of whitespace, then matched against
 * fixed keys to choose the activity class. Renaming an entry's display text therefore changes
 * where it leads unless the normalised form still matches a case. The context stored by the
 * constructor starts every activity.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.content.Intent;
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

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder> {

    Context context;
    ArrayList<RechargeModel> rechargeArrayList;

    public RechargeAdapter(Context context, ArrayList<RechargeModel> rechargeArrayList) {
        this.context = context;
        this.rechargeArrayList = rechargeArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_adapter_item, parent, false);
        ViewHolder v = new ViewHolder(view);
        return v;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RechargeModel rechargeModel = rechargeArrayList.get(position);
        holder._name.setText(rechargeModel.getName());
        // getIcon supplies a drawable resource id that goes straight to setImageResource.
        holder._image.setImageResource(rechargeModel.getIcon());
        // A new listener replaces the previous one each time the row is bound. It captures the
        // model for this position, so a recycled row routes by its current entry.
        holder._materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normalising makes the match ignore case and spacing: "Mobile Recharge" and
                // "mobile recharge" both become "mobilerecharge", and \\s also removes tabs and
                // newlines. A name whose normalised form matches no case falls through the switch
                // and opens nothing. A null name throws before the switch.
                switch (rechargeModel.getName().toLowerCase().replaceAll("\\s", "")) {
                    case "mobilerecharge":
                        Intent intent = new Intent(context, MobileRechargeActivity.class);
                        context.startActivity(intent);
                        break;
                    case "postpaidrecharge":
                        Intent intent1 = new Intent(context, PostpaidRechargeActivity.class);
                        context.startActivity(intent1);
                        break;
                    case "dthrecharge":
                        Intent intent2 = new Intent(context, DTHRechargeActivity.class);
                        context.startActivity(intent2);
                        break;
                    // Landline bills open TelephoneRechargeActivity; the key is the bill's display
                    // name, not the activity's name.
                    case "landlinebill":
                        Intent intent3 = new Intent(context, TelephoneRechargeActivity.class);
                        context.startActivity(intent3);
                        break;
                    case "electricitybill":
                        Intent intent4 = new Intent(context, ElectricityRechargeActivity.class);
                        context.startActivity(intent4);
                        break;
                    // "Data Card Recharge" normalises to this key.
                    case "datacardrecharge":
                        Intent intent5 = new Intent(context, DataCardRechargeActivity.class);
                        context.startActivity(intent5);
                        break;
                    case "gasbill":
                        Intent intent6 = new Intent(context, GasRechargeActivity.class);
                        context.startActivity(intent6);
                        break;
                    // Water, cable TV and metro open screens from the Activity package instead of
                    // RechargeActivity. Their keys are short, so an entry named "Water Bill" would
                    // become "waterbill" and match nothing.
                    case "water":
                        Intent intent7 = new Intent(context, WaterActivity.class);
                        context.startActivity(intent7);
                        break;
                    case "cabletv":
                        Intent intent8 = new Intent(context, CableTVActivity.class);
                        context.startActivity(intent8);
                        break;
                    case "metro":
                        Intent intent9 = new Intent(context, MetroRechargeActivity.class);
                        context.startActivity(intent9);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rechargeArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _name;
        RelativeLayout _relativeLayout;
        /**
         * The click target for routing; the listener set in onBindViewHolder is attached to this
         * view.
         */
        MaterialRippleLayout _materialRippleLayout;
        ImageView _image;

        public ViewHolder(View view) {
            super(view);
            _materialRippleLayout = (MaterialRippleLayout) view.findViewById(R.id.ripple);
            _image = (ImageView) view.findViewById(R.id.iv_recharge_item_image);
            _name = (TextView) view.findViewById(R.id.tv_recharge_item_name);
            _relativeLayout = (RelativeLayout) view.findViewById(R.id.rv_rechargeItem_RelativeLayout);
        }
    }
}
