/*
 * Shows three bonus figures, total, unpaid and paid, taken from the dashboard endpoint.
 * initialization binds the text views, sets a pull-to-refresh that repeats walletBalanceNetCall
 * and makes the first call. The response arrives on the main thread at handleResponse, which fills
 * the views on success or toasts the server's message, while handleError toasts a fixed text. Both
 * dismiss the progress dialog first. onDestroy clears the CompositeDisposable holding the request.
 */
package com.wellarel.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.DashboardDataModel;
import com.wellarel.Model.DashboardModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WalletBounsActivity extends AppCompatActivity {
    CustomProgressDialog progressDialog;
    TextView _tvMainWalletBouns,_tvPendingWalletBouns,_tvPaidWalletBouns;
    SwipeRefreshLayout sw_refresh;

    private CompositeDisposable mCompositeDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_bouns);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Wallet Bouns");
        initialization();
    }


    public void initialization() {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog=new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        _tvMainWalletBouns=(TextView)findViewById(R.id.tv_walletBounsActivity_mainWalletBouns);
        _tvPendingWalletBouns=(TextView)findViewById(R.id.tv_walletBounsActivity_pendingWalletBouns);
        _tvPaidWalletBouns=(TextView)findViewById(R.id.tv_walletBounsActivity_paidWalletBouns);
        sw_refresh=(SwipeRefreshLayout)findViewById(R.id.sw_refresh_walletBounsActivity);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                walletBalanceNetCall();
                // The swipe spinner is hidden at once; the progress dialog shown by the request
                // covers the wait.
                sw_refresh.setRefreshing(false);
            }
        });
        walletBalanceNetCall();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void walletBalanceNetCall() {
        // Offline, the call is skipped silently and the figures keep their previous text.
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Reuses the full dashboard response and reads only its bonus values; track_id and uid
            // from preferences identify the user, and results are delivered on the main thread.
            mCompositeDisposable.add(requestInterface.getDashboard(QuickStartPreferences.getString(this
                    , "track_id")
                    ,QuickStartPreferences.getString(this, "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponse(model), error -> handleError(error))
            );

        }
    }

    private void handleResponse(DashboardModel model){
        if(this.progressDialog.isShowing()){
            if(this.progressDialog!=null){
                this.progressDialog.dismiss();
            }
        }

        if(model.isStatus()){
            DashboardDataModel dashboardDataModel=model.getData();

            // Total bonus goes to the main wallet view, unpaid bonus to the pending view and paid
            // bonus to the paid view.
            _tvMainWalletBouns.setText(dashboardDataModel.getTotalBonus());
            _tvPendingWalletBouns.setText(dashboardDataModel.getUnPaidBonus());
            _tvPaidWalletBouns.setText(dashboardDataModel.getPaidBonus());
}


        else{
            // On a failed status the previous figures stay on screen.
            Constant.toast(WalletBounsActivity.this, model.getMessage());

        }

    }

    private void handleError(Throwable error){
        if(this.progressDialog.isShowing()){
            if(this.progressDialog!=null){
                this.progressDialog.dismiss();
            }
        }
        Constant.toast(WalletBounsActivity.this, "Server Error");
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops a late response from writing into the views after the activity is
        // destroyed.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
