/*
 * Binds a list of TreeDataModel entries into a RecyclerView, one layout_tree_adapter row per
 * entry. RecyclerView calls getItemCount to size the list, onCreateViewHolder to inflate a row and
 * cache its child views in a ViewHolder, then onBindViewHolder to fill that cached row from the
 * entry at a position. The adapter keeps the caller's list by reference, so changes to it must be
 * followed by a notify call on the adapter. Each row's background is tinted from the entry's
 * status string.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellarel.Model.TreeDataModel;
import com.wellarel.R;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;

public class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.ViewHolder> {

    public Context context;

    ArrayList<TreeDataModel> treeArrayList;
    String userMemberId;

    public TreeAdapter(Context context, ArrayList<TreeDataModel> treeArrayList, String userMemberId) {
        this.context = context;
        this.treeArrayList = treeArrayList;
        this.userMemberId = userMemberId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row take the parent's layout params
        // while RecyclerView itself attaches the view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_tree_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Holders are recycled, so every field is rewritten here for the entry at this position.
        TreeDataModel treeDataModel = treeArrayList.get(position);

        holder._tvName.setText(treeDataModel.getName());
        holder._tvMemberId.setText(treeDataModel.getMid());
        // Labels are literal prefixes; string concatenation turns a null getter value into the
        // text "null" rather than failing.
        holder._tvLevel.setText("Level : " + treeDataModel.getLevel());
        holder._tvMobile.setText("Mobile No : " + treeDataModel.getMobile());
        holder._tvEmail.setText("Email : " + treeDataModel.getEmail());
        holder._tvPackage.setText("Package : " + treeDataModel.get_package());
        holder._tvPackageName.setText("Package Name : " + treeDataModel.getPName());
        holder._tvStatus.setText("Status : " + treeDataModel.getStatus());
        holder._tvDate.setText("Date : " + treeDataModel.getCdate());

        // Only the exact, case-sensitive strings Active and Inactive set a color. Any other status
        // leaves whatever background the recycled row already had. getStatus must not return null,
        // because equals is called on it.
        if (treeDataModel.getStatus().equals("Active")) {
            // The tint is applied only on API 16 (Jelly Bean) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder._linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen));
            }
        } else if (treeDataModel.getStatus().equals("Inactive")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder._linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLightRed));
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows.
        return treeArrayList.size();
    }

    /**
     * Looks up each child view once per inflated row so that binding does not repeat findViewById;
     * every id must exist in layout_tree_adapter, or the field stays null and binding throws.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        MaterialRippleLayout materialRippleLayout;

        public TextView _tvName, _tvMemberId, _tvLevel, _tvMobile, _tvEmail, _tvPackage, _tvPackageName, _tvStatus, _tvDate;
        LinearLayout _linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            materialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.ripple);

            _tvName = (TextView) itemView.findViewById(R.id.tv_treeAdapter_name);
            _tvMemberId = (TextView) itemView.findViewById(R.id.tv_treeAdapter_memberId);
            _tvLevel = (TextView) itemView.findViewById(R.id.tv_treeAdapter_level);
            _tvMobile = (TextView) itemView.findViewById(R.id.tv_treeAdapter_mobile);
            _tvEmail = (TextView) itemView.findViewById(R.id.tv_treeAdapter_email);
            _tvPackage = (TextView) itemView.findViewById(R.id.tv_treeAdapter_package);
            _tvPackageName = (TextView) itemView.findViewById(R.id.tv_treeAdapter_packageName);
            _tvStatus = (TextView) itemView.findViewById(R.id.tv_treeAdapter_status);
            _tvDate = (TextView) itemView.findViewById(R.id.tv_treeAdapter_date);
            _linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_treeAdapter_changeColor);
        }
    }
}
