/*
 * Shows the operator list received from the caller in a vertical RecyclerView. onCreate reads the
 * list and the mFrom picker type from the intent and hands both, with this activity, to
 * RechargeOperaterAdapter.
 */
package com.wellarel.RechargeActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.wellarel.Adapter.RechargeOperaterAdapter;
import com.wellarel.Model.OperatorDataModel;
import com.wellarel.R;

import java.util.ArrayList;

/**
 * Lists the operators passed in under "model". The adapter returns the picked operator's
 * "opname" and "opId" to the caller and closes this screen.
 */
public class RechargeOperaterActivity extends AppCompatActivity {
    RecyclerView _recyclerView;
    RechargeOperaterAdapter rechargeOperaterAdapter;
    ArrayList<OperatorDataModel> operatorArrayList;
    int mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_operater);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Operator");
        operatorArrayList = getIntent().getParcelableArrayListExtra("model");
        // Defaults to 0 when the caller sent no mFrom.
        mFrom = getIntent().getIntExtra("mFrom", 0);

        rechargeOperaterAdapter = new RechargeOperaterAdapter(this, operatorArrayList, mFrom);
        _recyclerView = (RecyclerView) findViewById(R.id.recyclerView_rechargeOperaterActivity);
        // A LinearLayoutManager stacks the rows vertically, one operator per row.
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setAdapter(rechargeOperaterAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving by the up arrow sets no result, so the caller's RESULT_OK check fails and its
        // chosen operator stays as it was.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
