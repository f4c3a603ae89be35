/*
 * Shows HomeDataModel key and value pairs as tiles in a RecyclerView, each with a name, a balance
 * and a background chosen by position. The constructor casts its Context to HomeActivity, so the
 * adapter may only be built from that activity. Binding asks Constant.getBackgroundDrawable for
 * the tile's background and then sets the key and value texts.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellarel.Activity.HomeActivity;
import com.wellarel.Constant.Constant;
import com.wellarel.Model.HomeDataModel;
import com.wellarel.R;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    public HomeActivity context;
    ArrayList<HomeDataModel> homeArrayList;

    public HomeAdapter(Context context, ArrayList<HomeDataModel> homeArrayList)
    {
        // Throws ClassCastException if the context passed in is not a HomeActivity.
        this.context = (HomeActivity) context;
        this.homeArrayList = homeArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter_item, parent, false);
        ViewHolder v = new ViewHolder(view);
        return v;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeDataModel homeDataModel = homeArrayList.get(position);
        // View.setBackground exists only from Jelly Bean (API 16), hence the check; on older
        // versions the tile keeps the layout's own background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The drawable depends on the position alone, not on the entry, so moving an item to
            // another position changes its background.
            holder._llChangeBg.setBackground(Constant.getBackgroundDrawable(position));
        }
        // The key is shown as the tile name and the value as its balance.
        holder._tvName.setText(homeDataModel.getKey());
        holder._tvBalance.setText(homeDataModel.getValue());
    }


    @Override
    public int getItemCount() {
        return homeArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView _tvName, _tvBalance;
        ImageView _ivUserIcon;
        LinearLayout _llChangeBg;

        public ViewHolder(View view) {
            super(view);
            _tvName = (TextView) view.findViewById(R.id.tv_homeAdapter_name);
            _tvBalance = (TextView) view.findViewById(R.id.tv_homeAdapter_balance);
            _ivUserIcon = (ImageView) view.findViewById(R.id.iv_homeAdapter_userIcon);
            _llChangeBg = (LinearLayout) view.findViewById(R.id.ll_homeAdapter_changeColor);
        }
    }
}
