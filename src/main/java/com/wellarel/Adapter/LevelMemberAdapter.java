/*
 * Lists LevelDataModel entries in a RecyclerView, one row per level with its level number and
 * member total, and opens TreeActivity for a level when its row is tapped. Each bind sets the two
 * labels and attaches a new click listener to the row's MaterialRippleLayout. The listener
 * captures the entry bound at that time, so a recycled row opens the level it currently shows.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Activity.TreeActivity;
import com.wellarel.Model.LevelDataModel;
import com.wellarel.R;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;

public class LevelMemberAdapter extends RecyclerView.Adapter<LevelMemberAdapter.ViewHolder> {

    public Context context;
    ArrayList<LevelDataModel> levelArrayList;

    public LevelMemberAdapter(Context context, ArrayList<LevelDataModel> levelArrayList) {
        this.context = context;
        this.levelArrayList = levelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_member_adapter_item, parent, false);
        ViewHolder v = new ViewHolder(view);
        return v;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so the click listener below can capture this entry.
        final LevelDataModel levelDataModel = levelArrayList.get(position);
        // Labels are built by prefixing text: level 3 with a total of 12 gives "Level : 3" and
        // "Total Member : 12".
        holder._tvLevel.setText("Level : " + levelDataModel.getLevel());
        holder._tvTotalMember.setText("Total Member : " + levelDataModel.getTotal());
        holder.materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TreeActivity.class);
                // The level travels under the key "level"; whatever reads it from the intent must
                // use the same key.
                intent.putExtra("level", levelDataModel.getLevel());
                // Started from the context stored by the constructor, not from the clicked view.
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return levelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView _tvLevel, _tvTotalMember;
        MaterialRippleLayout materialRippleLayout;

        public ViewHolder(View view) {
            super(view);
            _tvLevel = (TextView) view.findViewById(R.id.tv_levelReportMemberAdapterItem_level);
            _tvTotalMember = (TextView) view.findViewById(R.id.tv_levelReportMemberAdapterItem_totalMember);
            materialRippleLayout=(MaterialRippleLayout) view.findViewById(R.id.ripple);
        }
    }
}
