/*
 * Renders WithdrawalReportDataModel entries as RecyclerView rows built from
 * layout_withdrawal_report_adapter. Each bind passes the request date and the paid date through
 * Constant.changeDateFormat. It shows amount, type and remarks unchanged and sets a fixed action
 * label. RecyclerView calls getItemCount, onCreateViewHolder and onBindViewHolder, and the list is
 * shared with the caller by reference.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Constant.Constant;
import com.wellarel.Model.WithdrawalReportDataModel;
import com.wellarel.R;

import java.util.ArrayList;

public class WithdrawalReportAdapter extends RecyclerView.Adapter<WithdrawalReportAdapter.ViewHolder> {

    public Context context;

    ArrayList<WithdrawalReportDataModel> withdrawalReportArrayList;

    public WithdrawalReportAdapter(Context context, ArrayList<WithdrawalReportDataModel> withdrawalReportArrayList) {
        this.context = context;
        this.withdrawalReportArrayList = withdrawalReportArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_withdrawal_report_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        WithdrawalReportDataModel withdrawalReportDataModel = withdrawalReportArrayList.get(position);

        // Both dates go through the same Constant helper, so the two columns appear in whatever
        // format that helper produces.
        holder._tvRequestDate.setText(Constant.changeDateFormat(withdrawalReportDataModel.getRqst_date()));
        holder._tvAmount.setText(withdrawalReportDataModel.getAmount());
        // The payment-by column is filled from the entry's type field.
        holder._tvPaymentBy.setText(withdrawalReportDataModel.getType());
        holder._tvRemark.setText(withdrawalReportDataModel.getRemarks());
        holder._tvPaidDate.setText(Constant.changeDateFormat(withdrawalReportDataModel.getPaid_date()));
        // Every row gets the same literal label, whatever the entry holds.
        holder._tvAction.setText("Request");

    }

    @Override
    public int getItemCount() {
        // Zero entries give an empty list, with no special handling.
        return withdrawalReportArrayList.size();
    }

    /**
     * Caches the six text views once per inflated row; each id must exist in
     * layout_withdrawal_report_adapter, or the matching setText call in onBindViewHolder throws.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView _tvRequestDate, _tvAmount, _tvPaymentBy, _tvRemark, _tvPaidDate, _tvAction;

        public ViewHolder(View itemView) {
            super(itemView);

            _tvRequestDate = (TextView) itemView.findViewById(R.id.tv_withdrawalReportAdapter_requestDate);
            _tvAmount = (TextView) itemView.findViewById(R.id.tv_withdrawalReportAdapter_amount);
            _tvPaymentBy = (TextView) itemView.findViewById(R.id.tv_withdrawalReportAdapter_paymentBy);
            _tvRemark = (TextView) itemView.findViewById(R.id.tv_withdrawalReportAdapter_remark);
            _tvPaidDate = (TextView) itemView.findViewById(R.id.tv_withdrawalReportAdapter_paidDate);
            _tvAction = (TextView) itemView.findViewById(R.id.tv_withdrawalReportAdapter_action);
        }
    }
}
