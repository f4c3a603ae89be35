/*
 * Shows summary report rows, each pairing a category name with its amount from one
 * SummaryDataModel. Data flows one way, from the list given to the constructor into the two text
 * views of each row, and rows handle no clicks.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Model.SummaryDataModel;
import com.wellarel.R;

import java.util.ArrayList;

public class SummaryReportAdapter extends RecyclerView.Adapter<SummaryReportAdapter.ViewHolder> {

    public Context context;
    /**
     * Held by reference and must be non-null, since getItemCount reads its size.
     */
    ArrayList<SummaryDataModel> summaryReportArrayList;

    public SummaryReportAdapter(Context context, ArrayList<SummaryDataModel> summaryReportArrayList) {
        this.context = context;
        this.summaryReportArrayList = summaryReportArrayList;
    }

    @Override
    public SummaryReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_summary_report_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SummaryReportAdapter.ViewHolder holder, int position) {

        final SummaryDataModel summaryDataModel = summaryReportArrayList.get(position);
        holder._tvCategory.setText(summaryDataModel.getCategory());
        // The amount goes to setText exactly as the model returns it, with no formatting or
        // currency prefix.
        holder._tvBalance.setText(summaryDataModel.getAmount());
    }

    @Override
    public int getItemCount() {
        return summaryReportArrayList.size();
    }

    /**
     * Holder caching the category and balance text views of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView _tvCategory,_tvBalance;

        public ViewHolder(View itemView) {
            super(itemView);

            _tvCategory = (TextView) itemView.findViewById(R.id.tv_summaryReportAdapter_category);
            _tvBalance = (TextView) itemView.findViewById(R.id.tv_summaryReportAdapter_balance);
        }
    }
}
