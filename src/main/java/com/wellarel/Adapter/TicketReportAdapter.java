/*
 * Lists support tickets and opens the chat screen for one of them. Each row shows the ticket
 * number, the title and a creation date passed through Constant.changeDateFormat. Tapping the
 * action text view starts TicketChatActivity with that ticket's number and title as extras.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Activity.TicketChatActivity;
import com.wellarel.Constant.Constant;
import com.wellarel.Model.TicketReportDataModel;
import com.wellarel.R;

import java.util.ArrayList;

public class TicketReportAdapter extends RecyclerView.Adapter<TicketReportAdapter.ViewHolder> {

    public Context context;
    /**
     * Held by reference; each position binds one ticket.
     */
    ArrayList<TicketReportDataModel> ticketReportArrayList;

    public TicketReportAdapter(Context context, ArrayList<TicketReportDataModel> ticketReportArrayList) {
        this.context = context;
        this.ticketReportArrayList = ticketReportArrayList;
    }

    @Override
    public TicketReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ticket_report_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TicketReportAdapter.ViewHolder holder, int position) {

        final TicketReportDataModel ticketReportDataModel = ticketReportArrayList.get(position);

        holder._tvTicketNo.setText(ticketReportDataModel.getTicketNo());
        holder._tvSubject.setText(ticketReportDataModel.getTitle());
        // The stored creation date goes through the shared Constant helper before display instead
        // of being shown as stored.
        holder._tvTime.setText(Constant.changeDateFormat(ticketReportDataModel.getCreateddate()));

        // Only the action view is clickable; its listener is replaced on every bind, so a recycled
        // row opens the ticket now bound to it.
        holder._tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TicketChatActivity.class);
                // TicketChatActivity receives the ticket number under the key "tokenNo" and the
                // title under "title".
                intent.putExtra("tokenNo", ticketReportDataModel.getTicketNo());
                intent.putExtra("title",ticketReportDataModel.getTitle());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return ticketReportArrayList.size();
    }

    /**
     * Holder caching the four text views of one ticket row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView _tvTicketNo,_tvSubject,_tvTime,_tvAction;

        public ViewHolder(View itemView) {
            super(itemView);

            _tvTicketNo = (TextView) itemView.findViewById(R.id.tv_ticketReportAdapter_ticket);
            _tvSubject = (TextView) itemView.findViewById(R.id.tv_ticketReportAdapter_subject);
            _tvTime = (TextView) itemView.findViewById(R.id.tv_ticketReportAdapter_time);
            _tvAction = (TextView) itemView.findViewById(R.id.tv_ticketReportAdapter_action);
        }
    }
}
