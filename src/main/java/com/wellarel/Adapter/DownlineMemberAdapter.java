/*
 * Lists DownlineMemberReportDataModel entries in a RecyclerView using the my_direct_adapter_item
 * row layout, showing member id, name, mobile and date. Binding also tints the row's LinearLayout
 * by the entry's status: light green for "Active" and light red for "Inactive". The context given
 * to the constructor looks those colours up from resources, so it must be able to reach the app's
 * resources. Row views are inflated once per ViewHolder and rebound as the list scrolls.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellarel.Model.DownlineMemberReportDataModel;
import com.wellarel.R;

import java.util.ArrayList;

public class DownlineMemberAdapter extends RecyclerView.Adapter<DownlineMemberAdapter.ViewHolder> {

    public Context context;
    ArrayList<DownlineMemberReportDataModel> poolReportArrayList;

    public DownlineMemberAdapter(Context context, ArrayList<DownlineMemberReportDataModel> poolReportArrayList) {
        this.context = context;
        this.poolReportArrayList = poolReportArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_direct_adapter_item, parent, false);
        ViewHolder v = new ViewHolder(view);
        return v;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DownlineMemberReportDataModel poolReportDataModel = poolReportArrayList.get(position);
        // The member id goes in the agent id field.
        holder._tvAgentId.setText(poolReportDataModel.getMid());
        holder._tvName.setText(poolReportDataModel.getName());
        holder._tvMobile.setText(poolReportDataModel.getMobile());
        holder._tvDate.setText(poolReportDataModel.getCdate());
        // The status must not be null, since equals is called on it. The comparison is exact and
        // case-sensitive, so "active" matches neither branch.
        String status = poolReportDataModel.getStatus();
        if (status.equals("Active")) {
            // The colour is set only on Jelly Bean (API 16) or newer; on older versions neither
            // colour is applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder._linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen));
            }
        } else if (status.equals("Inactive")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder._linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLightRed));
            }
        }
    }

    @Override
    public int getItemCount() {
        return poolReportArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView _tvName, _tvMobile, _tvDate, _tvAgentId;
        /**
         * The area whose background colour marks the member's status.
         */
        LinearLayout _linearLayout;

        public ViewHolder(View view) {
            super(view);
            _tvName = (TextView) view.findViewById(R.id.tv_myDirectAdapterItem_name);
            _tvMobile = (TextView) view.findViewById(R.id.tv_myDirectAdapterItem_mobile);
            _tvDate = (TextView) view.findViewById(R.id.tv_myDirectAdapterItem_date);
            _tvAgentId = (TextView) view.findViewById(R.id.tv_myDirectAdapterItem_agentId);
            _linearLayout = (LinearLayout)view.findViewById(R.id.ll_myDirectAdapterItem_changeColor);
        }
    }
}
