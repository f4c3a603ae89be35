package backend;

// Stand-in for the app's server, which is not here: the /api/v1/ endpoints. Every answer is
// computed from State and the request; field names are those of the app's com.wellarel.Model
// classes. Calls that name a member (mid/trackid) need one of its appIds (appid/uid/UID).

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import backend.State.Member;

class Api {

    static final String DIRECT = "Direct", EXTRA = "Extra wallet bonus", FUND = "FundTransfer";

    private final State s;
    private final Backend backend;
    private final Random random = new Random();
    /** Registration OTPs sent by validregister, by mobile. */
    private final Map<String, String> signUpOtps = new HashMap<>();
    /** The parameters of the call being answered. */
    private Map<String, String> q;

    Api(State s, Backend backend) {
        this.s = s;
        this.backend = backend;
    }

    /** The answer to /api/v1/<name>, or null for an unknown endpoint. */
    Object call(String name, Map<String, String> params) {
        q = params;
        switch (name) {
            case "login": return login();
            case "validsponser": return validSponser();
            case "validregister": return validRegister();
            case "register": return register();
            case "forgot": return forgot();
            case "getoperator1": return operators();
            case "banklist": return ok("Bank list", banks());
            case "Getcountry": return ok("Country list", countries());
            case "getBankdetail": return bankDetail();
            case "productlist":
                if (p("mid", "trackid").isEmpty()) return products(null);
                break;
            case "setpin": case "checkpin": case "updatepin":
            case "dashboard": case "wallet": case "Dashboard": case "Profile": case "updateprofile":
            case "updatePersonaldetails": case "updatecontact": case "updatebankdetails": case "updatepassword":
            case "changepasscode": case "updateprofileimg": case "kyc": case "fundtransfer": case "FundtransferToMain":
            case "transactionReport": case "summary": case "addfund": case "withdrawal": case "withdrawalmt":
            case "withdrawalreport": case "addcustomer": case "verifyotp": case "ResendOTP": case "CustomerReport":
            case "AddBeneficiary": case "BeneficiaryReport": case "activate": case "topup": case "topupreport":
            case "directmember": case "downlinemember": case "downlineLevelTotal": case "downlineLevel":
            case "recharge": case "rechargereport": case "support": case "supportreport": case "ticketdetails":
                break;
            default:
                return null;
        }
        Member m = s.member(p("mid", "trackid"));
        if (m == null || p("appid", "uid").isEmpty() || !m.appIds.contains(p("appid", "uid"))) {
            return fail("Session expired, please login again");
        }
        switch (name) {
            case "productlist": return products(m);
            case "setpin": return setPin(m);
            case "checkpin": return m.pin.isEmpty() || !m.pin.equals(p("pin")) ? fail("Wrong PIN") : ok("PIN verified");
            case "updatepin": return updatePin(m);
            case "dashboard": return ok("Dashboard", tiles(m));
            case "wallet": return ok("Main wallet balance", money(m.mainWallet));
            case "Dashboard": return ok("Dashboard", balances(m));
            case "Profile": return ok("Profile", profile(m));
            case "updateprofile": return updateProfile(m);
            case "updatePersonaldetails": return updatePersonal(m);
            case "updatecontact": return updateContact(m);
            case "updatebankdetails": return updateBank(m);
            case "updatepassword": return updatePassword(m);
            case "changepasscode": return changePasscode(m);
            case "updateprofileimg": return profileImage(m);
            case "kyc": return kyc(m);
            case "fundtransfer": return fundTransfer(m);
            case "FundtransferToMain": return fundToMain(m);
            case "transactionReport": return transactions(m);
            case "summary": return summary(m);
            case "addfund": return addFund(m);
            case "withdrawal": return withdrawal(m);
            case "withdrawalmt": return withdrawalMt(m);
            case "withdrawalreport": return withdrawalReport(m);
            case "addcustomer": return addCustomer(m);
            case "verifyotp": return verifyOtp(m);
            case "ResendOTP": return resendOtp(m);
            case "CustomerReport": return customers(m);
            case "AddBeneficiary": return addBeneficiary(m);
            case "BeneficiaryReport": return beneficiaries(m);
            case "activate": return activate(m);
            case "topup": return topup(m);
            case "topupreport": return topupReport(m);
            case "directmember": return ok("Direct members", memberRows(s.children(m.mid)));
            case "downlinemember": return downline(m);
            case "downlineLevelTotal": return levelTotals(m);
            case "downlineLevel": return level(m);
            case "recharge": return recharge(m);
            case "rechargereport": return rechargeReport(m);
            case "support": return support(m);
            case "supportreport": return tickets(m);
            default: return ticketDetails(m);
        }
    }

