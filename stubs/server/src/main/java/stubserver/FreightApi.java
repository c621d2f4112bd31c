/*
 * Stands in for the freight-loan backend behind fregithageloan/api/LoanApi (same base URL as the app's
 * API; envelope in /work/team/freight-envelope.md), its partner H5 pages (bank account, contract, credit
 * authorisation, draw agreement) and the loan status gateway HomePageFragment asks. An application moves
 * through the speed codes the app routes on; audits wait for decideFreight(), withholdings for markPaid().
 */
package stubserver;

import com.google.gson.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.regex.Pattern;

import static stubserver.CoreApi.Plan;
import static stubserver.StubServer.*;

/** Handlers of the freight API, by path. */
final class FreightApi {

    private static final BigDecimal Z = BigDecimal.ZERO;
    /** Document codes and their ids (ID front, back, household register, marriage certificate). */
    private static final Map<String, String> DOCS = new HashMap<>();
    /** The steps of a draw in progress. */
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

    /** Freight records by ID number, from the customers' "freight" entries. */
    void init() {
        for (JsonObject c : each(s.db, "customers")) {
            JsonObject f = c.getAsJsonObject("freight");
            if (f == null) continue;
            for (String k : new String[]{"idNumber", "name", "telphone"}) f.add(k, c.get(k));
            for (JsonObject loan : each(f, "loans")) {
                loan.addProperty("rate", rate().toPlainString());
                if (!loan.has("plan")) Plan.init(s, loan, rate(), 10);
            }
            obj(s.db, "freight").add(str(c, "idNumber"), f);
        }
    }

