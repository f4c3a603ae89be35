/*
 * Displays transaction report rows built from GrowthReportDataModel items, showing the category,
 * amount, description and date of each row. Values are copied straight into the text views without
 * formatting, and rows take no clicks.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Model.GrowthReportDataModel;
import com.wellarel.R;

import java.util.ArrayList;

public class TransactionReportAdapter extends RecyclerView.Adapter<TransactionReportAdapter.ViewHolder> {

    public Context context;
    /**
     * Held by reference; getItemCount reads its size, so it must be non-null.
     */
    ArrayList<GrowthReportDataModel> transactionReportArrayList;

    public TransactionReportAdapter(Context context, ArrayList<GrowthReportDataModel> transactionReportArrayList) {
        this.context = context;
        this.transactionReportArrayList = transactionReportArrayList;
    }

    @Override
    public TransactionReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transaction_report_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionReportAdapter.ViewHolder holder, int position) {

        // Despite its local name, this is the GrowthReportDataModel at this position.
        final GrowthReportDataModel levelIncomeDataModel = transactionReportArrayList.get(position);
        holder._tvCategory.setText(levelIncomeDataModel.getCategory());
        holder._tvAmount.setText(levelIncomeDataModel.getAmount());
        holder._tvDesc.setText(levelIncomeDataModel.getDescription());
        // The date is shown exactly as the model holds it, unlike the recharge and chat adapters,
        // which replace "T" with a space, or the ticket adapter, which reformats it.
        holder._tvDate.setText(levelIncomeDataModel.getCdate());
    }

    @Override
    public int getItemCount() {
        return transactionReportArrayList.size();
    }

    /**
     * Holder whose view ids carry a levelIncome prefix; the inflated layout must define all four.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView _tvCategory,_tvAmount,_tvDesc,_tvDate;

        public ViewHolder(View itemView) {
            super(itemView);

            _tvCategory = (TextView) itemView.findViewById(R.id.tv_levelIncomeReportAdapter_category);
            _tvAmount = (TextView) itemView.findViewById(R.id.tv_levelIncomeReportAdapter_amount);
            _tvDesc = (TextView) itemView.findViewById(R.id.tv_levelIncomeReportAdapter_desc);
            _tvDate = (TextView) itemView.findViewById(R.id.tv_levelIncomeReportAdapter_date);
        }
    }
}
