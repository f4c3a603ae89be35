/*
 * Loads the user's direct referral list into a RecyclerView when the view is created, and again on
 * every swipe-to-refresh. The request sends "track_id" and "uid" from QuickStartPreferences, runs
 * on the io scheduler, and replies on the main thread to handleResponse or handleError. The
 * adapter is given the same ArrayList that the handler later rewrites. Refilling that list and
 * notifying the adapter is how new rows appear.
 */
package com.wellarel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellarel.Adapter.MyDirectAdapter;
import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.MyDirectDataModel;
import com.wellarel.Model.MyDirectModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyDirectFragment extends Fragment {

    RecyclerView _recyclerView;
    SwipeRefreshLayout sw_refresh;
    MyDirectAdapter myDirectAdapter;
    /**
     * Created once with the fragment and handed to the adapter in onCreateView. The handler
     * changes it in place with clear and addAll rather than assigning a new list.
     */
    ArrayList<MyDirectDataModel> myDirectArrayList = new ArrayList<>();

    private CompositeDisposable mCompositeDisposable;

    CustomProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_direct, container, false);
        // Setup happens directly in onCreateView. The container and dialog must exist before the
        // first load below uses them.
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_myDirectFragment);
        myDirectAdapter = new MyDirectAdapter(getActivity(), myDirectArrayList);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclerView.setAdapter(myDirectAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setNestedScrollingEnabled(false);
        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_myDirectFragment);
        // The swipe spinner is stopped as soon as the request starts. The blocking progress dialog
        // shows the wait instead and stays until a reply or error arrives.
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getReferralReportNetCall();
                sw_refresh.setRefreshing(false);
            }
        });
        // Loads the list once, as soon as the view is built.
        getReferralReportNetCall();
        return view;
    }

    //...............Get Referral Report Network Call.................//
    private void getReferralReportNetCall() {
        // When offline, no request is made and the current rows stay on screen.
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api-server.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface
                    .myDirect(QuickStartPreferences.getString(getActivity(),"track_id"),
                            QuickStartPreferences.getString(getActivity(),"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            model -> handleResponse(model),
                            error -> handleError(error)
                    )
            );
        }
    }


    /**
     * On success the list is emptied and then refilled from the reply, so rows from earlier loads
     * do not pile up. On a false status the previous rows stay visible and only the message is
     * shown.
     */
    private void handleResponse(MyDirectModel model) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }

        if(model.isStatus()) {
            myDirectArrayList.clear();
            myDirectArrayList.addAll(model.getData());
            myDirectAdapter.notifyDataSetChanged();
        }else{
            Constant.toast(getActivity(),model.getMessage());
        }
    }

    /**
     * A failure only dismisses the dialog and shows fixed text; the list is left unchanged.
     */
    private void handleError(Throwable error) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
        Constant.toast(getActivity(),"Server Error");
    }


    @Override
    public void onDestroyView() {
        // Cancels requests still in flight, so their handlers never run against a destroyed view.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
