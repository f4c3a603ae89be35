/*
 * Lists operators for selection and returns the chosen one to whichever activity launched this
 * screen for a result. Each row shows a logo loaded by Glide and the operator name. Tapping a row
 * packs the name and id into a result intent and finishes the hosting activity.
 */
package com.wellarel.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellarel.Model.OperatorDataModel;
import com.wellarel.R;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RechargeOperaterAdapter  extends RecyclerView.Adapter<RechargeOperaterAdapter.ViewHolder>{

    ArrayList<OperatorDataModel> mOperatorArrayList;
    int mFrom;

    public Context context;

    public RechargeOperaterAdapter(Context context,  ArrayList<OperatorDataModel> mOperatorArrayList,int from) {
        this.context = context;
        this.mOperatorArrayList = mOperatorArrayList;
        this.mFrom=from;
    }


    @Override
    public RechargeOperaterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_operator,parent,false);
        return new RechargeOperaterAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RechargeOperaterAdapter.ViewHolder holder, int position) {

        final OperatorDataModel operatorDataModel= mOperatorArrayList.get(position);
        // Glide shows the placeholder drawable until the image loads and then cross-fades to it;
        // the request is tied to the constructor's context.
        Glide.with(context).load(operatorDataModel.getImage()).placeholder(R.drawable.placeholder_gsi).crossFade().into(holder.ivLogo);
        holder.tvname.setText(operatorDataModel.getName());


        // The listener captures this position's model, so a recycled row reports the operator
        // bound to it most recently.
        holder._materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The caller reads back the extras "opname" and "opId"; -1 is the value of
            // Activity.RESULT_OK, and the cast below requires the row to sit inside an Activity,
            // otherwise it throws ClassCastException.
            Intent intent=new Intent();
            intent.putExtra("opname",operatorDataModel.getName());
                intent.putExtra("opId",operatorDataModel.getId());
            ((Activity) view.getContext()).setResult(-1,intent);
            ((Activity) view.getContext()).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOperatorArrayList.size();
    }

    /**
     * Holder caching the name view, the logo view and the ripple wrapper that receives clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvname;
        public ImageView ivLogo;
        MaterialRippleLayout _materialRippleLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname=(TextView) itemView.findViewById(R.id.txtName);
            ivLogo=(ImageView) itemView.findViewById(R.id.imgLogo);
            _materialRippleLayout=(MaterialRippleLayout)itemView.findViewById(R.id.ripple);

        }
    }
}
