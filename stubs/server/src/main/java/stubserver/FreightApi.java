/*
 * Stands in for the freight-loan backend behind fregithageloan/api/LoanApi (same base URL as the
 * app's API), its partner H5 pages (bank account, contract, credit authorisation, draw agreement)
 * and the loan status gateway HomePageFragment asks. Envelope: /work/team/freight-envelope.md.
 * A customer's application moves through the speed codes the app routes on; audits wait for
 * decideFreight() (the lender's back office) and repayments (withholding, billing) for markPaid().
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stubserver.CoreApi.Plan;
import static stubserver.StubServer.Call;
import static stubserver.StubServer.DAY;
import static stubserver.StubServer.Fail;
import static stubserver.StubServer.arr;
import static stubserver.StubServer.dec;
import static stubserver.StubServer.flag;
import static stubserver.StubServer.num;
import static stubserver.StubServer.o;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

/** Handlers of the freight API, by path. */
final class FreightApi {

    private static final Map<String, String> DOCS = new HashMap<>();
    private static final List<String> DRAWING = Arrays.asList("30020009", "30020010", "30020008", "30020003", "30020004", "30020011", "30020005");
    /** H5 step -> {credit or cash, speed it completes, speed after, text the app watches for ("" = go to returnUrl)}. */
    private static final Map<String, String[]> STEPS = new HashMap<>();

    static {
        DOCS.put("PI01", "9001"); DOCS.put("PI02", "9002"); DOCS.put("PI03", "9003"); DOCS.put("PM01", "9004");
        STEPS.put("fls", new String[]{"credit", "30019003", "30019004", "信息提交成功"});
        STEPS.put("amp", new String[]{"credit", "30019004", "30019005", ""});
        STEPS.put("cls", new String[]{"credit", "30019005", "30019009", "您的合同签署已提交成功!"});
        STEPS.put("ampCash", new String[]{"cash", "30020009", "30020010", ""});
        STEPS.put("clsCash", new String[]{"cash", "30020010", "30020008", "您的合同签署已提交成功!"});
        STEPS.put("sign", new String[]{"cash", "30020003", "30020004", "您的合同签署已提交成功!"});
    }

    private final StubServer s;

    FreightApi(StubServer s) { this.s = s; }

    /** Freight records by ID number, from the customers' "freight" entries; loans get their plans. */
    void init() {
        JsonObject all = obj(s.db, "freight");
        for (JsonElement e : arr(s.db, "customers")) {
            JsonObject c = e.getAsJsonObject(), f = c.getAsJsonObject("freight");
            if (f == null) continue;
            f.addProperty("idNumber", str(c, "idNumber"));
            f.addProperty("name", str(c, "name"));
            f.addProperty("phone", str(c, "telphone"));
            if (str(f, "speed") == null) f.addProperty("speed", "30019010");
            for (JsonElement l : arr(f, "loans")) {
                JsonObject loan = l.getAsJsonObject();
                if (loan.has("plan")) continue;
                loan.addProperty("rate", s.conf("freightRate").toPlainString());
                loan.add("plan", Plan.build(dec(loan, "amount"), s.conf("freightRate"), num(loan, "terms", 3),
                        LocalDate.parse(str(loan, "loanDate", s.today().format(DAY))), num(loan, "repayDay", 10)));
                Plan.paidBefore(s, loan);
            }
            all.add(str(c, "idNumber"), f);
        }
    }

