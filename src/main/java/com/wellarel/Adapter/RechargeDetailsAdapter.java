/*
 * Shows recharge report entries as RecyclerView rows, each row listing the status, mobile number,
 * amount, time, operator and reference number of one RechargeReportDataModel. Rows are read
 * straight from the list given to the constructor, so later changes to that list appear only after
 * RecyclerView is told to refresh.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Model.RechargeReportDataModel;
import com.wellarel.R;

import java.util.ArrayList;

public class RechargeDetailsAdapter extends RecyclerView.Adapter<RechargeDetailsAdapter.ViewHolder> {

    Context mContext;
    /**
     * Public and held by reference, not copied; getItemCount and onBindViewHolder both read it, so
     * it must not be null.
     */
    public ArrayList<RechargeReportDataModel> rechargeReportArrayList;

    public RechargeDetailsAdapter(Context mContext, ArrayList<RechargeReportDataModel> rechargeReportArrayList) {
        this.mContext = mContext;
        this.rechargeReportArrayList = rechargeReportArrayList;
    }

    @Override
    public RechargeDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; RecyclerView attaches the returned row itself.
        View view = View.inflate(mContext, R.layout.layout_recharge_details, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RechargeDetailsAdapter.ViewHolder holder, int position) {
        final RechargeReportDataModel rechargeReportDataModel = rechargeReportArrayList.get(position);
        holder.txtStatus.setText(rechargeReportDataModel.getStatus());
        // Number and amount get literal prefixes, so a mobile of "12345" shows as "+9112345" and
        // an amount of "50" as "INR 50".
        holder.txtMobileNumber.setText("+91" + rechargeReportDataModel.getMobile());
        holder.txtAmount.setText("INR " + rechargeReportDataModel.getAmount());
        holder.txtTime.setText(rechargeReportDataModel.getRecharge_date());
        holder.txtOperatorName.setText(rechargeReportDataModel.getOperator());
        holder.txtReferenceNumber.setText(rechargeReportDataModel.getReferenceno());

        // The raw date set above stays when it is null or empty; otherwise every capital "T"
        // becomes a space, turning "yyyy-MM-ddTHH:mm:ss" into "yyyy-MM-dd HH:mm:ss".
        if (!TextUtils.isEmpty(rechargeReportDataModel.getRecharge_date())) {
            String ftime = rechargeReportDataModel.getRecharge_date().replace("T", " ");
            holder.txtTime.setText(ftime);

        }
    }

    @Override
    public int getItemCount() {
        return rechargeReportArrayList.size();
    }

    /**
     * Static holder that looks up the six text views once per inflated row, so binding does no
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtStatus,txtMobileNumber,txtAmount,txtTime,txtOperatorName,txtReferenceNumber;
        public ViewHolder(View itemView) {
            super(itemView);
            txtStatus  = itemView.findViewById(R.id.txtStatus);
            txtMobileNumber  = itemView.findViewById(R.id.txtMobileNumber);
            txtAmount  = itemView.findViewById(R.id.txtAmount);
            txtTime  = itemView.findViewById(R.id.txtTime);
            txtOperatorName  = itemView.findViewById(R.id.txtOperatorName);
            txtReferenceNumber  = itemView.findViewById(R.id.txtReferenceNumber);
        }
    }
}
