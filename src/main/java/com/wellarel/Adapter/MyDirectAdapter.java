package com.wellarel.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellarel.Model.MyDirectDataModel;
import com.wellarel.R;

import java.util.ArrayList;

/**
 * Lists the user's direct members, with agent id, name, mobile, date and status colour.
 */
public class MyDirectAdapter extends RecyclerView.Adapter<MyDirectAdapter.ViewHolder> {

    public Context context;
    ArrayList<MyDirectDataModel> myDirectArrayList;

    public MyDirectAdapter(Context context, ArrayList<MyDirectDataModel> myDirectArrayList) {
        this.context = context;
        this.myDirectArrayList = myDirectArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // This row layout is shared with DownlineMemberAdapter.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_direct_adapter_item, parent, false);
        ViewHolder v = new ViewHolder(view);
        return v;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MyDirectDataModel myDirectDataModel = myDirectArrayList.get(position);
        holder._tvAgentId.setText(myDirectDataModel.getMid());
        holder._tvName.setText(myDirectDataModel.getName());
        holder._tvMobile.setText(myDirectDataModel.getMobile());
        holder._tvDate.setText(myDirectDataModel.getCdate());
        // Status is compared with exact, case-sensitive strings. Only "Active" turns the row green
        // and only "Inactive" turns it red; any other value sets no colour in this method.
        String status = myDirectDataModel.getStatus();
        if (status.equals("Active")) {
            // The colour is set only when the device runs Jelly Bean or later.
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
        return myDirectArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView _tvName, _tvMobile, _tvDate, _tvAgentId;
        LinearLayout _linearLayout;

        public ViewHolder(View view) {
            super(view);
            _tvName = (TextView) view.findViewById(R.id.tv_myDirectAdapterItem_name);
            _tvMobile = (TextView) view.findViewById(R.id.tv_myDirectAdapterItem_mobile);
            _tvDate = (TextView) view.findViewById(R.id.tv_myDirectAdapterItem_date);
            _tvAgentId = (TextView) view.findViewById(R.id.tv_myDirectAdapterItem_agentId);
            // The layout whose background shows the member's status.
            _linearLayout = (LinearLayout) view.findViewById(R.id.ll_myDirectAdapterItem_changeColor);
        }
    }
}
