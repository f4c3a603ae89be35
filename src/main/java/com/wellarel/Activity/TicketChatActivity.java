/*
 * Shows the message thread of one support ticket and lets the user post to it. The ticket token
 * and title arrive as intent extras; the title becomes the action bar text and is sent with each
 * message. A load fetches the whole thread for the stored "track_id" and "uid" plus the token, and
 * replaces the list behind the adapter. A send posts the message, then on success clears the input
 * and reloads the thread, so the screen shows the server's copy rather than a locally added entry.
 * The two handleResponse overloads are chosen by the reply type of each request.
 */
package com.wellarel.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellarel.Adapter.TicketChatAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.Model.TicketChatDataModel;
import com.wellarel.Model.TicketChatModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TicketChatActivity extends AppCompatActivity {
    EmojiconEditText _edtWriteMessage;
    ImageView _btnSendMessage;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    RecyclerView _recyclerView;
    LinearLayoutManager mLayoutManager;
    TicketChatAdapter ticketChatAdapter;
    /**
     * Cleared and refilled in place on every load; the adapter is built with this list.
     */
    ArrayList<TicketChatDataModel> ticketChatArrayList = new ArrayList<>();
    String tokenNo, title;


    EmojIconActions emojIconActions;
    ImageView emojiButton;
    RelativeLayout activity_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_chat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tokenNo = getIntent().getStringExtra("tokenNo");
        title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);

        mCompositeDisposable = new CompositeDisposable();

        progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);

        _edtWriteMessage = (EmojiconEditText)findViewById(R.id.emojicon_edit_text);
        _btnSendMessage = (ImageView) findViewById(R.id.submit_button);

        ticketChatAdapter = new TicketChatAdapter(this,ticketChatArrayList);
        _recyclerView = (RecyclerView)findViewById(R.id.recyclerView_mainActivity);
        mLayoutManager = new LinearLayoutManager(this);
        _recyclerView.setLayoutManager(mLayoutManager);
        _recyclerView.setAdapter(ticketChatAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());

        emojiButton = (ImageView) findViewById(R.id.emoji_button);
        activity_main = (RelativeLayout) findViewById(R.id.activity_main);

        _btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTicketChatNetCall();
            }
        });
        // The thread loads once here at creation; later loads happen only after a successful send.
        ticketChatReporNetCall();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only an empty message is refused, with a toast; the network check follows and returns false
     * without a message of its own here.
     */
    private boolean checkValidation() {
        String _openingBalance = _edtWriteMessage.getText().toString();
        if (_openingBalance.equals("")) {
            Constant.toast(this, "Please enter the message");
            return false;
        } else if (!Constant.isNetworkAvailable(this)){
            return false;
        }
        return true;
    }

    private void ticketChatReporNetCall() {
        if (Constant.isNetworkAvailable(this)==true){
            progressDialog.show();
            progressDialog.setCancelable(false);

            RequestInterface requestInterface = new Retrofit.Builder()
                    .baseUrl("https://app-backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.ticketChatDetails(QuickStartPreferences.getString(this, "track_id"),QuickStartPreferences.getString(this, "uid"),tokenNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponse(model),error -> handleError(error)));








        }
    }

    /**
     * Handles the thread load. The list is emptied first, so a failed status shows an empty thread
     * together with the server message.
     */
    private void handleResponse(TicketChatModel ticketChatModel) {
        if (progressDialog.isShowing()){
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        }
        ticketChatArrayList.clear();
        if (ticketChatModel.isStatus() == true){
            ticketChatArrayList.addAll(ticketChatModel.getData());
            ticketChatAdapter.notifyDataSetChanged();
            // The scroll is posted so it runs after the adapter change is laid out; with three
            // messages it targets position 2, and a single message needs no scroll.
            if (ticketChatAdapter.getItemCount() > 1) {
                _recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scroll to the newest message
                        _recyclerView.smoothScrollToPosition(ticketChatAdapter.getItemCount() - 1);
                    }
                });
            }

        }
        else {
            ticketChatAdapter.notifyDataSetChanged();
            Constant.toast(this,ticketChatModel.getMessage());
        }
    }
    private void handleError(Throwable error) {
        if (progressDialog.isShowing()){
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        }
        Constant.toast(this, "Server Error");
    }

    private void addTicketChatNetCall() {
        if (checkValidation()==true){
            progressDialog.show();
            progressDialog.setCancelable(false);

            RequestInterface requestInterface = new Retrofit.Builder()
                    .baseUrl("https://app-backend.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            // Sends the stored IDs, the ticket title, the message text and the token. The reply is
            // a CheckStatusModel, so the second handleResponse overload receives it.
            mCompositeDisposable.add(requestInterface.addTicketChat(QuickStartPreferences.getString(this, "track_id"),QuickStartPreferences.getString(this, "uid"),title,
                    _edtWriteMessage.getText().toString(),tokenNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponse(model),error -> handleError(error)));









        }
    }

    /**
     * The list is emptied whatever the status. On success the input is cleared and the thread
     * reloaded; on failure only the server message is shown.
     */
    private void handleResponse(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing()){
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        }
        ticketChatArrayList.clear();
        ticketChatAdapter.notifyDataSetChanged();
        if (checkStatusModel.isStatus() == true) {
            _edtWriteMessage.setText("");
            ticketChatReporNetCall();
        } else
            Constant.toast(this,checkStatusModel.getMessage());
    }

    @Override
    protected void onDestroy() {
        // Disposes pending load or send requests so their handlers do not run after the activity
        // is destroyed.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
