/*
 * Stands in for the lender's core backend behind the app's modellib Retrofit interfaces
 * (modellib/net/api/*): accounts and SMS codes, loans with their repayment plans, early settlement,
 * sleep loans, reconciliation, trades and ChinaPay (billing: never paid or signed unless a test says so),
 * dealers, insurance, uploads, invoices and messages. Every reply is computed from the store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.DAY;
import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Call;
import static stubserver.StubServer.arr;
import static stubserver.StubServer.dec;
import static stubserver.StubServer.flag;
import static stubserver.StubServer.num;
import static stubserver.StubServer.o;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;
import static stubserver.StubServer.url;

/** Handlers of the modellib interfaces, by path. */
final class CoreApi {

    private static final BigDecimal Z = BigDecimal.ZERO;
    private final StubServer s;

    CoreApi(StubServer s) { this.s = s; }

    /** Completes the data file: account ids, loan dates and repayment plans. */
    void init() {
        int id = 0;
        for (JsonElement e : arr(s.db, "accounts")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("id", ++id);
            if (str(a, "createdDate") == null) a.addProperty("createdDate", s.now());
        }
        for (JsonElement c : arr(s.db, "customers")) for (JsonElement l : arr(c.getAsJsonObject(), "loans")) {
            JsonObject loan = l.getAsJsonObject();
            if (str(loan, "loanDate") == null) loan.addProperty("loanDate", s.today().format(DAY));
            if (num(loan, "loanStatus", 0) >= 3 && !loan.has("plan")) {
                loan.add("plan", Plan.build(dec(loan, "amount"), dec(loan, "rate"), num(loan, "terms", 12),
                        LocalDate.parse(str(loan, "loanDate")), num(loan, "repayDay", 15)));
                Plan.paidBefore(s, loan);
            }
        }
    }