    void register(Map<String, Handler> m) {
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
            c.need("custName");
            c.need("expiryDate");
            f.add("idCard", c.in.deepCopy());
            return advanceDocs(f);
        });
        m.put("fileUpload", c -> {
            JsonObject f = rec(c, null);
            if (!DOCS.containsValue(c.need("docId")) || arr(c.in, "files").size() == 0) throw new Fail(1000, "请上传正确的资料");
            if (!c.need("id").equals(str(f, "creditId"))) throw new Fail(1010, "授信申请不存在");
            arr(f, "docs").add(o("docId", c.str("docId"), "docName", c.str("docName"), "doctype", c.str("doctype"), "files", c.in.get("files"), "date", s.now()));
            return advanceDocs(f);
        });
        m.put("getBmDocByCode", c -> {
            if (!DOCS.containsKey(c.need("code"))) throw new Fail(1000, "资料类型不存在");
            return o("id", DOCS.get(c.str("code")));
        });
        m.put("customerMaritaApplication", this::contact);
        m.put("getBmCustExtend", c -> {
            JsonObject k = rec(c, c.str("id")).getAsJsonObject("contact");
            return k == null ? o() : o("maritalStatus", str(k, "maritalStatus"), "linkAddr", str(k, "linkAddress"),
                    "linkName", str(k, "linkName"), "linkIdNumber", str(k, "linkIdNumber"), "linkPhone", str(k, "linkPhone"));
        });
        m.put("dict/getDictByTypeId", c -> arr(obj(obj(s.db, "config"), "dicts"), c.need("typeId")));
        m.put("appbk", c -> page(c, "fls"));
        m.put("appht", c -> page(c, "amp"));
        m.put("creditAuthorizationRequest", c -> page(c, "cls"));
        m.put("haier/appht", c -> page(c, "ampCash"));
        m.put("haier/creditAuthorizationRequest", c -> page(c, "clsCash"));
        m.put("haier/drawalAgreement", c -> o("signUrl", str(page(c, "sign"), "weburl")));
        m.put("haier/getContpaperNo", c -> o("isHasContpaperNo", cash(rec(c, null), c.str("cashId")).has("contpaperNo")));
        m.put("omCustCreditBase/getCreditLimitAmt", c -> o("creditLimitAmt", dec(granted(rec(c, null)), "creditLimitAmt").doubleValue(), "id", str(rec(c, null), "creditId")));
        m.put("drawMoneyApplicationInit", c -> {
            JsonObject f = granted(rec(c, null)), cash = s.find(arr(f, "cashes"), "speed", "30020001");
            if (cash == null) arr(f, "cashes").add(cash = o("id", s.newNo("CA"), "speed", "30020001", "date", s.now()));
            return o("creditLimitAmt", available(f).doubleValue(), "id", str(cash, "id"));
        });
        m.put("getProductInfo", c -> product());
        m.put("calculationLoanApplicationTrial", c -> {
            BigDecimal amount = dec(c.in, "totalAmount");
            if (amount.signum() <= 0 || num(c.in, "loanTerm", 0) <= 0) throw new Fail(1000, "请输入借款金额和期限");
            JsonArray items = new JsonArray();
            for (JsonObject r : each(Plan.build(amount, rate(), num(c.in, "loanTerm", 0), s.today(), num(c.in, "returnDay", 10), false)))
                items.add(o("repayDate", str(r, "date").replace("-", ""), "principal", dec(r, "capital").doubleValue(), "interest", dec(r, "interest").doubleValue()));
            return o("repayPlanItems", items);
        });
        m.put("drawMoneyApplication", this::draw);
        m.put("signature/guarantee/preview", c -> signed(c, false));
        m.put("signature/guarantee/signatureName", c -> {
            if (!c.need("signData").startsWith("ESIGN_VERSION_1.0|")) throw new Fail(1000, "签名数据无效");
            return signed(c, true);
        });
        m.put("signature/next", c -> {
            c.need("resultPdf");
            signed(c, true);
            return null;
        });
        m.put("drawStatus/update", c -> {
            JsonObject cash = cash(rec(c, null), c.str("id"));
            if (!"30020011".equals(speed(cash)) && !("30020004".equals(speed(cash)) && flag(cash, "guaranteeSigned"))) throw new Fail(1031, "请先签署担保协议");
            cash.addProperty("speed", "30020005");
            return null;
        });
        m.put("relatedProtocols/getRelatedProtocols", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(obj(s.db, "config"), "protocols")) out.add(o("name", e.getAsString(), "path", c.base + "static/html/protocol" + (out.size() + 1) + ".html"));
            return o("records", out);
        });
        m.put("getCustCashBaseUnclearedListByIdNumber", this::uncleared);
        m.put("getCustCashBaseRecordQuery", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject l : each(rec(c, null), "loans"))
                all.add(o("loanPrincipalAmt", dec(l, "amount"), "payOffFlag", paidOff(Plan.rows(s, l)) ? "30028002" : "30028001", "loanStartDate", str(l, "loanDate")));
            return page(c, all);
        });
        m.put("rmRepayPlan/getPaymentHistory", c -> {
            JsonArray paid = new JsonArray();
            for (JsonObject l : each(rec(c, null), "loans"))
                for (Plan.Row r : Plan.rows(s, l)) if (r.paid.signum() > 0) paid.add(o("repayNo", str(l, "loanNo") + "-" + r.no, "realRepayAmt", r.paid.add(r.fees)));
            return page(c, paid);
        });
        m.put("rmRepayPlan/getLoanDetail", c -> {
            List<Plan.Row> rows = Plan.rows(s, loan(rec(c, null), c.str("id")));
            JsonArray items = new JsonArray();
            for (Plan.Row r : rows) {
                String paidOn = r.realDate == null ? "3" : "435".charAt(1 + Integer.signum(r.realDate.compareTo(r.date.format(DAY)))) + "";
                items.add(o("term", String.valueOf(r.no), "shouldRepayDate", r.date.format(DAY), "shouldRepayPrincipalAmt", r.capital, "shouldRepayInterestAmt", r.interest,
                        "shouldRepayAmt", r.capital.add(r.interest).add(r.penalty).add(r.more), "shouldRepayPrincipalPenaltyAmt", r.penalty.add(r.more),
                        "overdueId", r.overdue ? "30027002" : "30027001", "repayStateId", "3002600" + (r.status() == 2 ? paidOn : r.status() == 1 ? "2" : "1")));
            }
            return o("shouldRepayTotalAmt", Plan.sum(rows, Plan.Row::due), "rmPlanList", items);
        });
        m.put("repaymentTrial", c -> trial(loan(rec(c, null), c.need("bizNo")), c.str("calcType"), c.str("calcDate")));
        m.put("repayment", this::repay);
    }

    // ---- envelope and input

    /** Query, JSON body, form or multipart form as one object (files as {name, filename, size}). */
    static JsonObject input(byte[] body, String type, Map<String, String> query) {
        JsonObject in = new JsonObject();
        Map<String, String> fields = new LinkedHashMap<>(query);
        String text = new String(body, StandardCharsets.UTF_8);
        if (type == null || body.length == 0) type = "";
        if (type.contains("json")) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) in.add(e.getKey(), e.getValue());
        if (type.contains("form-urlencoded")) fields.putAll(form(text));
        if (type.contains("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                String head = h < 0 ? "" : part.substring(0, h), name = cut(head, "name=\""), file = cut(head, "filename=\"");
                if (name == null) continue;
                String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                if (file != null) { arr(in, "files").add(o("name", name, "filename", file, "size", value.length())); continue; }
                value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                fields.put(name, value.length() > 1 && value.startsWith("\"") ? JsonParser.parseString(value).getAsString() : value);
            }
        }
        for (Map.Entry<String, String> f : fields.entrySet()) in.addProperty(f.getKey(), f.getValue());
        return in;
    }

    private static String cut(String s, String start) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
    }

    /** {"code":"SUCCESS","message":"","data":...}; refusals are HTTP 400 (401 signed out) with a problem body. */
    Object serve(Call c, Handler h) {
        if (c.path.startsWith("h5/")) return h5(c);
        if (c.path.startsWith("ffop-fls-controller/")) return gateway(c.str("idNumber"));
        try {
            c.account();
            return o("code", "SUCCESS", "message", "", "data", h.handle(c));
        } catch (Fail f) {
            c.status = f.code == 1001 ? 401 : 400;
            log("  " + c.status + " " + f.getMessage());
            return o("code", "FAIL", "message", f.getMessage(), "title", f.getMessage(), "status", c.status);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- records

    JsonObject record(String idNumber) { return idNumber == null ? null : obj(s.db, "freight").getAsJsonObject(idNumber); }

    /** The signed-in user's record (made on first use); an ID number given must be theirs. */
    private JsonObject rec(Call c, String asked) {
        JsonObject acc = c.account();
        String id = str(acc, "idCardNumber");
        if (id == null) throw new Fail(1005, "请先完善身份证信息");
        if (!str(c.in, "idNumber", asked == null ? id : asked).equalsIgnoreCase(id) || asked != null && !asked.equalsIgnoreCase(id))
            throw new Fail(1005, "身份证号与登录用户不一致");
        if (record(id) == null) {
            JsonObject cust = s.customer("idNumber", id);
            obj(s.db, "freight").add(id, o("idNumber", id, "telphone", str(acc, "telphone"), "name", str(cust == null ? acc : cust, "name")));
        }
        return record(id);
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

    private static JsonObject active(JsonObject f) {
        for (JsonObject x : each(f, "cashes")) if (DRAWING.contains(speed(x))) return x;
        return null;
    }

    private JsonObject cash(JsonObject f, String id) {
        JsonObject cash = s.find(arr(f, "cashes"), "id", id);
        if (cash == null) throw new Fail(1010, "提款记录不存在");
        return cash;
    }

    private JsonObject loan(JsonObject f, String id) {
        JsonObject l = s.find(arr(f, "loans"), "id", id);
        if (l == null) throw new Fail(1010, "借款记录不存在");
        return l;
    }

    private static boolean paidOff(List<Plan.Row> rows) { return rows.stream().allMatch(r -> r.status() == 2); }

    private BigDecimal rate() { return s.conf("freightRate"); }

    private JsonObject product() { return obj(obj(s.db, "config"), "freightProduct"); }

    /** The limit less the capital owed and any draw under way. */
    private BigDecimal available(JsonObject f) {
        BigDecimal used = active(f) == null ? Z : dec(active(f), "applyAmt");
        for (JsonObject l : each(f, "loans")) used = used.add(Plan.sum(Plan.rows(s, l), Plan.Row::outCapital));
        return dec(f, "creditLimitAmt").subtract(used).max(Z);
    }

    private void message(JsonObject f, String title, String text) {
        arr(f, "messages").add(o("id", arr(f, "messages").size() + 1, "title", title, "message", text, "date", s.now(), "type", "01", "messageType", "01"));
    }

    private static String iso(String local) {
        return LocalDateTime.parse(local, TIME).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"));
    }

    /** Page "current" (from 1) of "size" items. */
    private static JsonArray page(Call c, JsonArray all) {
        int size = Math.max(1, num(c.in, "size", 10)), from = (Math.max(1, num(c.in, "current", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) out.add(all.get(i));
        return out;
    }

    // ---- credit application

    /** speedId: the credit's step; nextSpeedId: where the app goes (the draw's step while one runs, or that of cashId). */
    private Object status(Call c) {
        JsonObject f = rec(c, null), cash = s.find(arr(f, "cashes"), "id", c.str("cashId")), run = active(f);
        String next = cash != null && (DRAWING.contains(speed(cash)) || "30020006".equals(speed(cash))) ? speed(cash)
                : run != null ? speed(run) : "30019006".equals(speed(f)) ? "30020001" : speed(f);
        JsonArray loaning = new JsonArray();
        for (JsonObject x : each(f, "cashes")) if (DRAWING.contains(speed(x))) loaning.add(o("id", str(x, "id")));
        return o("loanSuccessSize", arr(f, "loans").size(), "loaningListSize", loaning.size(), "speedId", speed(f),
                "creditId", str(f, "creditId"), "nextSpeedId", next, "loaningList", loaning);
    }

    /** ID card read and both sides uploaded: on to the contact form. */
    private Object advanceDocs(JsonObject f) {
        String docs = arr(f, "docs").toString();
        if ("30019002".equals(speed(f)) && f.has("idCard") && docs.contains("\"9001\"") && docs.contains("\"9002\"")) f.addProperty("speed", "30019008");
        return null;
    }

    private Object contact(Call c) {
        JsonObject f = at(rec(c, null), "30019008");
        c.need("maritalStatus");
        if (!c.need("linkPhone").matches("1\\d{10}") || c.str("linkPhone").equals(str(f, "telphone"))) throw new Fail(1006, "联系人手机号不正确");
        if (c.need("linkName").equals(str(f, "name"))) throw new Fail(1000, "联系人不能是本人");
        f.add("contact", c.in.deepCopy());
        f.addProperty("marryStatId", c.str("maritalStatus"));
        f.addProperty("speed", "30019003");
        return null;
    }

    /** The partner page of a step, when the credit or the draw stands at it. */
    private JsonObject page(Call c, String step) {
        String[] st = STEPS.get(step);
        JsonObject f = rec(c, null);
        String id = "credit".equals(st[0]) ? str(at(f, st[1]), "creditId") : str(at(cash(f, c.str("id")), st[1]), "id");
        try {
            return o("weburl", c.base + "h5/" + step + "?id=" + id + "&returnUrl=" + URLEncoder.encode(str(c.in, "returnUrl", ""), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The partner pages: GET shows a form; POST completes the step and shows the text the app watches for. */
    private String h5(Call c) {
        String step = c.path.substring(3), id = str(c.in, "id", ""), back = str(c.in, "returnUrl", "");
        String[] st = STEPS.get(step);
        if (st == null) return html("运费贷", "<p>请在支付宝中完成申请</p>");
        JsonObject f = null, target = null;
        for (Map.Entry<String, JsonElement> e : obj(s.db, "freight").entrySet()) {
            JsonObject x = e.getValue().getAsJsonObject(), hit = "credit".equals(st[0]) ? (id.equals(str(x, "creditId")) ? x : null) : s.find(arr(x, "cashes"), "id", id);
            if (hit != null) { f = x; target = hit; }
        }
        if (target == null) return html("办理失败", "<p>申请不存在</p>");
        if ("GET".equals(c.method)) return html("在线办理", "<p>" + str(f, "name") + "，请确认信息后提交</p><form method=\"post\"><button type=\"submit\">提交</button></form>");
        if (!st[1].equals(speed(target))) return html("办理失败", "<p>当前状态不可办理</p>");
        target.addProperty("speed", st[2]);
        if ("sign".equals(step)) target.addProperty("contpaperNo", s.newNo("HT"));
        log("freight " + id + ": " + step + " done, now " + st[2]);
        return st[3].isEmpty() && !back.isEmpty() ? html("跳转中", "<script>location.href='" + back.replace("'", "") + "';</script>") : html("办理成功", "<p>" + st[3] + "</p>");
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    // ---- drawing money

    private Object draw(Call c) {
        JsonObject f = granted(rec(c, null));
        if (active(f) != null) throw new Fail(1034, "您有正在处理的提款申请");
        BigDecimal amount = dec(c.in, "applyAmount");
        int term = num(c.in, "loanTerm", 0);
        if (!arr(product(), "leaseTermIdList").toString().contains("\"id\":" + term + ",")) throw new Fail(1000, "借款期限不正确");
        if (amount.signum() <= 0 || amount.compareTo(available(f)) > 0) throw new Fail(1035, "借款金额超过可用额度");
        JsonObject cash = at(cash(f, c.str("id")), "30020001");
        for (Map.Entry<String, JsonElement> e : o("applyAmt", amount, "applyTerm", String.valueOf(term), "repayDate", num(c.in, "repayDate", 10),
                "calcType", c.str("calcType"), "loanPurposeId", c.str("loanPurposeId"), "speed", "30020009", "date", s.now()).entrySet()) cash.add(e.getKey(), e.getValue());
        return null;
    }

    /** The guarantee agreement of the draw at 30020004 (signKey = draw id), as a base64 PDF; sign marks it signed. */
    private JsonObject signed(Call c, boolean sign) {
        JsonObject cash = at(cash(rec(c, null), c.str("signKey")), "30020004");
        if (sign) cash.addProperty("guaranteeSigned", true);
        String pdf = Base64.getEncoder().encodeToString(StubServer.pdf("GUARANTEE AGREEMENT", "Draw " + str(cash, "id"), "Amount " + str(cash, "applyAmt"),
                sign ? "Signed " + s.now() : "Unsigned"));
        return o("responseCode", "0", "appId", "stub", "responseMessage", sign ? "签署成功" : "", "resultPdf", pdf, "appendixPdf", null);
    }

    /** Back office: the credit audit (30019009), the draw audit (30020008) or the disbursement (30020005). */
    boolean decide(String idNumber, boolean approve) {
        JsonObject f = record(idNumber), cash = f == null ? null : active(f);
        if (f != null && "30019009".equals(speed(f))) {
            f.addProperty("speed", approve ? "30019006" : "30019007");
            if (approve) {
                f.addProperty("creditLimitAmt", num(f, "preCreditLimitAmt", 0) > 0 ? num(f, "preCreditLimitAmt", 0) : 300000);
                f.addProperty("creditStartDate", s.today().format(DAY));
                f.addProperty("creditEndDate", s.today().plusYears(1).format(DAY));
            }
            message(f, approve ? "授信成功" : "授信未通过", approve ? "恭喜您授信审核通过，可申请提款" : "很抱歉，您的授信申请未通过");
            return true;
        }
        if (cash == null || !"30020008".equals(speed(cash)) && !"30020005".equals(speed(cash))) return false;
        if (!approve) {
            cash.addProperty("speed", "30020007");
            message(f, "提款未通过", "很抱歉，您的提款申请未通过");
        } else if ("30020008".equals(speed(cash))) {
            cash.addProperty("speed", "30020003");
            message(f, "提款审核通过", "请签署借款协议");
        } else {
            cash.addProperty("speed", "30020006");
            JsonObject loan = o("id", s.newNo("FL"), "loanNo", s.newNo("YFD"), "cashId", str(cash, "id"), "amount", dec(cash, "applyAmt"), "terms", str(cash, "applyTerm"),
                    "rate", rate().toPlainString(), "loanDate", s.today().format(DAY), "repayDay", str(cash, "repayDate"), "calcType", str(cash, "calcType"), "date", s.now());
            Plan.init(s, loan, rate(), 10);
            arr(f, "loans").add(loan);
            message(f, "放款成功", "您申请的" + str(cash, "applyAmt") + "元已放款");
        }
        log("freight " + idNumber + ": draw " + str(cash, "id") + " now " + speed(cash));
        return true;
    }

    private Object uncleared(Call c) {
        JsonObject f = rec(c, null);
        JsonArray going = new JsonArray(), open = new JsonArray();
        String ratio = rate().stripTrailingZeros().toPlainString();
        for (JsonObject x : each(f, "cashes")) if (DRAWING.contains(speed(x)))
            going.add(o("id", str(x, "id"), "creditId", str(f, "creditId"), "haierCreditId", str(f, "creditId"), "resLimitId", str(f, "creditId"),
                    "resId", "1", "prodId", "1", "resName", str(product(), "resName"), "useAmt", dec(x, "applyAmt"), "applyAmt", dec(x, "applyAmt"),
                    "applyTerm", str(x, "applyTerm"), "productRatio", ratio, "grantToName", str(f, "name"), "grantToAccount", str(f, "telphone"),
                    "cashStatusId", speed(x), "cashSpeedId", speed(x), "nextCashSpeedId", speed(x), "idNumber", str(f, "idNumber"), "custName", str(f, "name"),
                    "lastModifiedDate", iso(str(x, "date"))));
        for (JsonObject l : each(f, "loans")) if (!paidOff(Plan.rows(s, l))) open.add(loanItem(f, l, Plan.rows(s, l)));
        return o("creditData", o("creditLimitAmt", dec(f, "creditLimitAmt"), "useLimitAmt", dec(f, "creditLimitAmt").subtract(available(f))),
                "loanIngList", going, "loanSuccessList", page(c, open), "buybackList", new JsonArray());
    }

    private JsonObject loanItem(JsonObject f, JsonObject l, List<Plan.Row> rows) {
        Plan.Row cur = Plan.current(s, rows);
        BigDecimal late = Plan.sum(rows, r -> r.overdue ? r.due() : Z);
        String lateTerms = String.valueOf(rows.stream().filter(r -> r.overdue).count());
        return o("id", str(l, "id"), "creditId", str(f, "creditId"), "resName", str(product(), "resName"), "productNameBy3rd", str(product(), "resName"),
                "idNumber", str(f, "idNumber"), "loanNo", str(l, "loanNo"), "loanDate", str(l, "loanDate"), "loanPrincipalAmt", dec(l, "amount"),
                "loanInterestAmt", Plan.sum(rows, r -> r.interest), "loanPeriod", String.valueOf(rows.size()), "loanEndDate", rows.get(rows.size() - 1).date.format(DAY),
                "resourceId", "1", "productId", "1", "stateId", "30029001", "repayKind", str(l, "calcType", "1"), "payOffFlag", paidOff(rows) ? "30028002" : "30028001",
                "principalBalanceAmt", Plan.sum(rows, Plan.Row::outCapital), "prePaidFeeBalance", Z, "realRepayAmt", Plan.sum(rows, r -> r.paid.add(r.fees)),
                "talPrincipalAmt", Plan.sum(rows, r -> r.capital.subtract(r.outCapital())), "talInterestAmt", Plan.sum(rows, r -> r.interest.subtract(r.outInterest())),
                "currentTerm", String.valueOf(cur.no), "currentRepayDays", String.valueOf(ChronoUnit.DAYS.between(s.today(), cur.date)),
                "thisMonthShouldRepayAmt", cur.due().add(late), "thisMonthShouldPrincipalAmt", cur.outCapital(), "thisMonthShouldInterestAmt", cur.outInterest(),
                "undueTerm", String.valueOf(rows.stream().filter(r -> r.status() != 2 && !r.overdue).count()), "overdueTerm", lateTerms, "talOverdueTerm", lateTerms,
                "overdueAmt", late, "lastModifiedDate", iso(str(l, "date", s.now())));
    }

    // ---- repayment

    /** calcType 2: settle everything on calcDate (interest accrued to it); otherwise this month's and overdue terms. */
    private Object trial(JsonObject loan, String type, String day) {
        List<Plan.Row> rows = Plan.rows(s, loan);
        LocalDate when = day == null ? s.today() : LocalDate.parse(day.substring(0, 10)), last = LocalDate.parse(str(loan, "loanDate"));
        boolean all = "2".equals(type);
        Plan.Row cur = Plan.current(s, rows);
        BigDecimal principal = Z, interest = Z, pen = Z, more = Z, future = Z;
        for (Plan.Row r : rows) {
            boolean due = !r.date.isAfter(when);
            if (due) last = r.date;
            else future = future.add(r.outCapital());
            if (!due && !all && r != cur) continue;
            principal = principal.add(r.outCapital());
            if (due || !all) interest = interest.add(r.outInterest());
            pen = pen.add(r.penalty);
            more = more.add(r.more);
        }
        if (all) interest = interest.add(future.multiply(rate()).multiply(BigDecimal.valueOf(ChronoUnit.DAYS.between(last, when))).divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP));
        return o("repayAmt", principal.add(interest).add(pen).add(more), "principal", principal, "interest", interest, "safine", pen, "sbfine", more);
    }

    /** A withholding request (repayType a: the listed terms, b: everything): billing, pending until a test marks it paid. */
    private Object repay(Call c) {
        JsonObject f = rec(c, null), loan = loan(f, c.need("bizNo"));
        if (dec(c.in, "repayAmount").signum() <= 0) throw new Fail(1000, "还款金额不正确");
        for (JsonObject x : each(f, "repayments")) if (str(loan, "id").equals(str(x, "bizNo")) && "0".equals(str(x, "status"))) throw new Fail(1036, "您有处理中的还款申请");
        StringBuilder terms = new StringBuilder();
        for (JsonObject i : each(c.in, "repaymentList")) terms.append(terms.length() > 0 ? "," : "").append(str(i, "term"));
        arr(f, "repayments").add(o("repayNo", s.newNo("HK"), "bizNo", str(loan, "id"), "repayType", c.str("repayType"), "amount", dec(c.in, "repayAmount"),
                "terms", terms.length() == 0 ? null : terms.toString(), "status", "0", "date", s.now()));
        return o();
    }

    boolean markPaid(String no) {
        for (Map.Entry<String, JsonElement> e : obj(s.db, "freight").entrySet()) {
            JsonObject f = e.getValue().getAsJsonObject();
            for (JsonObject x : each(f, "repayments")) {
                if (!"0".equals(str(x, "status")) || !no.equals(str(x, "repayNo")) && !no.equals(str(x, "bizNo"))) continue;
                boolean all = "b".equals(str(x, "repayType"));
                Plan.pay(s, loan(f, str(x, "bizNo")), all ? null : str(x, "terms"), all ? null : dec(x, "amount"));
                x.addProperty("status", "1");
                message(f, "还款成功", "您的还款" + str(x, "amount") + "元已扣款成功");
                log("freight repayment " + str(x, "repayNo") + " marked paid");
                return true;
            }
        }
        return false;
    }

    // ---- read through the app's own API (CoreApi) and the status gateway

    /** freightPage: none, select (both products), mflCredit/mflLoan (Alipay product), flsCredit/fls (this module). */
    Object whichProduct(String idNumber) {
        JsonObject f = record(idNumber);
        String product = str(f, "product");
        boolean granted = f != null && "30019006".equals(speed(f));
        String page = product == null ? "none" : "select".equals(product) ? "select" : "mfl".equals(product) ? (granted ? "mflLoan" : "mflCredit") : granted ? "fls" : "flsCredit";
        return o("freightPage", page, "loanAmt", f == null ? Z : available(f), "creditAmt", String.valueOf(num(f, "preCreditLimitAmt", 0)),
                "creditStartDate", str(f, "creditStartDate"), "creditEndDate", str(f, "creditEndDate"));
    }

    /** Shown while the credit ends within 30 days. */
    Object creditRemind(String idNumber) {
        JsonObject f = record(idNumber);
        long days = f == null || !"30019006".equals(speed(f)) ? -1 : ChronoUnit.DAYS.between(s.today(), LocalDate.parse(str(f, "creditEndDate")));
        boolean show = days >= 0 && days <= 30;
        return o("popIsShow", String.valueOf(show), "popCreditEndDays", String.valueOf(Math.max(days, 0)), "popTitle", "额度到期提醒",
                "popContent", show ? "您的运费贷额度将于" + days + "天后到期" : "", "popLevel", "1", "popImgUrl", "");
    }

    Object aliUrl(Call c) {
        JsonObject f = record(c.need("idNumber"));
        if (!Arrays.asList("mfl", "select").contains(str(f, "product"))) throw new Fail(1037, "您暂不符合该产品申请条件");
        return o("dynamicUrl", c.base + "h5/mfl?idNumber=" + c.str("idNumber"));
    }

    /** The raw status the home page reads: state 001 none, 002 borrowing, 003 overdue. */
    private Object gateway(String idNumber) {
        JsonObject f = record(idNumber);
        BigDecimal owed = Z;
        boolean late = false, granted = f != null && "30019006".equals(speed(f));
        if (f != null) for (JsonObject l : each(f, "loans")) {
            List<Plan.Row> rows = Plan.rows(s, l);
            owed = owed.add(Plan.sum(rows, Plan.Row::due));
            late |= rows.stream().anyMatch(r -> r.overdue);
        }
        return o("code", "SUCCESS", "data", o("state", late ? "003" : owed.signum() > 0 || granted ? "002" : "001",
                "avaiableAmt", granted ? available(f) : Z, "totalRepayAmt", owed));
    }
}