    void register(Map<String, StubServer.Handler> m) {
        m.put("omCustCreditBase/getUserStatus", this::status);
        m.put("custPreCreditLimit/getCustPreCreditLimitById", c -> {
            JsonObject f = rec(c, c.str("id"));
            return o("marryStatId", str(f, "marryStatId"), "preCreditLimitAmt", num(f, "preCreditLimitAmt", 0), "packageProductId", num(f, "packageProductId", 0));
        });
        m.put("applyCredit", c -> {
            JsonObject f = rec(c, null);
            if (!"30019010".equals(speed(f)) && !"30019007".equals(speed(f))) throw new Fail(1030, "您已提交过授信申请");
            for (String k : new String[]{"idCard", "docs", "contact"}) f.remove(k);
            f.addProperty("creditId", s.newNo("CR"));
            f.addProperty("speed", "30019002");
            return o("id", str(f, "creditId"));
        });
        m.put("OCRRecognition", c -> {
            JsonObject f = at(rec(c, null), "30019002");
            JsonObject card = c.in.deepCopy();
            if (str(card, "custName") == null || str(card, "expiryDate") == null) throw new Fail(1000, "身份证信息不完整");
            f.add("idCard", card);
            advanceDocs(f);
            return null;
        });
        m.put("fileUpload", this::upload);
        m.put("getBmDocByCode", c -> {
            String id = DOCS.get(c.str("code"));
            if (id == null) throw new Fail(1000, "资料类型不存在");
            return o("id", id);
        });
        m.put("customerMaritaApplication", this::contact);
        m.put("getBmCustExtend", c -> {
            JsonObject k = rec(c, c.str("id")).getAsJsonObject("contact");
            return k == null ? o() : o("maritalStatus", str(k, "maritalStatus"), "linkAddr", str(k, "linkAddress"),
                    "linkName", str(k, "linkName"), "linkIdNumber", str(k, "linkIdNumber"), "linkPhone", str(k, "linkPhone"));
        });
        m.put("dict/getDictByTypeId", c -> arr(obj(obj(s.db, "config"), "dicts"), c.str("typeId")));
        m.put("appbk", c -> page(c, "fls"));
        m.put("appht", c -> page(c, "amp"));
        m.put("creditAuthorizationRequest", c -> page(c, "cls"));
        m.put("haier/appht", c -> page(c, "ampCash"));
        m.put("haier/creditAuthorizationRequest", c -> page(c, "clsCash"));
        m.put("haier/drawalAgreement", c -> o("signUrl", str((JsonObject) page(c, "sign"), "weburl")));
        m.put("haier/getContpaperNo", c -> o("isHasContpaperNo", str(cash(rec(c, null), c.str("cashId")), "contpaperNo") != null));
        m.put("omCustCreditBase/getCreditLimitAmt", c -> o("creditLimitAmt", dec(granted(rec(c, null)), "creditLimitAmt").doubleValue(), "id", str(rec(c, null), "creditId")));
        m.put("drawMoneyApplicationInit", c -> o("creditLimitAmt", available(granted(rec(c, null))).doubleValue(), "id", str(rec(c, null), "creditId")));
        m.put("getProductInfo", c -> obj(obj(s.db, "config"), "freightProduct"));
        m.put("calculationLoanApplicationTrial", c -> {
            BigDecimal amount = dec(c.in, "totalAmount");
            int term = num(c.in, "loanTerm", 0);
            if (amount.signum() <= 0 || term <= 0) throw new Fail(1000, "请输入借款金额和期限");
            JsonArray items = new JsonArray();
            for (JsonElement e : Plan.build(amount, s.conf("freightRate"), term, s.today(), num(c.in, "returnDay", 10))) {
                JsonObject r = e.getAsJsonObject();
                items.add(o("repayDate", str(r, "date"), "principal", dec(r, "capital").doubleValue(), "interest", dec(r, "interest").doubleValue()));
            }
            return o("repayPlanItems", items);
        });
        m.put("drawMoneyApplication", this::draw);
        m.put("signature/guarantee/preview", c -> {
            JsonObject cash = at(cash(rec(c, null), c.str("signKey")), "30020004");
            return o("responseCode", "0", "appId", "stub", "responseMessage", "", "appendixPdf", null,
                    "resultPdf", pdf("GUARANTEE AGREEMENT", "Draw " + str(cash, "id"), "Amount " + str(cash, "applyAmt")));
        });
        m.put("signature/guarantee/signatureName", c -> {
            JsonObject cash = at(cash(rec(c, null), c.str("signKey")), "30020004");
            if (!c.need("signData").startsWith("ESIGN_VERSION_1.0|")) throw new Fail(1000, "签名数据无效");
            cash.addProperty("guaranteeSigned", true);
            return o("responseCode", "0", "appId", "stub", "responseMessage", "签署成功", "appendixPdf", null,
                    "resultPdf", pdf("GUARANTEE AGREEMENT", "Draw " + str(cash, "id"), "Signed " + s.now()));
        });
        m.put("signature/next", c -> {
            JsonObject cash = at(cash(rec(c, null), c.str("signKey")), "30020004");
            c.need("resultPdf");
            cash.addProperty("guaranteeSigned", true);
            return null;
        });
        m.put("drawStatus/update", c -> {
            JsonObject cash = cash(rec(c, null), c.str("id"));
            if (!"30020011".equals(speed(cash)) && !("30020004".equals(speed(cash)) && flag(cash, "guaranteeSigned")))
                throw new Fail(1031, "请先签署担保协议");
            cash.addProperty("speed", "30020005");
            return null;
        });
        m.put("relatedProtocols/getRelatedProtocols", c -> {
            JsonArray out = new JsonArray();
            int i = 0;
            for (JsonElement e : arr(obj(s.db, "config"), "protocols")) out.add(o("name", e.getAsString(), "path", c.base + "static/html/protocol" + ++i + ".html"));
            return o("records", out);
        });
        m.put("getCustCashBaseUnclearedListByIdNumber", this::uncleared);
        m.put("getCustCashBaseRecordQuery", c -> page(c, arr(rec(c, null), "loans"), l -> {
            List<Plan.Row> rows = Plan.rows(s, l);
            return o("loanPrincipalAmt", dec(l, "amount"), "payOffFlag", paidOff(rows) ? "30028002" : "30028001", "loanStartDate", str(l, "loanDate"));
        }));
        m.put("rmRepayPlan/getPaymentHistory", c -> {
            JsonArray paid = new JsonArray();
            for (JsonElement l : arr(rec(c, null), "loans"))
                for (Plan.Row r : Plan.rows(s, l.getAsJsonObject())) if (r.paid.signum() > 0)
                    paid.add(o("repayNo", str(l.getAsJsonObject(), "loanNo") + "-" + r.no, "realRepayAmt", r.paid.add(r.fees)));
            return page(c, paid, x -> x);
        });
        m.put("rmRepayPlan/getLoanDetail", c -> {
            List<Plan.Row> rows = Plan.rows(s, loan(rec(c, null), c.str("id")));
            JsonArray items = new JsonArray();
            for (Plan.Row r : rows) {
                int st = r.status();
                items.add(o("term", String.valueOf(r.no), "shouldRepayDate", r.date.format(DAY), "shouldRepayPrincipalAmt", r.capital,
                        "shouldRepayInterestAmt", r.interest, "shouldRepayAmt", r.capital.add(r.interest).add(r.penalty).add(r.more),
                        "shouldRepayPrincipalPenaltyAmt", r.penalty.add(r.more), "overdueId", st == 3 ? "30027002" : "30027001",
                        "repayStateId", st == 2 ? (r.realDate == null ? "30026003" : "3002600" + "435".charAt(1 + Integer.signum(r.realDate.compareTo(r.date.format(DAY)))))
                                : st == 1 ? "30026002" : "30026001"));
            }
            return o("shouldRepayTotalAmt", Plan.sum(rows, Plan.Row::due), "rmPlanList", items);
        });
        m.put("repaymentTrial", c -> trial(loan(rec(c, null), c.need("bizNo")), c.str("calcType"), c.str("calcDate")));
        m.put("repayment", this::repay);
    }