    void register(Map<String, StubServer.Handler> m) {
        // accounts
        m.put("userV2/interface/getVerifyCode", this::getVerifyCode);
        m.put("user/token/checkVerifyCode", this::checkVerifyCode);
        m.put("user/authUserInfoFromCore", c -> bind(c, true));
        m.put("user/autoAuthUserInfoFromCore", c -> bind(c, false));
        m.put("user/authUserInfoFromCoreByTelphone", c -> {
            JsonObject cust = s.customer("telphone", c.need("telphone"));
            return o("idCardNumber", cust == null ? "" : str(cust, "idNumber"));
        });
        m.put("user/user/faced", c -> { throw new Fail(1007, "人脸识别未通过"); });
        m.put("userV2/replaceTelphone", this::replaceTelphone);
        m.put("userV2/interface/register", this::register);
        m.put("userV2/interface/loginByPassword", this::loginByPassword);
        m.put("userV2/interface/loginByVerifyCode", this::loginByVerifyCode);
        m.put("userV2/interface/getBackPassword", c -> setPassword(c, "2"));
        m.put("userV2/modifyPassword", c -> { setPassword(c, "3"); return null; });
        m.put("userV2/interface/setPassword", c -> setPassword(c, "1114"));
        m.put("userV2/interface/setPasswordForPwd", c -> setPassword(c, "1609"));
        m.put("user/getUserInfo", c -> o("userInfo", userInfo(c.account(), c.token)));
        m.put("user/logout", c -> { c.account(); s.tokens.remove(c.token); return null; });
        // customer's things
        m.put("user/queryMyCarList", this::myCars);
        m.put("common/web/querySeriousMsg", this::seriousMessages);
        m.put("user/token/getVersionInfo", c -> urls(c, obj(obj(s.db, "config"), "appConfig")));
        m.put("common/queryMessageBox", this::messageBox);
        m.put("common/queryPayType", c -> obj(s.db, "config").get("payTypes"));
        m.put("common/getFreightMsg", c -> {
            JsonObject f = s.freightApi.record(str(c.account(), "idCardNumber"));
            return f == null ? new JsonArray() : arr(f, "messages");
        });
        m.put("common/web/getPrivacyPolicy", this::privacyPolicy);
        m.put("user/token/getCurrentLongTime", c -> o("currentTime", s.nowMillis()));
        m.put("common/freight/credit/whichProductCanUse", c -> s.freightApi.whichProduct(c.str("idNumber")));
        m.put("common/freight/credit/popCreditRemind", c -> s.freightApi.creditRemind(c.str("idNumber")));
        m.put("common/freight/credit/queryAliUrl", c -> s.freightApi.aliUrl(c));
        // loans
        m.put("loan/queryMyLoanList", this::myLoans);
        m.put("passengerLoan/getRepayPlanInfo", c -> planInfo(loan(c, c.need("loanNo"))));
        m.put("loan/queryLoanDetail", c -> detail(c, loan(c, c.need("loanNo"))));
        m.put("loan/ensureLoan", this::ensureLoan);
        m.put("trade/queryUnensureOrder", this::unconfirmedPlan);
        m.put("trade/ensureOrder", c -> { loan(c, c.need("orderNo")).addProperty("reconciled", true); return null; });
        m.put("loan/applyOrder", this::applyOrder);
        m.put("loan/queryLastIntentLoan", c -> {
            JsonArray apps = arr(c.account(), "applications");
            return o("loanInfo", apps.size() == 0 ? null : apps.get(apps.size() - 1));
        });
        m.put("loan/upLoanIdCardNo", this::fillIdCard);
        m.put("loan/token/loanTrial", this::loanTrial);
        m.put("loan/advanceReplay", this::paybackMoney);
        m.put("loan/queryIsPay", c -> {
            if (pendingTrade(loan(c, c.need("loanNo")).get("loanNo").getAsString()) == null) throw new Fail(104, "暂无支付中的订单");
            return null;
        });
        m.put("refund/queryPrepaymentList", this::settleVehicles);
        m.put("refund/prepaymentTrail", c -> {
            JsonObject t = settleTrial(c, loan(c, c.need("loanNo")), c.str("plateNos"), c.need("shouldPayTime"), num(c.in, "type", 1));
            t.remove("share");
            return t;
        });
        m.put("refund/applyAdvancedRefund", this::applySettle);
        m.put("refund/queryAdvancedRefund", this::querySettle);
        m.put("loan/getSleepLoanTest", c -> sleepTrial(loan(c, c.need("loanNo")), c.need("period")));
        m.put("loan/upSleepLoan", this::applySleep);
        m.put("loan/getSleepLoan", this::querySleep);
        // payment (billing)
        m.put("trade/getPayToken", c -> {
            String order = c.need("orderNo"), token = s.newToken();
            obj(s.db, "payTokens").addProperty(order, token);
            return o("payToken", token);
        });
        m.put("trade/queryPoundage", this::poundage);
        m.put("trade/getTradeInfo", c -> newTrade(c, c.str("type"), c.str("payType"), c.str("payMoney")));
        m.put("trade/announcePayResult", this::tradeStatus);
        m.put("trade/queryPayStatus", c -> o("payStatus", pendingTrade(c.need("orderNo")) != null ? "1" : "0"));
        m.put("chinaPay/getVerifyCode", this::chinaPayCode);
        m.put("chinaPay/signOrPay", c -> { signCard(c, null); return null; });
        m.put("chinaPay/changeUserCardNo", c -> { signCard(c, c.need("oldCardNo")); return null; });
        m.put("chinaPay/selectUserCardNo", c -> {
            JsonObject card = cust(c).getAsJsonObject("card");
            return card == null ? o("cardNo", "", "cardMobile", "") : card;
        });
        m.put("chinaPay/getTradeInfo", this::chinaPayTrade);
        m.put("chinaPay/announcePayResult", this::tradeStatus);
        // dealers, vehicles
        m.put("dealer/token/getBussinessType", c -> o("typeList", arr(obj(s.db, "dealer"), "typeList")));
        m.put("dealer/token/getCarBrands", c -> o("brandList", pick(c, "brandList", "typeCode")));
        m.put("dealer/token/getCarType", c -> o("carTypeList", pick(c, "carTypeList", "typeCode", "brandCode")));
        m.put("dealer/token/getDealerList", c -> o("dealerList", pick(c, "dealerList", "typeCode", "provinceCode", "cityCode", "brandCode")));
        m.put("vehicle/getPassangerFamilyList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(s.db, "families")) out.add(urls(c, e.getAsJsonObject()));
            return out;
        });
        // insurance
        m.put("insurance/queryInsuranceList", c -> nonEmpty(o("insuranceList", arr(cust(c), "claims")), "insuranceList"));
        m.put("insurance/query/queryCarInsureList", this::insureDocs);
        m.put("user/queryCarInsurance", this::policies);
        m.put("insurance/applyInsurancePay", this::claim);
        // common
        m.put("common/uploadImgCommon", this::upload);
        m.put("common/canApplyChangeBankNo", c -> { canChangeBank(loanBy(c, "contractNo", c.need("contractNo"))); return null; });
        m.put("common/applyChangeBankNo", this::changeBank);
        m.put("loan/queryEinvoice", this::invoices);
    }

    // ---- accounts --------------------------------------------------------------------------

    private Object getVerifyCode(Call c) {
        String tel = phone(c.need("telphone"));
        int type = num(c.in, "type", -1);
        JsonObject acc = s.account(tel);
        if ((type == 0 || type == 5) && acc != null) throw new Fail(1111, "该手机号已注册，请直接登录");
        if ((type == 1 || type == 2 || type == 3) && acc == null) throw new Fail(1002, "该手机号尚未注册");
        if (type < 0) throw new Fail(1000, "验证码类型错误");
        s.sendCode(tel, String.valueOf(type));
        return null;
    }

    /** Checks a code; a checked retrieve (2) or reset (3) code lets the phone set a password once. */
    private Object checkVerifyCode(Call c) {
        String tel = c.need("telphone"), type = c.need("type");
        s.checkCode(tel, type, c.str("verifyCode"));
        s.grants.put(tel, type);
        return null;
    }

    /** Binds the account to the core customer with this ID number: authResult 0 bound, 1 no order, 2 phone mismatch. */
    private Object bind(Call c, boolean withCode) {
        JsonObject acc = c.account();
        String id = c.need("idCardNumber"), tel = c.need("telphone");
        if (withCode) s.checkCode(tel, "7", c.str("verifyCode"));
        else if (!tel.equals(str(acc, "telphone"))) throw new Fail(1005, "手机号与登录账号不一致");
        JsonObject cust = s.customer("idNumber", id);
        if (cust == null) return o("authResult", 1, "userInfo", null);
        if (!tel.equals(str(cust, "telphone"))) return o("authResult", 2, "userInfo", null);
        acc.addProperty("custId", str(cust, "custId"));
        acc.addProperty("idCardNumber", id);
        return o("authResult", 0, "userInfo", userInfo(acc, c.token));
    }

    private Object replaceTelphone(Call c) {
        JsonObject acc = c.account();
        String newTel = phone(c.need("newTelphone"));
        if (!c.need("oldTelphone").equals(str(acc, "telphone"))) throw new Fail(1005, "原手机号与登录账号不一致");
        if (str(acc, "password") != null && !str(acc, "password").equals(c.str("password"))) throw new Fail(1003, "登录密码错误");
        if (s.account(newTel) != null) throw new Fail(1111, "该手机号已注册");
        s.checkCode(newTel, "5", c.str("verifyCode"));
        acc.addProperty("telphone", newTel);
        return null;
    }

    private Object register(Call c) {
        String tel = phone(c.need("telphone")), pwd = password(c.str("password"));
        if (s.account(tel) != null) throw new Fail(1111, "该手机号已注册，请直接登录");
        s.checkCode(tel, "0", c.str("verifyCode"));
        JsonObject acc = o("telphone", tel, "password", pwd, "id", arr(s.db, "accounts").size() + 1, "createdDate", s.now(),
                "registrationId", c.str("registrationId"));
        arr(s.db, "accounts").add(acc);
        return login(acc);
    }

    private Object loginByPassword(Call c) {
        JsonObject acc = known(c.need("telphone"));
        if (str(acc, "password") != null && !str(acc, "password").equals(c.str("password"))) throw new Fail(1003, "手机号或密码错误");
        return loginChecked(acc);
    }

    private Object loginByVerifyCode(Call c) {
        JsonObject acc = known(c.need("telphone"));
        s.checkCode(str(acc, "telphone"), "1", c.str("verifyCode"));
        return loginChecked(acc);
    }

    /** 1114: no password set yet; 1609: the lender asks for a new password. Either lets setPassword* run once. */
    private Object loginChecked(JsonObject acc) {
        String tel = str(acc, "telphone");
        if (str(acc, "password") == null) { s.grants.put(tel, "1114"); throw new Fail(1114, "您尚未设置登录密码，请先设置密码"); }
        if (flag(acc, "mustResetPassword")) { s.grants.put(tel, "1609"); throw new Fail(1609, "为了您的账户安全，请重新设置登录密码"); }
        return login(acc);
    }

    /** Sets the password when the phone holds the grant for this step; logs in except for modifyPassword (3). */
    private Object setPassword(Call c, String grant) {
        String tel = c.need("telphone");
        JsonObject acc = known(tel);
        if ("3".equals(grant) && acc != c.account()) throw new Fail(1005, "手机号与登录账号不一致");
        if (!grant.equals(s.grants.get(tel))) throw new Fail(1009, "请先验证手机号");
        acc.addProperty("password", password(c.str("password")));
        acc.remove("mustResetPassword");
        s.grants.remove(tel);
        return "3".equals(grant) ? null : login(acc);
    }

    private JsonObject login(JsonObject acc) {
        String token = s.newToken();
        s.tokens.put(token, acc);
        return o("userInfo", userInfo(acc, token));
    }

    private JsonObject userInfo(JsonObject acc, String token) {
        JsonObject cust = s.customer("custId", str(acc, "custId"));
        String id = str(acc, "idCardNumber");
        boolean idOk = id != null && id.length() == 18;
        return o("id", num(acc, "id", 0), "telphone", str(acc, "telphone"), "token", token,
                "userRealName", cust == null ? str(acc, "name") : str(cust, "name"), "userNickName", str(acc, "name"),
                "idCardNumber", id, "idCardAddress", cust == null ? null : str(cust, "address"),
                "buUserId", cust == null ? null : str(cust, "custId"),
                "gender", idOk ? ((id.charAt(16) - '0') % 2 == 1 ? "男" : "女") : null,
                "birth", idOk ? id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14) : null,
                "nation", cust == null ? null : str(cust, "nation"), "createdDate", str(acc, "createdDate"));
    }

    private JsonObject known(String tel) {
        JsonObject acc = s.account(tel);
        if (acc == null) throw new Fail(1002, "该手机号尚未注册");
        return acc;
    }

    private static String phone(String tel) {
        if (!tel.matches("1\\d{10}")) throw new Fail(1006, "手机号格式不正确");
        return tel;
    }

    private static String password(String pwd) {
        if (pwd == null || !pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) throw new Fail(1008, "密码须为8-16位字母和数字组合");
        return pwd;
    }

    // ---- customer's things -----------------------------------------------------------------

    private JsonObject cust(Call c) {
        JsonObject cust = c.customer();
        if (cust == null) throw new Fail(104, "您还没有绑定订单");
        return cust;
    }

    private Object myCars(Call c) {
        JsonArray cars = new JsonArray();
        JsonObject cust = c.customer();
        if (cust != null) for (JsonElement l : arr(cust, "loans")) {
            JsonObject loan = l.getAsJsonObject();
            boolean overdue = num(loan, "loanStatus", 0) == 3 && Plan.rows(s, loan).stream().anyMatch(r -> r.status() == 3);
            for (JsonElement v : arr(loan, "vehicles")) {
                JsonObject x = v.getAsJsonObject();
                cars.add(o("brandName", str(x, "carBrand"), "carModelName", str(x, "carType"), "frameNo", str(x, "vinCode"),
                        "engineNo", str(x, "engineNo"), "carNo", str(x, "carNo"), "overDueStatus", overdue ? 1 : 0,
                        "lockFlag", num(x, "lockFlag", 0), "carId", str(x, "vinCode")));
            }
        }
        return o("myCarList", cars);
    }

    /** Notices for everyone, plus an overdue notice per overdue loan of a signed-in bound customer. */
    private Object seriousMessages(Call c) {
        JsonArray out = new JsonArray();
        int id = 0;
        for (JsonElement n : arr(obj(s.db, "config"), "notices")) {
            JsonObject x = n.getAsJsonObject();
            out.add(o("id", ++id, "title", str(x, "title"), "message", str(x, "message"), "date", str(x, "date"), "type", "0", "messageType", "0"));
        }
        JsonObject cust = c.customer();
        if (cust != null) for (JsonElement l : arr(cust, "loans")) {
            JsonObject loan = l.getAsJsonObject();
            if (num(loan, "loanStatus", 0) != 3) continue;
            for (Plan.Row r : Plan.rows(s, loan)) if (r.status() == 3)
                out.add(o("id", ++id, "title", "逾期提醒", "message", "您的合同" + str(loan, "contractNo") + "第" + r.no + "期已逾期，请尽快还款",
                        "date", r.date.format(DAY), "type", "1", "messageType", "2"));
        }
        return out;
    }

    /** Messages of the account and its customer newer than lastTime, newest first. */
    private Object messageBox(Call c) {
        JsonObject acc = c.account();
        String last = c.str("lastTime") == null ? "" : c.str("lastTime");
        List<JsonObject> msgs = new ArrayList<>();
        JsonObject cust = c.customer();
        for (JsonArray a : cust == null ? Collections.singletonList(arr(acc, "messages")) : Arrays.asList(arr(acc, "messages"), arr(cust, "messages")))
            for (JsonElement e : a) if (str(e.getAsJsonObject(), "date", "").compareTo(last) > 0) msgs.add(e.getAsJsonObject());
        msgs.sort((x, y) -> str(y, "date", "").compareTo(str(x, "date", "")));
        return o("queryTime", s.now(), "msgList", msgs);
    }

    /** Records a message for the account's box (messageType 0 loan, 1 repayment, 2 overdue, 3 insurance). */
    void message(JsonObject owner, String title, String text, int messageType, String orderNo, String url) {
        arr(owner, "messages").add(o("date", s.now(), "orderNo", orderNo, "messageType", messageType, "type", 0,
                "title", title, "message", text, "url", url, "param", null));
    }

    private Object privacyPolicy(Call c) {
        JsonObject p = obj(obj(s.db, "config"), "privacyPolicy").deepCopy();
        JsonArray hrefs = new JsonArray();
        for (JsonElement e : arr(p, "policyHrefs")) hrefs.add(url(c.base, e.getAsString()));
        p.add("policyHrefs", hrefs);
        return p;
    }

    /** A copy with "static/..." values made absolute. */
    private static JsonObject urls(Call c, JsonObject x) {
        JsonObject y = x.deepCopy();
        for (Map.Entry<String, JsonElement> e : x.entrySet())
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("static/")) y.addProperty(e.getKey(), url(c.base, e.getValue().getAsString()));
        return y;
    }

    // ---- loans -----------------------------------------------------------------------------

    /** The bound customer's loan with this number, or 1010. */
    private JsonObject loan(Call c, String loanNo) { return loanBy(c, "loanNo", loanNo); }

    private JsonObject loanBy(Call c, String key, String value) {
        JsonObject loan = s.find(arr(cust(c), "loans"), key, value);
        if (loan == null) throw new Fail(1010, "未查询到该贷款");
        return loan;
    }

    private static JsonObject repaying(JsonObject loan) {
        if (num(loan, "loanStatus", 0) != 3) throw new Fail(1011, "该贷款不在还款中");
        return loan;
    }

    /** 0-2 applying, 3 repaying, 4 settled (also once every term is paid), 5/6 closed. */
    private int loanStatus(JsonObject loan) {
        int st = num(loan, "loanStatus", 0);
        return st == 3 && Plan.rows(s, loan).stream().allMatch(r -> r.status() == 2) ? 4 : st;
    }

    private Object myLoans(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement l : arr(cust(c), "loans")) out.add(loanItem(l.getAsJsonObject()));
        if (out.size() == 0) throw new Fail(104, "暂无贷款数据");
        return o("loanCount", String.valueOf(out.size()), "loanList", out);
    }

    private JsonObject loanItem(JsonObject loan) {
        int st = loanStatus(loan);
        JsonObject p = (st == 3 || st == 4) && arr(loan, "plan").size() > 0 ? planInfo(loan) : null;
        List<Plan.Row> rows = st == 3 ? Plan.rows(s, loan) : Collections.<Plan.Row>emptyList();
        Plan.Row cur = rows.stream().filter(r -> r.overdue).findFirst().orElse(rows.isEmpty() ? null : Plan.current(s, rows));
        long days = cur == null ? 0 : Math.abs(ChronoUnit.DAYS.between(s.today(), cur.date));
        boolean overdue = p != null && dec(p, "delayPay").signum() > 0;
        return o("loanNo", str(loan, "loanNo"), "currentPayMon", p == null ? "0.00" : dec(p, "peridPay").add(dec(p, "delayPay")),
                "loanStatus", st, "loanDate", str(loan, "loanDate"), "loanAmount", dec(loan, "amount"), "intervalDays", String.valueOf(days),
                "lastPrincipal", p == null ? "0.00" : Plan.sum(Plan.rows(s, loan), Plan.Row::outCapital), "rentStatus", overdue ? "3" : "1",
                "lastTerms", p == null ? "0" : str(p, "remainPerid"), "ensureFlag", str(loan, "ensureFlag", "0"),
                "orderStatus", st <= 2 ? 0 : st == 3 ? 1 : st == 4 ? 2 : 4,
                "unPaySleepApplyNo", str(loan, "unPaySleepApplyNo", ""), "unPaySettleApplyNo", str(loan, "unPaySettleApplyNo", ""));
    }

    /** RepayPlanInfoResp, from the plan at today's date. */
    private JsonObject planInfo(JsonObject loan) {
        List<Plan.Row> rows = Plan.rows(s, loan);
        if (num(loan, "loanStatus", 0) < 3 || rows.isEmpty()) throw new Fail(1011, "该贷款尚未放款");
        Plan.Row cur = Plan.current(s, rows);
        JsonArray divide = new JsonArray();
        for (Plan.Row r : rows) divide.add(r.json());
        return o("bankNo", str(loan, "bankNo"), "bankName", str(loan, "bankName"), "bankCode", str(loan, "bankCode"),
                "surplusPay", Plan.sum(rows, Plan.Row::due), "isSleepOrder", str(loan, "unPaySleepApplyNo") == null ? "Y" : "N",
                "withholdDay", String.valueOf(num(loan, "repayDay", 15)), "isPeridPay", cur.status() == 2 ? "Y" : "N",
                "totalCaptial", Plan.sum(rows, r -> r.capital), "totalInterest", Plan.sum(rows, r -> r.interest),
                "delayPay", Plan.sum(rows, r -> r.status() == 3 ? r.due() : Z), "payType", "1", "divideList", divide,
                "remainPerid", String.valueOf(rows.stream().filter(r -> r.status() != 2).count()),
                "totalPay", Plan.sum(rows, r -> r.capital.add(r.interest).add(r.penalty).add(r.more).add(r.fees)),
                "contractNo", str(loan, "contractNo"), "orderPerid", String.valueOf(rows.size()),
                "peridPay", cur.status() == 3 ? Z : cur.due(), "unPaySettleApplyNo", str(loan, "unPaySettleApplyNo", ""),
                "isAdvanceOrder", str(loan, "unPaySettleApplyNo") == null ? "Y" : "N", "unPaySleepApplyNo", str(loan, "unPaySleepApplyNo", ""),
                "currentTerm", cur.no, "totalRepayAmount", Plan.sum(rows, r -> r.paid.add(r.fees)),
                "currentTotal", cur.capital.add(cur.interest), "isEnsurePlan", str(loan, "isEnsurePlan", "N"));
    }

    private Object detail(Call c, JsonObject loan) {
        JsonObject cust = cust(c);
        List<Plan.Row> rows = Plan.rows(s, loan);
        BigDecimal price = Z;
        JsonArray vehicles = new JsonArray();
        for (JsonElement v : arr(loan, "vehicles")) {
            JsonObject x = v.getAsJsonObject().deepCopy();
            price = price.add(dec(x, "carPrice"));
            arr(x, "sideList");
            vehicles.add(x);
        }
        JsonArray files = new JsonArray();
        for (JsonElement a : arr(loan, "attachments")) {
            JsonArray imgs = new JsonArray();
            for (JsonElement u : arr(a.getAsJsonObject(), "imgList")) imgs.add(url(c.base, u.getAsString()));
            files.add(o("imgName", str(a.getAsJsonObject(), "imgName"), "imgList", imgs));
        }
        BigDecimal rate = dec(loan, "rate").multiply(BigDecimal.valueOf(100));
        JsonObject fees = obj(loan, "fees");
        JsonObject base = o("contractMoney", Plan.sum(rows, r -> r.capital.add(r.interest)), "contractNo", str(loan, "contractNo"),
                "firstPayAmount", price.subtract(dec(loan, "amount")).max(Z), "retStartDate", rows.isEmpty() ? null : rows.get(0).date.format(DAY),
                "monthRefundDate", String.valueOf(num(loan, "repayDay", 15)), "calType", "等额本息", "dealerName", str(loan, "dealerName"),
                "financeMoney", dec(loan, "amount"), "loanTerms", String.valueOf(num(loan, "terms", 0)), "loanNo", str(loan, "loanNo"),
                "payRate", rate.doubleValue(), "signRate", rate.doubleValue(), "retEndDate", rows.isEmpty() ? null : rows.get(rows.size() - 1).date.format(DAY),
                "monthRepayAmt", rows.isEmpty() ? "0.00" : rows.get(0).capital.add(rows.get(0).interest));
        for (String f : new String[]{"adminFee", "controlFee", "infoSerFee", "otherFee", "serviceEnsureFee", "signFee"}) base.addProperty(f, dec(fees, f).doubleValue());
        return o("baseInfo", base,
                "userInfo", o("telphone", str(cust, "telphone"), "idNo", str(cust, "idNumber"), "address", str(cust, "address"),
                        "degreeStat", str(cust, "degree"), "marriageStat", str(cust, "marriage"), "name", str(cust, "name"), "workYear", str(cust, "workYear")),
                "vehicleSubordInfo", arr(loan, "companies"), "vehicleList", vehicles,
                "payBankCardList", Collections.singletonList(o("picture", "", "bankName", str(loan, "bankName"), "backNum", str(loan, "bankNo"))),
                "electContractList", arr(loan, "contracts"), "securityInfo", arr(loan, "guarantors"), "attachmentInfo", files);
    }

    /** type 1: the borrower confirms the loan information (a new order number); otherwise confirms the plan. */
    private Object ensureLoan(Call c) {
        JsonObject loan = loan(c, c.need("loanNo"));
        if (num(c.in, "type", 1) == 1) {
            if (num(loan, "loanStatus", 0) != 0 || !"1".equals(str(loan, "ensureFlag"))) throw new Fail(1012, "该贷款无需确认");
            loan.addProperty("loanStatus", 1);
            loan.addProperty("ensureFlag", "2");
            loan.addProperty("orderNo", s.newNo("DD"));
            message(c.account(), "贷款信息已确认", "您已确认贷款" + str(loan, "loanNo") + "的信息，请等待审核", 0, str(loan, "loanNo"), "");
        } else {
            repaying(loan).addProperty("isEnsurePlan", "Y");
        }
        return o("orderNo", str(loan, "orderNo", str(loan, "loanNo")));
    }

    private Object unconfirmedPlan(Call c) {
        JsonObject loan = repaying(loan(c, c.need("orderNo")));
        JsonArray list = new JsonArray();
        if (!flag(loan, "reconciled")) for (Plan.Row r : Plan.rows(s, loan)) list.add(r.json());
        return o("isOrderSure", flag(loan, "reconciled") ? "Y" : "N", "divideList", list, "contractNo", str(loan, "contractNo"),
                "orderPerid", String.valueOf(num(loan, "terms", 0)));
    }

    private Object applyOrder(Call c) {
        JsonObject acc = c.account();
        String dealer = c.need("dealerCode");
        if (s.find(arr(obj(s.db, "dealer"), "dealerList"), "delearCode", dealer) == null) throw new Fail(1013, "经销商不存在");
        JsonArray apps = arr(acc, "applications");
        JsonObject app = o("id", apps.size() + 1, "userId", num(acc, "id", 0), "orderNo", s.newNo("YX"), "brandCode", c.str("brandCode"),
                "vehicleType", c.need("vehicleType"), "dealerCode", dealer, "proCode", c.str("proCode"), "cityCode", c.str("cityCode"),
                "userName", c.need("userName"), "telphone", phone(c.need("telphone")), "idNo", c.str("idNo"),
                "createdDate", s.now(), "updatedDate", s.now(), "createdBy", null, "updatedBy", null);
        apps.add(app);
        message(acc, "贷款申请已提交", "您的车贷申请已提交，经销商将尽快与您联系", 0, str(app, "orderNo"), "");
        return null;
    }

    private Object fillIdCard(Call c) {
        JsonObject acc = c.account();
        String id = c.need("idCardNo");
        if (!id.matches("\\d{17}[\\dXx]")) throw new Fail(1014, "身份证号格式不正确");
        acc.addProperty("idCardNumber", id);
        JsonArray apps = arr(acc, "applications");
        if (apps.size() > 0) apps.get(apps.size() - 1).getAsJsonObject().addProperty("idNo", id);
        return null;
    }

    /** The H5 calculator: equal instalments (refundType 1) or equal principal (2). */
    private Object loanTrial(Call c) {
        BigDecimal amount = dec(c.in, "loanAmount"), rate = dec(c.in, "rate");
        int term = num(c.in, "term", 0);
        if (amount.signum() <= 0 || term <= 0) throw new Fail(1000, "请输入正确的贷款金额和期限");
        if (rate.compareTo(BigDecimal.ONE) > 0) rate = rate.divide(BigDecimal.valueOf(100), MathContext.DECIMAL64);
        boolean equalPrincipal = "2".equals(c.str("refundType"));
        JsonArray plan = equalPrincipal ? Plan.equalPrincipal(amount, rate, term, s.today(), s.today().getDayOfMonth())
                : Plan.build(amount, rate, term, s.today(), s.today().getDayOfMonth());
        JsonArray months = new JsonArray();
        BigDecimal interest = Z, left = amount;
        for (JsonElement e : plan) {
            JsonObject r = e.getAsJsonObject();
            interest = interest.add(dec(r, "interest"));
            left = left.subtract(dec(r, "capital"));
            months.add(o("period", num(r, "divideNo", 0), "refundAmount", dec(r, "capital").add(dec(r, "interest")),
                    "capital", dec(r, "capital"), "interest", dec(r, "interest"), "remainAmount", left));
        }
        return o("loanAmount", amount, "perMonthRefundList", months, "refundType", equalPrincipal ? "2" : "1",
                "totalInterest", interest, "totalRefundAmount", amount.add(interest));
    }

    /** What paying the chosen terms costs (QueryPaybackMoneyResp). */
    private Object paybackMoney(Call c) {
        JsonObject loan = repaying(loan(c, c.need("loanNo")));
        List<Plan.Row> rows = Plan.pick(Plan.rows(s, loan), c.need("period"));
        JsonArray caps = new JsonArray(), ints = new JsonArray();
        for (Plan.Row r : rows) {
            caps.add(o("period", String.valueOf(r.no), "money", r.outCapital()));
            ints.add(o("period", String.valueOf(r.no), "money", r.outInterest()));
        }
        boolean last = rows.get(rows.size() - 1).no == num(loan, "terms", 0);
        BigDecimal nominal = last ? s.conf("nominalPrice").multiply(BigDecimal.valueOf(arr(loan, "vehicles").size())) : Z;
        BigDecimal total = Plan.sum(rows, Plan.Row::due).add(nominal);
        return o("interesetMoney", Plan.sum(rows, Plan.Row::outInterest), "totalCapital", Plan.sum(rows, Plan.Row::outCapital),
                "penalty", Plan.sum(rows, r -> r.penalty), "moreIntereset", Plan.sum(rows, r -> r.more), "totalMoney", total,
                "intereset", ints, "capitalPeriodList", caps, "nominalMoney", nominal);
    }

    // ---- early settlement ------------------------------------------------------------------

    private Object settleVehicles(Call c) {
        JsonObject loan = loan(c, c.need("loanNo"));
        JsonArray out = new JsonArray();
        for (JsonElement v : arr(loan, "vehicles")) {
            JsonObject x = v.getAsJsonObject();
            out.add(o("loanNo", str(loan, "loanNo"), "carNo", str(x, "carNo"), "vehicleType", str(x, "type"), "isPayStatus", flag(x, "settled") ? "1" : "0"));
        }
        return o("list", out);
    }

    /** The settlement sheet for some or all unsettled vehicles on a day (PrepaymentTrailResp). */
    private JsonObject settleTrial(Call c, JsonObject loan, String plates, String day, int type) {
        repaying(loan);
        if (str(loan, "unPaySettleApplyNo") != null) throw new Fail(1015, "您已有待处理的提前结清申请");
        LocalDate payDay;
        try { payDay = LocalDate.parse(day.length() > 10 ? day.substring(0, 10) : day); } catch (DateTimeParseException e) { throw new Fail(1000, "结清日期格式不正确"); }
        if (!payDay.isAfter(s.today())) throw new Fail(1016, "结清日期须晚于今天");
        Set<String> wanted = new HashSet<>(Arrays.asList(plates == null ? new String[0] : plates.split(",")));
        BigDecimal all = Z, chosen = Z;
        JsonArray picked = new JsonArray();
        int open = 0;
        for (JsonElement v : arr(loan, "vehicles")) {
            JsonObject x = v.getAsJsonObject();
            if (flag(x, "settled")) continue;
            open++;
            all = all.add(dec(x, "carPrice"));
            if (type == 1 || wanted.contains(str(x, "carNo"))) {
                chosen = chosen.add(dec(x, "carPrice"));
                picked.add(o("carNo", str(x, "carNo"), "vehicleType", str(x, "type")));
            }
        }
        if (picked.size() == 0) throw new Fail(1017, "请选择要结清的车辆");
        BigDecimal share = picked.size() == open ? BigDecimal.ONE : chosen.divide(all, 6, RoundingMode.HALF_UP);
        List<Plan.Row> rows = Plan.rows(s, loan);
        BigDecimal rental = Z, capital = Z, penalty = Z, more = Z;
        LocalDate lastDue = LocalDate.parse(str(loan, "loanDate"));
        for (Plan.Row r : rows) {
            if (!r.date.isAfter(payDay)) { rental = rental.add(r.owed()); penalty = penalty.add(r.penalty); more = more.add(r.more); lastDue = r.date; }
            else capital = capital.add(r.outCapital());
        }
        rental = rental.multiply(share); capital = capital.multiply(share); penalty = penalty.multiply(share); more = more.multiply(share);
        BigDecimal interest = capital.multiply(dec(loan, "rate")).multiply(BigDecimal.valueOf(ChronoUnit.DAYS.between(lastDue, payDay)))
                .divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP);
        BigDecimal lost = capital.multiply(s.conf("settleFeeRate"));
        BigDecimal other = s.conf("nominalPrice").multiply(BigDecimal.valueOf(picked.size()));
        return o("share", share.toPlainString(), "totalRental", rental, "endPayTime", payDay.format(DAY), "totalIntereset", interest, "penalty", penalty, "moreIntereset", more,
                "otherReduce", Z, "contractLostReduce", Z, "contractLost", lost, "moreInteresetReduce", Z, "otherMoney", other,
                "totalCapital", capital, "payMoney", rental.add(capital).add(interest).add(penalty).add(more).add(lost).add(other),
                "vehicleList", picked, "contractId", str(loan, "contractNo"));
    }

    private Object applySettle(Call c) {
        JsonObject loan = loan(c, c.need("loanNo"));
        JsonObject trial = settleTrial(c, loan, c.str("plateNos"), c.need("payDate"), num(c.in, "type", 1));
        trial.addProperty("applyNo", s.newNo("SQ"));
        trial.addProperty("orderNo", s.newNo("JQ"));
        trial.addProperty("loanNo", str(loan, "loanNo"));
        trial.addProperty("status", "0");
        arr(s.db, "settlements").add(trial);
        loan.addProperty("unPaySettleApplyNo", str(trial, "applyNo"));
        message(c.account(), "提前结清申请已提交", "请于" + str(trial, "endPayTime") + "前完成结清款支付", 1, str(trial, "applyNo"), "EarlyClearanceWin");
        return null;
    }

    /** RepaymentDetailResp of a settlement application, by application or order number; status 1 once its day has passed. */
    private Object querySettle(Call c) {
        String no = c.need("applyNo");
        JsonObject st = s.find(arr(s.db, "settlements"), "applyNo", no);
        if (st == null) st = s.find(arr(s.db, "settlements"), "orderNo", no);
        if (st == null) throw new Fail(1010, "未查询到结清申请");
        loan(c, str(st, "loanNo"));
        JsonObject out = st.deepCopy();
        out.remove("share");
        out.addProperty("status", "1".equals(str(st, "status")) ? 2 : s.today().isAfter(LocalDate.parse(str(st, "endPayTime"))) ? 1 : 0);
        return out;
    }

    // ---- sleep loan ------------------------------------------------------------------------

    /** Deferring the capital of 1-3 terms (4th to third-last): pay their interest plus a fee now. */
    private JsonObject sleepTrial(JsonObject loan, String periods) {
        repaying(loan);
        List<Plan.Row> rows = Plan.pick(Plan.rows(s, loan), periods);
        int terms = num(loan, "terms", 0);
        if (rows.size() > 3) throw new Fail(1018, "最多选择3期");
        JsonArray list = new JsonArray();
        BigDecimal fee = s.conf("sleepFeeRate");
        for (Plan.Row r : rows) {
            if (r.no < 4 || r.no > terms - 2 || r.status() != 0 || r.sleep) throw new Fail(1018, "第" + r.no + "期不可申请休眠");
            BigDecimal f = r.capital.multiply(fee).setScale(2, RoundingMode.HALF_UP);
            list.add(o("capital", r.capital, "interest", r.interest, "divideNo", r.no, "penalty", Z, "fee", f,
                    "currentReplay", r.interest.add(f), "moreIntereset", Z, "payTime", r.date.format(DAY), "status", 0));
        }
        return o("totalCapital", Plan.sum(rows, r -> r.capital), "totalIntereset", Plan.sum(rows, r -> r.interest),
                "totalPay", Plan.sum(rows, r -> r.interest.add(r.capital.multiply(fee).setScale(2, RoundingMode.HALF_UP))), "divideList", list);
    }

    private Object applySleep(Call c) {
        JsonObject loan = loan(c, c.need("loanNo"));
        if (str(loan, "unPaySleepApplyNo") != null) throw new Fail(1019, "您有未完成的休眠还款申请");
        JsonObject trial = sleepTrial(loan, c.need("period"));
        String no = s.newNo("XM");
        arr(s.db, "sleeps").add(o("applySleepNo", no, "loanNo", str(loan, "loanNo"), "periods", c.need("period"),
                "applyDate", s.today().format(DAY), "applyStatus", 1, "totalPay", trial.get("totalPay")));
        loan.addProperty("unPaySleepApplyNo", no);
        return o("applySleepNo", no);
    }

    /** applyStatus 1 waiting for payment, 2 in effect, 4 lapsed (first chosen term came due unpaid). */
    private Object querySleep(Call c) {
        JsonObject loan = loan(c, c.need("loanNo"));
        String no = c.str("applySleepNo");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(s.db, "sleeps")) {
            JsonObject x = e.getAsJsonObject();
            if (!str(loan, "loanNo").equals(str(x, "loanNo")) || no != null && !no.isEmpty() && !no.equals(str(x, "applySleepNo"))) continue;
            int st = num(x, "applyStatus", 1);
            if (st == 1 && !Plan.pick(Plan.rows(s, loan), str(x, "periods")).get(0).date.isAfter(s.today())) st = 4;
            out.add(o("applyDate", str(x, "applyDate"), "periods", str(x, "periods"), "applyStatus", st));
        }
        return o("dataList", out);
    }

    // ---- trades and ChinaPay (billing) -----------------------------------------------------

    /** The loan, settlement or sleep application an order number pays, or null. */
    private JsonObject[] target(String orderNo) {
        for (JsonElement c : arr(s.db, "customers")) {
            JsonObject loan = s.find(arr(c.getAsJsonObject(), "loans"), "loanNo", orderNo);
            if (loan != null) return new JsonObject[]{loan, null, null, c.getAsJsonObject()};
        }
        JsonObject st = s.find(arr(s.db, "settlements"), "orderNo", orderNo), sl = s.find(arr(s.db, "sleeps"), "applySleepNo", orderNo);
        String loanNo = st != null ? str(st, "loanNo") : sl != null ? str(sl, "loanNo") : null;
        if (loanNo == null) return null;
        JsonObject[] t = target(loanNo);
        return new JsonObject[]{t[0], st, sl, t[3]};
    }

    private JsonObject pendingTrade(String orderNo) {
        for (JsonElement e : arr(s.db, "trades")) {
            JsonObject t = e.getAsJsonObject();
            if (orderNo.equals(str(t, "orderNo")) && "0".equals(str(t, "status"))) return t;
        }
        return null;
    }

    /** Fees per channel: payType 1 WeChat, 2 Alipay, 3 ChinaPay; money includes the fee. */
    private Object poundage(Call c) {
        BigDecimal money = dec(c.in, "money");
        if (money.signum() <= 0) throw new Fail(1000, "支付金额不正确");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : obj(obj(s.db, "config"), "poundage").entrySet()) {
            BigDecimal rate = new BigDecimal(e.getValue().getAsString()), fee = money.multiply(rate).setScale(2, RoundingMode.HALF_UP);
            list.add(o("money", money.add(fee), "poundageRate", rate.toPlainString(), "payType", e.getKey(), "poundage", fee));
        }
        return o("poundageList", list);
    }

    /** Opens a trade for an order with its pay token; the SDK payload never completes by itself. */
    private JsonObject newTrade(Call c, String type, String payType, String amount) {
        String order = c.need("orderNo");
        if (target(order) == null) throw new Fail(1010, "订单不存在");
        if (!c.need("payToken").equals(str(obj(s.db, "payTokens"), order))) throw new Fail(1020, "支付令牌无效，请重新发起支付");
        obj(s.db, "payTokens").remove(order);
        if (new BigDecimal(amount == null ? "0" : amount.replace(",", "")).signum() <= 0) throw new Fail(1000, "支付金额不正确");
        JsonObject open = pendingTrade(order);
        if (open != null) open.addProperty("status", "2");
        String serial = s.newNo("T");
        arr(s.db, "trades").add(o("serial", serial, "orderNo", order, "type", type, "payType", payType, "periods", c.str("periods"),
                "amount", amount.replace(",", ""), "status", "0", "created", s.now()));
        String payload = "2".equals(payType) ? "out_trade_no=" + serial + "&total_amount=" + amount + "&subject=repayment"
                : "appid=stub&partnerid=stub&prepayid=" + serial + "&noncestr=" + s.newToken().substring(0, 16) + "&timestamp=" + s.nowMillis() / 1000 + "&sign=stub";
        return o("channel", payType, "orderMsg", "", "data", payload, "orderNo", serial, "responseCode", "0000", "orderStatus", "0", "receiveDate", s.now());
    }

    /** payStatus: 1 paid (a test marked it), 0 still waiting, 2 closed after the client gave up (3/4). */
    private Object tradeStatus(Call c) {
        JsonObject t = s.find(arr(s.db, "trades"), "serial", c.str("tradeSerialNo"));
        if (t == null || !str(t, "orderNo").equals(c.need("orderNo"))) t = pendingTrade(c.need("orderNo"));
        if (t == null) throw new Fail(1010, "交易不存在");
        if ("0".equals(str(t, "status")) && ("3".equals(c.str("payStatus")) || "4".equals(c.str("payStatus")))) t.addProperty("status", "2");
        return o("payStatus", str(t, "status"));
    }

    /** ChinaPay SMS: chinapayType 0 signs the card in CardTranData (code to MobileNo), 1 pays with the signed card. */
    private Object chinaPayCode(Call c) {
        JsonObject card = cardData(c), cust = cust(c);
        String kind = c.need("chinapayType"), cardNo = need(card, "CardNo"), tel;
        if ("1".equals(kind)) {
            JsonObject mine = cust.getAsJsonObject("card");
            if (mine == null || !cardNo.equals(str(mine, "cardNo"))) throw new Fail(1021, "该银行卡未签约");
            tel = str(mine, "cardMobile");
        } else {
            tel = phone(need(card, "MobileNo"));
            if (!str(cust, "idNumber").equalsIgnoreCase(need(card, "CertNo"))) throw new Fail(1022, "持卡人身份证号与借款人不一致");
        }
        String no = s.newNo("CP");
        arr(s.db, "cpOrders").add(o("no", no, "kind", kind, "cardNo", cardNo, "phone", tel));
        s.sendCode(tel, "cp" + no);
        return o("randomcode", no);
    }

    /** Checks the ChinaPay SMS order and its code; returns the order. */
    private JsonObject cpOrder(Call c, JsonObject card, String kind) {
        JsonObject ord = s.find(arr(s.db, "cpOrders"), "no", c.need("chinapayOrderNo"));
        if (ord == null || !kind.equals(str(ord, "kind")) || !str(ord, "cardNo").equals(str(card, "CardNo"))) throw new Fail(1004, "请先获取验证码");
        s.checkCode(str(ord, "phone"), "cp" + str(ord, "no"), str(card, "MobileAuthCode"));
        return ord;
    }

    /** Signing (or replacing oldCard): takes effect only for a card the test marked signed at ChinaPay. */
    private void signCard(Call c, String oldCard) {
        JsonObject card = cardData(c), cust = cust(c);
        JsonObject ord = cpOrder(c, card, "0");
        JsonObject mine = cust.getAsJsonObject("card");
        if (oldCard != null && (mine == null || !oldCard.equals(str(mine, "cardNo")))) throw new Fail(1021, "原银行卡未签约");
        boolean signed = false;
        for (JsonElement e : arr(s.db, "signedCards")) signed |= e.getAsString().equals(str(ord, "cardNo"));
        if (!signed) throw new Fail(1023, "银联签约未完成，请稍后重试");
        cust.add("card", o("cardNo", str(ord, "cardNo"), "cardMobile", str(ord, "phone")));
    }

    private Object chinaPayTrade(Call c) {
        JsonObject card = cardData(c);
        cpOrder(c, card, "1");
        return newTrade(c, c.str("type"), "3", c.str("payMoney"));
    }

    private static JsonObject cardData(Call c) {
        try { return JsonParser.parseString(c.need("CardTranData")).getAsJsonObject(); } catch (RuntimeException e) { throw new Fail(1000, "银行卡信息格式错误"); }
    }

    private static String need(JsonObject o, String k) {
        String v = str(o, k);
        if (v == null || v.isEmpty()) throw new Fail(1000, "参数" + k + "不能为空");
        return v;
    }

    /** Billing done: applies a paid trade to what it pays. */
    boolean markPaid(String no) {
        JsonObject t = s.find(arr(s.db, "trades"), "serial", no);
        if (t == null) t = pendingTrade(no);
        JsonObject[] target = t == null ? null : target(str(t, "orderNo"));
        if (target == null) return false;
        t.addProperty("status", "1");
        JsonObject loan = target[0], owner = s.find(arr(s.db, "accounts"), "custId", str(target[3], "custId"));
        BigDecimal amount = dec(t, "amount");
        if (target[1] != null) {
            JsonObject st = target[1];
            st.addProperty("status", "1");
            Set<String> plates = new HashSet<>();
            for (JsonElement v : arr(st, "vehicleList")) plates.add(str(v.getAsJsonObject(), "carNo"));
            boolean all = true;
            for (JsonElement v : arr(loan, "vehicles")) {
                JsonObject x = v.getAsJsonObject();
                if (plates.contains(str(x, "carNo"))) x.addProperty("settled", true);
                all &= flag(x, "settled");
            }
            if (all) { Plan.pay(s, loan, null, null); loan.addProperty("loanStatus", 4); }
            else Plan.settlePart(s, loan, LocalDate.parse(str(st, "endPayTime")), dec(st, "share"),
                    dec(st, "totalRental").add(dec(st, "penalty")).add(dec(st, "moreIntereset")));
            loan.remove("unPaySettleApplyNo");
        } else if (target[2] != null) {
            Plan.sleep(s, loan, str(target[2], "periods"));
            target[2].addProperty("applyStatus", 2);
            loan.remove("unPaySleepApplyNo");
        } else {
            Plan.pay(s, loan, str(t, "periods"), amount);
        }
        if (owner != null) message(owner, "还款成功", "您已成功支付" + StubServer.money(amount) + "元", 1, str(loan, "loanNo"), "RepaymentPlan");
        StubServer.log("trade " + str(t, "serial") + " for " + str(t, "orderNo") + " marked paid");
        return true;
    }

    // ---- dealers ---------------------------------------------------------------------------

    /** Catalogue rows matching every given filter; a row's filter field may be a list. */
    private JsonArray pick(Call c, String list, String... filters) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(obj(s.db, "dealer"), list)) {
            JsonObject x = e.getAsJsonObject();
            boolean ok = true;
            for (String f : filters) {
                String want = c.str(f);
                if (want == null || want.isEmpty() || !x.has(f)) continue;
                ok &= x.get(f).isJsonArray() ? x.getAsJsonArray(f).toString().contains("\"" + want + "\"") : want.equals(str(x, f));
            }
            if (ok) {
                JsonObject y = x.deepCopy();
                for (String f : filters) y.remove(f);
                out.add(y);
            }
        }
        return out;
    }

    // ---- insurance -------------------------------------------------------------------------

    private static Object nonEmpty(JsonObject reply, String key) {
        if (reply.getAsJsonArray(key).size() == 0) throw new Fail(104, "暂无数据");
        return reply;
    }

    /** Policies of the customer: isPayStatus 0 claim under way, 1 may claim, 2 expired. */
    private Object policies(Call c) {
        JsonObject cust = cust(c);
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(cust, "policies")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            boolean pending = false;
            for (JsonElement cl : arr(cust, "claims"))
                pending |= str(p, "insuranceNo").equals(str(cl.getAsJsonObject(), "insuranceNo")) && "0".equals(str(cl.getAsJsonObject(), "status"));
            p.addProperty("isPayStatus", pending ? "0" : LocalDate.parse(str(p, "endDate")).isBefore(s.today()) ? "2" : "1");
            out.add(p);
        }
        return nonEmpty(o("insuranceList", out), "insuranceList");
    }

    private Object claim(Call c) {
        JsonObject cust = cust(c);
        JsonObject p = s.find(arr(cust, "policies"), "insuranceNo", c.need("insuranceNo"));
        if (p == null) throw new Fail(1010, "保单不存在");
        for (JsonElement e : ((JsonObject) policies(c)).getAsJsonArray("insuranceList"))
            if (str(p, "insuranceNo").equals(str(e.getAsJsonObject(), "insuranceNo")) && !"1".equals(str(e.getAsJsonObject(), "isPayStatus")))
                throw new Fail(1024, "该保单暂不能申请理赔");
        if (dec(c.in, "claimAmount").signum() <= 0) throw new Fail(1000, "请输入正确的理赔金额");
        String day = c.need("accidentDate");
        if (day.compareTo(str(p, "startDate")) < 0 || day.substring(0, Math.min(10, day.length())).compareTo(str(p, "endDate")) > 0)
            throw new Fail(1025, "出险日期不在保险期间内");
        JsonObject claim = c.in.deepCopy();
        for (String k : new String[]{"token", "version", "osType", "appType"}) claim.remove(k);
        String no = s.newNo("LP");
        claim.addProperty("settlementNo", no);
        claim.addProperty("applyDate", s.today().format(DAY));
        claim.addProperty("status", "0");
        claim.addProperty("insCompany", str(p, "company"));
        claim.addProperty("insStartDate", str(p, "startDate"));
        claim.addProperty("insEndDate", str(p, "endDate"));
        claim.addProperty("failReason", "");
        arr(cust, "claims").add(claim);
        message(c.account(), "理赔申请已提交", "保单" + str(p, "insuranceNo") + "的理赔申请已受理", 3, no, "");
        return o("settlementNo", no);
    }

    private Object insureDocs(Call c) {
        JsonObject cust = cust(c);
        if (!c.need("idNumber").equals(str(cust, "idNumber"))) throw new Fail(1005, "身份证号与登录账号不一致");
        JsonArray out = new JsonArray();
        for (JsonElement l : arr(cust, "loans")) {
            JsonObject loan = l.getAsJsonObject();
            JsonArray imgs = new JsonArray();
            for (JsonElement d : arr(loan, "insureDocs")) {
                JsonObject x = d.getAsJsonObject().deepCopy();
                JsonArray urls = new JsonArray();
                for (JsonElement u : arr(x, "url")) urls.add(url(c.base, u.getAsString()));
                x.add("url", urls);
                imgs.add(x);
            }
            if (imgs.size() > 0) out.add(o("contractId", str(loan, "contractNo"), "attachNum", String.valueOf(imgs.size()), "orderId", str(loan, "loanNo"), "imageList", imgs));
        }
        return o("insureData", out);
    }

    // ---- common ----------------------------------------------------------------------------

    private Object upload(Call c) {
        byte[] b;
        try { b = Base64.getMimeDecoder().decode(c.need("base64Img")); } catch (IllegalArgumentException e) { throw new Fail(1026, "图片格式错误"); }
        boolean png = b.length > 4 && b[0] == (byte) 0x89 && b[1] == 'P', jpg = b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8;
        if (!png && !jpg) throw new Fail(1026, "图片格式错误");
        String name = s.newNo("IMG") + "_" + num(c.in, "imgType", 0) + (png ? ".png" : ".jpg");
        s.uploads.put(name, b);
        return o("imgUrl", c.base + "static/upload/" + name);
    }

    private void canChangeBank(JsonObject loan) {
        repaying(loan);
        if ("0".equals(str(obj(loan, "bankChange"), "status"))) throw new Fail(1027, "您的银行卡变更申请正在审核中，请耐心等待");
    }

    private Object changeBank(Call c) {
        JsonObject loan = loanBy(c, "contractNo", c.need("contractNo"));
        canChangeBank(loan);
        String no = c.need("newBankNo").replaceAll("\\s", "");
        if (!no.matches("\\d{16,19}")) throw new Fail(1028, "银行卡号格式不正确");
        loan.add("bankChange", o("newBankNo", no, "orderNo", c.str("orderNo"), "date", s.now(), "status", "0"));
        message(c.account(), "银行卡变更申请已提交", "还款卡变更为尾号" + no.substring(no.length() - 4) + "的申请已受理", 0, str(loan, "loanNo"), "");
        return null;
    }

    private Object invoices(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement i : arr(loan(c, c.need("orderNo")), "invoices")) {
            JsonObject x = i.getAsJsonObject().deepCopy();
            x.addProperty("receipturl", c.base + "static/einvoice/" + str(x, "receiptid") + ".pdf");
            out.add(x);
        }
        return o("receiptinfoList", out);
    }

    // ---- repayment plans (also used by the freight loans) ----------------------------------

    /** Plans are stored as rows {divideNo, date, capital, interest, paid, fees, realDate, sleep}. */
    static final class Plan {
        interface Amount { BigDecimal of(Row r); }

        /** One term as of today: payments go to fees, then interest, then capital. */
        static final class Row {
            int no; LocalDate date; BigDecimal capital, interest, paid, fees, penalty = Z, more = Z; String realDate; boolean sleep;
            JsonObject src;
            BigDecimal outInterest() { return interest.subtract(paid).max(Z); }
            BigDecimal outCapital() { return capital.subtract(paid.subtract(interest).max(Z)).max(Z); }
            BigDecimal owed() { return outInterest().add(outCapital()); }
            BigDecimal due() { return owed().add(penalty).add(more); }
            boolean overdue;
            /** 0 unpaid, 1 part paid, 2 paid, 3 overdue. */
            int status() { return owed().signum() == 0 ? 2 : overdue ? 3 : paid.signum() > 0 ? 1 : 0; }
            JsonObject json() {
                return o("capital", capital, "interest", interest, "divideNo", no, "penalty", penalty, "divideCash", capital.add(interest).add(penalty).add(more),
                        "payType", "1", "moreIntereset", more, "repaymentDate", date.format(DAY), "realPaymentDate", realDate, "status", status());
            }
        }

        static JsonArray build(BigDecimal amount, BigDecimal annualRate, int terms, LocalDate start, int day) {
            BigDecimal r = annualRate.divide(BigDecimal.valueOf(12), MathContext.DECIMAL64);
            BigDecimal pay = r.signum() == 0 ? amount.divide(BigDecimal.valueOf(terms), 2, RoundingMode.HALF_UP)
                    : amount.multiply(r).multiply(r.add(BigDecimal.ONE).pow(terms)).divide(r.add(BigDecimal.ONE).pow(terms).subtract(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
            JsonArray plan = new JsonArray();
            BigDecimal left = amount;
            for (int i = 1; i <= terms; i++) {
                BigDecimal interest = left.multiply(r).setScale(2, RoundingMode.HALF_UP);
                BigDecimal capital = i == terms ? left : pay.subtract(interest);
                left = left.subtract(capital);
                plan.add(row(i, start, day, capital, interest));
            }
            return plan;
        }

        static JsonArray equalPrincipal(BigDecimal amount, BigDecimal annualRate, int terms, LocalDate start, int day) {
            BigDecimal r = annualRate.divide(BigDecimal.valueOf(12), MathContext.DECIMAL64), each = amount.divide(BigDecimal.valueOf(terms), 2, RoundingMode.HALF_UP);
            JsonArray plan = new JsonArray();
            BigDecimal left = amount;
            for (int i = 1; i <= terms; i++) {
                BigDecimal capital = i == terms ? left : each;
                plan.add(row(i, start, day, capital, left.multiply(r).setScale(2, RoundingMode.HALF_UP)));
                left = left.subtract(capital);
            }
            return plan;
        }

        private static JsonObject row(int i, LocalDate start, int day, BigDecimal capital, BigDecimal interest) {
            LocalDate m = start.plusMonths(i);
            return o("divideNo", i, "date", m.withDayOfMonth(Math.min(day, m.lengthOfMonth())).format(DAY), "capital", capital, "interest", interest, "paid", Z, "fees", Z);
        }

        /** The rows of a loan's plan as of the server's date, with overdue penalty and interest. */
        static List<Row> rows(StubServer s, JsonObject loan) {
            List<Row> out = new ArrayList<>();
            BigDecimal rate = dec(loan, "rate"), pen = s.conf("penaltyRate");
            for (JsonElement e : arr(loan, "plan")) {
                JsonObject x = e.getAsJsonObject();
                Row r = new Row();
                r.src = x; r.no = num(x, "divideNo", 0); r.date = LocalDate.parse(str(x, "date"));
                r.capital = dec(x, "capital"); r.interest = dec(x, "interest"); r.paid = dec(x, "paid"); r.fees = dec(x, "fees");
                r.realDate = str(x, "realDate"); r.sleep = flag(x, "sleep");
                long late = ChronoUnit.DAYS.between(r.date, s.today());
                r.overdue = late > 0 && r.owed().signum() > 0;
                if (r.overdue) {
                    r.penalty = r.owed().multiply(pen).multiply(BigDecimal.valueOf(late)).setScale(2, RoundingMode.HALF_UP);
                    r.more = r.outCapital().multiply(rate).multiply(BigDecimal.valueOf(late)).divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP);
                }
                out.add(r);
            }
            return out;
        }

        /** The term of this month: the first due today or later, else the last. */
        static Row current(StubServer s, List<Row> rows) {
            for (Row r : rows) if (!r.date.isBefore(s.today())) return r;
            return rows.get(rows.size() - 1);
        }

        static BigDecimal sum(List<Row> rows, Amount a) {
            BigDecimal t = Z;
            for (Row r : rows) t = t.add(a.of(r));
            return t.setScale(2, RoundingMode.HALF_UP);
        }

        /** The rows named in "3,4,5", each unpaid, or 1000. */
        static List<Row> pick(List<Row> rows, String periods) {
            List<Row> out = new ArrayList<>();
            for (String p : periods.split(",")) {
                Row hit = null;
                for (Row r : rows) if (p.trim().equals(String.valueOf(r.no))) hit = r;
                if (hit == null || hit.status() == 2) throw new Fail(1000, "第" + p.trim() + "期不可选择");
                if (!out.contains(hit)) out.add(hit);
            }
            out.sort((a, b) -> a.no - b.no);
            return out;
        }

        /** Data file: "paidTerms": n marks the first n terms paid on their dates, "due" every term due before today. */
        static void paidBefore(StubServer s, JsonObject loan) {
            String n = str(loan, "paidTerms", "0");
            for (JsonElement e : arr(loan, "plan")) {
                JsonObject r = e.getAsJsonObject();
                if ("due".equals(n) ? !LocalDate.parse(str(r, "date")).isBefore(s.today()) : num(r, "divideNo", 0) > Integer.parseInt(n)) break;
                r.addProperty("paid", StubServer.money(dec(r, "capital").add(dec(r, "interest"))));
                r.addProperty("realDate", str(r, "date"));
            }
        }

        /** Applies a payment to the named terms (all when null) in order; amount null pays them in full. */
        static void pay(StubServer s, JsonObject loan, String periods, BigDecimal amount) {
            Set<String> only = periods == null ? null : new HashSet<>(Arrays.asList(periods.replace(" ", "").split(",")));
            for (Row r : rows(s, loan)) {
                if (only != null && !only.contains(String.valueOf(r.no)) || r.status() == 2) continue;
                BigDecimal extra = r.penalty.add(r.more), take = amount == null ? r.due() : amount.min(r.due());
                if (amount != null) amount = amount.subtract(take);
                BigDecimal fees = take.min(extra);
                r.src.addProperty("fees", StubServer.money(r.fees.add(fees)));
                r.src.addProperty("paid", StubServer.money(r.paid.add(take.subtract(fees))));
                if (take.subtract(fees).compareTo(r.owed()) >= 0) r.src.addProperty("realDate", s.today().format(DAY));
                if (amount != null && amount.signum() <= 0) break;
            }
        }

        /** A paid part settlement: its rental pays the terms due by then, and later terms shrink by the settled share. */
        static void settlePart(StubServer s, JsonObject loan, LocalDate day, BigDecimal share, BigDecimal rental) {
            StringBuilder due = new StringBuilder("0");
            for (Row r : rows(s, loan)) {
                if (!r.date.isAfter(day)) { due.append(',').append(r.no); continue; }
                BigDecimal keep = BigDecimal.ONE.subtract(share);
                r.src.addProperty("capital", StubServer.money(r.capital.multiply(keep)));
                r.src.addProperty("interest", StubServer.money(r.interest.multiply(keep)));
            }
            if (rental.signum() > 0) pay(s, loan, due.toString(), rental);
        }

        /** A paid sleep application: the chosen terms keep only their interest (now paid); their capital spreads over the later terms. */
        static void sleep(StubServer s, JsonObject loan, String periods) {
            List<Row> rows = rows(s, loan), chosen = pick(rows, periods);
            BigDecimal moved = Z;
            for (Row r : chosen) {
                moved = moved.add(r.capital);
                r.src.addProperty("capital", "0.00");
                r.src.addProperty("paid", StubServer.money(r.interest));
                r.src.addProperty("realDate", s.today().format(DAY));
                r.src.addProperty("sleep", true);
            }
            List<Row> later = new ArrayList<>();
            for (Row r : rows) if (r.no > chosen.get(chosen.size() - 1).no && !r.sleep) later.add(r);
            BigDecimal each = moved.divide(BigDecimal.valueOf(later.size()), 2, RoundingMode.DOWN);
            for (int i = 0; i < later.size(); i++) {
                Row r = later.get(i);
                BigDecimal add = i == later.size() - 1 ? moved.subtract(each.multiply(BigDecimal.valueOf(later.size() - 1))) : each;
                r.src.addProperty("capital", StubServer.money(r.capital.add(add)));
            }
        }
    }
}
