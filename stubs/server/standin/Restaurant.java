// Stand-in for the restaurant's back-office server: the in-memory state (loaded from a data file)
// and the answer to every call the waiter app makes, computed from that state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Parses one JSON data file in the constructor, fills missing catalogue fields with defaults,
 * indexes the lists into maps, and puts the file's open bills back on their tables. call() handles
 * a method name in three stages: calls that need no session, calls that need any live session
 * (each one refreshes that session's idle time), and calls that need a waiter session, where a
 * refusal with code 0 becomes an ordinary reply. Table locks, open bills, history and the bill and
 * line counters are shared state, so call() and the read-back methods are synchronized on the
 * instance.
 */
final class Restaurant {
    /** A refusal. Code 0 is answered inside the call's own reply; other codes become an HTTP status with {"error":msg}. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final class Session { String id, device; JsonObject user; boolean admin; long seen; }

    static final class Line {
        int id, mat, unit; double qty, price; String note;
        JsonArray mods = new JsonArray(); List<Integer> answers = new ArrayList<>();
    }

    static final class Bill {
        int no; String date, time, closed; boolean printed; List<Line> lines = new ArrayList<>();
        double total() { double s = 0; for (Line l : lines) s += round(l.price * l.qty); return round(s); }
    }

    static final class Table {
        int id, hall; String code; boolean disabled; Integer lock; int customers; Bill bill;
        JsonArray history = new JsonArray();
    }

    private static final long IDLE_MS = 60 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private final JsonObject d;
    private final JsonObject company, branch, admin, options;
    private final Map<String, String> apiUsers = new HashMap<>();
    private final Set<String> devices = new HashSet<>();
    private final Map<Integer, JsonObject> waiters = new LinkedHashMap<>(), items = new LinkedHashMap<>(),
            units = new HashMap<>(), modifiers = new HashMap<>(), answers = new HashMap<>(), payTypes = new LinkedHashMap<>();
    private final Map<Integer, double[]> priceRows = new HashMap<>(); // ModifierQuestion_id -> {modifier_id, price}
    private final Map<Integer, String> halls = new LinkedHashMap<>();
    private final Map<Integer, Table> tables = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Bill> closedBills = new ArrayList<>();
    private int nextBill = 1, nextLine = 1;

    Restaurant(String dataFile) throws IOException {
        d = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        company = d.getAsJsonObject("company"); branch = d.getAsJsonObject("branch");
        admin = d.getAsJsonObject("admin"); options = d.getAsJsonObject("options");
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("apiUsers").entrySet()) apiUsers.put(e.getKey(), e.getValue().getAsString());
        for (JsonElement e : a(d, "registeredDevices")) devices.add(e.getAsString());
        for (JsonElement e : a(d, "waiters")) waiters.put(i(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : a(d, "classes")) {
            JsonObject c = e.getAsJsonObject(); int id = i(c, "Class_ID");
            def(c, "Class_Code", "" + id, "Class_Father", 0, "class_uuid", "c-" + id, "material_class_modifiertemplate_id", 0,
                    "Class_SellT", "Y", "Class_index", 0);
        }
        for (JsonElement e : a(d, "items")) {
            JsonObject it = e.getAsJsonObject(); int id = i(it, "Material_id");
            def(it, "Material_BarCode", "", "Material_code", "" + id, "material_uuid", "m-" + id, "mat_index", 0,
                    "material_modifiertemplate_id", 0, "Material_Note", "", "is_pr", "false", "Material_expired_Date", "false",
                    "material_hassn", "false", "material_sn_forceonin", "false", "material_sn_forceonout", "false", "mat_color_HEX", "");
            items.put(id, it);
            for (JsonElement ue : a(it, "Funits")) {
                JsonObject u = ue.getAsJsonObject();
                def(u, "Ut_Mat_ID", id, "ut_barcode", "", "Ut_Equal", 1, "Ut_Def", 0);
                units.put(i(u, "Ut_Id"), u);
            }
        }
        for (JsonElement t : a(d, "modifierTemplates"))
            for (JsonElement g : a(t.getAsJsonObject(), "modifiers"))
                for (JsonElement me : a(g.getAsJsonObject(), "modifiers")) {
                    JsonObject m = me.getAsJsonObject(); int mid = i(m, "modifier_id");
                    modifiers.put(mid, m);
                    for (JsonElement r : a(m, "ModifierQuestions"))
                        priceRows.put(i(r.getAsJsonObject(), "ModifierQuestion_id"), new double[]{mid, n(r.getAsJsonObject(), "FModifierQuestion_price")});
                }
        for (JsonElement q : a(d, "questions"))
            for (JsonElement an : a(q.getAsJsonObject(), "details")) answers.put(i(an.getAsJsonObject(), "sqd_id"), an.getAsJsonObject());
        for (JsonElement e : a(d, "payments")) {
            JsonObject p = e.getAsJsonObject();
            def(p, "pt_type", 0, "pt_chargeaccid", 0, "pt_accid", 0, "pt_chargeval", 0, "pt_chargeper", 0, "pt_chargelimit", 0);
            payTypes.put(i(p, "pt_id"), p);
        }
        for (JsonElement he : a(d, "halls")) {
            JsonObject h = he.getAsJsonObject(); halls.put(i(h, "id"), s(h, "name"));
            for (JsonElement te : a(h, "tables")) {
                JsonObject to = te.getAsJsonObject(); Table t = new Table();
                t.id = i(to, "id"); t.hall = i(h, "id"); t.code = s(to, "code");
                t.disabled = to.has("disabled") && to.get("disabled").getAsBoolean();
                tables.put(t.id, t);
            }
        }
        for (JsonElement be : a(d, "openBills")) {
            JsonObject o = be.getAsJsonObject(); Table t = tables.get(i(o, "table"));
            t.bill = open(); t.customers = i(o, "customers");
            for (JsonElement le : a(o, "lines")) { Line l = line(le.getAsJsonObject()); l.id = nextLine++; t.bill.lines.add(l); }
        }
    }

    // ---------------------------------------------------------------- the calls

    boolean apiUserOk(String user, String password) { return password != null && password.equals(apiUsers.get(user)); }

    synchronized JsonElement call(String m, List<String> a, String sid, JsonElement body) {
        switch (m) {
            case "CompanyGetlist":
                return res(obj("companies", arr(obj("companyid", i(company, "id"), "companyname", s(company, "name")))));
            case "BranchesGetBranchList":
                return res(obj("branches", num(a, 0) != i(company, "id") ? arr()
                        : arr(obj("branch_id", i(branch, "id"), "branchname", s(branch, "name")))));
            case "initialize": return login(true, a);
            case "initializeByWaiter": return login(false, a);
            case "RegisterWaiterDevice": case "UnRegisterWaiterDevice":
            case "RegisterDrivethruDevice": case "UnRegisterDrivethruDevice": // the licence has no free seat
                return res(obj("result", "Error", "value", "No available seats!", "errorcode", 0));
            case "logout": {
                Session s = sid == null ? null : sessions.remove(sid);
                if (s != null && !s.admin) unlockAll(i(s.user, "id"));
                return res(true);
            }
            default:
        }
        Session s = session(sid);
        switch (m) {
            case "ClassGetalllist": return res(obj("max_trnlg_id", maxLog(), "classes", a(d, "classes")));
            case "ClassGetNewList": return res(obj("max_trnlg_id", maxLog(), "classes", changed("classes", "class", "insert", last(a))));
            case "ClassGetModifiedList": return res(obj("max_trnlg_id", maxLog(), "classes", changed("classes", "class", "update", last(a))));
            case "ClassGetDeletedlist": return res(obj("max_trnlg_id", maxLog(), "items", deleted("classes", "class", last(a))));
            case "ItemsGetAllList": return itemsPage(last(a));
            case "ItemsGetNewList": return res(obj("max_trnlg_id", maxLog(), "pagecount", 1, "items", changed("items", "item", "insert", last(a))));
            case "ItemsGetModifiedList": return res(obj("max_trnlg_id", maxLog(), "pagecount", 1, "items", changed("items", "item", "update", last(a))));
            case "ItemsGetDeletedList": return res(obj("max_trnlg_id", maxLog(), "items", deleted("items", "item", last(a))));
            case "Itemimage": { JsonObject it = items.get(num(a, 0)); return res(it == null ? "" : png(s(it, "mat_color_HEX"))); }
            case "find":
                switch (num(a, 0)) {
                    case 8: return res(a(d, "storages"));
                    case 9: return res(a(d, "clients"));
                    case 115: return res(a(d, "payments"));
                    default: throw new Fail(404, "Unknown list " + a.get(0));
                }
            case "SeclectQuestions": return res(a(d, "questions"));
            case "Modifiers": return res(a(d, "modifierTemplates"));
            case "SeclectQuestion_byitemid": return res(links("itemQuestions"));
            case "SeclectQuestion_byclassid": return res(links("classQuestions"));
            case "CompanyOptions": return res(options);
            case "CheckPrivilege": {
                JsonObject p = s.user.getAsJsonObject("privileges");
                String k = "" + num(a, 0);
                return res(obj("value", "" + (p != null && p.has(k) ? p.get(k).getAsInt() : 0)));
            }
            case "ItemsGetLimitedList": return limited();
            default:
        }
        int w = waiterOf(s);
        try {
            switch (m) {
                case "UnlockAllWaiterList": unlockAll(w); return res(true);
                case "GetWaiterTables": return waiterTables(w);
                case "GetrestaurantBillDetail": return billDetail(w, num(a, 0));
                case "UnlockTable": return unlock(w, num(a, 0));
                case "printrestaurantbill": return print(w, num(a, 0));
                case "Closetable": return close(w, num(a, 0), a.size() > 1 ? String.join("/", a.subList(1, a.size())) : "[]");
                case "Transfertable": return transfer(w, num(a, 0), num(a, 1));
                case "SetTableCustomerCount": return customers(w, num(a, 0), num(a, 1));
                case "addtable": return addTable(a.isEmpty() ? "" : a.get(0), a.size() > 1 ? num(a, 1) : -1);
                case "deletetable": return deleteTable(w, num(a, 0));
                case "saverestaurantbill": return save(w, body);
                default: throw new Fail(404, "Unknown request " + m);
            }
        } catch (Fail f) { // a refused close or save
            if (f.code != 0) throw f;
            return errorAnswer(f.getMessage());
        }
    }

    private JsonElement login(boolean isAdmin, List<String> a) {
        int need = isAdmin ? 4 : 3;
        if (a.size() < need || !isInt(a.get(0)) || !isInt(a.get(1))
                || Integer.parseInt(a.get(0)) != i(company, "id") || Integer.parseInt(a.get(1)) != i(branch, "id"))
            return loginError(0, "Branch not found");
        JsonObject user = null;
        if (isAdmin) {
            if (a.get(2).equals(s(admin, "user")) && a.get(3).equals(s(admin, "password"))) user = admin;
            else return loginError(0, "Invalid user name or password");
        } else {
            for (JsonObject wt : waiters.values()) if (a.get(2).equals(s(wt, "pin"))) user = wt;
            if (user == null) return loginError(203, "Invalid password");
        }
        String device = a.size() > need ? a.get(need) : "";
        purge();
        if (device.isEmpty() && !isAdmin) // only a waiter already signed in from a registered device
            for (Session o : sessions.values()) if (!o.admin && o.user == user && devices.contains(o.device)) device = o.device;
        if (!devices.contains(device)) return loginError(200, "Device not registered");
        Session s = new Session();
        s.id = String.format("%016X", RANDOM.nextLong()); s.user = user; s.admin = isAdmin; s.device = device;
        s.seen = System.currentTimeMillis();
        sessions.put(s.id, s);
        return res(obj("result", "success", "session", s.id, "value", s(user, "name"), "errorcode", 0));
    }

    private static JsonElement loginError(int code, String msg) {
        return res(obj("result", "Error", "session", "", "value", msg, "errorcode", code));
    }

    private void purge() { long now = System.currentTimeMillis(); sessions.values().removeIf(s -> now - s.seen > IDLE_MS); }

    private Session session(String sid) {
        purge();
        Session s = sid == null ? null : sessions.get(sid);
        if (s == null) throw new Fail(401, "Session expired");
        s.seen = System.currentTimeMillis();
        return s;
    }

    private static int waiterOf(Session s) {
        if (s.admin) throw new Fail(401, "Waiter session required");
        return i(s.user, "id");
    }

    // ---------------------------------------------------------------- catalogue

    private int maxLog() { int m = 0; for (JsonElement e : a(d, "changeLog")) m = Math.max(m, i(e.getAsJsonObject(), "seq")); return m; }

    private Set<String> logged(String kind, String op, int since) {
        Set<String> u = new HashSet<>();
        for (JsonElement e : a(d, "changeLog")) {
            JsonObject c = e.getAsJsonObject();
            if (i(c, "seq") > since && kind.equals(s(c, "kind")) && op.equals(s(c, "op"))) u.add(s(c, "uuid"));
        }
        return u;
    }

    private static String uuidKey(String list) { return list.equals("classes") ? "class_uuid" : "material_uuid"; }

    private JsonArray changed(String list, String kind, String op, int since) {
        Set<String> u = logged(kind, op, since); JsonArray out = new JsonArray();
        for (JsonElement e : a(d, list)) if (u.contains(s(e.getAsJsonObject(), uuidKey(list)))) out.add(e);
        return out;
    }

    private JsonArray deleted(String list, String kind, int since) {
        Set<String> u = logged(kind, "delete", since);
        for (JsonElement e : a(d, list)) u.remove(s(e.getAsJsonObject(), uuidKey(list))); // re-added since: not deleted
        JsonArray out = new JsonArray();
        for (String x : u) out.add(obj("val", x));
        return out;
    }

    private JsonElement itemsPage(int page) {
        int size = d.has("pageSize") ? d.get("pageSize").getAsInt() : 100, n = items.size();
        JsonArray out = new JsonArray(); List<JsonObject> all = new ArrayList<>(items.values());
        for (int k = (page - 1) * size; k >= 0 && k < Math.min(n, page * size); k++) out.add(all.get(k));
        return res(obj("max_trnlg_id", maxLog(), "pagecount", Math.max(1, (n + size - 1) / size), "items", out));
    }

    private JsonArray links(String key) {
        JsonArray out = new JsonArray();
        if (d.has(key)) for (Map.Entry<String, JsonElement> e : d.getAsJsonObject(key).entrySet())
            out.add(obj("ItemID", Integer.parseInt(e.getKey()), "Questions", e.getValue()));
        return out;
    }

    private JsonElement limited() {
        JsonArray out = new JsonArray();
        if (d.has("dailyLimits")) for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("dailyLimits").entrySet()) {
            int mat = Integer.parseInt(e.getKey()); JsonObject it = items.get(mat);
            if (it == null) continue;
            double used = usedToday(mat, null, null), limit = e.getValue().getAsDouble();
            out.add(obj("Material_id", mat, "Material_Resturant_HaveLimit", true,
                    "Material_Resturant_UsedAmount", (int) Math.ceil(used - 1e-9),
                    "Material_Resturant_RemainAmount", (int) Math.max(0, Math.floor(limit - used + 1e-9)),
                    "Material_aname", s(it, "Material_aname"), "Material_ename", s(it, "Material_ename"), "Material_code", s(it, "Material_code")));
        }
        return res(obj("items", out));
    }

    /** Quantity (in base units) of an item on today's closed bills and all open bills; {@code newLines} replace table {@code t}'s. */
    private double usedToday(int mat, Table t, List<Line> newLines) {
        double used = qty(newLines, mat); String today = today();
        for (Bill b : closedBills) if (today.equals(b.closed)) used += qty(b.lines, mat);
        for (Table o : tables.values()) if (o != t && o.bill != null) used += qty(o.bill.lines, mat);
        return used;
    }

    private double qty(List<Line> lines, int mat) {
        double q = 0;
        if (lines != null) for (Line l : lines) if (l.mat == mat) q += l.qty * n(units.get(l.unit), "Ut_Equal");
        return q;
    }

    // ---------------------------------------------------------------- tables and bills

    private int status(Table t) { return t.disabled ? 2 : t.bill != null ? 1 : 0; }

    private String name(Integer w) { JsonObject o = w == null ? null : waiters.get(w); return o == null ? "Waiter " + w : s(o, "name"); }

    /** Whether another waiter holds the table (never, when the company option DisableTbLock is set). */
    private boolean busy(Table t, int w) { return t.lock != null && t.lock != w && i(options, "DisableTbLock") == 0; }

    private void unlockAll(int w) { for (Table t : tables.values()) if (t.lock != null && t.lock == w) t.lock = null; }

    private JsonObject tableJson(Table t) {
        return obj("Tb_ID", t.id, "TB_Code", t.code, "TB_Status", status(t), "TB_ISPrintBill", t.bill != null && t.bill.printed ? "1" : "0",
                "TB_CDate", t.bill == null ? "" : t.bill.date, "TB_Ctime", t.bill == null ? "" : t.bill.time);
    }

    private JsonElement waiterTables(int w) {
        JsonArray out = new JsonArray(); Set<Integer> mine = new HashSet<>();
        for (JsonElement e : a(waiters.get(w), "halls")) mine.add(e.getAsInt());
        for (Map.Entry<Integer, String> h : halls.entrySet()) {
            if (!mine.contains(h.getKey())) continue;
            JsonArray ts = new JsonArray();
            for (Table t : tables.values()) if (t.hall == h.getKey()) ts.add(tableJson(t));
            out.add(obj("id", h.getKey(), "name", h.getValue(), "tables", ts));
        }
        return res(obj("halls", out));
    }

    private JsonObject billJson(Bill b) {
        JsonArray lines = new JsonArray(); double sum = b == null ? 0 : b.total();
        if (b != null) for (Line l : b.lines) {
            JsonObject it = items.get(l.mat), u = units.get(l.unit); JsonArray q = new JsonArray();
            for (int id : l.answers) q.add(obj("id", id));
            lines.add(obj("Bill_Detail_ID", l.id, "itemid", l.mat, "Material_AName", s(it, "Material_aname"),
                    "Material_Class_ID", i(it, "Material_Class_ID"), "unitid", l.unit, "Ut_Name", s(u, "Ut_Name"),
                    "quantity", l.qty, "itemprice", l.price, "TotalPrice", round(l.price * l.qty), "discountvalue", 0.0,
                    "mat_vatper", 0.0, "bonus", 0.0, "sn", "", "exp_year", 0, "exp_month", 0, "exp_day", 0,
                    "ModifiersNote", l.note, "Modifiers", l.mods.deepCopy(), "SelectQuestions", q));
        }
        return obj("billdetail", lines, "BillDetialsTotal", sum, "BillDetailsDiscount", 0.0, "BillDiscount", 0.0,
                "SectionTaxVal", 0.0, "TaxValue", 0.0, "BillVat", 0.0, "bill_vatstat", 0, "orcst_tb", 0.0,
                "BillDetialsTotalAmt", sum, "BillTotal", sum, "Notes", "");
    }

    private static JsonElement errorAnswer(String why) { return res(obj("result", "error", "value", why)); }

    private static JsonElement bool(boolean ok, String error) { return obj("result", arr(ok), "error", ok ? null : error); }

    /** Answers the table's bill and locks the table to the waiter, or answers busy with the holder's name. */
    private JsonElement billDetail(int w, int id) {
        Table t = tables.get(id);
        if (t == null) return errorAnswer("Unknown table");
        if (t.disabled) return errorAnswer("Table disabled");
        if (busy(t, w)) return errorAnswer(name(t.lock));
        t.lock = w;
        return res(billJson(t.bill));
    }

    private JsonElement unlock(int w, int id) {
        Table t = tables.get(id);
        if (t == null) return bool(false, "Unknown table");
        if (busy(t, w)) return bool(false, "Table is locked by " + name(t.lock));
        t.lock = null;
        return bool(true, null);
    }

    private JsonElement print(int w, int id) {
        Table t = tables.get(id);
        if (t == null) return bool(false, "Unknown table");
        if (t.bill == null) return bool(false, "No open bill");
        t.bill.printed = true;
        t.history.add(event("print", w, t.bill.no));
        return bool(true, null);
    }

    private JsonElement close(int w, int id, String paymentsJson) {
        Table t = tables.get(id);
        if (t == null) throw new Fail(0, "Unknown table");
        if (t.bill == null) throw new Fail(0, "No open bill");
        if (busy(t, w)) throw new Fail(0, "Table is locked by " + name(t.lock));
        JsonArray ps;
        try { ps = new JsonParser().parse(paymentsJson).getAsJsonArray(); } catch (RuntimeException e) { throw new Fail(0, "Bad payment list"); }
        double total = t.bill.total(), paid = 0; boolean rest = ps.size() == 0; JsonArray rec = new JsonArray();
        for (JsonElement e : ps) {
            JsonObject p = e.getAsJsonObject(); int pt = i(p, "id"); double v = n(p, "value");
            if (pt == 0) { rest = true; continue; } // default type for what is left; its value is not trusted
            if (!payTypes.containsKey(pt)) throw new Fail(0, "Unknown payment type " + pt);
            if (v < 0) throw new Fail(0, "Negative payment");
            paid += v;
            rec.add(obj("pt_id", pt, "value", v, "cardno", s(p, "cardno") == null ? "" : s(p, "cardno")));
        }
        if (!rest && paid + 0.0005 < total) throw new Fail(0, "Payments less than bill total");
        if (rest && total - paid > 0.0005) rec.add(obj("pt_id", defaultPayType(), "value", round(total - paid), "cardno", ""));
        t.bill.closed = today(); closedBills.add(t.bill);
        JsonObject ev = event("close", w, t.bill.no); ev.addProperty("total", total); ev.add("payments", rec);
        ev.addProperty("customers", t.customers);
        t.history.add(ev);
        t.bill = null; t.customers = 0; t.lock = null;
        return res(obj("result", "success", "value", ""));
    }

    private int defaultPayType() {
        for (JsonObject p : payTypes.values()) if (i(p, "pt_type") == 0) return i(p, "pt_id");
        return payTypes.isEmpty() ? 0 : payTypes.keySet().iterator().next();
    }

    /** Moves the open bill; when the target already has one, the lines are merged into it. */
    private JsonElement transfer(int w, int from, int to) {
        Table f = tables.get(from), t = tables.get(to);
        if (f == null || t == null) return bool(false, "Unknown table");
        if (f == t) return bool(false, "Same table");
        if (t.disabled) return bool(false, "Table disabled");
        if (f.bill == null) return bool(false, "No open bill");
        if (busy(f, w) || busy(t, w)) return bool(false, "Table is locked by " + name(busy(f, w) ? f.lock : t.lock));
        int no = f.bill.no;
        if (t.bill == null) t.bill = f.bill;
        else { t.bill.lines.addAll(f.bill.lines); t.bill.printed = false; }
        t.customers += f.customers;
        f.bill = null; f.customers = 0; f.lock = null;
        JsonObject ev = event("transfer", w, no); ev.addProperty("from", from); ev.addProperty("to", to);
        f.history.add(ev); t.history.add(ev);
        return bool(true, null);
    }

    private JsonElement customers(int w, int id, int count) {
        Table t = tables.get(id);
        if (t == null || t.disabled || count < 0 || busy(t, w)) return res(false);
        t.customers = count;
        return res(true);
    }

    private JsonElement addTable(String code, int hall) {
        if (!halls.containsKey(hall) || code.isEmpty()) return res(obj("result", "error"));
        for (Table t : tables.values()) if (t.hall == hall && t.code.equals(code)) return res(obj("result", "exists"));
        Table t = new Table();
        t.id = tables.keySet().stream().max(Integer::compare).orElse(0) + 1; t.hall = hall; t.code = code;
        tables.put(t.id, t);
        return res(obj("result", "success", "tbid", t.id));
    }

    private JsonElement deleteTable(int w, int id) {
        Table t = tables.get(id);
        if (t == null || t.bill != null || busy(t, w)) return res(obj("result", "error"));
        tables.remove(id);
        return res(obj("result", "success", "tbid", id));
    }

    /** Adds (status 0), edits (1) or voids (-1) bill lines; the whole command list applies or nothing does. */
    private JsonElement save(int w, JsonElement body) {
        JsonObject p;
        try { p = body.getAsJsonObject().getAsJsonArray("_parameters").get(0).getAsJsonObject(); }
        catch (RuntimeException e) { throw new Fail(400, "Bad bill body"); }
        String tid = s(p, "tableid");
        Table t = tid != null && isInt(tid.trim()) ? tables.get(Integer.parseInt(tid.trim())) : null;
        if (t == null) throw new Fail(0, "Unknown table");
        if (t.disabled) throw new Fail(0, "Table disabled");
        if (busy(t, w)) throw new Fail(0, "Table is locked by " + name(t.lock));
        List<Line> lines = t.bill == null ? new ArrayList<>() : new ArrayList<>(t.bill.lines);
        Set<Integer> touched = new HashSet<>();
        for (JsonElement e : a(p, "command")) {
            JsonObject c = e.getAsJsonObject(); int st = i(c, "status");
            if (st == 0) { Line l = line(c); lines.add(l); touched.add(l.mat); continue; }
            int id = i(c, "billdetailid"), k = -1;
            for (int j = 0; j < lines.size(); j++) if (lines.get(j).id == id && id != 0) k = j;
            if (k < 0) throw new Fail(0, "Bill line " + id + " not found");
            if (st == -1) lines.remove(k);
            else if (st == 1) { Line l = line(c); l.id = id; lines.set(k, l); touched.add(l.mat); }
            else throw new Fail(0, "Unknown status " + st);
        }
        JsonObject limits = d.has("dailyLimits") ? d.getAsJsonObject("dailyLimits") : new JsonObject();
        for (int mat : touched) {
            JsonElement lim = limits.get("" + mat);
            if (lim != null && usedToday(mat, t, lines) > lim.getAsDouble() + 1e-9)
                throw new Fail(0, "Quantity not available: " + s(items.get(mat), "Material_ename"));
        }
        if (lines.isEmpty()) { t.bill = null; return res(obj("result", "success", "value", "")); } // nothing left: table free
        if (t.bill == null) t.bill = open();
        for (Line l : lines) if (l.id == 0) l.id = nextLine++;
        if (a(p, "command").size() > 0) t.bill.printed = false;
        t.bill.lines = lines;
        return res(obj("result", "success", "value", "Bill " + t.bill.no));
    }

    /** A bill line from a save command: checks item, unit, modifiers and answers, and prices it. */
    private Line line(JsonObject c) {
        Line l = new Line();
        l.mat = i(c, "matid"); l.unit = i(c, "utid"); l.qty = n(c, "quantity");
        JsonObject it = items.get(l.mat), u = units.get(l.unit);
        if (it == null) throw new Fail(0, "Unknown item " + l.mat);
        if (u == null || i(u, "Ut_Mat_ID") != l.mat) throw new Fail(0, "Unknown unit " + l.unit + " for " + s(it, "Material_ename"));
        if (!(l.qty > 0)) throw new Fail(0, "Invalid quantity for " + s(it, "Material_ename"));
        double price = n(u, "Ut_Sell_Price");
        for (JsonElement e : a(c, "Modifiers")) {
            JsonObject m = e.getAsJsonObject(); int mid = i(m, "Modifier_id"), row = i(m, "ModifierQuestion_id");
            JsonObject mod = modifiers.get(mid); double[] r = priceRows.get(row);
            if (mod == null) throw new Fail(0, "Unknown modifier " + mid);
            if (row != 0 && (r == null || (int) r[0] != mid)) throw new Fail(0, "Unknown modifier price " + row);
            price += row == 0 ? n(mod, "modifier_price") : r[1];
            l.mods.add(obj("Modifier_id", mid, "ModifierQuestion_id", row));
        }
        for (JsonElement e : a(c, "SelectQuestions")) {
            int id = e.isJsonObject() ? i(e.getAsJsonObject(), "id") : e.getAsInt();
            if (!answers.containsKey(id)) throw new Fail(0, "Unknown answer " + id);
            price += n(answers.get(id), "sqd_pricechange");
            l.answers.add(id);
        }
        l.price = round(price);
        l.note = c.has("ModifiersNote") && !c.get("ModifiersNote").isJsonNull() ? c.get("ModifiersNote").getAsString() : null;
        return l;
    }

    private Bill open() {
        Bill b = new Bill(); b.no = nextBill++; b.date = today(); b.time = now();
        return b;
    }

    private JsonObject event(String what, int w, int bill) {
        return obj("event", what, "bill", bill, "waiter", name(w), "date", today(), "time", now());
    }

    // ---------------------------------------------------------------- read-back for tests

    synchronized int tableStatus(int id) { Table t = tables.get(id); return t == null ? -1 : status(t); }

    synchronized JsonArray billLines(int id) { Table t = tables.get(id); return billJson(t == null ? null : t.bill).getAsJsonArray("billdetail"); }

    synchronized JsonObject tableState(int id) {
        Table t = tables.get(id);
        if (t == null) return null;
        JsonObject o = tableJson(t);
        o.addProperty("customers", t.customers);
        o.addProperty("lockedBy", t.lock == null ? null : name(t.lock));
        o.add("bill", billJson(t.bill)); o.add("history", t.history.deepCopy());
        return o;
    }

    // ---------------------------------------------------------------- helpers

    /** A solid-colour 8x8 PNG for "#RRGGBB", base64 (standard alphabet); "" when there is no colour. */
    static String png(String hex) {
        if (hex == null || !hex.matches("#?[0-9A-Fa-f]{6}")) return "";
        int rgb = Integer.parseInt(hex.replace("#", ""), 16), side = 8;
        byte[] raw = new byte[side * (1 + 3 * side)];
        for (int y = 0, k = 0; y < side; y++) {
            raw[k++] = 0;
            for (int x = 0; x < side; x++) { raw[k++] = (byte) (rgb >> 16); raw[k++] = (byte) (rgb >> 8); raw[k++] = (byte) rgb; }
        }
        Deflater z = new Deflater(); z.setInput(raw); z.finish();
        byte[] buf = new byte[512]; int len = z.deflate(buf); z.end();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream(); DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(side); h.writeInt(side); h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
            chunk(out, "IEND", new byte[0]);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out); CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t); crc.update(data);
        o.writeInt(data.length); o.write(t); o.write(data); o.writeInt((int) crc.getValue());
    }

    private static String today() { return LocalDate.now().toString(); }

    private static String now() { return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")); }

    static double round(double v) { return Math.round(v * 1000) / 1000.0; }

    static boolean isInt(String v) { return v.matches("-?\\d{1,9}"); }

    private static int num(List<String> a, int k) {
        if (k >= a.size() || !isInt(a.get(k))) throw new Fail(400, "Bad argument " + (k + 1));
        return Integer.parseInt(a.get(k));
    }

    private static int last(List<String> a) { return a.isEmpty() || !isInt(a.get(a.size() - 1)) ? 0 : num(a, a.size() - 1); }

    private static JsonArray a(JsonObject o, String k) { return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray(); }

    private static int i(JsonObject o, String k) { return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsInt(); }

    private static double n(JsonObject o, String k) { return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsDouble(); }

    private static String s(JsonObject o, String k) { return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString(); }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    /** An object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) if (kv[k + 1] != null) o.add((String) kv[k], el(kv[k + 1]));
        return o;
    }

    private static void def(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) if (!o.has((String) kv[k])) o.add((String) kv[k], el(kv[k + 1]));
    }

    static JsonArray arr(Object... vs) { JsonArray r = new JsonArray(); for (Object v : vs) r.add(el(v)); return r; }

    /** The reply envelope {"result":[...]}. */
    static JsonObject res(Object... vs) { return obj("result", arr(vs)); }
}
