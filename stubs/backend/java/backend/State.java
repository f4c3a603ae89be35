package backend;

// Stand-in for the app's server, which is not here: its in-memory state, loaded from seed.json.
// Field names follow the seed file; public so that tests can read them.

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public List<Product> products = new ArrayList<>();
    /** Operator lists by type: mobile, postpaid, DTH, datacard, telephone, electricity, gas, water, cabletv, metro. */
    public Map<String, List<Operator>> operators = new LinkedHashMap<>();
    public List<String> countries = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public List<CompanyBank> companyBanks = new ArrayList<>();
    public String paytmNo = "";
    public String phonepe = "";
    public List<Member> members = new ArrayList<>();
    /** Last number handed out for tickets, beneficiaries and references. */
    public int counter = 1000;

    public static class Product {
        public String pId, pName;
        public double amount, percent, gst;
        public int days;
    }

    public static class Operator {
        public String id, name, image;
    }

    public static class Bank {
        public String bankId, bankname;
    }

    public static class CompanyBank {
        public int bankID;
        public String accountName, accountNo, bankName, branch, IFSC, accountType;
    }

    public static class Member {
        public String mid, name, mobile, email, password, passcode, pin = "";
        public String sponsorId = "", parentId = "", image = "", cdate;
        public String country = "", nominee = "", relation = "", address = "", city = "", district = "",
                state = "", pincode = "", dob = "", father = "", mother = "", gender = "", homePhone = "";
        public String bankName = "", accountName = "", branch = "", accountType = "", accountNo = "",
                ifsc = "", pan = "", phonepe = "", upi = "", paytm = "", googleTez = "";
        /** "" until KYC documents are uploaded, then "Pending". */
        public String kycStatus = "";
        public List<String> kycFiles = new ArrayList<>();
        public double mainWallet, fundWallet, packageWallet;
        /** Every appId handed out to this member (login adds one); any of them is accepted. */
        public List<String> appIds = new ArrayList<>();
        public List<Entry> ledger = new ArrayList<>();
        public List<Withdrawal> withdrawals = new ArrayList<>();
        public List<Topup> topups = new ArrayList<>();
        public List<FundRequest> fundRequests = new ArrayList<>();
        public List<Activation> activations = new ArrayList<>();
        public List<Customer> customers = new ArrayList<>();
        public List<Beneficiary> beneficiaries = new ArrayList<>();
        public List<Recharge> recharges = new ArrayList<>();
        public List<Ticket> tickets = new ArrayList<>();

        /** The appId of the latest login. */
        public String appId() {
            return appIds.isEmpty() ? "" : appIds.get(appIds.size() - 1);
        }
    }

    /** A ledger line; debits are negative. Bonus lines (Direct, Extra wallet bonus) are paid or unpaid. */
    public static class Entry {
        public String category, description, date;
        public double amount;
        public boolean paid;
    }

    public static class Withdrawal {
        public String rqst_date, type, remarks, paid_date = "";
        public double amount;
    }

    public static class Topup {
        public String pId, date;
        public double amount;
    }

    public static class FundRequest {
        public String paymentMode, tid, date, status = "Pending";
        public double amount;
        public int bankId;
    }

    public static class Activation {
        public String productId, remark, tid, date, status = "Pending";
        public double amount;
    }

    public static class Customer {
        public String name, mobile, c_date, otp = "";
        public boolean verified;
    }

    public static class Beneficiary {
        public String id, customerMobile, name, mobile, bankAcc, ifsc, bankId, bank;
    }

    public static class Recharge {
        public String number, operatorId, operator, clientId, referenceno, status, date;
        public double amount;
    }

    public static class Ticket {
        public String ticketNo, title, createddate;
        public List<Message> messages = new ArrayList<>();
    }

    /** type "receive" = written by the member, "send" = written by support. */
    public static class Message {
        public String message, createddate, type;
    }

    public static State load(String path) throws IOException {
        State s;
        try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, State.class);
        }
        // Seed dates may be relative ("-12d" = twelve days ago), so that profits and ages stay current.
        for (Member m : s.members) {
            m.cdate = when(m.cdate);
            for (Entry e : m.ledger) e.date = when(e.date);
            for (Withdrawal w : m.withdrawals) {
                w.rqst_date = when(w.rqst_date);
                w.paid_date = when(w.paid_date);
            }
            for (Topup t : m.topups) t.date = when(t.date);
            for (FundRequest f : m.fundRequests) f.date = when(f.date);
            for (Activation a : m.activations) a.date = when(a.date);
            for (Customer c : m.customers) c.c_date = when(c.c_date);
            for (Recharge c : m.recharges) c.date = when(c.date);
            for (Ticket t : m.tickets) {
                t.createddate = when(t.createddate);
                for (Message g : t.messages) g.createddate = when(g.createddate);
            }
        }
        return s;
    }

    static String when(String s) {
        if (s != null && s.matches("-\\d+d")) {
            return LocalDateTime.now().minusDays(Integer.parseInt(s.substring(1, s.length() - 1))).format(DATE);
        }
        return s == null ? "" : s;
    }

    public static String now() {
        return LocalDateTime.now().format(DATE);
    }

    public Member member(String midOrMobile) {
        if (midOrMobile == null) return null;
        for (Member m : members) {
            if (m.mid.equalsIgnoreCase(midOrMobile.trim()) || m.mobile.equals(midOrMobile.trim())) return m;
        }
        return null;
    }

    public Product product(String pId) {
        for (Product p : products) if (p.pId.equals(pId)) return p;
        return null;
    }

    public Operator operator(String id) {
        for (List<Operator> list : operators.values()) {
            for (Operator o : list) if (o.id.equals(id)) return o;
        }
        return null;
    }

    /** Members sponsored directly by mid. */
    public List<Member> children(String mid) {
        List<Member> out = new ArrayList<>();
        for (Member m : members) if (m.sponsorId.equalsIgnoreCase(mid)) out.add(m);
        return out;
    }

    /** The downline of mid by level: element 0 is level 1 (direct members). */
    public List<List<Member>> levels(String mid) {
        List<List<Member>> levels = new ArrayList<>();
        List<Member> current = children(mid);
        while (!current.isEmpty()) {
            levels.add(current);
            List<Member> next = new ArrayList<>();
            for (Member m : current) next.addAll(children(m.mid));
            current = next;
        }
        return levels;
    }

    public int next() {
        return ++counter;
    }
}
