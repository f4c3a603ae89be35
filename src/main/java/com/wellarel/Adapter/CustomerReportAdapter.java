/*
 * Lists CustomerReportDataModel entries in a RecyclerView, each row showing first name, mobile
 * number and date. Rows are inflated once and their three TextViews cached in a ViewHolder. On
 * each bind the entry at that position overwrites all three texts, so a recycled row keeps nothing
 * from its previous entry. The item count follows the size of the list the caller passed in.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Model.CustomerReportDataModel;
import com.wellarel.R;

import java.util.ArrayList;

public class CustomerReportAdapter extends RecyclerView.Adapter<CustomerReportAdapter.ViewHolder> {

    public Context context;
    ArrayList<CustomerReportDataModel> customerReportArrayList;

    public CustomerReportAdapter(Context context, ArrayList<CustomerReportDataModel> customerReportArrayList) {
        this.context = context;
        this.customerReportArrayList = customerReportArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_customer_report_adapter, parent, false);
        ViewHolder v = new ViewHolder(view);
        return v;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CustomerReportDataModel customerReportDataModel = customerReportArrayList.get(position);
        // The first name alone fills the name column, and getC_date supplies the date as the model
        // holds it.
        holder._tvName.setText(customerReportDataModel.getFname());
        holder._tvMobile.setText(customerReportDataModel.getMobile());
        holder._tvDate.setText(customerReportDataModel.getC_date());
    }

    @Override
    public int getItemCount() {
        return customerReportArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row in the constructor, so binding avoids repeated
         * findViewById calls.
         */
        public TextView _tvName, _tvMobile, _tvDate;

        public ViewHolder(View view) {
            super(view);
            _tvName = (TextView) view.findViewById(R.id.tv_customerReportAdapter_name);
            _tvMobile = (TextView) view.findViewById(R.id.tv_customerReportAdapter_mobile);
            _tvDate = (TextView) view.findViewById(R.id.tv_customerReportAdapter_date);
        }
    }
}
