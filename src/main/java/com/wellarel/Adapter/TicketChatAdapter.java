/*
 * Renders the message thread of a support ticket, choosing one of two bubble layouts for each
 * message. getItemViewType reads each message's type and returns a view-type code, and
 * onCreateViewHolder inflates the layout for that code. onBindViewHolder fills the message text
 * and date into the same two views for either layout. Both layouts must therefore define
 * R.id.message and R.id.date.
 */
package com.wellarel.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Model.TicketChatDataModel;
import com.wellarel.R;

import java.util.ArrayList;

public class TicketChatAdapter extends RecyclerView.Adapter<TicketChatAdapter.ViewHolder> {
    /**
     * View-type code for the "self" layout; the other layout uses 0, and the two codes must differ
     * so that RecyclerView keeps separate view pools.
     */
    private int SELF = 100;

    public Context context;
    ArrayList<TicketChatDataModel> chatMessageArrayList;

    public TicketChatAdapter(Context context, ArrayList<TicketChatDataModel> chatMessageArrayList) {
        this.context = context;
        this.chatMessageArrayList = chatMessageArrayList;
    }

    @Override
    public TicketChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == SELF) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_self, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_other, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TicketChatAdapter.ViewHolder holder, int position) {

        final TicketChatDataModel ticketChatDataModel = chatMessageArrayList.get(position);

            holder._tvMessage.setText(ticketChatDataModel.getMessage());
            holder._tvDate.setText(ticketChatDataModel.getCreateddate());

        // A null or empty date keeps the raw value set above; otherwise every capital "T" becomes
        // a space, so "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss".
        if (!TextUtils.isEmpty(ticketChatDataModel.getCreateddate())) {
            String ftime = ticketChatDataModel.getCreateddate().replace("T", " ");
            holder._tvDate.setText(ftime);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // The type must be non-null; whitespace is stripped but case is kept, so " receive "
        // matches while "Receive" falls through to 0.
        String flag = chatMessageArrayList.get(position).getType();

        // Received messages use the "self" layout, everything else the "other" layout
        if (flag.replaceAll("\\s", "").equals("receive")) {
            return SELF;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return chatMessageArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _tvMessage, _tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            _tvMessage = (TextView) itemView.findViewById(R.id.message);
            _tvDate = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
