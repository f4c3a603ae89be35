/*
 * Declares the Retrofit endpoint contract for the app's backend, each method mapping to a relative
 * path under the base URL set when a client is built, as the withdrawal report fragment does. Most
 * methods return an RxJava Observable that callers subscribe to for asynchronous results, while
 * the JSON upload methods near the end return a Retrofit Call that must be executed or enqueued.
 * @Query values go into the URL, @Field values into a form-encoded body (every @Field method here
 * carries @FormUrlEncoded), and @Body sends a prebuilt RequestBody under the declared JSON content
 * type. Responses are parsed into the model classes by the converter added to the builder, Gson in
 * the fragment.
 */
package com.wellarel.Interface;

import com.wellarel.Model.AccountReportModel;
import com.wellarel.Model.AddCustomerModel;
import com.wellarel.Model.BankDetailsModel;
import com.wellarel.Model.BankModel;
import com.wellarel.Model.BeneficiaryModel;
import com.wellarel.Model.CheckStatusModel;
import com.wellarel.Model.CountryModel;
import com.wellarel.Model.CustomerReportModel;
import com.wellarel.Model.DashboardLinkModel;
import com.wellarel.Model.DashboardModel;
import com.wellarel.Model.DownlineMemberReportModel;
import com.wellarel.Model.FundTransferReportModel;
import com.wellarel.Model.GrowthReportModel;
import com.wellarel.Model.HomeModel;
import com.wellarel.Model.LevelModel;
import com.wellarel.Model.LinkDetailsModel;
import com.wellarel.Model.LoginModel;
import com.wellarel.Model.MyDirectModel;
import com.wellarel.Model.OperatorModel;
import com.wellarel.Model.ProductModel;
import com.wellarel.Model.ProfileModel;
import com.wellarel.Model.RechargeReportModel;
import com.wellarel.Model.SummaryModel;
import com.wellarel.Model.TicketChatModel;
import com.wellarel.Model.TicketConversationModel;
import com.wellarel.Model.TicketReportModel;
import com.wellarel.Model.TreeModel;
import com.wellarel.Model.UpgradeReportModel;
import com.wellarel.Model.WithdrawalReportModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RequestInterface {

    //Login
    @FormUrlEncoded
    @POST("login")
    Observable<LoginModel> login(@Query("userName") String userName,
                                 @Field("Password") String password);

    //Register
    @FormUrlEncoded
    @POST("register")
    Observable<LoginModel> register(@Query("name") String name,
                                          @Query("sponserId") String sponserId,
                                          @Query("email") String email,
                                          @Query("mobile") String mobile,
                                          @Field("Password") String password,
                                          @Field("otp") String otp);

    //Validate Register
    @FormUrlEncoded
    @POST("validregister")
    Observable<CheckStatusModel> validRegister(@Query("name") String name,
                                          @Query("sponserId") String sponserId,
                                          @Query("email") String email,
                                          @Query("mobile") String mobile,
                                          @Field("Password") String password);

    //Forgot Password
    @POST("forgot")
    Observable<CheckStatusModel> forgotPassword(@Query("username") String username);

    //Dashboard
    @POST("dashboard")
    Observable<HomeModel> dashboard(@Query("mid") String mid,
                                    @Query("appid") String appid);

    //Profile Details
    @POST("Profile")
    Observable<ProfileModel> getUserDetails(@Query("mid") String mid,
                                            @Query("appid") String appid);

    //Update Profile
    @POST("updateprofile?")
    Observable<CheckStatusModel> updateUserProfile(@Query("mid") String mid,
                                                   @Query("appid") String appid,
                                                   @Query("name") String username,
                                                   @Query("nominee") String nominee,
                                                   @Query("relation") String relation,
                                                   @Query("address") String address);

    //Update Bank Account Details
    @POST("updatebankdetails")
    Observable<CheckStatusModel> updateBankDetails(@Query("mid") String mid,
                                                   @Query("appid") String appid,
                                                   @Query("BankName") String BankName,
                                                   @Query("AccountName") String AccountName,
                                                   @Query("BranchName") String BranchName,
                                                   @Query("AccountType") String AccountType,
                                                   @Query("BankAccountNo") String BankAccountNo,
                                                   @Query("IFSC") String IFSC,
                                                   @Query("pan") String pan,
                                                   @Query("phonepe") String phonepe,
                                                   @Query("UPI") String UPI,
                                                   @Query("paytm") String paytm,
                                                   @Query("googleTez") String googleTez);

    //Add Customer
    @POST("addcustomer")
    Observable<AddCustomerModel> addCustomer(@Query("mid") String mid,
                                             @Query("appid") String appid,
                                             @Query("name") String name,
                                             @Query("mobile") String mobile);

    //Change Password
    @FormUrlEncoded
    @POST("updatepassword?")
    Observable<CheckStatusModel> changePassword(@Query("mid") String mid,
                                                @Query("appid") String appid,
                                                @Field("oldPassword") String username,
                                                @Field("newPassword") String nominee,
                                                @Field("confirmPassword") String relation);

    //Send Otp
    @POST("sendotp")
    Observable<CheckStatusModel> sendOtp(@Query("mobile") String mobile,
                                         @Query("otp") String address);

    //Verify Otp
    @POST("verifyotp")
    Observable<AddCustomerModel> verifyotp(@Query("mid") String mid,
                                          @Query("appid") String appid,
                                          @Query("otp") String mobile,
                                          @Query("mobile") String mobile_);

    //Resend Otp
    @POST("ResendOTP")
    Observable<AddCustomerModel> ResendOtp(@Query("mid") String mid,
                                          @Query("appid") String appid,
                                          @Query("mobile") String mobile);

    //Add Beneficiary
    @POST("AddBeneficiary")
    Observable<CheckStatusModel> AddBeneficiary(@Query("mid") String mid,
                                                @Query("appid") String appid,
                                                @Query("customerid") String customerid,
                                                @Query("mobile") String mobile,
                                                @Query("name") String bname,
                                                @Query("accountno") String accountno,
                                                @Query("ifsc") String ifsc,
                                                @Query("bankid") String bankid,
                                                @Query("bank") String bank);


    //Validate Sponser
    @POST("validsponser")
    Observable<CheckStatusModel> validSponser(@Query("mid") String mid);

    //Validate Sponser Id
    @POST("validsponser")
    Observable<CheckStatusModel> validSponserId(@Query("sponserid") String sponserid);

    //MyDirect Report
    @POST("directmember")
    Observable<MyDirectModel> myDirect(@Query("mid") String mid,
                                                @Query("appid") String appid);

    //Summary
    @POST("summary")
    Observable<SummaryModel> summary(@Query("mid") String mid,
                                                @Query("appid") String appid);

    //Growth
    @POST("transactionReport")
    Observable<GrowthReportModel> transactionReport(@Query("mid") String mid,
                                                @Query("appid") String appid,
                                                @Query("type") String type);

    //Activate Package
    @POST("activate")
    Observable<CheckStatusModel> activatePackage(@Query("mid") String mid,
                                                 @Query("appid") String appid,
                                                 @Query("amount") String amount,
                                                 @Query("remark") String remark,
                                                 @Query("productid") String productid,
                                                 @Query("tid") String tid);

    //Downline Tree
    @POST("downlineLevel")
    Observable<TreeModel> downlineLevel(@Query("mid") String mid,
                                       @Query("appid") String appid,
                                       @Query("level") String level);

    //Downline Member
    @POST("downlinemember")
    Observable<DownlineMemberReportModel> downlinemember(@Query("mid") String mid,
                                        @Query("appid") String appid);

    //Downline Count
    @POST("downlineLevelTotal")
    Observable<LevelModel> downlineLevelTotal(@Query("mid") String mid,
                                        @Query("appid") String appid);

    //Generate Ticket
    @POST("support")
    Observable<CheckStatusModel> AddTicket(@Query("mid") String mid,
                                           @Query("appid") String appid,
                                           @Query("title") String title,
                                           @Query("description") String description);

    //Ticket Report
    @POST("supportreport")
    Observable<TicketReportModel> ticketReport(@Query("mid") String mid,
                                               @Query("appid") String appid);

    //Change Passcode
    @FormUrlEncoded
    @POST("changepasscode")
    Observable<CheckStatusModel> changePasscode(@Query("trackid") String trackid,
                                                @Query("uid") String uid,
                                                @Field("oldpassword") String oldpassword,
                                                @Field("newpassword") String newpassword);

    //Fund Transfer
    @POST("fundtransfer")
    Observable<CheckStatusModel> fundTransfer(@Query("trackid") String trackid,
                                                @Query("UID") String uid,
                                                @Query("amount") String amount,
                                                @Query("trackidto") String trackidto);

    //Transaction Report
    @POST("transactionReport")
    Observable<FundTransferReportModel> fundTransferReport(@Query("trackid") String trackid,
                                                           @Query("UID") String uid,
                                                           @Query("type") String type);

    //Account Report
    @POST("AccoutReport")
    Observable<AccountReportModel> getAccountReport(@Query("trackid") String trackid,
                                                    @Query("UID") String uid);

    //Mobile Recharge
    @POST("recharge")
    Observable<CheckStatusModel> recharge(@Query("uid") String uid,
                                          @Query("number") String number,
                                          @Query("provider_id") String provider_id,
                                          @Query("amount") String amount,
                                          @Query("client_id") String client_id,
                                          @Query("trackid") String trackid,
                                          @Query("opname") String opname);

    //Recharge Report
    @POST("rechargereport")
    Observable<RechargeReportModel> rechargeReport(@Query("trackid") String trackid,
                                                   @Query("UID") String uid);

    //History
    @POST("transactionReport")
    Observable<FundTransferReportModel> history(@Query("trackid") String trackid,
                                                @Query("UID") String uid);

    //Member Tree
    @POST("membertree")
    Observable<CountryModel> memberTree(@Query("trackid") String trackid,
                                                @Query("UID") String uid);

    //Dashboard
    @POST("Dashboard")
    Observable<DashboardModel> getDashboard(@Query("trackid") String trackid,
                                          @Query("UID") String uid);

    //Banks List
    @POST("banklist")
    Observable<BankModel> getBanks();

    //DTH Operators
    @GET("getoperator1?type=DTH")
    Observable<OperatorModel> getDTHOperator();

    //Data Card Operators
    @GET("getoperator1?type=datacard")
    Observable<OperatorModel> getDataCardOperator();

    //Electricity Operators
    @GET("getoperator1?type=electricity")
    Observable<OperatorModel> getElectricityOperator();

    //Gas Operators
    @GET("getoperator1?type=gas")
    Observable<OperatorModel> getGasOperator();

    //Mobile Operators
    @GET("getoperator1?type=mobile")
    Observable<OperatorModel> getMobileOperator();

    //Postpaid Operators
    @GET("getoperator1?type=postpaid")
    Observable<OperatorModel> getPostpaidOperator();

    //Telephone Operators
    @GET("getoperator1?type=telephone")
    Observable<OperatorModel> getTelephoneOperator();

    //Water Operators
    @GET("getoperator1?type=water")
    Observable<OperatorModel> getWaterOperator();

    //Cable TV Operators
    @GET("getoperator1?type=cabletv")
    Observable<OperatorModel> getCableTVOperator();

    //Metro Operators
    @GET("getoperator1?type=metro")
    Observable<OperatorModel> getMetroOperator();

    //Add Fund
    @Headers("Content-Type: application/json")
    @POST("addfund")
    Observable<CheckStatusModel> addfund_(@Body RequestBody requestBody);

    //Change Pin Code
    @FormUrlEncoded
    @POST("updatepin")
    Observable<CheckStatusModel> changePinCode(@Query("trackid") String trackid,
                                                   @Query("uid") String uid,
                                                   @Field("newpin") String newpin,
                                                   @Field("oldpin") String oldpin);

    //Check Pin Code
    @FormUrlEncoded
    @POST("checkpin")
    Observable<LoginModel> checkPinCode(@Query("trackid") String trackid,
                                               @Query("uid") String uid,
                                               @Field("pin") String pin);

    //Set Pin Code
    @FormUrlEncoded
    @POST("setpin")
    Observable<CheckStatusModel> setPinCode(@Query("trackid") String trackid,
                                            @Query("uid") String uid,
                                            @Field("pin") String pin);

    //Ticket Chat Message
    @POST("support")
    Observable<CheckStatusModel> addTicketChat(@Query("trackid") String trackid,
                                           @Query("UID") String UID,
                                           @Query("title") String title,
                                           @Query("message") String message,
                                               @Query("ticketno") String ticketno);

    //Chat Report
    @POST("messageReport")
    Observable<TicketChatModel> messageReport(@Query("trackid") String trackid,
                                              @Query("UID") String UID,
                                              @Query("id") String id);

    //Ticket Chat Details
    @POST("ticketdetails")
    Observable<TicketChatModel> ticketChatDetails(@Query("trackid") String trackid,
                                                  @Query("UID") String UID,
                                                  @Query("ticketNo") String ticketNo);

    //Dashboard Links
    @POST("dashboardLinks")
    Observable<DashboardLinkModel> getDashboardLinks(@Query("trackid") String trackid,
                                              @Query("UID") String UID,
                                              @Query("member") String member);

    //Link Details
    @POST("linkDetails")
    Observable<LinkDetailsModel> linkDetails(@Query("trackid") String trackid,
                                             @Query("UID") String UID,
                                             @Query("id") String id);

    //Order Details
    @POST("orderdetails")
    Observable<DashboardLinkModel> orderdetails(@Query("trackid") String trackid,
                                                @Query("UID") String UID,
                                                @Query("depositid") String depositid);

    //Upgrade Report
    @POST("topupreport")
    Observable<UpgradeReportModel> topupReport(@Query("trackid") String trackid,
                                                @Query("UID") String UID);

    //Ticket Conversation Details
    @POST("TicketConversationReport")
    Observable<TicketConversationModel> TicketConversationReport(@Query("trackid") String trackid,
                                                                 @Query("UID") String UID,
                                                                 @Query("tid") int tid);

    //Wallet
    @POST("wallet")
    Observable<CheckStatusModel> wallet(@Query("mid") String mid,
                                                                 @Query("appid") String appid);

    //Top Up
    @POST("topup")
    Observable<CheckStatusModel> topup(@Query("trackid") String trackid,
                                                                 @Query("UID") String UID,
                                                                 @Query("amount") String amount,
                                                                 @Query("sponserid") String sponserid);

    //Fund Transfer To Main
    @POST("FundtransferToMain")
    Observable<CheckStatusModel> fundtransferToMain(@Query("trackid") String trackid,
                                         @Query("UID") String UID,
                                         @Query("amount") String amount);

    //Bank Details
    @POST("updatebankdetails")
    Observable<CheckStatusModel> updateBankdetails(@Query("trackid") String trackid,
                                                    @Query("uid") String uid,
                                                    @Query("pan") String pan,
                                                    @Query("AccountName") String AccountName,
                                                    @Query("AccountNo") String AccountNo,
                                                    @Query("BankName") String BankName,
                                                    @Query("Branch") String Branch,
                                                    @Query("ifsc") String ifsc,
                                                    @Query("type") String type);

    //Personal Details
    @POST("updatePersonaldetails")
    Observable<CheckStatusModel> updatePersonaldetails(@Query("trackid") String trackid,
                                                       @Query("uid") String uid,
                                                       @Query("dob") String dob,
                                                       @Query("gender") String gender,
                                                       @Query("father") String father,
                                                       @Query("mother") String mother);

    //Contact Details
    @POST("updatecontact")
    Observable<CheckStatusModel> updatecontactDetails(@Query("trackid") String trackid,
                                                       @Query("uid") String uid,
                                                       @Query("homemobile") String homemobile,
                                                       @Query("address") String address,
                                                       @Query("city") String city,
                                                       @Query("district") String district,
                                                       @Query("state") String state,
                                                       @Query("country") String country,
                                                       @Query("pincode") String pincode);

    /**
     * getProduct and getproduct both post to productlist and parse into ProductModel. This one
     * adds trackid and UID queries, while getproduct sends none, and Java tells the two apart only
     * by the case of the name.
     */
    @POST("productlist")
    Observable<ProductModel> getProduct(@Query("trackid") String trackid,
                                        @Query("UID") String uid);

    //Upload Receipt
    @Headers("Content-Type: application/json")
    @POST("uploadreciept")
    Call<CheckStatusModel> uploadreciept(@Body RequestBody requestBody);

    //Add Fund
    @Headers("Content-Type: application/json")
    @POST("addfund")
    Call<CheckStatusModel> addfund(@Body RequestBody requestBody);

    //Register
    @Headers("Content-Type: application/json")
    @POST("register")
    Call<LoginModel> register(@Body RequestBody requestBody);

    //Upload Image
    @Headers("Content-Type: application/json")
    @POST("updateprofileimg")
    Call<CheckStatusModel> updateProfilePic(@Body RequestBody requestBody);

    //KYC Request
    @Headers("Content-Type: application/json")
    @POST("kyc")
    Call<CheckStatusModel> kyc(@Body RequestBody requestBody);

    //Add Happiness Letter
    @Headers("Content-Type: application/json")
    @POST("InsertLetterOfHappiness")
    Call<CheckStatusModel> addHappinessLetter(@Body RequestBody requestBody);

    //Withdrawal Report
    @POST("withdrawalreport")
    Observable<WithdrawalReportModel> withdrawalReport(@Query("mid") String mid,
                                                 @Query("appid") String appid);

    //Withdrawal
    @POST("withdrawalmt")
    Observable<CheckStatusModel> withdrawalMt(@Query("mid") String mid,
                                                @Query("appid") String appid,
                                                @Query("amount") String amount,
                                                @Query("beneficiaryid") String beneficiaryid);

    //Withdrawal
    @FormUrlEncoded
    @POST("withdrawal")
    Observable<CheckStatusModel> withdrawal(@Query("trackid") String trackid,
                                            @Query("UID") String uid,
                                            @Query("amount") String amount,
                                            @Field("passcode") String passcode,
                                            @Query("comment") String comment);

    //Country List
    @POST("Getcountry")
    Observable<CountryModel> getCountry();

    //Product
    @POST("productlist")
    Observable<ProductModel> getproduct();

    //Bank Details
    @GET("getBankdetail")
    Observable<BankDetailsModel> getBankDetail();

    // Beneficiary Report
    @POST("BeneficiaryReport")
    Observable<BeneficiaryModel> beneficiaryReport(@Query("mid") String mid,
                                                   @Query("appid") String appid);


    // Customer Report
    @POST("CustomerReport")
    Observable<CustomerReportModel> CustomerReport(@Query("mid") String mid,
                                                   @Query("appid") String appid);


}
