/*
 * Shows UpgradeReportDataModel entries as RecyclerView rows, inflating
 * layout_letter_report_adapter for each row and filling three text views with an entry's date,
 * amount and days values. RecyclerView drives it through getItemCount, onCreateViewHolder and
 * onBindViewHolder, and the list is held by reference rather than copied.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Model.UpgradeReportDataModel;
import com.wellarel.R;

import java.util.ArrayList;

public class UpgradeReportAdapter extends RecyclerView.Adapter<UpgradeReportAdapter.ViewHolder> {

    public Context context;

    ArrayList<UpgradeReportDataModel> upgradeReportArrayList;

    public UpgradeReportAdapter(Context context, ArrayList<UpgradeReportDataModel> upgradeReportArrayList) {
        this.context = context;
        this.upgradeReportArrayList = upgradeReportArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The inflated layout must contain the tv_upgradeReportAdapter ids, or findViewById
        // returns null and binding throws.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_letter_report_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        UpgradeReportDataModel upgradeReportDataModel = upgradeReportArrayList.get(position);

        holder._tvDepositeDate.setText(upgradeReportDataModel.getDate());
        holder._tvAmount.setText(upgradeReportDataModel.getAmount());
        // The view held in _tvStatus displays the entry's days value.
        holder._tvStatus.setText(upgradeReportDataModel.getDays());

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so an empty list shows nothing.
        return upgradeReportArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView _tvDepositeDate, _tvAmount, _tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            _tvDepositeDate = (TextView) itemView.findViewById(R.id.tv_upgradeReportAdapter_depositeDate);
            _tvAmount = (TextView) itemView.findViewById(R.id.tv_upgradeReportAdapter_amount);
            _tvStatus = (TextView) itemView.findViewById(R.id.tv_upgradeReportAdapter_status);
        }
    }
}
