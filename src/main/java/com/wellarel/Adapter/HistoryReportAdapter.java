/*
 * Shows history entries in a RecyclerView, reusing FundTransferReportDataModel as the row type but
 * with its own layout. Each row shows the category as its type, then amount, description and date.
 * Rows are built once per ViewHolder and refilled from the list at each bound position. The count
 * is the size of the caller's list, which is held by reference.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Model.FundTransferReportDataModel;
import com.wellarel.R;

import java.util.ArrayList;

public class HistoryReportAdapter extends RecyclerView.Adapter<HistoryReportAdapter.ViewHolder> {

    public Context context;
    ArrayList<FundTransferReportDataModel> historyReportArrayList;

    public HistoryReportAdapter(Context context, ArrayList<FundTransferReportDataModel> historyReportArrayList) {
        this.context = context;
        this.historyReportArrayList = historyReportArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_report_adapter, parent, false);
        ViewHolder v = new ViewHolder(view);
        return v;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FundTransferReportDataModel fundTransferDataModel = historyReportArrayList.get(position);
        // The category fills the type column. FundTransferReportAdapter leaves category out, which
        // is the main difference between the two row formats built from the same model.
        holder._tvType.setText(fundTransferDataModel.getCategory());
        holder._tvAmount.setText(fundTransferDataModel.getAmount());
        holder._tvDesc.setText(fundTransferDataModel.getDecription());
        holder._tvDate.setText(fundTransferDataModel.getDate());
    }

    @Override
    public int getItemCount() {
        return historyReportArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Cached once per row so that rebinding a recycled row only changes text.
         */
        public TextView _tvType, _tvAmount, _tvDesc, _tvDate;

        public ViewHolder(View view) {
            super(view);
            _tvType = (TextView) view.findViewById(R.id.tv_historyReportAdapter_type);
            _tvAmount = (TextView) view.findViewById(R.id.tv_historyReportAdapter_amount);
            _tvDesc = (TextView) view.findViewById(R.id.tv_historyReportAdapter_description);
            _tvDate = (TextView) view.findViewById(R.id.tv_historyReportAdapter_date);
        }
    }
}
