/*
 * Stands in for the lender's core backend behind the app's modellib Retrofit interfaces
 * (modellib/net/api/*): accounts and SMS codes, loans and their repayment plans, early settlement,
 * sleep loans, reconciliation, trades and ChinaPay (billing: paid or signed only when a test says so),
 * dealers, insurance, uploads, invoices and messages. Replies are computed from the store.
 */
package stubserver;

import com.google.gson.*;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;

import static stubserver.StubServer.*;

/** Handlers of the modellib interfaces, by path. */
final class CoreApi {

    private static final BigDecimal Z = BigDecimal.ZERO;
    private final StubServer s;

    CoreApi(StubServer s) { this.s = s; }

    /** Completes the data file: account ids and the plans of disbursed loans. */
    void init() {
        int id = 0;
        for (JsonObject a : each(s.db, "accounts")) {
            a.addProperty("id", ++id);
            if (str(a, "createdDate") == null) a.addProperty("createdDate", s.now());
        }
        for (JsonObject c : each(s.db, "customers")) for (JsonObject loan : each(c, "loans")) {
            if (str(loan, "loanDate") == null) loan.addProperty("loanDate", s.today().format(DAY));
            if (num(loan, "loanStatus", 0) >= 3 && !loan.has("plan")) Plan.init(s, loan, dec(loan, "rate"), 15);
        }
    }

