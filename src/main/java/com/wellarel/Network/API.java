/*
 * Holds the request addresses as string constants: two absolute base addresses, BASE_URL and
 * OPERATOR_URL, and many relative path segments, some of which carry a query string. The class
 * keeps no state and has no behaviour. Every member is a public static final String, so each value
 * is a compile-time constant that callers read directly.
 */
package com.wellarel.Network;

public class API {

    /**
     * Ends with a slash, so a path segment from this class can follow it with no separator; for
     * example, BASE_URL followed by LOGIN gives an address ending in api/v1/login.
     */
    public static final String BASE_URL = "https://api.example/api/v1/";
     public final static String LOGIN = "login";
    public final static String REGISTER= "register";
    public final static String VALID_REGISTER= "validregister";
    public final static String DASHBOARD= "dashboard";
    public final static String SUMMARY= "summary";
    public final static String MY_DIRECT= "directmember";
    public final static String DOWNLINE_MWMBWR= "downlinemember";
    public final static String MEMBER_TREE="membertree";
    public final static String DOWNLINE_LEVEL="downlineLevel";
    public final static String DOWNLINE_LEVEL_TOTAL="downlineLevelTotal";
    public final static String WALLET="wallet";
    public final static String TOPUP="topup";
    public final static String RECHARGE="recharge";
    /**
     * The seven operator constants all share the path getoperator1 and differ only in the type
     * query parameter. The DTH value is upper case while the others are lower case, and each
     * string is kept exactly as written.
     */
    public final static String ELECTRICITY_OPERATOR= "getoperator1?type=electricity";
    public final static String GAS_OPERATOR= "getoperator1?type=gas";
    public final static String DATACARD_OPERATOR= "getoperator1?type=datacard";
    public final static String TELEPHONE_OPERATOR= "getoperator1?type=telephone";
    public final static String POSTPAID_OPERATOR= "getoperator1?type=postpaid";
    public final static String DTH_OPERATOR= "getoperator1?type=DTH";
    public final static String MOBILE_OPERATOR= "getoperator1?type=mobile";
    public final static String FUND_TRANSFER= "fundtransfer";
    public final static String KYC="kyc";
    public final static String PROFILE="Profile";
    public final static String FORGOT_PASSWORD="forgot";
    public final static String DASHBOARD_LINKS="dashboardLinks";
    public final static String LINK_DETAILS="linkDetails";
    /**
     * Differs from DASHBOARD only in letter case, so the two constants hold distinct strings.
     */
    public final static String Dashboard="Dashboard";
    public final static String ACCOUNT_REPORT="AccoutReport";
    public final static String ADD_BENEFICIARY="AddBeneficiary";
    public final static String ADD_FUND="addfund";
    public final static String ADD_TICKET ="support";
    public static final String AVAILABLE_BOUNS ="available_bonus";
    public static final String BENEFICIARY_REPORT="BeneficiaryReport";
    public static final String CUSTOMER_report ="CustomerReport";
    public static final String CREATE_TICKET ="createTicket";
    /**
     * Holds the same string as TRANSACTION_REPORT, so both names resolve to one path.
     */
    public static final String FUND_TRANSFER_REPORT="transactionReport";
    public static final String FUND_TRANSFER_TO_MAIN="FundtransferToMain";
    public static final String GET_BANK="banklist";
    public static final String GET_BANK_DETAILS="getBankdetail";
    public static final String GET_CAPTCHA="GetCaptcha";
    public static final String GET_COUNTRY="Getcountry";
    public static final String GET_PRODUCT="productlist";
    public static final String MESSAGE_REPORT="messageReport";
    public static final String PARTICIPANTS_REPORT="ParticipantsReport";
    public static final String RESEND_OTP="ResendOTP";
    public static final String SEND_OTP="sendotp";
    public static final String SET_PIN="setpin";
    public static final String TRANSACTION_REPORT="transactionReport";
    public static final String TICKET_CHAT_REPORT="ticketdetails";
    public static final String TICKET_CONVERSATION_REPORT="TicketConversationReport";
    public static final String TICKET_REPORT="supportreport";




    public final static String UPDATE_BANK_DETAILS="updatebankdetails";

    public final static String UPDATE_CONTACT_DETAILS="updatecontact";
    public final static String UPDATE_PERSONAL_DETAILS="updatePersonaldetails";
    public final static String UPDATE_PROFILE_PIC ="updateprofileimg";
    /**
     * Ends with a question mark, so query parameters can be appended directly after it;
     * CHANGE_PASSWORD ends the same way.
     */
    public final static String UPDATE_USER_PROFILE ="updateprofile?";

    /**
     * A second absolute address, also ending in a slash and independent of BASE_URL, for segments
     * that must be joined to it.
     */
    public final static String OPERATOR_URL ="https://operators.example/api/v1/";
    public final static String CHECK_PIN="checkpin";
    public final static String ADD_CUSTOMER ="addcustomer";
    public final static String ADD_HAPPINESS_LETTER="InsertLetterOfHappiness";
    public final static String CHANGE_PASSCODE ="changepasscode";
    public static final String ACTIVATE_PACKAGE ="activate";
    public static final String VALID_SPONSER_ID ="validsponser";
    public static final String VERIFY_OTP ="verifyotp";
    public static final String ORDER_DETAILS ="orderdetails";
    public static final String CHANGE_PIN="updatepin";
    public static final String RECHARGE_REPORT="rechargereport";
    public static final String TOPUP_REPORT="topupreport";
    public static final String WITHDRAWAL_REPORT="withdrawalreport";
    public static final String WITHDRAWAL="withdrawal";
    public static final String WITHDRAWAL_MT="withdrawalmt";
    public static final String CHANGE_PASSWORD="updatepassword?";
    public static final String UPLOAD_RECIEPT="uploadreciept";



}
