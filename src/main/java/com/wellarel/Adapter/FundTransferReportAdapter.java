/*
 * Shows FundTransferReportDataModel entries in a RecyclerView, each row holding amount, date and
 * description. RecyclerView inflates rows through onCreateViewHolder, caches the three TextViews
 * in a ViewHolder and rebinds them with onBindViewHolder as rows scroll into view. The list passed
 * to the constructor is kept, not copied, and its size is the item count.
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

public class FundTransferReportAdapter extends RecyclerView.Adapter<FundTransferReportAdapter.ViewHolder> {

    public Context context;
    ArrayList<FundTransferReportDataModel> fundTransferReportArrayList;

    public FundTransferReportAdapter(Context context, ArrayList<FundTransferReportDataModel> fundTransferReportArrayList) {
        this.context = context;
        this.fundTransferReportArrayList = fundTransferReportArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fund_report_adapter, parent, false);
        ViewHolder v = new ViewHolder(view);
        return v;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FundTransferReportDataModel fundTransferDataModel = fundTransferReportArrayList.get(position);
        // The model's values are shown as given, with no formatting applied here.
        holder._tvAmount.setText(fundTransferDataModel.getAmount());
        holder._tvDate.setText(fundTransferDataModel.getDate());
        holder._tvDescription.setText(fundTransferDataModel.getDecription());
    }

    @Override
    public int getItemCount() {
        return fundTransferReportArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per row in the constructor so that rebinding only changes text.
         */
        public TextView _tvAmount, _tvDate, _tvDescription;

        public ViewHolder(View view) {
            super(view);
            _tvAmount = (TextView) view.findViewById(R.id.tv_fundTransferReportAdapter_amount);
            _tvDate = (TextView) view.findViewById(R.id.tv_fundTransferReportAdapter_date);
            _tvDescription = (TextView) view.findViewById(R.id.tv_fundTransferReportAdapter_description);
        }
    }
}