    // ---- envelope and input ----------------------------------------------------------------

    /** JSON body, multipart form or query, as one object (files as {name, filename, size}). */
    static JsonObject input(byte[] body, String type, Map<String, String> query) {
        JsonObject in = new JsonObject();
        for (Map.Entry<String, String> q : query.entrySet()) in.addProperty(q.getKey(), q.getValue());
        if (type != null && type.contains("json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                in.add(e.getKey(), e.getValue());
        } else if (type != null && type.contains("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), value = part.substring(h + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String name = cut(head, "name=\""), file = cut(head, "filename=\"");
                if (name == null) continue;
                if (file != null) { arr(in, "files").add(o("name", name, "filename", file, "size", value.length())); continue; }
                value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) value = JsonParser.parseString(value).getAsString();
                in.addProperty(name, value);
            }
        } else if (type != null && type.contains("form-urlencoded")) {
            for (Map.Entry<String, String> f : StubServer.form(new String(body, StandardCharsets.UTF_8)).entrySet()) in.addProperty(f.getKey(), f.getValue());
        }
        return in;
    }

    private static String cut(String s, String start) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
    }

    /** {"code":"SUCCESS","message":"","data":...}; refusals are HTTP 400 (401 signed out) with a problem body. */
    Object serve(Call c, StubServer.Handler h) {
        if (c.path.startsWith("h5/")) return h5(c);
        if (c.path.startsWith("ffop-fls-controller/")) return gateway(c);
        try {
            c.account();
            return o("code", "SUCCESS", "message", "", "data", h.handle(c));
        } catch (Fail f) {
            c.status = f.code == 1001 ? 401 : 400;
            StubServer.log("  " + c.status + " " + f.getMessage());
            return o("code", "FAIL", "message", f.getMessage(), "title", f.getMessage(), "status", c.status);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- records ---------------------------------------------------------------------------

    JsonObject record(String idNumber) { return idNumber == null ? null : obj(s.db, "freight").getAsJsonObject(idNumber); }

    /** The signed-in user's record (created on first use); an ID number given must be theirs. */
    private JsonObject rec(Call c, String asked) {
        JsonObject acc = c.account();
        String id = str(acc, "idCardNumber");
        if (id == null) throw new Fail(1005, "请先完善身份证信息");
        if (asked == null) asked = c.str("idNumber");
        if (asked != null && !asked.isEmpty() && !asked.equalsIgnoreCase(id)) throw new Fail(1005, "身份证号与登录用户不一致");
        JsonObject f = record(id);
        if (f == null) {
            JsonObject cust = s.customer("idNumber", id);
            f = o("idNumber", id, "phone", str(acc, "telphone"), "name", cust == null ? str(acc, "name") : str(cust, "name"), "speed", "30019010");
            obj(s.db, "freight").add(id, f);
        }
        return f;
    }

    private static String speed(JsonObject x) { return str(x, "speed", "30019010"); }

    private static JsonObject at(JsonObject x, String speed) {
        if (!speed.equals(speed(x))) throw new Fail(1032, "当前状态不可办理此业务");
        return x;
    }

    private static JsonObject granted(JsonObject f) {
        if (!"30019006".equals(speed(f))) throw new Fail(1033, "您暂无授信额度");
        return f;
    }

    private JsonObject active(JsonObject f) {
        for (JsonElement e : arr(f, "cashes")) if (DRAWING.contains(speed(e.getAsJsonObject()))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject cash(JsonObject f, String id) {
        JsonObject cash = s.find(arr(f, "cashes"), "id", id);
        if (cash == null) throw new Fail(1010, "提款记录不存在");
        return cash;
    }

    private JsonObject loan(JsonObject f, String id) {
        JsonObject l = s.find(arr(f, "loans"), "id", id);
        if (l == null) l = s.find(arr(f, "loans"), "loanNo", id);
        if (l == null) throw new Fail(1010, "借款记录不存在");
        return l;
    }

    private boolean paidOff(List<Plan.Row> rows) { return rows.stream().allMatch(r -> r.status() == 2); }

    /** Limit less the capital still owed on the loans. */
    private BigDecimal available(JsonObject f) {
        BigDecimal used = BigDecimal.ZERO;
        for (JsonElement l : arr(f, "loans")) used = used.add(Plan.sum(Plan.rows(s, l.getAsJsonObject()), Plan.Row::outCapital));
        JsonObject cash = active(f);
        if (cash != null) used = used.add(dec(cash, "applyAmt"));
        return dec(f, "creditLimitAmt").subtract(used).max(BigDecimal.ZERO);
    }

    private void message(JsonObject f, String title, String text) {
        JsonArray box = arr(f, "messages");
        box.add(o("id", box.size() + 1, "title", title, "message", text, "date", s.now(), "type", "01", "messageType", "01"));
    }

    private String iso(String local) {
        return LocalDateTime.parse(local, StubServer.TIME).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }

    private static String pdf(String... lines) { return java.util.Base64.getEncoder().encodeToString(StubServer.pdf(lines)); }

    // ---- credit application ----------------------------------------------------------------

    /** speedId: the credit's step; nextSpeedId: the step the app goes to (a draw's step while one runs). */
    private Object status(Call c) {
        JsonObject f = rec(c, null), cash = s.find(arr(f, "cashes"), "id", c.str("cashId")), run = active(f);
        String credit = speed(f), next;
        if (cash != null && (DRAWING.contains(speed(cash)) || "30020006".equals(speed(cash)))) next = speed(cash);
        else if (run != null) next = speed(run);
        else next = "30019006".equals(credit) ? "30020001" : credit;
        JsonArray loaning = new JsonArray();
        for (JsonElement e : arr(f, "cashes")) if (DRAWING.contains(speed(e.getAsJsonObject()))) loaning.add(o("id", str(e.getAsJsonObject(), "id")));
        return o("loanSuccessSize", arr(f, "loans").size(), "loaningListSize", loaning.size(), "speedId", credit,
                "creditId", str(f, "creditId"), "nextSpeedId", next, "loaningList", loaning);
    }

    private Object upload(Call c) {
        JsonObject f = rec(c, null);
        String docId = c.need("docId");
        if (!DOCS.containsValue(docId)) throw new Fail(1000, "资料类型不存在");
        if (arr(c.in, "files").size() == 0) throw new Fail(1000, "请上传文件");
        if (!c.need("id").equals(str(f, "creditId"))) throw new Fail(1010, "授信申请不存在");
        arr(f, "docs").add(o("docId", docId, "docName", c.str("docName"), "doctype", c.str("doctype"), "files", c.in.get("files"), "date", s.now()));
        advanceDocs(f);
        return null;
    }

    /** ID card read and both sides uploaded: on to the contact form. */
    private void advanceDocs(JsonObject f) {
        boolean front = false, back = false;
        for (JsonElement d : arr(f, "docs")) { front |= "9001".equals(str(d.getAsJsonObject(), "docId")); back |= "9002".equals(str(d.getAsJsonObject(), "docId")); }
        if ("30019002".equals(speed(f)) && front && back && f.has("idCard")) f.addProperty("speed", "30019008");
    }

    private Object contact(Call c) {
        JsonObject f = at(rec(c, null), "30019008");
        c.need("maritalStatus");
        String phone = c.need("linkPhone");
        if (!phone.matches("1\\d{10}") || phone.equals(str(f, "phone"))) throw new Fail(1006, "联系人手机号不正确");
        if (c.need("linkName").equals(str(f, "name"))) throw new Fail(1000, "联系人不能是本人");
        JsonObject k = c.in.deepCopy();
        k.remove("files");
        f.add("contact", k);
        f.addProperty("marryStatId", c.str("maritalStatus"));
        f.addProperty("speed", "30019003");
        return null;
    }

    /** The partner page of a step, when the credit or the draw stands at it. */
    private Object page(Call c, String step) {
        String[] st = STEPS.get(step);
        JsonObject f = rec(c, null);
        String id = "credit".equals(st[0]) ? str(at(f, st[1]), "creditId") : str(at(cash(f, c.str("id")), st[1]), "id");
        String back = c.str("returnUrl") == null ? "" : c.str("returnUrl");
        try {
            return o("weburl", c.base + "h5/" + step + "?id=" + id + "&returnUrl=" + URLEncoder.encode(back, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The partner pages: GET shows a form, POST completes the step and shows the text the app watches for. */
    private String h5(Call c) {
        String step = c.path.substring(3);
        String[] st = STEPS.get(step);
        String id = c.str("id") == null ? "" : c.str("id");
        if ("mfl".equals(step)) return html("运费贷", "<p>请在支付宝中完成申请</p>");
        if (st == null) return html("页面不存在", "");
        JsonObject f = null, target = null;
        for (Map.Entry<String, JsonElement> e : obj(s.db, "freight").entrySet()) {
            JsonObject x = e.getValue().getAsJsonObject();
            JsonObject hit = "credit".equals(st[0]) ? (id.equals(str(x, "creditId")) ? x : null) : s.find(arr(x, "cashes"), "id", id);
            if (hit != null) { f = x; target = hit; }
        }
        if (target == null) return html("办理失败", "<p>申请不存在</p>");
        if ("GET".equals(c.method))
            return html("在线办理", "<p>" + str(f, "name") + "，请确认信息后提交</p><form method=\"post\"><button type=\"submit\">提交</button></form>");
        if (!st[1].equals(speed(target))) return html("办理失败", "<p>当前状态不可办理</p>");
        target.addProperty("speed", st[2]);
        if ("sign".equals(step)) target.addProperty("contpaperNo", s.newNo("HT"));
        StubServer.log("freight " + id + ": " + step + " done, now " + st[2]);
        String back = c.str("returnUrl");
        return st[3].isEmpty() && back != null && !back.isEmpty()
                ? html("跳转中", "<script>location.href='" + back.replace("'", "") + "';</script>") : html("办理成功", "<p>" + st[3] + "</p>");
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    // ---- drawing money ---------------------------------------------------------------------

    private Object draw(Call c) {
        JsonObject f = granted(rec(c, null));
        if (active(f) != null) throw new Fail(1034, "您有正在处理的提款申请");
        BigDecimal amount = dec(c.in, "applyAmount");
        int term = num(c.in, "loanTerm", 0);
        boolean termOk = false;
        for (JsonElement t : arr(obj(obj(s.db, "config"), "freightProduct"), "leaseTermIdList")) termOk |= num(t.getAsJsonObject(), "id", -1) == term;
        if (!termOk) throw new Fail(1000, "借款期限不正确");
        if (amount.signum() <= 0 || amount.compareTo(available(f)) > 0) throw new Fail(1035, "借款金额超过可用额度");
        arr(f, "cashes").add(o("id", s.newNo("CA"), "applyAmt", amount, "applyTerm", String.valueOf(term), "repayDate", num(c.in, "repayDate", 10),
                "calcType", c.str("calcType"), "loanPurposeId", c.str("loanPurposeId"), "speed", "30020009", "date", s.now()));
        return null;
    }

    /** Back office: credit audit (30019009), draw audit (30020008) or disbursement (30020005). */
    boolean decide(String idNumber, boolean approve) {
        JsonObject f = record(idNumber);
        if (f == null) return false;
        if ("30019009".equals(speed(f))) {
            f.addProperty("speed", approve ? "30019006" : "30019007");
            if (approve) {
                int pre = num(f, "preCreditLimitAmt", 0);
                f.addProperty("creditLimitAmt", pre > 0 ? pre : 300000);
                f.addProperty("creditStartDate", s.today().format(DAY));
                f.addProperty("creditEndDate", s.today().plusYears(1).format(DAY));
            }
            message(f, approve ? "授信成功" : "授信未通过", approve ? "恭喜您授信审核通过，可申请提款" : "很抱歉，您的授信申请未通过");
            return true;
        }
        JsonObject cash = active(f);
        if (cash == null || !"30020008".equals(speed(cash)) && !"30020005".equals(speed(cash))) return false;
        if (!approve) {
            cash.addProperty("speed", "30020007");
            message(f, "提款未通过", "很抱歉，您的提款申请未通过");
        } else if ("30020008".equals(speed(cash))) {
            cash.addProperty("speed", "30020003");
            message(f, "提款审核通过", "请签署借款协议");
        } else {
            cash.addProperty("speed", "30020006");
            JsonObject loan = o("id", s.newNo("FL"), "loanNo", s.newNo("YFD"), "cashId", str(cash, "id"), "amount", dec(cash, "applyAmt"),
                    "terms", num(cash, "applyTerm", 3), "rate", s.conf("freightRate").toPlainString(), "loanDate", s.today().format(DAY),
                    "calcType", str(cash, "calcType"), "date", s.now(),
                    "plan", Plan.build(dec(cash, "applyAmt"), s.conf("freightRate"), num(cash, "applyTerm", 3), s.today(), num(cash, "repayDate", 10)));
            arr(f, "loans").add(loan);
            message(f, "放款成功", "您申请的" + str(cash, "applyAmt") + "元已放款");
        }
        StubServer.log("freight " + idNumber + ": draw " + str(cash, "id") + " now " + speed(cash));
        return true;
    }

    private Object uncleared(Call c) {
        JsonObject f = rec(c, null);
        JsonArray going = new JsonArray(), open = new JsonArray();
        for (JsonElement e : arr(f, "cashes")) {
            JsonObject x = e.getAsJsonObject();
            if (!DRAWING.contains(speed(x))) continue;
            going.add(o("id", str(x, "id"), "creditId", str(f, "creditId"), "resId", "1", "prodId", "1", "resName", resName(), "resLimitId", str(f, "creditId"),
                    "useAmt", dec(x, "applyAmt"), "applyAmt", dec(x, "applyAmt"), "applyTerm", str(x, "applyTerm"),
                    "productRatio", s.conf("freightRate").multiply(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString(),
                    "grantToName", str(f, "name"), "grantToAccount", str(f, "phone"), "cashStatusId", speed(x), "cashSpeedId", speed(x),
                    "nextCashSpeedId", speed(x), "idNumber", str(f, "idNumber"), "custName", str(f, "name"), "haierCreditId", str(f, "creditId"),
                    "lastModifiedDate", iso(str(x, "date"))));
        }
        for (JsonElement l : arr(f, "loans")) {
            List<Plan.Row> rows = Plan.rows(s, l.getAsJsonObject());
            if (!paidOff(rows)) open.add(loanItem(f, l.getAsJsonObject(), rows));
        }
        JsonObject out = o("creditData", o("creditLimitAmt", dec(f, "creditLimitAmt"), "useLimitAmt", dec(f, "creditLimitAmt").subtract(available(f))),
                "loanIngList", going, "buybackList", new JsonArray());
        out.add("loanSuccessList", (JsonArray) page(c, open, x -> x));
        return out;
    }

    private String resName() { return str(obj(obj(s.db, "config"), "freightProduct"), "resName"); }

    private JsonObject loanItem(JsonObject f, JsonObject l, List<Plan.Row> rows) {
        Plan.Row cur = Plan.current(s, rows);
        long overdue = rows.stream().filter(r -> r.status() == 3).count();
        BigDecimal overdueAmt = Plan.sum(rows, r -> r.status() == 3 ? r.due() : BigDecimal.ZERO);
        return o("id", str(l, "id"), "creditId", str(f, "creditId"), "resName", resName(), "idNumber", str(f, "idNumber"), "loanNo", str(l, "loanNo"),
                "loanDate", str(l, "loanDate"), "loanPrincipalAmt", dec(l, "amount"), "loanInterestAmt", Plan.sum(rows, r -> r.interest),
                "loanPeriod", String.valueOf(rows.size()), "loanEndDate", rows.get(rows.size() - 1).date.format(DAY), "resourceId", "1", "productId", "1",
                "productNameBy3rd", resName(), "stateId", "30029001", "repayKind", str(l, "calcType", "1"), "payOffFlag", paidOff(rows) ? "30028002" : "30028001",
                "principalBalanceAmt", Plan.sum(rows, Plan.Row::outCapital), "prePaidFeeBalance", "0.00", "realRepayAmt", Plan.sum(rows, r -> r.paid.add(r.fees)),
                "talPrincipalAmt", Plan.sum(rows, r -> r.capital.subtract(r.outCapital())), "talInterestAmt", Plan.sum(rows, r -> r.interest.subtract(r.outInterest())),
                "currentTerm", String.valueOf(cur.no), "currentRepayDays", String.valueOf(ChronoUnit.DAYS.between(s.today(), cur.date)),
                "talOverdueTerm", String.valueOf(overdue), "thisMonthShouldRepayAmt", (cur.status() == 3 ? BigDecimal.ZERO : cur.due()).add(overdueAmt),
                "thisMonthShouldPrincipalAmt", cur.outCapital(), "thisMonthShouldInterestAmt", cur.outInterest(),
                "undueTerm", String.valueOf(rows.stream().filter(r -> r.status() != 2 && !r.overdue).count()), "overdueTerm", String.valueOf(overdue),
                "overdueAmt", overdueAmt, "lastModifiedDate", iso(str(l, "date", s.now())));
    }

    private interface Item { JsonElement of(JsonObject x); }

    /** Page "current" (from 1) of "size" items. */
    private Object page(Call c, JsonArray all, Item item) {
        int size = Math.max(1, num(c.in, "size", 10)), from = (Math.max(1, num(c.in, "current", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) out.add(item.of(all.get(i).getAsJsonObject()));
        return out;
    }

    // ---- repayment -------------------------------------------------------------------------

    /** calcType 2: settle everything on calcDate; otherwise the current and overdue terms. */
    private Object trial(JsonObject loan, String type, String day) {
        List<Plan.Row> rows = Plan.rows(s, loan);
        LocalDate when = day == null ? s.today() : LocalDate.parse(day.substring(0, 10));
        BigDecimal principal = BigDecimal.ZERO, interest = BigDecimal.ZERO, pen = BigDecimal.ZERO, more = BigDecimal.ZERO;
        LocalDate last = LocalDate.parse(str(loan, "loanDate"));
        Plan.Row cur = Plan.current(s, rows);
        for (Plan.Row r : rows) {
            boolean due = !r.date.isAfter(when);
            if (due) last = r.date;
            if (due || "2".equals(type) || r == cur) {
                principal = principal.add(r.outCapital());
                if (due || r == cur && !"2".equals(type)) interest = interest.add(r.outInterest());
                pen = pen.add(r.penalty);
                more = more.add(r.more);
            }
        }
        if ("2".equals(type)) {
            BigDecimal future = Plan.sum(rows, r -> r.date.isAfter(when) ? r.outCapital() : BigDecimal.ZERO);
            interest = interest.add(future.multiply(dec(loan, "rate")).multiply(BigDecimal.valueOf(ChronoUnit.DAYS.between(last, when)))
                    .divide(BigDecimal.valueOf(365), 2, java.math.RoundingMode.HALF_UP));
        }
        return o("repayAmt", principal.add(interest).add(pen).add(more), "principal", principal, "interest", interest, "safine", pen, "sbfine", more);
    }

    /** A withholding request: billing, so it stays pending until a test marks it paid. */
    private Object repay(Call c) {
        JsonObject f = rec(c, null), loan = loan(f, c.need("bizNo"));
        BigDecimal amount = dec(c.in, "repayAmount");
        if (amount.signum() <= 0) throw new Fail(1000, "还款金额不正确");
        for (JsonElement e : arr(f, "repayments"))
            if (str(loan, "id").equals(str(e.getAsJsonObject(), "bizNo")) && "0".equals(str(e.getAsJsonObject(), "status"))) throw new Fail(1036, "您有处理中的还款申请");
        StringBuilder terms = new StringBuilder();
        for (JsonElement i : arr(c.in, "repaymentList")) terms.append(terms.length() > 0 ? "," : "").append(str(i.getAsJsonObject(), "term"));
        arr(f, "repayments").add(o("repayNo", s.newNo("HK"), "bizNo", str(loan, "id"), "repayType", c.str("repayType"), "amount", amount,
                "terms", terms.length() == 0 ? null : terms.toString(), "status", "0", "date", s.now()));
        return o();
    }

    boolean markPaid(String no) {
        for (Map.Entry<String, JsonElement> e : obj(s.db, "freight").entrySet()) {
            JsonObject f = e.getValue().getAsJsonObject();
            for (JsonElement r : arr(f, "repayments")) {
                JsonObject x = r.getAsJsonObject();
                if (!"0".equals(str(x, "status")) || !no.equals(str(x, "repayNo")) && !no.equals(str(x, "bizNo"))) continue;
                JsonObject loan = loan(f, str(x, "bizNo"));
                if ("b".equals(str(x, "repayType"))) Plan.pay(s, loan, null, null);
                else Plan.pay(s, loan, str(x, "terms"), dec(x, "amount"));
                x.addProperty("status", "1");
                message(f, "还款成功", "您的还款" + str(x, "amount") + "元已扣款成功");
                StubServer.log("freight repayment " + str(x, "repayNo") + " marked paid");
                return true;
            }
        }
        return false;
    }

    // ---- read by the app's own API (CoreApi) and the status gateway ------------------------

    /** freightPage: none, select (both products), mflCredit/mflLoan (Alipay product), flsCredit/fls (this module). */
    Object whichProduct(String idNumber) {
        JsonObject f = record(idNumber);
        String product = f == null ? null : str(f, "product"), page;
        boolean granted = f != null && "30019006".equals(speed(f));
        if (product == null) page = "none";
        else if ("select".equals(product)) page = "select";
        else if ("mfl".equals(product)) page = granted ? "mflLoan" : "mflCredit";
        else page = granted ? "fls" : "flsCredit";
        return o("freightPage", page, "loanAmt", f == null ? "0" : available(f).toPlainString(), "creditAmt", f == null ? "0" : String.valueOf(num(f, "preCreditLimitAmt", 0)),
                "creditStartDate", f == null ? null : str(f, "creditStartDate"), "creditEndDate", f == null ? null : str(f, "creditEndDate"));
    }

    /** Shown when the credit ends within 30 days. */
    Object creditRemind(String idNumber) {
        JsonObject f = record(idNumber);
        String end = f == null ? null : str(f, "creditEndDate");
        long days = end == null ? -1 : ChronoUnit.DAYS.between(s.today(), LocalDate.parse(end));
        boolean show = "30019006".equals(f == null ? null : speed(f)) && days >= 0 && days <= 30;
        return o("popIsShow", show ? "true" : "false", "popCreditEndDays", String.valueOf(Math.max(days, 0)), "popTitle", "额度到期提醒",
                "popContent", show ? "您的运费贷额度将于" + days + "天后到期" : "", "popLevel", "1", "popImgUrl", "");
    }

    Object aliUrl(Call c) {
        JsonObject f = record(c.need("idNumber"));
        if (f == null || !"mfl".equals(str(f, "product")) && !"select".equals(str(f, "product"))) throw new Fail(1037, "您暂不符合该产品申请条件");
        return o("dynamicUrl", c.base + "h5/mfl?idNumber=" + c.need("idNumber"));
    }

    /** The raw status the home page reads: state 001 none, 002 borrowing, 003 overdue. */
    private Object gateway(Call c) {
        JsonObject f = record(c.str("idNumber"));
        if (f == null) return o("code", "SUCCESS", "data", o("state", "001", "avaiableAmt", "0", "totalRepayAmt", "0"));
        BigDecimal owed = BigDecimal.ZERO;
        boolean late = false;
        for (JsonElement l : arr(f, "loans")) {
            List<Plan.Row> rows = Plan.rows(s, l.getAsJsonObject());
            owed = owed.add(Plan.sum(rows, Plan.Row::due));
            late |= rows.stream().anyMatch(r -> r.status() == 3);
        }
        String state = late ? "003" : owed.signum() > 0 || "30019006".equals(speed(f)) ? "002" : "001";
        return o("code", "SUCCESS", "data", o("state", state, "avaiableAmt", "30019006".equals(speed(f)) ? available(f) : BigDecimal.ZERO, "totalRepayAmt", owed));
    }
}
