/*
 * Lets the user choose a booking amount from the server's product list, shows the profit that
 * amount yields, shows the wallet balance, and submits a top-up. initialization fills the date
 * field, then starts the product and dashboard requests together; both share one progress dialog
 * and one CompositeDisposable. The product response sets isSponser and fills the spinner, whose
 * selection stores amount and writes the profit figures and the day count. The process button runs
 * checkValidation and, if it passes, sends the top-up with amount and the sponsor field. Four
 * handleResponse overloads exist, and each subscribe lambda reaches the one that matches its
 * response type.
 */
package com.wellarel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellarel.Constant.Constant;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.CustomProgressDialog;
import com.wellarel.Interface.RequestInterface;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.Model.DashboardDataModel;
import com.wellarel.Model.DashboardModel;
import com.wellarel.Model.ProductDataModel;
import com.wellarel.Model.ProductModel;
import com.wellarel.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpgradeFragment extends Fragment {
    TextView _tvPackageBalance, _tvTotalProfit, _tvDailyProfit, _tvWeeklyProfit, _tvMonthlyProfit, _tvTotalGst;
    EditText _edtInvestmentDate, _edtNoOfDays, _edtSponserId;
    Spinner _spinnerBookingAmount;
    Button _btnProcess;
    LinearLayout _llSponserId;
    CustomProgressDialog progressDialog;
    /**
     * Set from each product response and read in three places: it controls the sponsor row's
     * visibility, whether checkValidation demands a sponsor id, and whether a successful top-up
     * clears that field.
     */
    boolean isSponser;
    /**
     * Holds the products in the same order as the spinner's strings, so a spinner position indexes
     * straight into this list.
     */
    ArrayList<ProductDataModel> bookingAmountArrayList = new ArrayList<>();
    String bookingAmount;
    /**
     * Sent as the top-up amount; set from the product chosen in the spinner.
     */
    float amount;

    /**
     * Shared by all three requests; clearing it in onDestroyView disposes whichever are still
     * pending.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade, container, false);
        initialization(view);
        return view;
    }

    public void initialization(View view) {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _tvPackageBalance = (TextView) view.findViewById(R.id.tv_upgradeFragment_packageBalance);
        _tvTotalProfit = (TextView) view.findViewById(R.id.tv_upgradeFragment_totalProfit);
        _tvDailyProfit = (TextView) view.findViewById(R.id.tv_upgradeFragment_dailyProfit);
        _tvWeeklyProfit = (TextView) view.findViewById(R.id.tv_upgradeFragment_weeklyProfit);
        _tvMonthlyProfit = (TextView) view.findViewById(R.id.tv_upgradeFragment_monthlyProfit);
        _tvTotalGst = (TextView) view.findViewById(R.id.tv_upgradeFragment_totalGst);
        _edtInvestmentDate = (EditText) view.findViewById(R.id.edt_upgradeFragment_investmentDate);
        _edtNoOfDays = (EditText) view.findViewById(R.id.edt_upgradeFragment_noOfDays);
        _edtSponserId = (EditText) view.findViewById(R.id.edt_upgradeFragment_sponserId);
        _llSponserId = (LinearLayout) view.findViewById(R.id.ll_upgradeFragment_sponserId);
        _spinnerBookingAmount = (Spinner) view.findViewById(R.id.spinner_upgradeFragment_bookingAmount);
        _btnProcess = (Button) view.findViewById(R.id.btn_upgradeFragment_process);
        // The date is prefilled, so the date check in checkValidation passes unless the user
        // empties the field.
        _edtInvestmentDate.setText(currentDate());
        // Both requests start at once and share one progress dialog; each handler dismisses it
        // only if it is still showing.
        getProductNetCall();
        walletBalanceNetCall();
        // The button only triggers topupNetCall; validation happens inside that method, so each
        // click re-checks the fields.
        _btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topupNetCall();
            }
        });
    }

    /**
     * Returns today's date as two-digit day, two-digit month and four-digit year separated by
     * slashes, followed by a trailing space, using the default time zone.
     */
    public String currentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy ");
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Skipped entirely without a network, in which case the spinner stays empty and isSponser
     * keeps its default of false.
     */
    private void getProductNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://service.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface
                    .getProduct(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ProductModel -> handleResponse(ProductModel), Throwable -> handleError(Throwable))

            );

        }
    }

    private void handleResponse(ProductModel productModel) {
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();
        // The sponsor flag and row visibility are applied before the status check, so they take
        // effect even when the status is false.
        isSponser = productModel.isSponser();
        if (productModel.isSponser()) {
            _llSponserId.setVisibility(View.VISIBLE);
        } else {
            _llSponserId.setVisibility(View.GONE);
        }
        // The list is emptied on every response; it is refilled and the spinner rebuilt only when
        // the status is true.
        bookingAmountArrayList.clear();
        if (productModel.isStatus()) {
            bookingAmountArrayList.addAll(productModel.getData());
            setBookingAmountData();
        } else {
            Constant.toast(getActivity(), productModel.getMessage());
        }
    }

    /**
     * Lists the products' amounts in the spinner; a selection sets amount and shows its profit
     * figures.
     */
    public void setBookingAmountData() {
        ArrayList<String> bookingAmountList = new ArrayList<>();
        // Each product contributes its amount string, keeping the index of every spinner item
        // equal to the index of its product.
        for (int i = 0; i < bookingAmountArrayList.size(); i++) {
            bookingAmountList.add(bookingAmountArrayList.get(i).getAmount());
        }
        ArrayAdapter<String> bookingAmountAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, bookingAmountList);
        bookingAmountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinnerBookingAmount.setAdapter(bookingAmountAdapter);
        _spinnerBookingAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Android normally reports the initial selection at position 0 after the adapter
                // is set, so the first product's figures usually appear without a tap.
                ProductDataModel productDataModel = bookingAmountArrayList.get(position);
                // The amount, percent, days and GST strings are parsed here. A value that is not
                // numeric makes Float.parseFloat or Integer.parseInt throw NumberFormatException
                // inside the listener.
                amount = Float.parseFloat(productDataModel.getAmount());
                getAllTypePorfit(amount, Float.parseFloat(productDataModel.getPercent()),
                        Integer.parseInt(productDataModel.getDays()), Float.parseFloat(productDataModel.getGst()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();
        Constant.toast(getActivity(), "Server Error");
    }

    /**
     * Daily profit is p × va / 100. The total, weekly and monthly figures multiply it by d, 6 and
     * 26, and the percentages multiply va by the same factors. For p=1000, va=2, d=30, g=18 this
     * gives daily 20.0 (2.0 %), total 600.0 (60.0 %), weekly 120.0 (12.0 %), monthly 520.0 (52.0
     * %), and the GST line "Amount with18.0% GST(1180.0)". The day count d is also written into
     * the days field.
     */
    public void getAllTypePorfit(float p, float va, int d, float g) {
        float daily = (p * va) / 100;
        float total = d;
        float weekly = 6;
        float monthly = 26;
        _tvDailyProfit.setText(String.valueOf(" ₹ " + daily) + " (" + va + " %)");
        _tvTotalProfit.setText(String.valueOf(" ₹ " + (daily * total)) + " (" + (total * va) + " %)");
        _tvWeeklyProfit.setText(String.valueOf(" ₹ " + (daily * weekly)) + " (" + (weekly * va) + " %)");
        _tvMonthlyProfit.setText(String.valueOf(" ₹ " + (daily * monthly)) + " (" + (monthly * va) + " %)");
        _tvTotalGst.setText(String.valueOf("Amount with" + g + "% GST(" + (p + ((p * g) / 100)) + ")"));
        _edtNoOfDays.setText(String.valueOf(d));
    }

    /**
     * Fetches the dashboard only to show the fund value in the package balance view; no other
     * dashboard field is used here.
     */
    private void walletBalanceNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://service.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface
                    .getDashboard(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(DashboardModel -> handleResponse(DashboardModel), Throwable -> handleError(Throwable))

            );

        }
    }

    private void handleResponse(DashboardModel dashboardModel) {
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();
        if (dashboardModel.isStatus()) {
            DashboardDataModel dashboardDataModel = dashboardModel.getData();

            // getMyFund is passed to setText as it is, so the view shows whatever text the server
            // sent.
            _tvPackageBalance.setText(dashboardDataModel.getMyFund());
        } else {
            Constant.toast(getActivity(), dashboardModel.getMessage());
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: booking amount selected, then
     * sponsor id (only when isSponser), then date, then days, then network. A failed field check
     * puts an error on that field and gives it focus. An unselected amount shows a toast instead,
     * and a failed network check returns false with no message from this method.
     */
    private boolean checkValidation() {
        String strSponserId = _edtSponserId.getText().toString();
        String strCurrentDate = _edtInvestmentDate.getText().toString();
        String strNoOfDays = _edtNoOfDays.getText().toString();
        if (isSponser) {
            // The selection is null only when the spinner has no items, for example when the
            // product request failed or returned a false status.
            if (_spinnerBookingAmount.getSelectedItem() == null) {
                Constant.toast(getActivity(), "Please select the booking amount ");
                return false;
            } else if (strSponserId.equals("")) {
                _edtSponserId.setError("Please enter the sponser id");
                _edtSponserId.requestFocus();
                return false;
            } else if (strCurrentDate.equals("")) {
                _edtInvestmentDate.setError("Please select the current date");
                _edtInvestmentDate.requestFocus();
                return false;
            } else if (strNoOfDays.equals("")) {
                _edtNoOfDays.setError("Please enter the no of days");
                _edtNoOfDays.requestFocus();
                return false;
            } else if (!Constant.isNetworkAvailable(getActivity())) {
                return false;
            } else {
                return true;
            }
        } else {
            if (_spinnerBookingAmount.getSelectedItem() == null) {
                Constant.toast(getActivity(), "Please select the booking amount ");
                return false;
            } else if (strCurrentDate.equals("")) {
                _edtInvestmentDate.setError("Please select the current date");
                _edtInvestmentDate.requestFocus();
                return false;
            } else if (strNoOfDays.equals("")) {
                _edtNoOfDays.setError("Please enter the no of days");
                _edtNoOfDays.requestFocus();
                return false;
            } else if (!Constant.isNetworkAvailable(getActivity())) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * amount goes out as String.valueOf of a float, so a product amount of 1000 is sent as
     * "1000.0". The sponsor field's text is sent in every case and may be empty when the row is
     * hidden.
     */
    private void topupNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://service.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface
                    .topup(QuickStartPreferences.getString(getActivity(), "track_id"), QuickStartPreferences.getString(getActivity(), "uid"), String.valueOf(amount), _edtSponserId.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CheckStatusModel -> handleResponse(CheckStatusModel), Throwable -> handleError(Throwable))

            );

        }
    }

    private void handleResponse(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();
        if (checkStatusModel.isStatus()) {
            // Only the sponsor field is reset after success; the chosen amount, date and days stay
            // as they were for another submission.
            if (isSponser)
                _edtSponserId.setText("");
            // The server's message is shown on success and on failure alike; the branches differ
            // only in the sponsor field reset.
            Constant.toast(getActivity(), checkStatusModel.getMessage());
        } else {
            Constant.toast(getActivity(), checkStatusModel.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        // Clears every pending product, dashboard and top-up subscription, so no handler writes to
        // views after they are destroyed.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