    // ---- sign-in and sign-up

    private Object login() {
        Member m = s.member(p("userName"));
        if (m == null || !m.password.equals(p("Password"))) return fail("Invalid user id or password");
        m.appIds.add(UUID.randomUUID().toString().replace("-", ""));
        return ok("Login successful", loginData(m));
    }

    private Object validSponser() {
        Member m = s.member(p("mid", "sponserid"));
        return m == null || !m.mid.equalsIgnoreCase(p("mid", "sponserid")) ? fail("Invalid sponsor id") : ok("Valid sponsor", m.name);
    }

    /** Why these sign-up fields cannot be accepted, or null. */
    private String signUpError() {
        Member sponsor = s.member(p("sponserId"));
        if (p("name").isEmpty() || p("email").isEmpty() || p("Password").isEmpty()) return "Please fill in every field";
        if (sponsor == null || !sponsor.mid.equalsIgnoreCase(p("sponserId"))) return "Invalid sponsor id";
        if (!p("mobile").matches("\\d{10}")) return "Please enter a valid 10 digit mobile number";
        if (!p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "Please enter a valid email";
        for (Member m : s.members) {
            if (m.mobile.equals(p("mobile"))) return "This mobile number is already registered";
            if (m.email.equalsIgnoreCase(p("email"))) return "This email is already registered";
        }
        return null;
    }

    private Object validRegister() {
        String error = signUpError();
        if (error != null) return fail(error);
        signUpOtps.put(p("mobile"), String.valueOf(1000 + random.nextInt(9000)));
        backend.sms(p("mobile"), "Your Wellarel registration OTP is " + signUpOtps.get(p("mobile")));
        return ok("OTP sent to " + p("mobile"), "");
    }

    private Object register() {
        String error = signUpError();
        if (error != null) return fail(error);
        if (!p("otp").equals(signUpOtps.get(p("mobile")))) return fail("Wrong OTP");
        signUpOtps.remove(p("mobile"));
        Member sponsor = s.member(p("sponserId"));
        int last = 0;
        for (Member x : s.members) last = Math.max(last, Integer.parseInt(x.mid.replaceAll("\\D", "")));
        Member m = new Member();
        m.mid = "WL" + (last + 1);
        m.name = p("name");
        m.mobile = p("mobile");
        m.email = p("email");
        m.password = p("Password");
        m.passcode = p("Password");
        m.sponsorId = sponsor.mid;
        m.parentId = sponsor.mid;
        m.cdate = State.now();
        m.appIds.add(UUID.randomUUID().toString().replace("-", ""));
        s.members.add(m);
        backend.sms(m.mobile, "Welcome to Wellarel, " + m.name + ". Your member id is " + m.mid);
        return ok("Registered successfully. Your member id is " + m.mid, loginData(m));
    }

    private Object forgot() {
        Member m = s.member(p("username"));
        if (m == null) return fail("Member id not found");
        backend.sms(m.mobile, "Dear " + m.name + ", your Wellarel password is " + m.password);
        return ok("Your password has been sent to your registered mobile number", "");
    }

    // ---- PIN (pinservice.example)

    private Object setPin(Member m) {
        if (!p("pin").matches("\\d{4,6}")) return fail("The PIN must be 4 to 6 digits");
        m.pin = p("pin");
        return ok("PIN set successfully", "");
    }

    private Object updatePin(Member m) {
        if (m.pin.isEmpty() || !m.pin.equals(p("oldpin"))) return fail("Wrong current PIN");
        if (!p("newpin").matches("\\d{4,6}")) return fail("The PIN must be 4 to 6 digits");
        m.pin = p("newpin");
        return ok("PIN changed successfully", "");
    }

    // ---- home and profile

    private List<Object> tiles(Member m) {
        List<Object> list = new ArrayList<>();
        list.add(row("key", "Main Wallet", "value", money(m.mainWallet)));
        list.add(row("key", "Fund Wallet", "value", money(m.fundWallet)));
        list.add(row("key", "Package Wallet", "value", money(m.packageWallet)));
        list.add(row("key", "Direct Members", "value", String.valueOf(s.children(m.mid).size())));
        int team = 0;
        for (List<Member> level : s.levels(m.mid)) team += level.size();
        list.add(row("key", "Team Members", "value", String.valueOf(team)));
        list.add(row("key", "Total Bonus", "value", money(bonus(m, null))));
        list.add(row("key", "Unpaid Bonus", "value", money(bonus(m, false))));
        list.add(row("key", "Paid Bonus", "value", money(bonus(m, true))));
        list.add(row("key", "Pending Withdrawal", "value", money(pendingWithdrawals(m))));
        return list;
    }

    private Map<String, Object> balances(Member m) {
        return row("myFund", money(m.fundWallet), "currentBalance", money(m.mainWallet),
                "pendingW", money(pendingWithdrawals(m)), "totalBonus", money(bonus(m, null)),
                "unPaidBonus", money(bonus(m, false)), "paidBonus", money(bonus(m, true)));
    }

    /** The bonus lines of the ledger: all (paid null), paid or unpaid. */
    private static double bonus(Member m, Boolean paid) {
        double sum = 0;
        for (State.Entry e : m.ledger) {
            if ((e.category.equals(DIRECT) || e.category.equals(EXTRA)) && (paid == null || e.paid == paid)) sum += e.amount;
        }
        return sum;
    }

    private static double pendingWithdrawals(Member m) {
        double sum = 0;
        for (State.Withdrawal w : m.withdrawals) if (w.paid_date.isEmpty()) sum += w.amount;
        return sum;
    }

    private static Map<String, Object> loginData(Member m) {
        return row("appId", m.appId(), "mid", m.mid, "name", m.name, "mobile", m.mobile, "email", m.email,
                "sponserid", m.sponsorId, "parentid", m.parentId, "image", m.image);
    }

    private static Map<String, Object> profile(Member m) {
        return row("name", m.name, "mid", m.mid, "cdate", m.cdate, "mobile", m.mobile, "email", m.email,
                "country", m.country, "sponserId", m.sponsorId, "nominee", m.nominee, "relation", m.relation,
                "address", m.address, "city", m.city, "district", m.district, "state", m.state,
                "pincode", m.pincode, "dob", m.dob, "father", m.father, "gender", m.gender);
    }

    private Object updateProfile(Member m) {
        if (p("name").isEmpty()) return fail("Please enter the name");
        m.name = p("name");
        m.nominee = p("nominee");
        m.relation = p("relation");
        m.address = p("address");
        return ok("Profile updated successfully", "");
    }

    private Object updatePersonal(Member m) {
        // The app sends M/d/yyyy as its picker writes it (sometimes with spaces) and shows back what it
        // is served, so the date is kept in that form once it is checked to be a real date.
        LocalDate dob;
        try {
            String[] mdy = p("dob").replace(" ", "").split("/");
            dob = LocalDate.of(Integer.parseInt(mdy[2]), Integer.parseInt(mdy[0]), Integer.parseInt(mdy[1]));
        } catch (RuntimeException e) {
            return fail("Please enter a valid date of birth");
        }
        if (p("gender").isEmpty() || p("father").isEmpty()) return fail("Please fill in every field");
        m.dob = dob.getMonthValue() + "/" + dob.getDayOfMonth() + "/" + dob.getYear();
        m.gender = p("gender");
        m.father = p("father");
        m.mother = p("mother");
        return ok("Personal details updated successfully", "");
    }

    private Object updateContact(Member m) {
        if (p("address").isEmpty() || p("city").isEmpty() || p("state").isEmpty() || p("pincode").isEmpty()) {
            return fail("Please fill in every field");
        }
        if (!s.countries.contains(p("country"))) return fail("Please select a country");
        m.homePhone = p("homemobile");
        m.address = p("address");
        m.city = p("city");
        m.district = p("district");
        m.state = p("state");
        m.country = p("country");
        m.pincode = p("pincode");
        return ok("Contact details updated successfully", "");
    }

    /** Takes both parameter sets of the app: BankReportActivity's and BankDetailsFragment's. */
    private Object updateBank(Member m) {
        String accountNo = p("BankAccountNo", "AccountNo");
        if (p("BankName").isEmpty() || p("AccountName").isEmpty() || accountNo.isEmpty() || p("IFSC").isEmpty()) {
            return fail("Please fill in the bank name, account name, account number and IFSC");
        }
        String type = p("AccountType", "type");
        if (type.isEmpty() || type.equals("Select Account Type")) return fail("Please select the account type");
        m.bankName = p("BankName");
        m.accountName = p("AccountName");
        m.branch = p("BranchName", "Branch");
        m.accountType = type;
        m.accountNo = accountNo;
        m.ifsc = p("IFSC");
        m.pan = p("pan");
        if (q.containsKey("phonepe")) m.phonepe = p("phonepe");
        if (q.containsKey("UPI")) m.upi = p("UPI");
        if (q.containsKey("paytm")) m.paytm = p("paytm");
        if (q.containsKey("googleTez")) m.googleTez = p("googleTez");
        return ok("Bank details updated successfully", "");
    }

    private Object updatePassword(Member m) {
        if (!m.password.equals(p("oldPassword"))) return fail("The current password is wrong");
        if (p("newPassword").isEmpty() || !p("newPassword").equals(p("confirmPassword"))) {
            return fail("The new password and its confirmation do not match");
        }
        m.password = p("newPassword");
        return ok("Password changed successfully", "");
    }

    private Object changePasscode(Member m) {
        if (!m.passcode.equals(p("oldpassword"))) return fail("The current passcode is wrong");
        if (p("newpassword").isEmpty()) return fail("Please enter the new passcode");
        m.passcode = p("newpassword");
        return ok("Passcode changed successfully", "");
    }

    private Object profileImage(Member m) {
        byte[] image = image(p("file"));
        if (image == null) return fail("Please choose an image");
        String name = m.mid + "_" + s.next() + ".jpg";
        backend.uploads.put(name, image);
        m.image = "https://app-server.example/uploads/" + name;
        return ok("Profile photo updated successfully", m.image);
    }

    private Object kyc(Member m) {
        String[][] docs = {{"idfile", "id proof"}, {"bankfile", "bank document"}, {"addressfile", "address proof"}};
        List<byte[]> images = new ArrayList<>();
        for (String[] doc : docs) {
            byte[] image = image(p(doc[0]));
            if (image == null) return fail("Please upload the " + doc[1]);
            images.add(image);
        }
        m.kycFiles.clear();
        for (int i = 0; i < docs.length; i++) {
            String name = m.mid + "_" + docs[i][0].replace("file", "") + "_" + s.next() + ".jpg";
            backend.uploads.put(name, images.get(i));
            m.kycFiles.add(name);
        }
        m.kycStatus = "Pending";
        return ok("KYC documents uploaded; they will be verified soon", "");
    }

    /** A base64 image (the app's Base64.DEFAULT breaks lines), or null when empty or not base64. */
    private static byte[] image(String base64) {
        if (base64.isEmpty()) return null;
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            return data.length == 0 ? null : data;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- wallets and ledger

    private Object fundTransfer(Member m) {
        Member to = s.member(p("trackidto"));
        if (to == null || !to.mid.equalsIgnoreCase(p("trackidto"))) return fail("Invalid member id");
        if (to == m) return fail("You cannot transfer to yourself");
        double amount = amount(p("amount"));
        if (amount <= 0) return fail("Please enter a valid amount");
        if (amount > m.fundWallet) return fail("Insufficient fund wallet balance");
        m.fundWallet -= amount;
        to.fundWallet += amount;
        entry(m, FUND, -amount, "Transferred to " + to.name + " (" + to.mid + ")", true);
        entry(to, FUND, amount, "Received from " + m.name + " (" + m.mid + ")", true);
        return ok(money(amount) + " transferred to " + to.name + " (" + to.mid + ")", "");
    }

    private Object fundToMain(Member m) {
        double amount = amount(p("amount"));
        if (amount <= 0) return fail("Please enter a valid amount");
        if (amount > m.fundWallet) return fail("Insufficient fund wallet balance");
        m.fundWallet -= amount;
        m.mainWallet += amount;
        entry(m, FUND, amount, "Fund wallet to main wallet", true);
        return ok(money(amount) + " moved from the fund wallet to the main wallet", "");
    }

    /** All ledger lines, newest first, or those of one category (type). */
    private Object transactions(Member m) {
        List<Object> list = new ArrayList<>();
        for (State.Entry e : newestFirst(m.ledger)) {
            if (p("type").isEmpty() || e.category.equalsIgnoreCase(p("type"))) {
                list.add(row("category", e.category, "amount", money(e.amount), "decription", e.description,
                        "description", e.description, "date", e.date, "cdate", e.date));
            }
        }
        return ok("Transactions", list);
    }

    private Object summary(Member m) {
        Map<String, Double> totals = new LinkedHashMap<>();
        for (State.Entry e : m.ledger) {
            Double sum = totals.get(e.category);
            totals.put(e.category, (sum == null ? 0 : sum) + e.amount);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Double> t : totals.entrySet()) list.add(row("category", t.getKey(), "amount", money(t.getValue())));
        return ok("Summary", list);
    }

    private Object bankDetail() {
        List<Object> list = new ArrayList<>();
        for (State.CompanyBank b : s.companyBanks) {
            list.add(row("bankID", b.bankID, "accountName", b.accountName, "accountNo", b.accountNo, "bankName", b.bankName,
                    "branch", b.branch, "IFSC", b.IFSC, "accountType", b.accountType));
        }
        Map<String, Object> answer = ok("Bank details", list);
        answer.put("otherPaymentMode", row("paytmNo", s.paytmNo, "phonepe", s.phonepe));
        return answer;
    }

    private Object addFund(Member m) {
        double amount = amount(p("amount"));
        if (amount <= 0) return fail("Please enter a valid amount");
        if (p("tid").isEmpty()) return fail("Please enter the transaction id");
        String mode = p("paymentMode");
        int bankId;
        try {
            bankId = p("bankId").isEmpty() ? 0 : new BigDecimal(p("bankId")).intValue();
        } catch (NumberFormatException e) {
            bankId = -1;
        }
        if (mode.equals("Bank")) {
            boolean known = false;
            for (State.CompanyBank b : s.companyBanks) known |= b.bankID == bankId;
            if (!known) return fail("Please select the bank you paid to");
        } else if (!mode.equals("Paytm") && !mode.equals("PhonePe")) {
            return fail("Unknown payment mode");
        }
        State.FundRequest f = new State.FundRequest();
        f.amount = amount;
        f.paymentMode = mode;
        f.bankId = bankId;
        f.tid = p("tid");
        f.date = State.now();
        m.fundRequests.add(f);
        return ok("Fund request of " + money(amount) + " submitted; it will be credited after verification", "");
    }

    // ---- withdrawals

    private Object withdrawal(Member m) {
        if (!m.passcode.equals(p("passcode"))) return fail("Wrong passcode");
        double amount = amount(p("amount"));
        if (amount <= 0) return fail("Please enter a valid amount");
        if (amount > m.mainWallet) return fail("Insufficient main wallet balance");
        m.mainWallet -= amount;
        State.Withdrawal w = new State.Withdrawal();
        w.rqst_date = State.now();
        w.amount = amount;
        w.type = "Bank";
        w.remarks = p("comment");
        m.withdrawals.add(w);
        entry(m, "Withdrawal", -amount, "Withdrawal request" + (w.remarks.isEmpty() ? "" : ": " + w.remarks), true);
        return ok("Withdrawal request of " + money(amount) + " submitted; it will be paid after approval", "");
    }

    private Object withdrawalMt(Member m) {
        State.Beneficiary b = null;
        for (State.Beneficiary x : m.beneficiaries) if (x.id.equals(p("beneficiaryid"))) b = x;
        if (b == null) return fail("Please select a beneficiary");
        double amount = amount(p("amount"));
        if (amount <= 0) return fail("Please enter a valid amount");
        if (amount > m.mainWallet) return fail("Insufficient main wallet balance");
        m.mainWallet -= amount;
        State.Withdrawal w = new State.Withdrawal();
        w.rqst_date = State.now();
        w.paid_date = w.rqst_date;
        w.amount = amount;
        w.type = "IMPS";
        w.remarks = "To " + b.name + " A/c " + b.bankAcc;
        m.withdrawals.add(w);
        entry(m, "Withdrawal", -amount, "Instant transfer to " + b.name + " A/c " + b.bankAcc, true);
        return ok(money(amount) + " sent to " + b.name + " (A/c " + b.bankAcc + ")", "");
    }

    private Object withdrawalReport(Member m) {
        List<Object> list = new ArrayList<>();
        for (State.Withdrawal w : newestFirst(m.withdrawals)) {
            list.add(row("rqst_date", w.rqst_date, "amount", money(w.amount), "type", w.type, "remarks", w.remarks,
                    "paid_date", w.paid_date.isEmpty() ? "Pending" : w.paid_date));
        }
        return ok("Withdrawals", list);
    }

    // ---- money-transfer customers and beneficiaries

    private State.Customer customer(Member m, String mobile) {
        for (State.Customer c : m.customers) if (c.mobile.equals(mobile)) return c;
        return null;
    }

    private Object addCustomer(Member m) {
        if (p("name").isEmpty()) return fail("Please enter the name");
        if (!p("mobile").matches("\\d{10}")) return fail("Please enter a valid 10 digit mobile number");
        State.Customer c = customer(m, p("mobile"));
        if (c != null && c.verified) return fail("This customer is already added");
        if (c == null) {
            c = new State.Customer();
            c.mobile = p("mobile");
            m.customers.add(c);
        }
        c.name = p("name");
        return sendOtp(c);
    }

    private Map<String, Object> sendOtp(State.Customer c) {
        c.otp = String.valueOf(100000 + random.nextInt(900000));
        backend.sms(c.mobile, "Your Wellarel money transfer OTP is " + c.otp);
        Map<String, Object> answer = ok("OTP sent to " + c.mobile);
        answer.put("process", "otp");
        return answer;
    }

    private Object verifyOtp(Member m) {
        State.Customer c = customer(m, p("mobile"));
        if (c == null || c.verified) return fail("No customer is waiting for an OTP on this mobile");
        if (!c.otp.equals(p("otp"))) return fail("Wrong OTP");
        c.verified = true;
        c.otp = "";
        c.c_date = State.now();
        Map<String, Object> answer = ok("Customer verified successfully");
        answer.put("process", "verified");
        return answer;
    }

    private Object resendOtp(Member m) {
        State.Customer c = customer(m, p("mobile"));
        if (c == null || c.verified) return fail("No customer is waiting for an OTP on this mobile");
        return sendOtp(c);
    }

    private Object customers(Member m) {
        List<Object> list = new ArrayList<>();
        for (State.Customer c : m.customers) {
            if (c.verified) list.add(row("fname", c.name, "mobile", c.mobile, "c_date", c.c_date));
        }
        return ok("Customers", list);
    }

    private List<Object> banks() {
        List<Object> list = new ArrayList<>();
        for (State.Bank b : s.banks) list.add(row("bankId", b.bankId, "bankname", b.bankname));
        return list;
    }

    private Object addBeneficiary(Member m) {
        State.Customer c = customer(m, p("customerid"));
        if (c == null || !c.verified) return fail("Please select a verified customer");
        if (p("name").isEmpty() || p("mobile").isEmpty() || p("accountno").isEmpty() || p("ifsc").isEmpty()) {
            return fail("Please fill in every field");
        }
        State.Bank bank = null;
        for (State.Bank x : s.banks) if (x.bankId.equals(p("bankid"))) bank = x;
        if (bank == null) return fail("Please select the bank");
        State.Beneficiary b = new State.Beneficiary();
        b.id = String.valueOf(s.next());
        b.customerMobile = c.mobile;
        b.name = p("name");
        b.mobile = p("mobile");
        b.bankAcc = p("accountno");
        b.ifsc = p("ifsc");
        b.bankId = bank.bankId;
        b.bank = bank.bankname;
        m.beneficiaries.add(b);
        return ok("Beneficiary added successfully", "");
    }

    private Object beneficiaries(Member m) {
        List<Object> list = new ArrayList<>();
        for (State.Beneficiary b : m.beneficiaries) {
            list.add(row("id", b.id, "name", b.name, "mobile", b.mobile, "bankAcc", b.bankAcc, "ifsc", b.ifsc));
        }
        return ok("Beneficiaries", list);
    }

    // ---- packages

    /** isSponser: the member has no top-up yet (the app then asks for a sponsor id). */
    private Object products(Member m) {
        List<Object> list = new ArrayList<>();
        for (State.Product p : s.products) {
            list.add(row("pId", p.pId, "pName", p.pName, "amount", plain(p.amount), "percent", plain(p.percent),
                    "days", String.valueOf(p.days), "gst", plain(p.gst)));
        }
        Map<String, Object> answer = ok("Products", list);
        answer.put("sponser", m != null && m.topups.isEmpty());
        return answer;
    }

    private Object activate(Member m) {
        State.Product product = s.product(p("productid"));
        if (product == null) return fail("Please select a product");
        double amount = amount(p("amount"));
        if (amount <= 0) return fail("Please enter a valid amount");
        if (p("tid").isEmpty()) return fail("Please enter the transaction id");
        State.Activation a = new State.Activation();
        a.productId = product.pId;
        a.amount = amount;
        a.remark = p("remark");
        a.tid = p("tid");
        a.date = State.now();
        m.activations.add(a);
        return ok("Activation request for " + product.pName + " submitted; it will be activated after verification", "");
    }

    /**
     * From the fund wallet into the package wallet; the product is the one of that amount. The
     * sponsor (sponserid when given, else the member's sponsor) gets a Direct commission of 10%
     * and the member an Extra wallet bonus of 5%, both unpaid.
     */
    private Object topup(Member m) {
        double amount = amount(p("amount"));
        State.Product product = null;
        for (State.Product x : s.products) if (amount > 0 && x.amount == amount) product = x;
        if (product == null) return fail("Please select a package");
        Member sponsor = s.member(p("sponserid").isEmpty() ? m.sponsorId : p("sponserid"));
        if (!p("sponserid").isEmpty() && (sponsor == null || sponsor == m || !sponsor.mid.equalsIgnoreCase(p("sponserid")))) {
            return fail("Invalid sponsor id");
        }
        if (amount > m.fundWallet) return fail("Insufficient fund wallet balance");
        m.fundWallet -= amount;
        m.packageWallet += amount;
        State.Topup t = new State.Topup();
        t.pId = product.pId;
        t.amount = amount;
        t.date = State.now();
        m.topups.add(t);
        entry(m, "Topup", -amount, "Top-up " + product.pName, true);
        if (sponsor != null) entry(sponsor, DIRECT, amount * 0.10, "Direct commission from " + m.name + " (" + m.mid + ")", false);
        entry(m, EXTRA, amount * 0.05, "Extra wallet bonus on top-up " + product.pName, false);
        return ok("Top-up of " + money(amount) + " (" + product.pName + ") successful", "");
    }

    /**
     * Each top-up earns its product's daily percent once a day, from the day after the top-up, for
     * the product's days; today's profit counts the top-ups that earned today. days = "earned/total".
     */
    private Object topupReport(Member m) {
        double deposit = 0, profit = 0, today = 0;
        List<Object> list = new ArrayList<>();
        for (State.Topup t : newestFirst(m.topups)) {
            State.Product p = s.product(t.pId);
            long since = ChronoUnit.DAYS.between(LocalDateTime.parse(t.date, State.DATE).toLocalDate(), LocalDate.now());
            long earned = Math.min(since, p.days);
            double daily = t.amount * p.percent / 100;
            deposit += t.amount;
            profit += daily * earned;
            if (since >= 1 && since <= p.days) today += daily;
            list.add(row("date", t.date, "amount", money(t.amount), "days", earned + "/" + p.days));
        }
        Map<String, Object> answer = ok("Top-ups", list);
        answer.put("totalDeposit", money(deposit));
        answer.put("totalProfit", money(profit));
        answer.put("todayProfit", money(today));
        return answer;
    }

    // ---- team

    private List<Object> memberRows(List<Member> members) {
        List<Object> list = new ArrayList<>();
        for (Member x : members) {
            list.add(row("mid", x.mid, "name", x.name, "mobile", x.mobile, "cdate", x.cdate, "status", status(x)));
        }
        return list;
    }

    private static String status(Member m) {
        return m.topups.isEmpty() ? "Inactive" : "Active";
    }

    private Object downline(Member m) {
        List<Member> all = new ArrayList<>();
        for (List<Member> level : s.levels(m.mid)) all.addAll(level);
        return ok("Downline members", memberRows(all));
    }

    private Object levelTotals(Member m) {
        List<Object> list = new ArrayList<>();
        List<List<Member>> levels = s.levels(m.mid);
        for (int i = 0; i < levels.size(); i++) list.add(row("level", String.valueOf(i + 1), "total", String.valueOf(levels.get(i).size())));
        return ok("Levels", list);
    }

    private Object level(Member m) {
        List<List<Member>> levels = s.levels(m.mid);
        int n;
        try {
            n = Integer.parseInt(p("level"));
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1 || n > levels.size()) return fail("No members at this level");
        List<Object> list = new ArrayList<>();
        for (Member x : levels.get(n - 1)) {
            double pack = 0;
            String pName = "None";
            for (State.Topup t : x.topups) {
                pack += t.amount;
                pName = s.product(t.pId).pName;
            }
            list.add(row("name", x.name, "mid", x.mid, "level", String.valueOf(n), "mobile", x.mobile, "email", x.email,
                    "_package", money(pack), "pName", pName, "status", status(x), "cdate", x.cdate));
        }
        return ok("Level " + n, list);
    }

    // ---- recharge

    /** OperatorModel: status "1" and the list under "response". */
    private Object operators() {
        for (Map.Entry<String, List<State.Operator>> e : s.operators.entrySet()) {
            if (e.getKey().equalsIgnoreCase(p("type"))) {
                List<Object> list = new ArrayList<>();
                for (State.Operator o : e.getValue()) list.add(row("id", o.id, "name", o.name, "image", o.image));
                return row("status", "1", "response", list);
            }
        }
        return row("status", "0", "response", new ArrayList<>());
    }

    private Object recharge(Member m) {
        State.Operator operator = s.operator(p("provider_id"));
        if (operator == null) return fail("Please select the operator");
        if (p("number").isEmpty()) return fail("Please enter the number");
        double amount = amount(p("amount"));
        if (amount <= 0) return fail("Please enter a valid amount");
        if (amount > m.mainWallet) return fail("Insufficient main wallet balance");
        m.mainWallet -= amount;
        State.Recharge r = new State.Recharge();
        r.number = p("number");
        r.operatorId = operator.id;
        r.operator = operator.name;
        r.amount = amount;
        r.clientId = p("client_id");
        r.referenceno = "RC" + s.next();
        r.status = "Success";
        r.date = State.now();
        m.recharges.add(r);
        entry(m, "Recharge", -amount, operator.name + " recharge " + r.number + " ref " + r.referenceno, true);
        return ok("Recharge of " + money(amount) + " for " + r.number + " (" + operator.name + ") successful. Ref " + r.referenceno, r.referenceno);
    }

    private Object rechargeReport(Member m) {
        List<Object> list = new ArrayList<>();
        for (State.Recharge r : newestFirst(m.recharges)) {
            list.add(row("status", r.status, "mobile", r.number, "amount", money(r.amount), "recharge_date", r.date,
                    "operator", r.operator, "referenceno", r.referenceno));
        }
        return ok("Recharges", list);
    }

    // ---- support

    /** With a ticketno the message is added to that ticket; without, a new ticket is opened. */
    private Object support(Member m) {
        String text = p("message", "description");
        if (!p("ticketno").isEmpty()) {
            State.Ticket t = ticket(m, p("ticketno"));
            if (t == null) return fail("Ticket not found");
            if (text.isEmpty()) return fail("Please enter the message");
            t.messages.add(message(text, "receive"));
            return ok("Message sent", "");
        }
        if (p("title").isEmpty() || text.isEmpty()) return fail("Please enter the subject and the message");
        State.Ticket t = new State.Ticket();
        t.ticketNo = "TKT" + s.next();
        t.title = p("title");
        t.createddate = State.now();
        t.messages.add(message(text, "receive"));
        m.tickets.add(t);
        return ok("Ticket " + t.ticketNo + " created successfully", t.ticketNo);
    }

    private static State.Ticket ticket(Member m, String ticketNo) {
        for (State.Ticket t : m.tickets) if (t.ticketNo.equalsIgnoreCase(ticketNo)) return t;
        return null;
    }

    private static State.Message message(String text, String type) {
        State.Message g = new State.Message();
        g.message = text;
        g.createddate = State.now();
        g.type = type;
        return g;
    }

    private Object tickets(Member m) {
        List<Object> list = new ArrayList<>();
        for (State.Ticket t : newestFirst(m.tickets)) list.add(row("ticketNo", t.ticketNo, "title", t.title, "createddate", t.createddate));
        return ok("Tickets", list);
    }

    private Object ticketDetails(Member m) {
        State.Ticket t = ticket(m, p("ticketNo"));
        if (t == null) return fail("Ticket not found");
        List<Object> list = new ArrayList<>();
        for (State.Message g : t.messages) list.add(row("message", g.message, "createddate", g.createddate, "type", g.type));
        return ok("Ticket " + t.ticketNo, list);
    }

    // ---- helpers

    /** The first non-empty parameter among names, trimmed, or "". */
    private String p(String... names) {
        for (String n : names) {
            String v = q.get(n);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return "";
    }

    private List<Object> countries() {
        List<Object> list = new ArrayList<>();
        for (String c : s.countries) list.add(row("country", c));
        return list;
    }

    private static void entry(Member m, String category, double amount, String description, boolean paid) {
        State.Entry e = new State.Entry();
        e.category = category;
        e.amount = Math.round(amount * 100) / 100.0;
        e.description = description;
        e.date = State.now();
        e.paid = paid;
        m.ledger.add(e);
    }

    /** A positive amount rounded to paise, or -1. */
    private static double amount(String text) {
        try {
            double v = Double.parseDouble(text);
            return v > 0 && v < 1e9 ? Math.round(v * 100) / 100.0 : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String plain(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return row;
    }

    private static Map<String, Object> ok(String message) {
        return row("status", true, "message", message);
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> answer = ok(message);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        return row("status", false, "message", message);
    }
}