    void register(Map<String, Handler> m) {
        // accounts
        m.put("userV2/interface/getVerifyCode", this::getVerifyCode);
        m.put("user/token/checkVerifyCode", c -> {
            String tel = c.need("telphone"), type = c.need("type");
            s.checkCode(tel, type, c.str("verifyCode"));
            s.grants.put(tel, type);  // a checked retrieve (2) or reset (3) code lets the phone set a password once
            return null;
        });
        m.put("user/authUserInfoFromCore", c -> bind(c, true));
        m.put("user/autoAuthUserInfoFromCore", c -> bind(c, false));
        m.put("user/authUserInfoFromCoreByTelphone", c -> o("idCardNumber", str(s.customer("telphone", c.need("telphone")), "idNumber", "")));
        m.put("user/user/faced", c -> { throw new Fail(1007, "人脸识别未通过"); });
        m.put("userV2/replaceTelphone", this::replaceTelphone);
        m.put("userV2/interface/register", this::register);
        m.put("userV2/interface/loginByPassword", c -> {
            JsonObject acc = known(c.need("telphone"));
            if (str(acc, "password") != null && !str(acc, "password").equals(c.str("password"))) throw new Fail(1003, "手机号或密码错误");
            return loginChecked(acc);
        });
        m.put("userV2/interface/loginByVerifyCode", c -> {
            JsonObject acc = known(c.need("telphone"));
            s.checkCode(str(acc, "telphone"), "1", c.str("verifyCode"));
            return loginChecked(acc);
        });
        m.put("userV2/interface/getBackPassword", c -> setPassword(c, "2"));
        m.put("userV2/modifyPassword", c -> setPassword(c, "3"));
        m.put("userV2/interface/setPassword", c -> setPassword(c, "1114"));
        m.put("userV2/interface/setPasswordForPwd", c -> setPassword(c, "1609"));
        m.put("user/getUserInfo", c -> o("userInfo", userInfo(c.account(), c.token)));
        m.put("user/logout", c -> { s.tokens.remove(c.token); return null; });
        // the customer's things
        m.put("user/queryMyCarList", this::myCars);
        m.put("common/web/querySeriousMsg", this::seriousMessages);
        m.put("user/token/getVersionInfo", c -> urls(c, obj(obj(s.db, "config"), "appConfig")));
        m.put("common/queryMessageBox", this::messageBox);
        m.put("common/queryPayType", c -> obj(s.db, "config").get("payTypes"));
        m.put("common/getFreightMsg", c -> {
            JsonObject f = s.freightApi.record(str(c.account(), "idCardNumber"));
            return f == null ? new JsonArray() : arr(f, "messages");
        });
        m.put("common/web/getPrivacyPolicy", c -> urls(c, obj(obj(s.db, "config"), "privacyPolicy")));
        m.put("user/token/getCurrentLongTime", c -> o("currentTime", s.nowMillis()));
        m.put("common/freight/credit/whichProductCanUse", c -> s.freightApi.whichProduct(c.str("idNumber")));
        m.put("common/freight/credit/popCreditRemind", c -> s.freightApi.creditRemind(c.str("idNumber")));
        m.put("common/freight/credit/queryAliUrl", c -> s.freightApi.aliUrl(c));
        // loans
        m.put("loan/queryMyLoanList", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : each(cust(c), "loans")) out.add(loanItem(l));
            if (out.size() == 0) throw new Fail(104, "暂无贷款数据");
            return o("loanCount", String.valueOf(out.size()), "loanList", out);
        });
        m.put("passengerLoan/getRepayPlanInfo", c -> planInfo(loan(c, c.need("loanNo"))));
        m.put("loan/queryLoanDetail", c -> detail(c, loan(c, c.need("loanNo"))));
        m.put("loan/ensureLoan", this::ensureLoan);
        m.put("trade/queryUnensureOrder", c -> {
            JsonObject loan = repaying(loan(c, c.need("orderNo")));
            JsonArray list = new JsonArray();
            if (!flag(loan, "reconciled")) for (Plan.Row r : Plan.rows(s, loan)) list.add(r.json());
            return o("isOrderSure", flag(loan, "reconciled") ? "Y" : "N", "divideList", list, "contractNo", str(loan, "contractNo"), "orderPerid", str(loan, "terms"));
        });
        m.put("trade/ensureOrder", c -> { repaying(loan(c, c.need("orderNo"))).addProperty("reconciled", true); return null; });
        m.put("loan/applyOrder", this::applyOrder);
        m.put("loan/queryLastIntentLoan", c -> {
            JsonArray apps = arr(c.account(), "applications");
            return o("loanInfo", apps.size() == 0 ? null : apps.get(apps.size() - 1));
        });
        m.put("loan/upLoanIdCardNo", c -> {
            String id = c.need("idCardNo");
            if (!id.matches("\\d{17}[\\dXx]")) throw new Fail(1014, "身份证号格式不正确");
            c.account().addProperty("idCardNumber", id);
            JsonArray apps = arr(c.account(), "applications");
            if (apps.size() > 0) apps.get(apps.size() - 1).getAsJsonObject().addProperty("idNo", id);
            return null;
        });
        m.put("loan/token/loanTrial", this::loanTrial);
        m.put("loan/advanceReplay", this::paybackMoney);
        m.put("loan/queryIsPay", c -> {
            if (pendingTrade(str(loan(c, c.need("loanNo")), "loanNo")) == null) throw new Fail(104, "暂无支付中的订单");
            return null;
        });
        m.put("refund/queryPrepaymentList", c -> {
            JsonObject loan = loan(c, c.need("loanNo"));
            JsonArray out = new JsonArray();
            for (JsonObject x : each(loan, "vehicles"))
                out.add(o("loanNo", str(loan, "loanNo"), "carNo", str(x, "carNo"), "vehicleType", str(x, "type"), "isPayStatus", flag(x, "settled") ? "1" : "0"));
            return o("list", out);
        });
        m.put("refund/prepaymentTrail", c -> without(settleTrial(loan(c, c.need("loanNo")), c.str("plateNos"), c.need("shouldPayTime"), num(c.in, "type", 1)), "share"));
        m.put("refund/applyAdvancedRefund", this::applySettle);
        m.put("refund/queryAdvancedRefund", this::querySettle);
        m.put("loan/getSleepLoanTest", c -> sleepTrial(loan(c, c.need("loanNo")), c.need("period")));
        m.put("loan/upSleepLoan", this::applySleep);
        m.put("loan/getSleepLoan", this::querySleep);
        // billing
        m.put("trade/getPayToken", c -> {
            String token = s.newToken();
            obj(s.db, "payTokens").addProperty(c.need("orderNo"), token);
            return o("payToken", token);
        });
        m.put("trade/queryPoundage", this::poundage);
        m.put("trade/getTradeInfo", c -> newTrade(c, c.str("payType")));
        m.put("trade/announcePayResult", this::tradeStatus);
        m.put("trade/queryPayStatus", c -> o("payStatus", pendingTrade(c.need("orderNo")) != null ? "1" : "0"));
        m.put("chinaPay/getVerifyCode", this::chinaPayCode);
        m.put("chinaPay/signOrPay", c -> signCard(c, null));
        m.put("chinaPay/changeUserCardNo", c -> signCard(c, c.need("oldCardNo")));
        m.put("chinaPay/selectUserCardNo", c -> cust(c).has("card") ? cust(c).get("card") : o("cardNo", "", "cardMobile", ""));
        m.put("chinaPay/getTradeInfo", c -> {
            cpOrder(c, cardData(c), "1");
            return newTrade(c, "3");
        });
        m.put("chinaPay/announcePayResult", this::tradeStatus);
        // dealers, vehicles
        m.put("dealer/token/getBussinessType", c -> o("typeList", arr(obj(s.db, "dealer"), "typeList")));
        m.put("dealer/token/getCarBrands", c -> o("brandList", pick(c, "brandList", "typeCode")));
        m.put("dealer/token/getCarType", c -> o("carTypeList", pick(c, "carTypeList", "typeCode", "brandCode")));
        m.put("dealer/token/getDealerList", c -> o("dealerList", pick(c, "dealerList", "typeCode", "provinceCode", "cityCode", "brandCode")));
        m.put("vehicle/getPassangerFamilyList", c -> urls(c, arr(s.db, "families")));
        // insurance
        m.put("insurance/queryInsuranceList", c -> nonEmpty(arr(cust(c), "claims"), "insuranceList"));
        m.put("insurance/query/queryCarInsureList", this::insureDocs);
        m.put("user/queryCarInsurance", c -> nonEmpty(policies(cust(c)), "insuranceList"));
        m.put("insurance/applyInsurancePay", this::claim);
        // common
        m.put("common/uploadImgCommon", this::upload);
        m.put("common/canApplyChangeBankNo", c -> canChangeBank(loanBy(c, "contractNo", c.need("contractNo"))));
        m.put("common/applyChangeBankNo", this::changeBank);
        m.put("loan/queryEinvoice", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject x : each(loan(c, c.need("orderNo")), "invoices"))
                out.add(with(x.deepCopy(), "receipturl", c.base + "static/einvoice/" + str(x, "receiptid") + ".pdf"));
            return o("receiptinfoList", out);
        });
    }

    // ---- accounts

    /** Types: 0 register, 1 login, 2 retrieve, 3 reset, 5 new phone, 7 bind order. */
    private Object getVerifyCode(Call c) {
        String tel = phone(c.need("telphone"));
        int type = num(c.in, "type", -1);
        if ((type == 0 || type == 5) && s.account(tel) != null) throw new Fail(1111, "该手机号已注册，请直接登录");
        if (type >= 1 && type <= 3) known(tel);
        s.sendCode(tel, String.valueOf(type));
        return null;
    }

    /** Binds the account to the core customer with this ID number: authResult 0 bound, 1 no order, 2 phone mismatch. */
    private Object bind(Call c, boolean withCode) {
        JsonObject acc = c.account();
        String id = c.need("idCardNumber"), tel = c.need("telphone");
        if (withCode) s.checkCode(tel, "7", c.str("verifyCode"));
        else if (!tel.equals(str(acc, "telphone"))) throw new Fail(1005, "手机号与登录账号不一致");
        JsonObject cust = s.customer("idNumber", id);
        if (cust == null || !tel.equals(str(cust, "telphone"))) return o("authResult", cust == null ? 1 : 2, "userInfo", null);
        acc.addProperty("custId", str(cust, "custId"));
        acc.addProperty("idCardNumber", id);
        return o("authResult", 0, "userInfo", userInfo(acc, c.token));
    }

    private Object replaceTelphone(Call c) {
        JsonObject acc = c.account();
        String tel = phone(c.need("newTelphone"));
        if (!c.need("oldTelphone").equals(str(acc, "telphone"))) throw new Fail(1005, "原手机号与登录账号不一致");
        if (!str(acc, "password", "").equals(str(c.in, "password", ""))) throw new Fail(1003, "登录密码错误");
        if (s.account(tel) != null) throw new Fail(1111, "该手机号已注册");
        s.checkCode(tel, "5", c.str("verifyCode"));
        acc.addProperty("telphone", tel);
        return null;
    }

    private Object register(Call c) {
        String tel = phone(c.need("telphone")), pwd = password(c.str("password"));
        if (s.account(tel) != null) throw new Fail(1111, "该手机号已注册，请直接登录");
        s.checkCode(tel, "0", c.str("verifyCode"));
        JsonObject acc = o("telphone", tel, "password", pwd, "id", arr(s.db, "accounts").size() + 1, "createdDate", s.now());
        arr(s.db, "accounts").add(acc);
        return login(acc);
    }

    /** 1114: no password set yet; 1609: the lender asks for a new one. Either lets setPassword* run once. */
    private Object loginChecked(JsonObject acc) {
        String tel = str(acc, "telphone");
        if (str(acc, "password") == null) { s.grants.put(tel, "1114"); throw new Fail(1114, "您尚未设置登录密码，请先设置密码"); }
        if (flag(acc, "mustResetPassword")) { s.grants.put(tel, "1609"); throw new Fail(1609, "为了您的账户安全，请重新设置登录密码"); }
        return login(acc);
    }

    /** Sets the password when the phone holds the grant for this step; logs in, except modifyPassword (3). */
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
        boolean full = id != null && id.length() == 18;
        return o("id", num(acc, "id", 0), "telphone", str(acc, "telphone"), "token", token, "userNickName", str(acc, "name"),
                "userRealName", cust == null ? str(acc, "name") : str(cust, "name"), "idCardNumber", id, "idCardAddress", str(cust, "address"),
                "buUserId", str(cust, "custId"), "nation", str(cust, "nation"), "createdDate", str(acc, "createdDate"),
                "gender", full ? (id.charAt(16) % 2 == 1 ? "男" : "女") : null,
                "birth", full ? id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14) : null);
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
        if (pwd == null || !pwd.matches("(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}")) throw new Fail(1008, "密码须为8-16位字母和数字组合");
        return pwd;
    }

    // ---- the customer's things

    /** The bound customer, or 104 (the lists show empty). */
    private JsonObject cust(Call c) {
        JsonObject cust = c.customer();
        if (cust == null) throw new Fail(104, "您还没有绑定订单");
        return cust;
    }

    private Object myCars(Call c) {
        JsonArray cars = new JsonArray();
        if (c.customer() != null) for (JsonObject loan : each(c.customer(), "loans")) {
            boolean late = Plan.rows(s, loan).stream().anyMatch(r -> r.overdue);
            for (JsonObject x : each(loan, "vehicles"))
                cars.add(o("brandName", str(x, "carBrand"), "carModelName", str(x, "carType"), "frameNo", str(x, "vinCode"), "engineNo", str(x, "engineNo"),
                        "carNo", str(x, "carNo"), "overDueStatus", late ? 1 : 0, "lockFlag", num(x, "lockFlag", 0), "carId", str(x, "vinCode")));
        }
        return o("myCarList", cars);
    }

    /** Notices for everyone, plus one per overdue term of a signed-in bound customer. */
    private Object seriousMessages(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject x : each(obj(s.db, "config"), "notices"))
            out.add(o("id", out.size() + 1, "title", str(x, "title"), "message", str(x, "message"), "date", str(x, "date"), "type", "0", "messageType", "0"));
        if (c.customer() != null) for (JsonObject loan : each(c.customer(), "loans"))
            for (Plan.Row r : Plan.rows(s, loan)) if (r.overdue)
                out.add(o("id", out.size() + 1, "title", "逾期提醒", "message", "您的合同" + str(loan, "contractNo") + "第" + r.no + "期已逾期，请尽快还款",
                        "date", r.date.format(DAY), "type", "1", "messageType", "2"));
        return out;
    }

    /** Messages of the account and its customer newer than lastTime, newest first. */
    private Object messageBox(Call c) {
        String last = str(c.in, "lastTime", "");
        List<JsonObject> msgs = new ArrayList<>();
        for (JsonObject x : each(c.account(), "messages")) if (str(x, "date", "").compareTo(last) > 0) msgs.add(x);
        if (c.customer() != null) for (JsonObject x : each(c.customer(), "messages")) if (str(x, "date", "").compareTo(last) > 0) msgs.add(x);
        msgs.sort((x, y) -> str(y, "date", "").compareTo(str(x, "date", "")));
        return o("queryTime", s.now(), "msgList", msgs);
    }

    /** A message for the owner's box (messageType 0 loan, 1 repayment, 2 overdue, 3 insurance). */
    void message(JsonObject owner, String title, String text, int messageType, String orderNo, String url) {
        if (owner != null) arr(owner, "messages").add(o("date", s.now(), "orderNo", orderNo, "messageType", messageType, "type", 0,
                "title", title, "message", text, "url", url, "param", null));
    }

    /** A copy with "static/..." strings made absolute. */
    private static JsonElement urls(Call c, JsonElement x) {
        if (x.isJsonPrimitive() && x.getAsString().startsWith("static/")) return new JsonPrimitive(url(c.base, x.getAsString()));
        JsonElement y = x.deepCopy();
        if (y.isJsonArray()) for (int i = 0; i < y.getAsJsonArray().size(); i++) y.getAsJsonArray().set(i, urls(c, y.getAsJsonArray().get(i)));
        if (y.isJsonObject()) for (Map.Entry<String, JsonElement> e : y.getAsJsonObject().entrySet()) e.setValue(urls(c, e.getValue()));
        return y;
    }

    private static JsonObject with(JsonObject o, String k, String v) { o.addProperty(k, v); return o; }

    private static JsonObject without(JsonObject o, String k) { o.remove(k); return o; }

    // ---- loans

    private JsonObject loan(Call c, String loanNo) { return loanBy(c, "loanNo", loanNo); }

    /** The bound customer's loan, or 1010. */
    private JsonObject loanBy(Call c, String key, String value) {
        JsonObject loan = s.find(arr(cust(c), "loans"), key, value);
        if (loan == null) throw new Fail(1010, "未查询到该贷款");
        return loan;
    }

    private static JsonObject repaying(JsonObject loan) {
        if (num(loan, "loanStatus", 0) != 3) throw new Fail(1011, "该贷款不在还款中");
        return loan;
    }

    /** loanStatus 0-2 applying, 3 repaying, 4 settled (also once every term is paid), 5/6 closed. */
    private JsonObject loanItem(JsonObject loan) {
        List<Plan.Row> rows = Plan.rows(s, loan);
        int st = num(loan, "loanStatus", 0);
        if (st == 3 && rows.stream().allMatch(r -> r.status() == 2)) st = 4;
        JsonObject p = st == 3 ? planInfo(loan) : null;
        Plan.Row cur = p == null ? null : rows.stream().filter(r -> r.overdue).findFirst().orElse(Plan.current(s, rows));
        return o("loanNo", str(loan, "loanNo"), "currentPayMon", p == null ? Z : dec(p, "peridPay").add(dec(p, "delayPay")), "loanStatus", st,
                "loanDate", str(loan, "loanDate"), "loanAmount", dec(loan, "amount"), "ensureFlag", str(loan, "ensureFlag", "0"),
                "intervalDays", String.valueOf(cur == null ? 0 : Math.abs(ChronoUnit.DAYS.between(s.today(), cur.date))),
                "lastPrincipal", Plan.sum(rows, Plan.Row::outCapital), "rentStatus", cur != null && cur.overdue ? "3" : "1",
                "lastTerms", p == null ? "0" : str(p, "remainPerid"), "orderStatus", st <= 2 ? 0 : st == 3 ? 1 : st == 4 ? 2 : 4,
                "unPaySleepApplyNo", str(loan, "unPaySleepApplyNo", ""), "unPaySettleApplyNo", str(loan, "unPaySettleApplyNo", ""));
    }

    /** RepayPlanInfoResp as of the server's date. */
    private JsonObject planInfo(JsonObject loan) {
        List<Plan.Row> rows = Plan.rows(s, loan);
        if (num(loan, "loanStatus", 0) < 3 || rows.isEmpty()) throw new Fail(1011, "该贷款尚未放款");
        Plan.Row cur = Plan.current(s, rows);
        JsonArray divide = new JsonArray();
        for (Plan.Row r : rows) divide.add(r.json());
        String sleep = str(loan, "unPaySleepApplyNo"), settle = str(loan, "unPaySettleApplyNo");
        return o("bankNo", str(loan, "bankNo"), "bankName", str(loan, "bankName"), "bankCode", str(loan, "bankCode"),
                "surplusPay", Plan.sum(rows, Plan.Row::due), "isSleepOrder", sleep == null ? "Y" : "N", "unPaySleepApplyNo", sleep == null ? "" : sleep,
                "isAdvanceOrder", settle == null ? "Y" : "N", "unPaySettleApplyNo", settle == null ? "" : settle,
                "withholdDay", str(loan, "repayDay", "15"), "isPeridPay", cur.status() == 2 ? "Y" : "N", "payType", "1", "divideList", divide,
                "totalCaptial", Plan.sum(rows, r -> r.capital), "totalInterest", Plan.sum(rows, r -> r.interest),
                "delayPay", Plan.sum(rows, r -> r.overdue ? r.due() : Z), "remainPerid", String.valueOf(rows.stream().filter(r -> r.status() != 2).count()),
                "totalPay", Plan.sum(rows, r -> r.capital.add(r.interest).add(r.penalty).add(r.more).add(r.fees)), "contractNo", str(loan, "contractNo"),
                "orderPerid", String.valueOf(rows.size()), "peridPay", cur.overdue ? Z : cur.due(), "currentTerm", cur.no,
                "totalRepayAmount", Plan.sum(rows, r -> r.paid.add(r.fees)), "currentTotal", cur.capital.add(cur.interest),
                "isEnsurePlan", str(loan, "isEnsurePlan", "N"));
    }

    private Object detail(Call c, JsonObject loan) {
        JsonObject cust = cust(c), fees = obj(loan, "fees");
        List<Plan.Row> rows = Plan.rows(s, loan);
        BigDecimal price = Z, rate = dec(loan, "rate").multiply(BigDecimal.valueOf(100));
        JsonArray vehicles = new JsonArray(), files = new JsonArray();
        for (JsonObject x : each(loan, "vehicles")) {
            price = price.add(dec(x, "carPrice"));
            vehicles.add(x.deepCopy());
            arr(vehicles.get(vehicles.size() - 1).getAsJsonObject(), "sideList");
        }
        for (JsonObject a : each(loan, "attachments")) files.add(urls(c, a));
        BigDecimal down = price.subtract(dec(loan, "amount")).max(Z);
        JsonObject base = o("contractMoney", Plan.sum(rows, r -> r.capital.add(r.interest)), "contractNo", str(loan, "contractNo"),
                "firstPayAmount", down, "monthRefundDate", str(loan, "repayDay", "15"), "calType", "等额本息",
                "dealerName", str(loan, "dealerName"), "financeMoney", dec(loan, "amount"), "loanTerms", str(loan, "terms"), "loanNo", str(loan, "loanNo"),
                "payRate", price.signum() == 0 ? 0 : down.multiply(BigDecimal.valueOf(100)).divide(price, 2, RoundingMode.HALF_UP).doubleValue(), "signRate", rate.doubleValue(),
                "retStartDate", rows.isEmpty() ? null : rows.get(0).date.format(DAY), "retEndDate", rows.isEmpty() ? null : rows.get(rows.size() - 1).date.format(DAY),
                "monthRepayAmt", rows.isEmpty() ? Z : rows.get(0).capital.add(rows.get(0).interest));
        for (String f : new String[]{"adminFee", "controlFee", "infoSerFee", "otherFee", "serviceEnsureFee", "signFee"}) base.addProperty(f, dec(fees, f).doubleValue());
        return o("baseInfo", base, "userInfo", o("telphone", str(cust, "telphone"), "idNo", str(cust, "idNumber"), "address", str(cust, "address"),
                        "degreeStat", str(cust, "degree"), "marriageStat", str(cust, "marriage"), "name", str(cust, "name"), "workYear", str(cust, "workYear")),
                "vehicleSubordInfo", arr(loan, "companies"), "vehicleList", vehicles, "electContractList", arr(loan, "contracts"),
                "payBankCardList", Collections.singletonList(o("picture", "", "bankName", str(loan, "bankName"), "backNum", str(loan, "bankNo"))),
                "securityInfo", arr(loan, "guarantors"), "attachmentInfo", files);
    }

    /** type 1: the borrower confirms the loan information (a new order number); otherwise the repayment plan. */
    private Object ensureLoan(Call c) {
        JsonObject loan = loan(c, c.need("loanNo"));
        if (num(c.in, "type", 1) != 1) repaying(loan).addProperty("isEnsurePlan", "Y");
        else if (num(loan, "loanStatus", 0) != 0 || !"1".equals(str(loan, "ensureFlag"))) throw new Fail(1012, "该贷款无需确认");
        else {
            loan.addProperty("loanStatus", 1);
            loan.addProperty("ensureFlag", "2");
            loan.addProperty("orderNo", s.newNo("DD"));
            message(c.account(), "贷款信息已确认", "您已确认贷款" + str(loan, "loanNo") + "的信息，请等待审核", 0, str(loan, "loanNo"), "");
        }
        return o("orderNo", str(loan, "orderNo", str(loan, "loanNo")));
    }

    private Object applyOrder(Call c) {
        JsonObject acc = c.account();
        String dealer = c.need("dealerCode");
        if (s.find(arr(obj(s.db, "dealer"), "dealerList"), "delearCode", dealer) == null) throw new Fail(1013, "经销商不存在");
        JsonArray apps = arr(acc, "applications");
        apps.add(o("id", apps.size() + 1, "userId", num(acc, "id", 0), "orderNo", s.newNo("YX"), "brandCode", c.str("brandCode"),
                "vehicleType", c.need("vehicleType"), "dealerCode", dealer, "proCode", c.str("proCode"), "cityCode", c.str("cityCode"),
                "userName", c.need("userName"), "telphone", phone(c.need("telphone")), "idNo", c.str("idNo"), "createdDate", s.now(), "updatedDate", s.now()));
        message(acc, "贷款申请已提交", "您的车贷申请已提交，经销商将尽快与您联系", 0, null, "");
        return null;
    }

    /** The H5 loan calculator: refundType 1 equal instalments, 2 equal principal; rate in percent or as a fraction. */
    private Object loanTrial(Call c) {
        BigDecimal amount = dec(c.in, "loanAmount"), rate = dec(c.in, "rate"), interest = Z, left = amount;
        int term = num(c.in, "term", 0);
        boolean principal = "2".equals(c.str("refundType"));
        if (amount.signum() <= 0 || term <= 0) throw new Fail(1000, "请输入正确的贷款金额和期限");
        if (rate.compareTo(BigDecimal.ONE) > 0) rate = rate.divide(BigDecimal.valueOf(100), MathContext.DECIMAL64);
        JsonArray months = new JsonArray();
        for (JsonObject r : each(Plan.build(amount, rate, term, s.today(), s.today().getDayOfMonth(), principal))) {
            interest = interest.add(dec(r, "interest"));
            left = left.subtract(dec(r, "capital"));
            months.add(o("period", num(r, "divideNo", 0), "refundAmount", dec(r, "capital").add(dec(r, "interest")),
                    "capital", dec(r, "capital"), "interest", dec(r, "interest"), "remainAmount", left));
        }
        return o("loanAmount", amount, "perMonthRefundList", months, "refundType", principal ? "2" : "1", "totalInterest", interest, "totalRefundAmount", amount.add(interest));
    }

    /** What paying the chosen terms costs (QueryPaybackMoneyResp); the nominal price comes with the last term. */
    private Object paybackMoney(Call c) {
        JsonObject loan = repaying(loan(c, c.need("loanNo")));
        List<Plan.Row> rows = Plan.pick(Plan.rows(s, loan), c.need("period"));
        JsonArray caps = new JsonArray(), ints = new JsonArray();
        for (Plan.Row r : rows) {
            caps.add(o("period", String.valueOf(r.no), "money", r.outCapital()));
            ints.add(o("period", String.valueOf(r.no), "money", r.outInterest()));
        }
        BigDecimal nominal = rows.get(rows.size() - 1).no == num(loan, "terms", 0) ? s.conf("nominalPrice").multiply(BigDecimal.valueOf(arr(loan, "vehicles").size())) : Z;
        return o("interesetMoney", Plan.sum(rows, Plan.Row::outInterest), "totalCapital", Plan.sum(rows, Plan.Row::outCapital),
                "penalty", Plan.sum(rows, r -> r.penalty), "moreIntereset", Plan.sum(rows, r -> r.more),
                "totalMoney", Plan.sum(rows, Plan.Row::due).add(nominal), "intereset", ints, "capitalPeriodList", caps, "nominalMoney", nominal);
    }

    // ---- early settlement

    /** The settlement sheet (PrepaymentTrailResp) for the chosen unsettled vehicles (type 1: all) on a day; share = their part of the loan. */
    private JsonObject settleTrial(JsonObject loan, String plates, String day, int type) {
        repaying(loan);
        if (str(loan, "unPaySettleApplyNo") != null) throw new Fail(1015, "您已有待处理的提前结清申请");
        if (!day.matches("\\d{4}-\\d{2}-\\d{2}.*") || !LocalDate.parse(day.substring(0, 10)).isAfter(s.today())) throw new Fail(1016, "结清日期须晚于今天");
        LocalDate payDay = LocalDate.parse(day.substring(0, 10)), lastDue = LocalDate.parse(str(loan, "loanDate"));
        List<String> wanted = Arrays.asList(String.valueOf(plates).split(","));
        BigDecimal all = Z, chosen = Z, rental = Z, capital = Z, penalty = Z, more = Z;
        JsonArray picked = new JsonArray();
        int open = 0;
        for (JsonObject x : each(loan, "vehicles")) {
            if (flag(x, "settled")) continue;
            open++;
            all = all.add(dec(x, "carPrice"));
            if (type != 1 && !wanted.contains(str(x, "carNo"))) continue;
            chosen = chosen.add(dec(x, "carPrice"));
            picked.add(o("carNo", str(x, "carNo"), "vehicleType", str(x, "type")));
        }
        if (picked.size() == 0) throw new Fail(1017, "请选择要结清的车辆");
        BigDecimal share = picked.size() == open ? BigDecimal.ONE : chosen.divide(all, 6, RoundingMode.HALF_UP);
        for (Plan.Row r : Plan.rows(s, loan)) {
            if (r.date.isAfter(payDay)) { capital = capital.add(r.outCapital()); continue; }
            rental = rental.add(r.owed()); penalty = penalty.add(r.penalty); more = more.add(r.more); lastDue = r.date;
        }
        rental = rental.multiply(share); capital = capital.multiply(share); penalty = penalty.multiply(share); more = more.multiply(share);
        BigDecimal interest = capital.multiply(dec(loan, "rate")).multiply(BigDecimal.valueOf(ChronoUnit.DAYS.between(lastDue, payDay))).divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP);
        BigDecimal lost = capital.multiply(s.conf("settleFeeRate")), other = s.conf("nominalPrice").multiply(BigDecimal.valueOf(picked.size()));
        return o("share", share.toPlainString(), "totalRental", rental, "endPayTime", payDay.format(DAY), "totalIntereset", interest, "penalty", penalty,
                "moreIntereset", more, "otherReduce", Z, "contractLostReduce", Z, "contractLost", lost, "moreInteresetReduce", Z, "otherMoney", other,
                "totalCapital", capital, "payMoney", rental.add(capital).add(interest).add(penalty).add(more).add(lost).add(other),
                "vehicleList", picked, "contractId", str(loan, "contractNo"));
    }

    private Object applySettle(Call c) {
        JsonObject loan = loan(c, c.need("loanNo")), st = settleTrial(loan, c.str("plateNos"), c.need("payDate"), num(c.in, "type", 1));
        with(with(with(with(st, "applyNo", s.newNo("SQ")), "orderNo", s.newNo("JQ")), "loanNo", str(loan, "loanNo")), "status", "0");
        arr(s.db, "settlements").add(st);
        loan.addProperty("unPaySettleApplyNo", str(st, "applyNo"));
        message(c.account(), "提前结清申请已提交", "请于" + str(st, "endPayTime") + "前完成结清款支付", 1, str(st, "applyNo"), "EarlyClearanceWin");
        return null;
    }

    /** RepaymentDetailResp by application or order number: status 0 to pay, 1 its day passed, 2 paid. */
    private Object querySettle(Call c) {
        String no = c.need("applyNo");
        JsonObject st = s.find(arr(s.db, "settlements"), "applyNo", no);
        if (st == null) st = s.find(arr(s.db, "settlements"), "orderNo", no);
        if (st == null) throw new Fail(1010, "未查询到结清申请");
        loan(c, str(st, "loanNo"));
        JsonObject out = without(st.deepCopy(), "share");
        out.addProperty("status", "1".equals(str(st, "status")) ? 2 : s.today().isAfter(LocalDate.parse(str(st, "endPayTime"))) ? 1 : 0);
        return out;
    }

    // ---- sleep loan

    /** Deferring the capital of 1-3 terms (4th to third-last): their interest plus a fee is paid now. */
    private JsonObject sleepTrial(JsonObject loan, String periods) {
        List<Plan.Row> rows = Plan.pick(Plan.rows(s, repaying(loan)), periods);
        if (rows.size() > 3) throw new Fail(1018, "最多选择3期");
        JsonArray list = new JsonArray();
        BigDecimal rate = s.conf("sleepFeeRate"), pay = Z;
        for (Plan.Row r : rows) {
            if (r.no < 4 || r.no > num(loan, "terms", 0) - 2 || r.status() != 0 || r.sleep) throw new Fail(1018, "第" + r.no + "期不可申请休眠");
            BigDecimal fee = r.capital.multiply(rate).setScale(2, RoundingMode.HALF_UP);
            pay = pay.add(r.interest).add(fee);
            list.add(o("capital", r.capital, "interest", r.interest, "divideNo", r.no, "penalty", Z, "fee", fee, "currentReplay", r.interest.add(fee),
                    "moreIntereset", Z, "payTime", r.date.format(DAY), "status", 0));
        }
        return o("totalCapital", Plan.sum(rows, r -> r.capital), "totalIntereset", Plan.sum(rows, r -> r.interest), "totalPay", pay, "divideList", list);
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

    /** applyStatus 1 waiting for payment, 2 in effect, 4 lapsed (its first term came due unpaid). */
    private Object querySleep(Call c) {
        JsonObject loan = loan(c, c.need("loanNo"));
        String no = str(c.in, "applySleepNo", "");
        JsonArray out = new JsonArray();
        for (JsonObject x : each(s.db, "sleeps")) {
            if (!str(loan, "loanNo").equals(str(x, "loanNo")) || !no.isEmpty() && !no.equals(str(x, "applySleepNo"))) continue;
            int st = num(x, "applyStatus", 1);
            if (st == 1 && !Plan.rows(s, loan).get(Integer.parseInt(str(x, "periods").split(",")[0]) - 1).date.isAfter(s.today())) st = 4;
            out.add(o("applyDate", str(x, "applyDate"), "periods", str(x, "periods"), "applyStatus", st));
        }
        return o("dataList", out);
    }

    // ---- trades and ChinaPay (billing)

    /** {loan, settlement, sleep application, customer} an order number pays, or null. */
    private JsonObject[] target(String orderNo) {
        for (JsonObject c : each(s.db, "customers")) {
            JsonObject loan = s.find(arr(c, "loans"), "loanNo", orderNo);
            if (loan != null) return new JsonObject[]{loan, null, null, c};
        }
        JsonObject st = s.find(arr(s.db, "settlements"), "orderNo", orderNo), sl = s.find(arr(s.db, "sleeps"), "applySleepNo", orderNo);
        JsonObject[] t = st != null || sl != null ? target(str(st != null ? st : sl, "loanNo")) : null;
        return t == null ? null : new JsonObject[]{t[0], st, sl, t[3]};
    }

    private JsonObject pendingTrade(String orderNo) {
        for (JsonObject t : each(s.db, "trades")) if (orderNo.equals(str(t, "orderNo")) && "0".equals(str(t, "status"))) return t;
        return null;
    }

    /** Fees per channel (payType 1 WeChat, 2 Alipay, 3 ChinaPay); money includes the fee. */
    private Object poundage(Call c) {
        BigDecimal money = dec(c.in, "money");
        if (money.signum() <= 0) throw new Fail(1000, "支付金额不正确");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : obj(obj(s.db, "config"), "poundage").entrySet()) {
            BigDecimal fee = money.multiply(e.getValue().getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
            list.add(o("money", money.add(fee), "poundageRate", e.getValue().getAsString(), "payType", e.getKey(), "poundage", fee));
        }
        return o("poundageList", list);
    }

    /** Opens a trade for an order with its one-time pay token; its SDK payload never completes by itself. */
    private JsonObject newTrade(Call c, String payType) {
        String order = c.need("orderNo");
        BigDecimal amount = dec(c.in, "payMoney");
        if (target(order) == null) throw new Fail(1010, "订单不存在");
        if (!c.need("payToken").equals(str(obj(s.db, "payTokens"), order))) throw new Fail(1020, "支付令牌无效，请重新发起支付");
        if (amount.signum() <= 0) throw new Fail(1000, "支付金额不正确");
        obj(s.db, "payTokens").remove(order);
        JsonObject open = pendingTrade(order);
        if (open != null) open.addProperty("status", "2");
        String serial = s.newNo("T");
        arr(s.db, "trades").add(o("serial", serial, "orderNo", order, "type", c.str("type"), "payType", payType, "periods", c.str("periods"),
                "amount", amount, "status", "0", "created", s.now()));
        String payload = "2".equals(payType) ? "out_trade_no=" + serial + "&total_amount=" + money(amount) + "&subject=repayment"
                : "appid=stub&partnerid=stub&prepayid=" + serial + "&noncestr=" + s.newToken() + "&timestamp=" + s.nowMillis() / 1000 + "&sign=stub";
        return o("channel", payType, "orderMsg", "", "data", payload, "orderNo", serial, "responseCode", "0000", "orderStatus", "0", "receiveDate", s.now());
    }

    /** payStatus 1 paid (a test marked it), 0 waiting, 2 closed once the client gave up (3/4). */
    private Object tradeStatus(Call c) {
        JsonObject t = s.find(arr(s.db, "trades"), "serial", c.str("tradeSerialNo"));
        if (t == null || !str(t, "orderNo").equals(c.need("orderNo"))) t = pendingTrade(c.need("orderNo"));
        if (t == null) throw new Fail(1010, "交易不存在");
        if ("0".equals(str(t, "status")) && Arrays.asList("3", "4").contains(c.str("payStatus"))) t.addProperty("status", "2");
        return o("payStatus", str(t, "status"));
    }

    /** ChinaPay SMS: chinapayType 0 signs the card of CardTranData (code to its MobileNo), 1 pays with the signed card. */
    private Object chinaPayCode(Call c) {
        JsonObject card = cardData(c), cust = cust(c), mine = cust.getAsJsonObject("card");
        String kind = c.need("chinapayType"), cardNo = need(card, "CardNo"), tel;
        if ("1".equals(kind)) {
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

    /** The ChinaPay SMS order, its code checked. */
    private JsonObject cpOrder(Call c, JsonObject card, String kind) {
        JsonObject ord = s.find(arr(s.db, "cpOrders"), "no", c.need("chinapayOrderNo"));
        if (ord == null || !kind.equals(str(ord, "kind")) || !str(ord, "cardNo").equals(str(card, "CardNo"))) throw new Fail(1004, "请先获取验证码");
        s.checkCode(str(ord, "phone"), "cp" + str(ord, "no"), str(card, "MobileAuthCode"));
        return ord;
    }

    /** Signing, or replacing oldCard: takes effect only for a card the test marked signed. */
    private Object signCard(Call c, String oldCard) {
        JsonObject cust = cust(c), ord = cpOrder(c, cardData(c), "0"), mine = cust.getAsJsonObject("card");
        if (oldCard != null && (mine == null || !oldCard.equals(str(mine, "cardNo")))) throw new Fail(1021, "原银行卡未签约");
        if (!arr(s.db, "signedCards").contains(new JsonPrimitive(str(ord, "cardNo")))) throw new Fail(1023, "银联签约未完成，请稍后重试");
        cust.add("card", o("cardNo", str(ord, "cardNo"), "cardMobile", str(ord, "phone")));
        return null;
    }

    private static JsonObject cardData(Call c) {
        try { return JsonParser.parseString(c.need("CardTranData")).getAsJsonObject(); } catch (RuntimeException e) { throw new Fail(1000, "银行卡信息格式错误"); }
    }

    private static String need(JsonObject o, String k) {
        if (str(o, k, "").isEmpty()) throw new Fail(1000, "参数" + k + "不能为空");
        return str(o, k);
    }

    /** Billing done: a paid trade pays its terms, settles its vehicles or puts its sleep application in effect. */
    boolean markPaid(String no) {
        JsonObject t = s.find(arr(s.db, "trades"), "serial", no);
        if (t == null) t = pendingTrade(no);
        JsonObject[] to = t == null ? null : target(str(t, "orderNo"));
        if (to == null) return false;
        t.addProperty("status", "1");
        JsonObject loan = to[0], st = to[1];
        if (st != null) {
            st.addProperty("status", "1");
            boolean all = true;
            for (JsonObject x : each(loan, "vehicles")) {
                if (arr(st, "vehicleList").toString().contains("\"" + str(x, "carNo") + "\"")) x.addProperty("settled", true);
                all &= flag(x, "settled");
            }
            if (all) { Plan.pay(s, loan, null, null); loan.addProperty("loanStatus", 4); }
            else Plan.settlePart(s, loan, LocalDate.parse(str(st, "endPayTime")), dec(st, "share"), dec(st, "totalRental").add(dec(st, "penalty")).add(dec(st, "moreIntereset")));
            loan.remove("unPaySettleApplyNo");
        } else if (to[2] != null) {
            Plan.sleep(s, loan, str(to[2], "periods"));
            to[2].addProperty("applyStatus", 2);
            loan.remove("unPaySleepApplyNo");
        } else {
            Plan.pay(s, loan, str(t, "periods"), dec(t, "amount"));
        }
        message(s.find(arr(s.db, "accounts"), "custId", str(to[3], "custId")), "还款成功", "您已成功支付" + str(t, "amount") + "元", 1, str(loan, "loanNo"), "RepaymentPlan");
        log("trade " + str(t, "serial") + " for " + str(t, "orderNo") + " marked paid");
        return true;
    }

    // ---- dealers, insurance, common

    /** Catalogue rows matching every filter given (a row's filter field may list several values). */
    private JsonArray pick(Call c, String list, String... filters) {
        JsonArray out = new JsonArray();
        for (JsonObject x : each(obj(s.db, "dealer"), list)) {
            JsonObject y = x.deepCopy();
            boolean ok = true;
            for (String f : filters) {
                String want = str(c.in, f, "");
                if (!want.isEmpty() && x.has(f)) ok &= x.get(f).isJsonArray() ? x.getAsJsonArray(f).contains(new JsonPrimitive(want)) : want.equals(str(x, f));
                y.remove(f);
            }
            if (ok) out.add(y);
        }
        return out;
    }

    private static Object nonEmpty(JsonArray list, String key) {
        if (list.size() == 0) throw new Fail(104, "暂无数据");
        return o(key, list);
    }

    /** Policies: isPayStatus 0 claim under way, 1 may claim, 2 expired. */
    private JsonArray policies(JsonObject cust) {
        JsonArray out = new JsonArray();
        for (JsonObject p : each(cust, "policies")) {
            boolean pending = false;
            for (JsonObject cl : each(cust, "claims")) pending |= str(p, "insuranceNo").equals(str(cl, "insuranceNo")) && "0".equals(str(cl, "status"));
            out.add(with(p.deepCopy(), "isPayStatus", pending ? "0" : LocalDate.parse(str(p, "endDate")).isBefore(s.today()) ? "2" : "1"));
        }
        return out;
    }

    private Object claim(Call c) {
        JsonObject cust = cust(c), p = s.find(policies(cust), "insuranceNo", c.need("insuranceNo"));
        if (p == null || !"1".equals(str(p, "isPayStatus"))) throw new Fail(1024, "该保单暂不能申请理赔");
        if (dec(c.in, "claimAmount").signum() <= 0) throw new Fail(1000, "请输入正确的理赔金额");
        String day = c.need("accidentDate");
        if (day.compareTo(str(p, "startDate")) < 0 || day.compareTo(str(p, "endDate") + "~") > 0) throw new Fail(1025, "出险日期不在保险期间内");
        JsonObject claim = c.in.deepCopy();
        for (String k : new String[]{"token", "version", "osType", "appType"}) claim.remove(k);
        String no = s.newNo("LP");
        for (String[] kv : new String[][]{{"settlementNo", no}, {"applyDate", s.today().format(DAY)}, {"status", "0"}, {"failReason", ""},
                {"insCompany", str(p, "company")}, {"insStartDate", str(p, "startDate")}, {"insEndDate", str(p, "endDate")}}) claim.addProperty(kv[0], kv[1]);
        arr(cust, "claims").add(claim);
        message(c.account(), "理赔申请已提交", "保单" + str(p, "insuranceNo") + "的理赔申请已受理", 3, no, "");
        return o("settlementNo", no);
    }

    /** Insurance documents of the customer's loans. */
    private Object insureDocs(Call c) {
        JsonObject cust = cust(c);
        if (!c.need("idNumber").equals(str(cust, "idNumber"))) throw new Fail(1005, "身份证号与登录账号不一致");
        JsonArray out = new JsonArray();
        for (JsonObject loan : each(cust, "loans")) {
            JsonArray docs = arr(loan, "insureDocs");
            if (docs.size() > 0) out.add(o("contractId", str(loan, "contractNo"), "attachNum", String.valueOf(docs.size()), "orderId", str(loan, "loanNo"), "imageList", urls(c, docs)));
        }
        return o("insureData", out);
    }

    private Object upload(Call c) {
        byte[] b;
        try { b = Base64.getMimeDecoder().decode(c.need("base64Img")); } catch (IllegalArgumentException e) { b = new byte[0]; }
        boolean png = b.length > 4 && b[0] == (byte) 0x89 && b[1] == 'P';
        if (!png && !(b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8)) throw new Fail(1026, "图片格式错误");
        String name = s.newNo("IMG") + "_" + num(c.in, "imgType", 0) + (png ? ".png" : ".jpg");
        s.uploads.put(name, b);
        return o("imgUrl", c.base + "static/upload/" + name);
    }

    private Object canChangeBank(JsonObject loan) {
        if ("0".equals(str(obj(repaying(loan), "bankChange"), "status"))) throw new Fail(1027, "您的银行卡变更申请正在审核中，请耐心等待");
        return null;
    }

    /** A change of repayment card, pending the lender's review. */
    private Object changeBank(Call c) {
        JsonObject loan = loanBy(c, "contractNo", c.need("contractNo"));
        canChangeBank(loan);
        String no = c.need("newBankNo").replaceAll("\\s", "");
        if (!no.matches("\\d{16,19}")) throw new Fail(1028, "银行卡号格式不正确");
        loan.add("bankChange", o("newBankNo", no, "orderNo", c.str("orderNo"), "date", s.now(), "status", "0"));
        message(c.account(), "银行卡变更申请已提交", "还款卡变更为尾号" + no.substring(no.length() - 4) + "的申请已受理", 0, str(loan, "loanNo"), "");
        return null;
    }

    // ---- repayment plans (the freight loans use them too)

    /** Rows {divideNo, date, capital, interest, paid, fees, realDate, sleep}; payments go to fees, then interest, then capital. */
    static final class Plan {
        interface Amount { BigDecimal of(Row r); }

        /** One term as of the server's date. */
        static final class Row {
            int no; LocalDate date; BigDecimal capital, interest, paid, fees, penalty = Z, more = Z; String realDate; boolean sleep, overdue; JsonObject src;
            BigDecimal outInterest() { return interest.subtract(paid).max(Z); }
            BigDecimal outCapital() { return capital.subtract(paid.subtract(interest).max(Z)).max(Z); }
            BigDecimal owed() { return outInterest().add(outCapital()); }
            BigDecimal due() { return owed().add(penalty).add(more); }
            /** 0 unpaid, 1 part paid, 2 paid, 3 overdue. */
            int status() { return owed().signum() == 0 ? 2 : overdue ? 3 : paid.signum() > 0 ? 1 : 0; }
            JsonObject json() {
                return o("capital", capital, "interest", interest, "divideNo", no, "penalty", penalty, "divideCash", capital.add(interest).add(penalty).add(more),
                        "payType", "1", "moreIntereset", more, "repaymentDate", date.format(DAY), "realPaymentDate", realDate, "status", status());
            }
        }

        /** Equal instalments (or, with equalPrincipal, equal capital parts) of an annual rate, due monthly on a day after start. */
        static JsonArray build(BigDecimal amount, BigDecimal annualRate, int terms, LocalDate start, int day, boolean equalPrincipal) {
            BigDecimal r = annualRate.divide(BigDecimal.valueOf(12), MathContext.DECIMAL64), k = r.add(BigDecimal.ONE).pow(terms), left = amount;
            BigDecimal part = amount.divide(BigDecimal.valueOf(terms), 2, RoundingMode.HALF_UP);
            BigDecimal pay = r.signum() == 0 ? part : amount.multiply(r).multiply(k).divide(k.subtract(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
            JsonArray plan = new JsonArray();
            for (int i = 1; i <= terms; i++) {
                BigDecimal interest = left.multiply(r).setScale(2, RoundingMode.HALF_UP), capital = i == terms ? left : equalPrincipal ? part : pay.subtract(interest);
                left = left.subtract(capital);
                LocalDate m = start.plusMonths(i);
                plan.add(o("divideNo", i, "date", m.withDayOfMonth(Math.min(day, m.lengthOfMonth())).format(DAY), "capital", capital, "interest", interest, "paid", Z, "fees", Z));
            }
            return plan;
        }

        /** A data-file loan's plan; "paidTerms": n pays the first n terms on their dates, "due" every term due before today. */
        static void init(StubServer s, JsonObject loan, BigDecimal rate, int day) {
            loan.add("plan", build(dec(loan, "amount"), rate, num(loan, "terms", 12), LocalDate.parse(str(loan, "loanDate")), num(loan, "repayDay", day), false));
            String n = str(loan, "paidTerms", "0");
            for (JsonObject r : each(loan, "plan")) {
                if ("due".equals(n) ? !LocalDate.parse(str(r, "date")).isBefore(s.today()) : num(r, "divideNo", 0) > Integer.parseInt(n)) break;
                r.addProperty("paid", money(dec(r, "capital").add(dec(r, "interest"))));
                r.addProperty("realDate", str(r, "date"));
            }
        }

        /** The rows as of the server's date, with penalty and interest on what is overdue. */
        static List<Row> rows(StubServer s, JsonObject loan) {
            List<Row> out = new ArrayList<>();
            for (JsonObject x : each(loan, "plan")) {
                Row r = new Row();
                r.src = x; r.no = num(x, "divideNo", 0); r.date = LocalDate.parse(str(x, "date")); r.realDate = str(x, "realDate"); r.sleep = flag(x, "sleep");
                r.capital = dec(x, "capital"); r.interest = dec(x, "interest"); r.paid = dec(x, "paid"); r.fees = dec(x, "fees");
                long late = ChronoUnit.DAYS.between(r.date, s.today());
                r.overdue = late > 0 && r.owed().signum() > 0;
                if (r.overdue) {
                    r.penalty = r.owed().multiply(s.conf("penaltyRate")).multiply(BigDecimal.valueOf(late)).setScale(2, RoundingMode.HALF_UP);
                    r.more = r.outCapital().multiply(dec(loan, "rate")).multiply(BigDecimal.valueOf(late)).divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP);
                }
                out.add(r);
            }
            return out;
        }

        /** This month's term: the first due today or later, else the last. */
        static Row current(StubServer s, List<Row> rows) {
            for (Row r : rows) if (!r.date.isBefore(s.today())) return r;
            return rows.get(rows.size() - 1);
        }

        static BigDecimal sum(List<Row> rows, Amount a) {
            BigDecimal t = Z;
            for (Row r : rows) t = t.add(a.of(r));
            return t.setScale(2, RoundingMode.HALF_UP);
        }

        /** The unpaid rows named in "3,4,5", in order, or 1000. */
        static List<Row> pick(List<Row> rows, String periods) {
            List<Row> out = new ArrayList<>();
            for (Row r : rows) if (("," + periods.replace(" ", "") + ",").contains("," + r.no + ",")) out.add(r);
            if (out.isEmpty() || out.size() != new HashSet<>(Arrays.asList(periods.split(","))).size() || out.stream().anyMatch(r -> r.status() == 2))
                throw new Fail(1000, "所选期数不可还款");
            return out;
        }

        /** Pays the named terms (all when null) in order with amount (in full when null). */
        static void pay(StubServer s, JsonObject loan, String periods, BigDecimal amount) {
            for (Row r : rows(s, loan)) {
                if (periods != null && !("," + periods + ",").contains("," + r.no + ",") || r.status() == 2) continue;
                BigDecimal take = amount == null ? r.due() : amount.min(r.due()), fees = take.min(r.penalty.add(r.more));
                r.src.addProperty("fees", money(r.fees.add(fees)));
                r.src.addProperty("paid", money(r.paid.add(take.subtract(fees))));
                if (take.subtract(fees).compareTo(r.owed()) >= 0) r.src.addProperty("realDate", s.today().format(DAY));
                if (amount != null && (amount = amount.subtract(take)).signum() <= 0) break;
            }
        }

        /** A paid part settlement: its rental pays the terms due by its day, and later terms shrink by the settled share. */
        static void settlePart(StubServer s, JsonObject loan, LocalDate day, BigDecimal share, BigDecimal rental) {
            StringBuilder due = new StringBuilder("0");
            for (Row r : rows(s, loan)) {
                if (!r.date.isAfter(day)) { due.append(',').append(r.no); continue; }
                r.src.addProperty("capital", money(r.capital.multiply(BigDecimal.ONE.subtract(share))));
                r.src.addProperty("interest", money(r.interest.multiply(BigDecimal.ONE.subtract(share))));
            }
            if (rental.signum() > 0) pay(s, loan, due.toString(), rental);
        }

        /** A paid sleep application: the chosen terms keep only their interest (now paid); their capital spreads over the later terms. */
        static void sleep(StubServer s, JsonObject loan, String periods) {
            List<Row> rows = rows(s, loan), chosen = pick(rows, periods), later = new ArrayList<>();
            BigDecimal moved = Z;
            for (Row r : chosen) {
                moved = moved.add(r.capital);
                r.src.addProperty("capital", "0.00");
                r.src.addProperty("paid", money(r.interest));
                r.src.addProperty("realDate", s.today().format(DAY));
                r.src.addProperty("sleep", true);
            }
            for (Row r : rows) if (r.no > chosen.get(chosen.size() - 1).no && !r.sleep) later.add(r);
            BigDecimal each = moved.divide(BigDecimal.valueOf(later.size()), 2, RoundingMode.DOWN);
            for (Row r : later) r.src.addProperty("capital", money(r.capital.add(r == later.get(later.size() - 1) ? moved.subtract(each.multiply(BigDecimal.valueOf(later.size() - 1))) : each)));
        }
    }
}
