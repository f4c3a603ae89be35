/*
 * Shows a list of BeneficiaryDataModel entries in a RecyclerView, one row per entry with name,
 * mobile number, bank account and IFSC text. The RecyclerView calls onCreateViewHolder to inflate
 * a row and cache its TextViews in a ViewHolder. It then calls onBindViewHolder to copy one
 * entry's fields into those views, and getItemCount sets how many positions exist. The list is
 * stored by reference, so the caller's changes appear only once the RecyclerView is told to
 * rebind.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellarel.Model.BeneficiaryDataModel;
import com.wellarel.R;

import java.util.ArrayList;

public class BeneficiaryReportAdapter extends RecyclerView.Adapter<BeneficiaryReportAdapter.ViewHolder> {

    public Context context;
    /**
     * Kept as passed in, not copied; its size is the item count and positions index it directly.
     */
    ArrayList<BeneficiaryDataModel> beneficiaryReportArrayList;

    public BeneficiaryReportAdapter(Context context, ArrayList<BeneficiaryDataModel> beneficiaryReportArrayList) {
        this.context = context;
        this.beneficiaryReportArrayList = beneficiaryReportArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still lets the layout's own width and height params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_beneficiary_report_adapter, parent, false);
        ViewHolder v = new ViewHolder(view);
        return v;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so get stays inside the list as long as the
        // list and the adapter are in step.
        BeneficiaryDataModel beneficiaryDataModel = beneficiaryReportArrayList.get(position);
        holder._tvName.setText(beneficiaryDataModel.getName());
        holder._tvMobile.setText(beneficiaryDataModel.getMobile());
        holder._tvAccountNo.setText(beneficiaryDataModel.getBankAcc());
        holder._tvIfsc.setText(beneficiaryDataModel.getIfsc());
    }

    @Override
    public int getItemCount() {
        return beneficiaryReportArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView _tvName, _tvMobile, _tvAccountNo, _tvIfsc;
        Button _btnSendCash;

        public ViewHolder(View view) {
            super(view);
            _tvName = (TextView) view.findViewById(R.id.tv_beneficiaryReportAdapter_name);
            _tvMobile = (TextView) view.findViewById(R.id.tv_beneficiaryReportAdapter_mobileNo);
            _tvAccountNo = (TextView) view.findViewById(R.id.tv_beneficiaryReportAdapter_AccountNo);
            _tvIfsc = (TextView) view.findViewById(R.id.tv_beneficiaryReportAdapter_ifsc);
        }
    }
}
