/*
 * Stand-in for the clinic's server (stubs/server): the data behind every /api/xml message. Rows
 * come from the data file (clinic-data.xml) and change with the requests (reserve, cancel, mark,
 * modify, add a patient, protocols, calls...). Most messages are answered by one table-driven
 * rule: pick the rows of a table that match the request's fields, page them and write them out.
 * Free slots are computed from the doctors' shifts less the appointments booked on them.
 */
package ru.elmenia.stub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ClinicStore {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** Free slots are offered this many days ahead. */
    static final int HORIZON = 21;

    /** Who sends a request: scope client (patient), employee or public, and the account id. */
    record Session(String scope, String id) {
        boolean employee() { return scope.equals("employee"); }
        boolean client() { return scope.equals("client"); }
    }

    /**
     * Table rules: "CODE kind table [as:ROW] [wrap:NODE] filters". Kinds: list (matching rows),
     * one (first match, whole), flat (first match, its fields). A filter "IN op ROW" compares the
     * request field IN with the row field ROW (a path): = equal, ~ one of a list, > row not before,
     * < row not after, % row contains. An absent or empty request field filters nothing.
     */
    private static final String[] RULES = {
        "GET_FILIAL_LIST list GETFILIALLIST",
        "GET_CASH_LIST list GETCASHLIST FILIALIN=FILIAL CASHIDIN=CASHID CASHLIST~CASHID",
        "GET_DEPARTMENT_LIST list GETDEPARTMENTLIST FILLIST~_FILIAL CASHLIST~_CASHID ONLINEMODE=_ONLINE",
        "GET_DOCTOR_LIST list GETDOCTORLIST FILLIST~FILIAL CASHLIST~CASHID DEPLIST~DEPNUM DOCTLIST~DCODE ONLINEMODE=_ONLINE",
        "GET_DOCTOR_MARK_LIST list GETMARKLIST DOCTLIST~_DCODE",
        "DOCTSPEC_LIST list DOCTSPEC FILIAL~_FILIAL DCODE=DCODE",
        "PRICE_LIST list SCH DEPNUM~_DEPNUM DCODE~_DCODE SPECCODE=SPECCODE ONLINEMODE=_ONLINE _OFFERS=_OFFER",
        "GET_JPERSON_LIST list GETJPERSONLIST JIDIN=JID JIDLIST~JID JTYPE=_JTYPE FILIALIN~_FILIAL JNAME%JNAME",
        "REFERENCE list REC REFCODE=_REFCODE SEARCHSTRING%RECNAME",
        "CLIENT_MESSAGES list MESSAGE _PCODE=PCODE",
        "USER_MESSAGES list MESSAGE _SID=_EXTPCODE",
        "CLIENT_BONUS_LIST list BONUSINFO _PCODE=PCODE",
        "REPORT_LIST list REPORT _SCOPE~_SCOPE",
        "CLIENT_PAYMENT_LIST list PAYMENT _PCODE=PCODE BDATE>ORDERDATE FDATE<ORDERDATE",
        "CLIENT_TREATPLACE_LIST list TREATPLACE _PCODE=PCODE DCODE=DCODE BDATE>PROTDATE FDATE<PROTDATE FILIAL=FILIAL DEPNUM=DEPNUM",
        "CLIENT_REFERRAL_LIST list REFERRAL _PCODE=PCODE BDATE>REFDATE FDATE<REFDATE",
        "REFERRAL_SEARCH list REFERRAL_INFO PCODE=_PCODE TREATCODE=TREATCODE REFID=REFID BDATE>REFDATE FDATE<REFDATE",
        "REFERRAL_TYPES list REF REFTYPEIN=REFTYPE",
        "SCHEDULE_REC_LIST list SCHEDREC _PCODE=PCODE DCODE=DCODE BDATE>WORKDATE FDATE<WORKDATE",
        "SCHEDULE_LIST list SCHEDREC as:SCHEDULEREC _EMPDCODE=DCODE BDATE>WORKDATE FDATE<WORKDATE",
        "EMRG_LIST list EMRG DCODE=DCODE BDATE>EMDATE FDATE<EMDATE",
        "EMRG_INFO flat EMRG EMID=EMID",
        "PATIENT_INFO one PATIENT_INFO PCODE=PATIENT_MAININFO/PCODE",
        "PATIENT_SEARCH list PATIENT_INFO LASTNAME%PATIENT_MAININFO/LASTNAME FIRSTNAME%PATIENT_MAININFO/FIRSTNAME MIDNAME%PATIENT_MAININFO/MIDNAME BDATE=PATIENT_MAININFO/BDATE",
        "TREAT_INFO one TREAT_INFO TREATCODE=TREAT_MAININFO/TREATCODE",
        "BULLET_INFO flat BULLET_INFO NUMBULL=BULLET_MAININFO/NUMBULL CODEBULL=BULLET_MAININFO/CODEBULL",
        "USER_INFO one USER_MAININFO EXTPCODE=EXTPCODE",
        "I25_WORKPLACEDOC_SEARCH list WORKPLACE _EMPDCODE~_DCODE DCODE~_DCODE",
        "I25_TREATPLACE_SEARCH list PROTOCOL PCODE=PCODE PLACEID=PLACEID BDATE>TREATDATE FDATE<TREATDATE",
        "I25_DICINFO_SEARCH list DICINFO wrap:DICINFO_DATA CODEPARAMS=_CODEPARAMS SEARCHTEXT%DICNAME",
    };

    /** Messages answered without a login (a public or no token). */
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("GET_FILIAL_LIST", "GET_CASH_LIST",
            "GET_DEPARTMENT_LIST", "GET_DOCTOR_LIST", "GET_DOCTOR_MARK_LIST", "DOCTSPEC_LIST", "PRICE_LIST",
            "DOCT_SCHEDULE_FREE", "SCHEDULE", "REFERENCE", "GET_JPERSON_LIST", "CLIENT_AUTH"));

    private record Filter(String in, char op, String row) {}
    private record Rule(String kind, String table, String as, String wrap, List<Filter> filters) {}

    final Node data;
    private final Map<String, Rule> rules = new HashMap<>();
    /** Uploaded attachments by id. */
    final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 90000;

    ClinicStore(Path dataFile) throws Exception {
        try (var in = Files.newInputStream(dataFile)) {
            data = Node.parse(in);
        }
        resolveDates(data);
        for (String line : RULES) {
            String[] p = line.split(" ");
            String as = p[2], wrap = null;
            List<Filter> filters = new ArrayList<>();
            for (int i = 3; i < p.length; i++) {
                if (p[i].startsWith("as:")) as = p[i].substring(3);
                else if (p[i].startsWith("wrap:")) wrap = p[i].substring(5);
                else {
                    Matcher m = Pattern.compile("([A-Z_]+)([=~<>%])(.+)").matcher(p[i]);
                    if (!m.matches()) throw new IllegalArgumentException(line);
                    filters.add(new Filter(m.group(1), m.group(2).charAt(0), m.group(3)));
                }
            }
            rules.put(p[0], new Rule(p[1], p[2], as, wrap, filters));
        }
    }

    /** "@+3" is the date three days from today, "@-2 10:30" a moment two days ago. */
    private static void resolveDates(Node n) {
        Matcher m = Pattern.compile("@([+-]\\d+)(?: (\\d\\d):(\\d\\d))?").matcher(n.text);
        if (m.matches()) {
            LocalDate d = LocalDate.now().plusDays(Integer.parseInt(m.group(1)));
            n.text = m.group(2) == null ? d.format(DAY)
                    : d.atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).format(STAMP);
        }
        for (Node k : n.kids) resolveDates(k);
    }

    // ---- lookups ----

    String newId() {
        return String.valueOf(++nextId);
    }

    List<Node> rows(String table) {
        return data.all(table);
    }

    Node find(String table, String path, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Node row : rows(table)) if (row.get(path).equals(value)) return row;
        return null;
    }

    Node patient(String pcode) {
        return find("CLIENT_MAININFO", "PCODE", pcode);
    }

    Node employee(String extpcode) {
        return find("USER_MAININFO", "EXTPCODE", extpcode);
    }

    /** A patient's token acts for the patient and the patients they represent. */
    boolean mayActFor(Session s, String pcode) {
        if (!s.client()) return s.employee();
        if (pcode.equals(s.id())) return true;
        Node p = patient(pcode);
        return p != null && p.get("_REPRPCODE").equals(s.id());
    }

    /** Password as typed, or as the app stores it: "{key}" + sha1("IC|password|login"). */
    static boolean passwordMatches(Node account, String login, String password) {
        String stored = account.get("_PASSWORD");
        return !stored.isEmpty() && (stored.equals(password)
                || ("{key}" + ClinicServer.sha1("IC|" + stored + "|" + login.toLowerCase(Locale.ROOT))).equalsIgnoreCase(password));
    }

    /** The patient or employee account with this login and password, or null. */
    Node login(String table, String login, String password) {
        for (Node a : rows(table))
            if (!login.isEmpty() && a.get("LOGIN").equalsIgnoreCase(login) && passwordMatches(a, a.get("LOGIN"), password))
                return a;
        return null;
    }

    // ---- answering /api/xml ----

    static Node result(Node out, int spResult, String comment) {
        out.set("SPRESULT", spResult).set("SPCOMMENT", comment);
        return out;
    }

    /** The <CODE>_OUT element answering one message. */
    Node answer(String code, Node in, Session s) {
        Node out = new Node(code + "_OUT");
        String pcode = in.get("PCODE"), extp = in.get("EXTPCODE");
        if (!pcode.isEmpty() && s.client() && !mayActFor(s, pcode))
            return result(out, 0, "Нет доступа к данным пациента");
        if (!extp.isEmpty() && !(s.employee() && extp.equals(s.id())))
            return result(out, 0, "Нет доступа к данным сотрудника");
        Node emp = s.employee() ? employee(s.id()) : null;
        in.set("_EMPDCODE", emp == null ? "-" : emp.get("_DCODE"));
        in.set("_SCOPE", s.scope()).set("_SID", s.id());
        in.set("_PCODE", pcode.isEmpty() && s.client() ? s.id() : pcode);
        // VIEWTYPE 1 of the price list: the clinic's offers only
        if (code.equals("PRICE_LIST") && in.get("VIEWTYPE").equals("1")) in.set("_OFFERS", "1");
        switch (code) {
            case "CLIENT_AUTH": return clientAuth(out, in);
            case "CLIENT_INFO": return clientInfo(out, pcode);
            case "CLIENT_MODIFY": return clientModify(out, in);
            case "CLIENT_ADD": return clientAdd(out, in);
            case "CLIENT_CHECK": return clientCheck(out, in);
            case "DOCT_SCHEDULE_FREE": return freeDays(out, in);
            case "SCHEDULE": return schedule(out, in, s);
            case "DOCT_SCHEDULE": return doctSchedule(out, in);
            case "SCHEDULE_REC_RESERVE": return reserve(out, in, s);
            case "SCHEDULE_REC_REMOVE": return remove(out, in);
            case "SCHEDULE_REC_MARK": return mark(out, in);
            case "EMRG_ADD": return emrgAdd(out, in, s);
            case "EMRG_UPDATE": return emrgUpdate(out, in);
            case "EMRG_DELETE": return data.kids.remove(find("EMRG", "EMID", in.get("EMID")))
                    ? result(out, 1, "Вызов удалён") : result(out, 0, "Вызов не найден");
            case "TREAT_ADD": return save(out, in.child("TREAT_INFO"), "TREAT_MAININFO/TREATCODE");
            case "BULLET_ADD": return save(out, in.child("BULLET_INFO"), "BULLET_MAININFO/NUMBULL");
            case "BULLET_SEARCH": return bulletSearch(out, in);
            case "REFERRAL_ADD": return referralAdd(out, in, s);
            case "I25_ADD_PROTOCOL": return protocolAdd(out, in);
            case "I25_PARAMSINFO_SEARCH": return paramsSearch(out, in);
            case "I25_PARAMSINFO_UPDATE": return paramsUpdate(out, in);
            case "I25_TREATPLACE_SELECT": return treatPlaceSelect(out, in, s);
            case "I25_TREATPLACE_UPDATE": return treatPlaceUpdate(out, in);
            case "I25_POST_PROTOCOL": return protocolState(out, in.get("PROTOCOLID"), "1");
            default:
                Rule r = rules.get(code);
                return r == null ? result(out, 0, "Неизвестный запрос " + code) : byRule(out, r, in);
        }
    }

    private Node byRule(Node out, Rule r, Node in) {
        List<Node> found = new ArrayList<>();
        for (Node row : rows(r.table())) if (matches(r.filters(), row, in)) found.add(row);
        if (r.table().equals("SCHEDREC"))
            found.sort(Comparator.comparing(ClinicStore::startOf));
        if (!r.kind().equals("list")) {
            if (found.isEmpty()) return result(out, 0, "Данные не найдены");
            Node row = view(found.get(0), r.as());
            if (r.kind().equals("one")) out.add(row);
            else for (Node k : row.kids) out.add(k);
            return result(out, 1, "");
        }
        found = page(found, in);
        Node target = out;
        if (r.wrap() != null) out.add(target = new Node(r.wrap()));
        for (Node row : found) target.add(view(row, r.as()));
        return result(out, 1, "");
    }

    private static boolean matches(List<Filter> filters, Node row, Node in) {
        for (Filter f : filters) {
            String v = in.get(f.in()).trim(), rv = row.get(f.row());
            if (v.isEmpty()) continue;
            boolean ok = switch (f.op()) {
                case '=' -> rv.equals(v);
                case '~' -> !rv.isEmpty() && intersects(v, rv);
                case '>' -> !rv.isEmpty() && compare(rv, v) >= 0;
                case '<' -> !rv.isEmpty() && compare(rv, v) <= 0;
                default -> rv.toLowerCase(Locale.ROOT).contains(v.toLowerCase(Locale.ROOT));
            };
            if (!ok) return false;
        }
        return true;
    }

    private static boolean intersects(String list1, String list2) {
        Set<String> a = new HashSet<>(Arrays.asList(list1.split("[,;\\s]+")));
        for (String b : list2.split("[,;\\s]+")) if (a.contains(b)) return true;
        return false;
    }

    /** Dates and timestamps compare on their common length: 20250105 is within 20250105103000. */
    private static int compare(String a, String b) {
        int n = Math.min(a.length(), b.length());
        return a.substring(0, n).compareTo(b.substring(0, n));
    }

    /** FIRSTROW..LASTROW, 1-based and inclusive. */
    static List<Node> page(List<Node> rows, Node in) {
        int first = toInt(in.get("FIRSTROW"), 0), last = toInt(in.get("LASTROW"), 0);
        if (first <= 0 || last <= 0) return rows;
        return first > rows.size() ? List.of() : rows.subList(first - 1, Math.min(last, rows.size()));
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A row as written out, with the fields computed from other tables. */
    private Node view(Node row, String as) {
        Node v = row.copy(as);
        switch (row.name) {
            case "GETDOCTORLIST" -> {
                String dcode = row.get("DCODE");
                LocalDate nearest = null;
                for (Node shift : shifts(dcode))
                    for (LocalDate d : workDays(shift, LocalDate.now(), LocalDate.now().plusDays(HORIZON)))
                        if (freeCount(shift, d) > 0 && (nearest == null || d.isBefore(nearest))) nearest = d;
                if (nearest != null) v.set("NEARESTDATE", nearest.format(DAY));
                Node price = null;
                for (Node sch : rows("SCH")) if (intersects(dcode, sch.get("_DCODE"))) { price = sch; break; }
                if (price != null) v.add(new Node("PRICE_INFO").set("SCHID", price.get("SCHID"))
                        .set("KODOPER", price.get("KODOPER")).set("SCHNAME", price.get("SCHNAME"))
                        .set("SPRICE", price.get("SPRICE")).set("DISCPERCENT", price.get("DISCPERCENT"))
                        .set("DISCPRICE", price.get("DISCPRICE")));
                int count = 0, sum = 0;
                for (Node m : rows("GETMARKLIST"))
                    if (m.get("_DCODE").equals(dcode)) { count++; sum += toInt(m.get("MARKVALUE"), 0); }
                if (count > 0) v.add(new Node("RATE_INFO").set("RATEVALUE", String.format(Locale.ROOT, "%.1f", (double) sum / count))
                        .set("MARKNUMBER", count));
            }
            case "SCHEDREC" -> {
                boolean future = startOf(row).isAfter(LocalDateTime.now());
                v.set("ALLOWREMOVE", future ? "1" : "0");
                v.set("ALLOWMARK", !future && row.child("MARK_INFO") == null && !row.get("PCODE").isEmpty() ? "1" : "0");
                v.set("PAYSTATE", row.get("PAYMENT_INFO/PAYSTATE").isEmpty() ? "0" : row.get("PAYMENT_INFO/PAYSTATE"));
                Node p = find("PATIENT_INFO", "PATIENT_MAININFO/PCODE", row.get("PCODE"));
                if (p != null && !p.get("PATIENT_MAININFO/BDATE").isEmpty()) v.set("PBIRTHDATE", p.get("PATIENT_MAININFO/BDATE"));
            }
            case "PROTOCOL" -> v.set("PSTATE", row.get("PSTATE").isEmpty() ? "0" : row.get("PSTATE"));
            default -> { }
        }
        return v;
    }

    static LocalDateTime startOf(Node rec) {
        return LocalDate.parse(rec.get("WORKDATE"), DAY).atTime(toInt(rec.get("BHOUR"), 0), toInt(rec.get("BMIN"), 0));
    }

    // ---- accounts ----

    private Node clientAuth(Node out, Node in) {
        Node p = login("CLIENT_MAININFO", in.get("LOGIN"), in.get("PASSWORD"));
        if (p == null) return result(out, 0, "Неверный логин или пароль");
        out.add(p.copy());
        return result(out, 1, "");
    }

    private Node clientInfo(Node out, String pcode) {
        Node p = patient(pcode);
        if (p == null) return result(out, 0, "Пациент не найден");
        out.add(p.copy());
        Node reps = new Node("CLIENT_REPRESENTS");
        for (Node r : rows("CLIENT_MAININFO"))
            if (r.get("_REPRPCODE").equals(pcode))
                reps.add(new Node("CLIENT_REPRESENTINFO").set("PCODE", r.get("PCODE")).set("PNAME", r.get("PNAME")));
        out.add(reps);
        return result(out, 1, "");
    }

    private Node clientModify(Node out, Node in) {
        Node account = null;
        for (String table : new String[] {"CLIENT_MAININFO", "USER_MAININFO"})
            for (Node a : rows(table))
                if (!a.get("LOGIN").isEmpty() && a.get("LOGIN").equalsIgnoreCase(in.get("LOGIN"))
                        && (a.get("PCODE") + a.get("EXTPCODE")).equals(in.get("PCODE")))
                    account = a;
        if (account == null) return result(out, 0, "Учётная запись не найдена");
        if (!in.get("PPHONE").isEmpty()) account.set("PPHONE", in.get("PPHONE"));
        if (!in.get("PMAIL").isEmpty()) account.set("PMAIL", in.get("PMAIL"));
        if (!in.get("PASSWORD").isEmpty()) {
            if (in.get("PASSWORD").length() < 6) return result(out, 0, "Пароль должен быть не короче 6 символов");
            account.set("_PASSWORD", in.get("PASSWORD"));
            if (account.child("PASSTYPE") != null) account.set("PASSTYPE", "0");
        }
        return result(out, 1, "Данные сохранены");
    }

    private Node findPatientCard(Node in) {
        for (Node p : rows("PATIENT_INFO")) {
            Node m = p.child("PATIENT_MAININFO");
            if (m != null && m.get("LASTNAME").equalsIgnoreCase(in.get("LASTNAME").trim())
                    && m.get("FIRSTNAME").equalsIgnoreCase(in.get("FIRSTNAME").trim())
                    && m.get("MIDNAME").equalsIgnoreCase(in.get("MIDNAME").trim())
                    && m.get("BDATE").equals(in.get("BDATE")))
                return p;
        }
        return null;
    }

    private Node clientCheck(Node out, Node in) {
        Node card = findPatientCard(in);
        if (card == null) return result(out, 0, "Пациент с указанными реквизитами не найден");
        out.set("PCODE", card.get("PATIENT_MAININFO/PCODE"));
        return result(out, 1, "");
    }

    /** Adds a represented patient: links the clinic's card when one matches, else creates one. */
    private Node clientAdd(Node out, Node in) {
        String repr = in.get("REPRESPCODE");
        if (in.get("LASTNAME").isBlank() || in.get("FIRSTNAME").isBlank() || in.get("BDATE").isEmpty()
                || (toInt(in.get("CHECKMODE"), 0) > 2 && in.get("SNILS").isBlank()))
            return result(out, -3, "Указаны неверные значения реквизитов");
        Node card = findPatientCard(in);
        String pcode;
        if (card != null) {
            pcode = card.get("PATIENT_MAININFO/PCODE");
            Node p = patient(pcode);
            if (pcode.equals(repr) || (p != null && p.get("_REPRPCODE").equals(repr)))
                return result(out, -2, "Пациент с указанными реквизитами уже существует");
        } else {
            pcode = newId();
            data.add(new Node("PATIENT_INFO").add(new Node("PATIENT_MAININFO").set("PCODE", pcode)
                    .set("LASTNAME", in.get("LASTNAME").trim()).set("FIRSTNAME", in.get("FIRSTNAME").trim())
                    .set("MIDNAME", in.get("MIDNAME").trim()).set("BDATE", in.get("BDATE"))
                    .set("GENDER", in.get("GENDER")).set("SNILS", in.get("SNILS"))));
        }
        Node p = patient(pcode);
        if (p == null) {
            data.add(p = new Node("CLIENT_MAININFO").set("PCODE", pcode)
                    .set("PNAME", (in.get("LASTNAME") + " " + in.get("FIRSTNAME") + " " + in.get("MIDNAME")).trim())
                    .set("WEBSCHEDTYPE", "1").set("WEBHISTTYPE", "1").set("WEBPAYTYPE", "1"));
        }
        p.set("_REPRPCODE", repr);
        out.set("PCODE", pcode);
        return result(out, 1, "Пациент добавлен");
    }

    // ---- schedule: shifts, slots and appointments ----

    List<Node> shifts(String dcode) {
        List<Node> result = new ArrayList<>();
        for (Node s : rows("_SHIFT")) if (s.get("DCODE").equals(dcode)) result.add(s);
        return result;
    }

    /** The days in from..to (inclusive) this shift works, within 60 days back. */
    static List<LocalDate> workDays(Node shift, LocalDate from, LocalDate to) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        if (from.isBefore(today.minusDays(60))) from = today.minusDays(60);
        Set<String> weekdays = new HashSet<>(Arrays.asList(shift.get("WEEKDAYS").split(",")));
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1))
            if (weekdays.contains(String.valueOf(d.getDayOfWeek().getValue()))) days.add(d);
        return days;
    }

    /** Start and end minutes of each slot of a shift. */
    static List<int[]> slots(Node shift) {
        List<int[]> result = new ArrayList<>();
        int step = toInt(shift.get("STEP"), 30);
        for (int m = minutes(shift.get("BEGIN")); m + step <= minutes(shift.get("END")); m += step)
            result.add(new int[] {m, m + step});
        return result;
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return toInt(p[0], 0) * 60 + toInt(p[1], 0);
    }

    Node booking(String dcode, LocalDate day, int startMinute) {
        for (Node r : rows("SCHEDREC"))
            if (r.get("DCODE").equals(dcode) && r.get("WORKDATE").equals(day.format(DAY))
                    && toInt(r.get("BHOUR"), -1) * 60 + toInt(r.get("BMIN"), 0) == startMinute)
                return r;
        return null;
    }

    boolean isFree(Node shift, LocalDate day, int startMinute) {
        return day.atStartOfDay().plusMinutes(startMinute).isAfter(LocalDateTime.now())
                && !day.isAfter(LocalDate.now().plusDays(HORIZON)) && booking(shift.get("DCODE"), day, startMinute) == null;
    }

    int freeCount(Node shift, LocalDate day) {
        int n = 0;
        for (int[] slot : slots(shift)) if (isFree(shift, day, slot[0])) n++;
        return n;
    }

    /** SCHEDIDENT of one shift on one day. */
    static String schedIdent(Node shift, LocalDate day) {
        return String.valueOf(toInt(shift.get("SCHEDIDENT"), 0) * 1000 + Math.floorMod(day.toEpochDay(), 1000));
    }

    private List<Node> shiftsFor(Node in, String depField, String doctField, String cashField) {
        List<Node> result = new ArrayList<>();
        for (Node s : rows("_SHIFT")) {
            Node filial = find("GETFILIALLIST", "FILIAL", s.get("FILIAL"));
            String cash = filial == null ? "" : filial.get("CASHID");
            if ((in.get(depField).isEmpty() || intersects(in.get(depField), s.get("DEPNUM")))
                    && (in.get(doctField).isEmpty() || intersects(in.get(doctField), s.get("DCODE")))
                    && (in.get(cashField).isEmpty() || intersects(in.get(cashField), cash))
                    && (in.get("ONLINEMODE").isEmpty() || in.get("ONLINEMODE").equals(s.get("ONLINE"))))
                result.add(s);
        }
        return result;
    }

    private static LocalDate day(String yyyyMMdd, LocalDate dflt) {
        return yyyyMMdd.length() < 8 ? dflt : LocalDate.parse(yyyyMMdd.substring(0, 8), DAY);
    }

    /** Shift fields shared by free days, work days and booked appointments. */
    private Node placeOf(Node shift, Node target) {
        Node filial = find("GETFILIALLIST", "FILIAL", shift.get("FILIAL"));
        Node dep = find("GETDEPARTMENTLIST", "DEPNUM", shift.get("DEPNUM"));
        Node doct = find("GETDOCTORLIST", "DCODE", shift.get("DCODE"));
        return target.set("FILIAL", shift.get("FILIAL")).set("FNAME", filial == null ? "" : filial.get("FNAME"))
                .set("DEPNUM", shift.get("DEPNUM")).set("DEPNAME", dep == null ? "" : dep.get("DEPNAME"))
                .set("DCODE", shift.get("DCODE")).set("DNAME", doct == null ? "" : doct.get("DNAME"))
                .set("RNUM", shift.get("RNUM"));
    }

    private Node freeDays(Node out, Node in) {
        LocalDate from = day(in.get("BDATE"), LocalDate.now()), to = day(in.get("FDATE"), LocalDate.now().plusDays(HORIZON));
        List<Node> result = new ArrayList<>();
        for (Node shift : shiftsFor(in, "DEPLIST", "DOCTLIST", "CASHLIST"))
            for (LocalDate d : workDays(shift, from, to)) {
                int free = freeCount(shift, d);
                if (free == 0) continue;
                int b = minutes(shift.get("BEGIN")), e = minutes(shift.get("END"));
                result.add(placeOf(shift, new Node("SCHINTERVAL")).set("SCHEDIDENT", schedIdent(shift, d))
                        .set("WDATE", d.format(DAY)).set("BEGHOUR", b / 60).set("BEGMIN", b % 60)
                        .set("ENDHOUR", e / 60).set("ENDMIN", e % 60).set("FREEFLAG", "1").set("FREECOUNT", free));
            }
        result.sort(Comparator.comparing(n -> n.get("WDATE") + n.get("DCODE")));
        for (Node n : result) out.add(n);
        return result(out, 1, "");
    }

    private Node schedule(Node out, Node in, Session s) {
        LocalDate from = day(in.get("BDATE"), LocalDate.now()), to = day(in.get("FDATE"), from);
        boolean showPatients = in.get("SHOWPATIENTINFO").equals("1") && s.employee();
        Map<String, Node> deps = new HashMap<>();
        for (Node shift : shiftsFor(in, "INDEPLIST", "INDOCTLIST", "INCASHLIST")) {
            Node dep = deps.computeIfAbsent(shift.get("DEPNUM"), k -> { Node n = new Node("DEP").set("DEPNUM", k); out.add(n); return n; });
            Node doct = null;
            for (Node d : dep.all("DOCT")) if (d.get("DCODE").equals(shift.get("DCODE"))) doct = d;
            if (doct == null) dep.add(doct = new Node("DOCT").set("DCODE", shift.get("DCODE")));
            for (LocalDate d : workDays(shift, from, to)) {
                Node sched = new Node("SCHEDINT").set("SCHEDIDENT", schedIdent(shift, d));
                for (int[] slot : slots(shift)) {
                    Node interval = new Node("INTERVAL").set("BHOUR", slot[0] / 60).set("BMIN", slot[0] % 60)
                            .set("FHOUR", slot[1] / 60).set("FMIN", slot[1] % 60)
                            .set("FREETYPE", isFree(shift, d, slot[0]) ? "1" : "0");
                    Node rec = booking(shift.get("DCODE"), d, slot[0]);
                    if (showPatients && rec != null) {
                        Node p = patient(rec.get("PCODE"));
                        Node card = find("PATIENT_INFO", "PATIENT_MAININFO/PCODE", rec.get("PCODE"));
                        interval.set("SCHEDID", rec.get("SCHEDID")).set("PCODE", rec.get("PCODE"))
                                .set("PNAME", rec.get("PNAME")).set("PPHONE", p == null ? "" : p.get("PPHONE"));
                        if (card != null && !card.get("PATIENT_MAININFO/BDATE").isEmpty())
                            interval.set("PBIRTHDATE", card.get("PATIENT_MAININFO/BDATE"));
                    }
                    sched.add(interval);
                }
                Node check = shift.child("CHECKDATA");
                doct.add(new Node("WRDATE").set("WDATE", d.format(DAY)).add(sched, check == null ? null : check.copy()));
            }
        }
        return result(out, 1, "");
    }

    private Node doctSchedule(Node out, Node in) {
        LocalDate from = day(in.get("BDATE"), LocalDate.now()), to = day(in.get("FDATE"), from);
        List<Node> result = new ArrayList<>();
        for (Node shift : shifts(in.get("_EMPDCODE")))
            for (LocalDate d : workDays(shift, from, to)) {
                int b = minutes(shift.get("BEGIN")), e = minutes(shift.get("END"));
                result.add(placeOf(shift, new Node("DOCTSCHED")).set("SCHEDIDENT", schedIdent(shift, d))
                        .set("WDATE", d.format(DAY)).set("BEGHOUR", b / 60).set("BEGMIN", b % 60)
                        .set("ENDHOUR", e / 60).set("ENDMIN", e % 60));
            }
        result.sort(Comparator.comparing(n -> n.get("WDATE") + n.get("BEGHOUR")));
        for (Node n : result) out.add(n);
        return result(out, 1, "");
    }

    private Node reserve(Node out, Node in, Session s) {
        String dcode = in.get("DCODE");
        LocalDate d = day(in.get("WORKDATE"), null);
        int start = toInt(in.get("BHOUR"), -1) * 60 + toInt(in.get("BMIN"), 0);
        Node shift = null;
        int end = 0;
        if (d != null)
            for (Node sh : shifts(dcode))
                if (workDays(sh, d, d).contains(d))
                    for (int[] slot : slots(sh)) if (slot[0] == start) { shift = sh; end = slot[1]; }
        if (shift == null || !isFree(shift, d, start))
            return result(out, -99, "Извините, выбранное время уже занято, выберите другое время");
        String pcode = in.get("PCODE");
        Node card = find("PATIENT_INFO", "PATIENT_MAININFO/PCODE", pcode), p = patient(pcode);
        if (card == null && p == null) return result(out, 0, "Пациент не найден");
        String pname = p != null ? p.get("PNAME")
                : (card.get("PATIENT_MAININFO/LASTNAME") + " " + card.get("PATIENT_MAININFO/FIRSTNAME") + " " + card.get("PATIENT_MAININFO/MIDNAME")).trim();
        String schedId = newId();
        Node rec = placeOf(shift, new Node("SCHEDREC").set("SCHEDID", schedId).set("WORKDATE", d.format(DAY))
                .set("BHOUR", start / 60).set("BMIN", start % 60)
                .set("FHOUR", end / 60).set("FMIN", end % 60));
        Node doct = find("GETDOCTORLIST", "DCODE", dcode);
        rec.set("SCHEDPLACEID", shift.get("_PLACEID")).set("ATTACHCOUNT", "0")
                .set("MEDIAID", doct == null ? "" : doct.get("MEDIAID")).set("ONLINETYPE", toInt(in.get("ONLINETYPE"), 0))
                .set("PCODE", pcode).set("PNAME", pname);
        // services asked for, or the doctor's first priced service
        Node services = new Node("SERVICES");
        List<String[]> asked = new ArrayList<>();
        Node schList = in.child("SCHLIST");
        if (schList != null) for (Node sch : schList.all("SCH")) asked.add(new String[] {sch.get("SCHID"), sch.get("SCOUNT")});
        if (asked.isEmpty())
            for (Node sch : rows("SCH")) if (intersects(dcode, sch.get("_DCODE"))) { asked.add(new String[] {sch.get("SCHID"), "1"}); break; }
        double total = 0;
        StringBuilder names = new StringBuilder();
        for (String[] a : asked) {
            Node sch = find("SCH", "SCHID", a[0]);
            if (sch == null) return result(out, 0, "Услуга не найдена: " + a[0]);
            int count = Math.max(1, toInt(a[1], 1));
            double price = Double.parseDouble(sch.get("DISCPRICE").isEmpty() || sch.get("DISCPRICE").equals("0") ? sch.get("SPRICE") : sch.get("DISCPRICE"));
            total += price * count;
            names.append(names.length() == 0 ? "" : ", ").append(sch.get("SCHNAME"));
            services.add(new Node("SERVICE_INFO").set("SCHID", a[0]).set("SCHNAME", sch.get("SCHNAME")).set("SCOUNT", count));
        }
        rec.add(services);
        Node filial = find("GETFILIALLIST", "FILIAL", shift.get("FILIAL"));
        // online visits are paid ahead wherever they are held
        if (total > 0 && filial != null && (filial.get("_PREPAY").equals("1") || toInt(in.get("ONLINETYPE"), 0) > 0)) {
            String orderId = newId();
            Node pay = new Node("PAYMENT_INFO").set("PAYSTATE", "0").set("PAYNAME", "Сумма к оплате")
                    .set("PAYAMOUNT", String.format(Locale.ROOT, "%.2f", total)).set("PAYPROFILEID", filial.get("_PAYPROFILE"))
                    .set("PAYTIMEOUT", "900").set("ORDERID", orderId).set("ORDERDATE", LocalDate.now().format(DAY))
                    .set("ORDERCOMMENT", names.toString()).set("FILIAL", shift.get("FILIAL"))
                    .set("DCODE", dcode).set("DEPNUM", shift.get("DEPNUM"));
            rec.add(pay);
            data.add(new Node("PAYMENT").set("PCODE", pcode).set("ORDERID", orderId).set("ORDERDATE", LocalDate.now().format(DAY))
                    .set("ORDERCOMMENT", names.toString()).set("PAYAMOUNT", pay.get("PAYAMOUNT")).set("PAYSTATE", "0")
                    .set("PAYTYPE", "1").set("PAYNAME", "Ожидает оплаты").set("PAYPROFILEID", pay.get("PAYPROFILEID"))
                    .set("DCODE", dcode).set("DOCTNAME", rec.get("DNAME")).set("DEPNUM", rec.get("DEPNUM"))
                    .set("DEPNAME", rec.get("DEPNAME")).set("FILIAL", rec.get("FILIAL")).set("FILNAME", rec.get("FNAME"))
                    .set("MEDIAID", rec.get("MEDIAID")).set("_SCHEDID", schedId));
            out.add(pay.copy());
        }
        data.add(rec);
        String when = d.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + String.format(" %02d:%02d", start / 60, start % 60);
        data.add(new Node("MESSAGE").set("MSGID", newId()).set("MSGTYPE", "1").set("MSGDATE", LocalDateTime.now().format(STAMP))
                .set("MSGSENDER", filial == null ? "" : filial.get("FNAME"))
                .set("MSGTEXT", "Вы записаны на приём: " + rec.get("DNAME") + ", " + when).set("PCODE", pcode));
        out.set("RSCHEDID", schedId).add(new Node("SCHED_INFO").set("SCHEDPLACEID", rec.get("SCHEDPLACEID")));
        return result(out, 1, "Вы записаны на приём " + when);
    }

    private Node remove(Node out, Node in) {
        Node rec = find("SCHEDREC", "SCHEDID", in.get("SCHEDID"));
        if (rec == null || !rec.get("PCODE").equals(in.get("PCODE"))) return result(out, 0, "Запись не найдена");
        if (!startOf(rec).isAfter(LocalDateTime.now())) return result(out, 0, "Прошедший приём отменить нельзя");
        data.kids.remove(rec);
        Node pay = find("PAYMENT", "_SCHEDID", rec.get("SCHEDID"));
        if (pay != null && !pay.get("PAYSTATE").equals("2")) data.kids.remove(pay);
        return result(out, 1, "Запись отменена");
    }

    private Node mark(Node out, Node in) {
        Node rec = find("SCHEDREC", "SCHEDID", in.get("SCHEDID"));
        int value = toInt(in.get("MARKVALUE"), 0);
        if (rec == null || !rec.get("PCODE").equals(in.get("PCODE"))) return result(out, 0, "Запись не найдена");
        if (value < 1 || value > 10) return result(out, 0, "Оценка должна быть от 1 до 10");
        if (rec.child("MARK_INFO") != null) return result(out, 0, "Приём уже оценён");
        rec.add(new Node("MARK_INFO").set("MARKVALUE", value).set("MARKCOMMENT", in.get("MARKCOMMENT")));
        data.add(new Node("GETMARKLIST").set("MARKID", newId()).set("MARKDATE", LocalDate.now().format(DAY))
                .set("MARKCOMMENT", in.get("MARKCOMMENT")).set("MARKVALUE", value).set("_DCODE", rec.get("DCODE")));
        return result(out, 1, "Спасибо! Ваша оценка принята");
    }

    // ---- calls, treatments, bulletins, referrals ----

    private Node emrgAdd(Node out, Node in, Session s) {
        String emid = newId(), now = LocalDateTime.now().format(STAMP);
        Node row = new Node("EMRG").set("EMID", emid);
        for (Node k : in.kids) if (!k.name.startsWith("_") && !k.name.equals("EXTPCODE")) row.set(k.name, k.text);
        Node p = patient(in.get("PCODE"));
        row.set("PNAME", p == null ? "" : p.get("PNAME")).set("CALLTIME", now).set("MODIFYDATE", now);
        if (row.get("EMDATE").isEmpty()) row.set("EMDATE", LocalDate.now().format(DAY));
        data.add(row);
        out.set("EMID", emid);
        return result(out, 1, "Вызов врача зарегистрирован");
    }

    private Node emrgUpdate(Node out, Node in) {
        Node row = find("EMRG", "EMID", in.get("EMID"));
        if (row == null) return result(out, 0, "Вызов не найден");
        if (!in.get("MODIFYDATE").isEmpty() && !in.get("MODIFYDATE").equals(row.get("MODIFYDATE")))
            return result(out, 0, "Вызов изменён другим пользователем, обновите данные");
        for (Node k : in.kids)
            if (!k.name.startsWith("_") && !Arrays.asList("EMID", "PCODE", "MODIFYDATE", "EXTPCODE").contains(k.name))
                row.set(k.name, k.text);
        row.set("MODIFYDATE", LocalDateTime.now().format(STAMP));
        out.set("EMID", row.get("EMID"));
        return result(out, 1, "");
    }

    /** Stores an entity sent whole (TREAT_INFO, BULLET_INFO) under its key, a new one when empty. */
    private Node save(Node out, Node entity, String keyPath) {
        if (entity == null) return result(out, 0, "Нет данных");
        String[] path = keyPath.split("/");
        Node main = entity.child(path[0]);
        if (main == null) entity.add(main = new Node(path[0]));
        if (main.get(path[1]).isEmpty()) main.set(path[1], newId());
        Node old = find(entity.name, keyPath, main.get(path[1]));
        if (old != null) data.kids.remove(old);
        Node row = entity.copy();
        if (row.name.equals("BULLET_INFO")) row.set("_MODIFYDATE", LocalDateTime.now().format(STAMP));
        data.add(row);
        out.add(row.copy());
        return result(out, 1, "Данные сохранены");
    }

    /** Bulletins as listed: a summary of each stored BULLET_INFO of the patient. */
    private Node bulletSearch(Node out, Node in) {
        for (Node b : rows("BULLET_INFO")) {
            Node m = b.child("BULLET_MAININFO");
            if (m == null || (!in.get("PCODE").isEmpty() && !m.get("PCODE").equals(in.get("PCODE")))) continue;
            List<Node> periods = b.child("BULLET_PERIOD_LIST") == null ? List.of() : b.child("BULLET_PERIOD_LIST").all("BULLET_PERIOD");
            String open = periods.isEmpty() ? m.get("ISSUEDATE") : periods.get(0).get("BDATE");
            String close = periods.isEmpty() ? "" : periods.get(periods.size() - 1).get("FDATE");
            if (!in.get("FDATE").isEmpty() && !open.isEmpty() && compare(open, in.get("FDATE")) > 0) continue;
            if (!in.get("BDATE").isEmpty() && !close.isEmpty() && compare(close, in.get("BDATE")) < 0) continue;
            Node item = new Node("BULLET_INFO").set("NUMBULL", m.get("NUMBULL")).set("CBFORMTYPE", m.get("CBFORMTYPE").isEmpty() ? "1" : m.get("CBFORMTYPE"))
                    .set("STATUS", b.get("BULLET_RESULT/RESULT_STATUS").isEmpty() ? "Открыт" : "Закрыт")
                    .set("CODEBULL", m.get("CODEBULL")).set("DCODE", periods.isEmpty() ? "" : periods.get(0).get("DCODE"))
                    .set("DGCODE", periods.isEmpty() ? "" : periods.get(0).get("DGCODE")).set("REASON", m.get("REASON1"))
                    .set("NEXT_NUMBULL", m.get("NEXT_NUMBULL")).set("PREV_NUMBULL", m.get("PREV_NUMBULL"))
                    .set("TREATCODE", m.get("TREATCODE")).set("SENDSTATUS", m.get("SENDSTATUS")).set("ERRORTEXT", m.get("ERRORTEXT"));
            if (!open.isEmpty()) item.set("DATEOPEN", open);
            if (!close.isEmpty()) item.set("DATECLOSE", close);
            if (!b.get("_MODIFYDATE").isEmpty()) item.set("MODIFYDATE", b.get("_MODIFYDATE"));
            out.add(item);
        }
        return result(out, 1, "");
    }

    private Node referralAdd(Node out, Node in, Session s) {
        Node info = in.child("REFERRAL_INFO");
        Node main = info == null ? null : info.child("REFERRAL_MAININFO");
        if (main == null || main.get("PCODE").isEmpty()) return result(out, 0, "Не указан пациент");
        if (main.get("REFID").isEmpty()) main.set("REFID", newId());
        Node from = find("GETDOCTORLIST", "DCODE", in.get("_EMPDCODE"));
        Node to = find("GETDOCTORLIST", "DCODE", main.get("TODCODE"));
        Node type = find("REF", "REFTYPE", main.get("REFTYPE"));
        Node old = find("REFERRAL_INFO", "REFID", main.get("REFID"));
        if (old != null) data.kids.remove(old);
        Node row = new Node("REFERRAL_INFO").set("REFID", main.get("REFID")).set("REFDATE", LocalDate.now().format(DAY))
                .set("REFTYPE", main.get("REFTYPE")).set("REFNAME", type == null ? "" : type.get("RTYPENAME"))
                .set("TREATCODE", main.get("TREATCODE")).set("_PCODE", main.get("PCODE")).set("COMMENT", main.get("COMMENT"))
                .set("DGCODE", main.get("DGCODE")).set("DIAGTEXT", main.get("DIAGTEXT"))
                .set("TODCODE", main.get("TODCODE")).set("TODNAME", to == null ? "" : to.get("DNAME"))
                .set("TOFILIAL", main.get("TOFILIAL")).set("REFSTATUS", "0").set("REFSTATUSNAME", "Выдано");
        if (from != null) row.set("FROMDCODE", from.get("DCODE")).set("FROMDNAME", from.get("DNAME"))
                .set("FROMDEPNUM", from.get("DEPNUM")).set("FROMDEPNAME", from.get("DEPNAME"))
                .set("FROMFILIAL", from.get("FILIAL")).set("FROMFNAME", from.get("FNAME"));
        data.add(row);
        out.add(info.copy());
        return result(out, 1, "Направление сохранено");
    }

    // ---- protocols (i25) and a visit's documents ----

    Node protocol(String id) {
        return find("PROTOCOL", "PROTOCOLID", id);
    }

    /** The protocol holding a visit's documents, created on first use. */
    Node visitProtocol(String schedId, String placeId, boolean create) {
        Node prot = find("PROTOCOL", "_RECID", schedId);
        Node rec = find("SCHEDREC", "SCHEDID", schedId);
        if (prot == null && create && rec != null) {
            data.add(prot = new Node("PROTOCOL").set("PROTOCOLID", newId()).set("PLACEID", placeId.isEmpty() ? rec.get("SCHEDPLACEID") : placeId)
                    .set("PLACENAME", "Документы к приёму").set("PSTATE", "0").set("TREATCODE", newId())
                    .set("TREATDATE", rec.get("WORKDATE")).set("FILIAL", rec.get("FILIAL")).set("FNAME", rec.get("FNAME"))
                    .set("DCODE", rec.get("DCODE")).set("DNAME", rec.get("DNAME")).set("PCODE", rec.get("PCODE"))
                    .set("_RECID", schedId).add(new Node("_DATA")));
        }
        return prot;
    }

    /** Sets the text of the protocol's description parameter (type 5). */
    static void setDescription(Node prot, String text) {
        Node data = prot.child("_DATA");
        for (Node p : data.all("PARAMSINFO"))
            if (p.get("TYPEPARAMS").equals("5")) { p.set("VALUETEXT", text); return; }
        data.add(new Node("PARAMSINFO").set("CODEPARAMS", "1").set("NAMEPARAMS", "Комментарий")
                .set("TYPEPARAMS", "5").set("VALUETEXT", text));
    }

    private Node protocolAdd(Node out, Node in) {
        Node prot = visitProtocol(in.get("RECID"), in.get("PLACEID"), true);
        // RECID a treat's code: its protocol at the place, made as I25_TREATPLACE_SELECT makes one
        if (prot == null && find("TREAT_INFO", "TREAT_MAININFO/TREATCODE", in.get("RECID")) != null) {
            for (Node p : rows("PROTOCOL")) if (p.get("TREATCODE").equals(in.get("RECID")) && p.get("PLACEID").equals(in.get("PLACEID"))) prot = p;
            if (prot == null) prot = protocol(treatPlaceSelect(new Node("OUT"), in.set("TREATCODE", in.get("RECID")), null).get("PROTOCOLID"));
        }
        if (prot == null) return result(out, 0, "Приём не найден");
        Node pd = in.child("PROTOCOL_DATA");
        // Each entry fills the protocol's param of its tag; WEB_COMMENT is the description
        if (pd != null) for (Node p : pd.all("PARAMINFO")) {
            if (p.get("TAGNAME").equals("WEB_COMMENT")) setDescription(prot, p.get("VALUETEXT"));
            for (Node param : prot.child("_DATA").all("PARAMSINFO"))
                if (param.get("XMLTAG").equals(p.get("TAGNAME"))) param.set("VALUETEXT", p.get("VALUETEXT")).set("VALUEINT", p.get("VALUEINT"));
        }
        out.set("PROTOCOLID", prot.get("PROTOCOLID"));
        return result(out, 1, "");
    }

    private Node paramsSearch(Node out, Node in) {
        Node prot = in.get("PROTOCOLID").isEmpty() ? visitProtocol(in.get("RECID"), in.get("PLACEID"), false) : protocol(in.get("PROTOCOLID"));
        // PROTOCOLID -1: the structure of the workplace's protocols (its template)
        if (prot == null && in.get("PROTOCOLID").equals("-1")) prot = find("WORKPLACE", "PLACEID", in.get("PLACEID"));
        if (prot == null) return result(out, -3, "Документов к приёму нет");
        Node pd = new Node("PROTOCOL_DATA");
        // GROUPID -1 (or none): the params of all groups
        for (Node p : prot.child("_DATA").all("PARAMSINFO"))
            if ((in.get("GROUPID").isEmpty() || in.get("GROUPID").equals("-1") || p.get("GROUPID").equals(in.get("GROUPID")))
                    && (in.get("CODEPARAMS").isEmpty() || intersects(in.get("CODEPARAMS"), p.get("CODEPARAMS"))))
                pd.add(p.copy());
        out.set("PROTOCOLID", prot.get("PROTOCOLID")).set("TREATCODE", prot.get("TREATCODE")).add(pd);
        return result(out, 1, "");
    }

    private Node paramsUpdate(Node out, Node in) {
        Node prot = protocol(in.get("PROTOCOLID"));
        if (prot == null) return result(out, 0, "Протокол не найден");
        if (prot.get("PSTATE").equals("2")) return result(out, 0, "Подписанный протокол изменить нельзя");
        Node pd = in.child("PROTOCOL_DATA");
        if (pd != null)
            for (Node sent : pd.all("PARAMSINFO")) {
                // A table's cells are told apart by their row (ORGANID, answered back) and made from
                // their column's template (ORGANID -1); a cell of the new row (-1) starts a row of its own
                Node param = null, column = null;
                for (Node p : prot.child("_DATA").all("PARAMSINFO"))
                    if (p.get("CODEPARAMS").equals(sent.get("CODEPARAMS"))) {
                        if (p.get("ORGANID").equals(sent.get("ORGANID"))) param = p;
                        if (p.get("ORGANID").equals("-1")) column = p;
                    }
                if (column != null && (param == null || param == column)) {
                    prot.child("_DATA").add(param = column.copy());
                    if (sent.get("ORGANID").equals("-1")) sent.set("ORGANID", newId());
                }
                out.set("ORGANID", sent.get("ORGANID"));
                if (param == null) prot.child("_DATA").add(param = new Node("PARAMSINFO"));
                for (Node k : sent.kids) param.set(k.name, k.text);
                param.set("VALUECHANGED", "1");
            }
        out.set("PROTOCOLID", prot.get("PROTOCOLID"));
        return result(out, 1, "Протокол сохранён");
    }

    private Node treatPlaceSelect(Node out, Node in, Session s) {
        Node prot = protocol(in.get("PROTOCOLID"));
        if (prot == null) {
            Node place = find("WORKPLACE", "PLACEID", in.get("PLACEID"));
            if (place == null) return result(out, 0, "Рабочее место не найдено");
            Node treat = find("TREAT_INFO", "TREAT_MAININFO/TREATCODE", in.get("TREATCODE"));
            Node doct = find("GETDOCTORLIST", "DCODE", in.get("_EMPDCODE"));
            Node tmpl = place.child("_DATA");
            prot = new Node("PROTOCOL").set("PROTOCOLID", newId()).set("PLACEID", place.get("PLACEID"))
                    .set("PLACENAME", place.get("PLACENAME")).set("PSTATE", "0").set("TREATCODE", in.get("TREATCODE"))
                    .set("TREATDATE", LocalDate.now().format(DAY)).set("PCODE", treat == null ? "" : treat.get("TREAT_MAININFO/PCODE"))
                    .set("FILIAL", doct == null ? "" : doct.get("FILIAL")).set("FNAME", doct == null ? "" : doct.get("FNAME"))
                    .set("DCODE", doct == null ? "" : doct.get("DCODE")).set("DNAME", doct == null ? "" : doct.get("DNAME"))
                    .add(tmpl == null ? new Node("_DATA") : tmpl.copy());
            data.add(prot);
        }
        for (String f : new String[] {"PROTOCOLID", "PLACEID", "PLACENAME", "PSTATE", "TREATCODE", "TREATDATE"}) out.set(f, prot.get(f));
        return result(out, 1, "");
    }

    private Node treatPlaceUpdate(Node out, Node in) {
        Node prot = protocol(in.get("PROTOCOLID"));
        // PROTOCOLID -1: a new protocol at the workplace, made as I25_TREATPLACE_SELECT makes one
        if (prot == null && in.get("PROTOCOLID").equals("-1")) prot = protocol(treatPlaceSelect(new Node("OUT"), in, null).get("PROTOCOLID"));
        if (prot == null) return result(out, 0, "Протокол не найден");
        for (Node k : in.kids) if (!k.name.startsWith("_") && !k.name.equals("EXTPCODE") && !k.name.equals("PROTOCOLID")) prot.set(k.name, k.text);
        out.set("PROTOCOLID", prot.get("PROTOCOLID"));
        return result(out, 1, "");
    }

    Node protocolState(Node out, String protocolId, String state) {
        Node prot = protocol(protocolId);
        if (prot == null) return result(out, 0, "Протокол не найден");
        prot.set("PSTATE", state);
        out.set("PROTOCOLID", protocolId);
        return result(out, 1, "");
    }

    /** Adds an uploaded file to a protocol; returns its attachment id. */
    String attach(Node prot, String fileName, byte[] content) {
        String id = newId();
        files.put(id, content);
        prot.child("_DATA").add(new Node("PARAMSINFO").set("CODEPARAMS", "F" + id).set("TYPEPARAMS", "10")
                .set("VALUETEXT", fileName).set("ATTACHMENTID", id));
        countAttachments(prot);
        return id;
    }

    boolean detach(Node prot, String attachmentId) {
        for (Node p : prot.child("_DATA").all("PARAMSINFO"))
            if (p.get("ATTACHMENTID").equals(attachmentId)) {
                prot.child("_DATA").kids.remove(p);
                files.remove(attachmentId);
                countAttachments(prot);
                return true;
            }
        return false;
    }

    private void countAttachments(Node prot) {
        Node rec = find("SCHEDREC", "SCHEDID", prot.get("_RECID"));
        int n = 0;
        for (Node p : prot.child("_DATA").all("PARAMSINFO")) if (!p.get("ATTACHMENTID").isEmpty()) n++;
        if (rec != null) rec.set("ATTACHCOUNT", n);
    }

    /** The content of an attachment: uploaded bytes, or the text the data file gives. */
    byte[] attachment(String id) {
        if (files.containsKey(id)) return files.get(id);
        for (Node tp : rows("TREATPLACE"))
            if (tp.child("ATTACHMENTS") != null)
                for (Node a : tp.child("ATTACHMENTS").all("ATTACHMENT"))
                    if (a.get("ATTACHMENTID").equals(id)) return a.get("_CONTENT").getBytes(StandardCharsets.UTF_8);
        return null;
    }

    /** A protocol or history entry as an HTML page. */
    String protocolHtml(String protocolId) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        Node tp = find("TREATPLACE", "PROTOCOLID", protocolId), prot = protocol(protocolId);
        if (tp != null) {
            sb.append("<h2>").append(Node.escape(tp.get("PROTOCOLNAME"))).append("</h2><p>")
                    .append(Node.escape(formatDay(tp.get("PROTDATE")) + ", " + tp.get("DOCTNAME") + ", " + tp.get("DEPNAME") + ", " + tp.get("FILNAME")))
                    .append("</p><p>").append(Node.escape(tp.get("_TEXT"))).append("</p>");
        } else if (prot != null) {
            sb.append("<h2>").append(Node.escape(prot.get("PLACENAME"))).append("</h2><p>")
                    .append(Node.escape(formatDay(prot.get("TREATDATE")) + ", " + prot.get("DNAME"))).append("</p><table>");
            for (Node p : prot.child("_DATA").all("PARAMSINFO"))
                sb.append("<tr><td>").append(Node.escape(p.get("NAMEPARAMS"))).append("</td><td>")
                        .append(Node.escape(p.get("VALUETEXT"))).append("</td></tr>");
            sb.append("</table>");
        } else return null;
        return sb.append("</body></html>").toString();
    }

    static String formatDay(String yyyyMMdd) {
        return yyyyMMdd.length() < 8 ? yyyyMMdd : yyyyMMdd.substring(6, 8) + "." + yyyyMMdd.substring(4, 6) + "." + yyyyMMdd.substring(0, 4);
    }

    /** A report: the rows of its source table for the patient (or the employee's doctor) in a period, as an HTML table. */
    String reportHtml(String docId, String pcode, String extpcode, String bdate, String fdate) {
        Node report = find("REPORT", "DOCID", docId);
        if (report == null) return null;
        String dateField = report.get("_DATEFIELD");
        Node emp = employee(extpcode);
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h2>")
                .append(Node.escape(report.get("DOCNAME"))).append("</h2>");
        if (!bdate.isEmpty()) sb.append("<p>Период: ").append(bdate.replace('-', '.')).append(" – ").append(fdate.replace('-', '.')).append("</p>");
        String from = bdate.isEmpty() ? "" : LocalDate.parse(bdate, DateTimeFormatter.ofPattern("dd-MM-yyyy")).format(DAY);
        String to = fdate.isEmpty() ? "" : LocalDate.parse(fdate, DateTimeFormatter.ofPattern("dd-MM-yyyy")).format(DAY);
        String[] columns = report.get("_COLUMNS").split(",");
        sb.append("<table border=\"1\"><tr>");
        for (String c : columns) sb.append("<th>").append(Node.escape(c.split(":")[1])).append("</th>");
        sb.append("</tr>");
        for (Node row : rows(report.get("_SOURCE"))) {
            boolean mine = emp != null ? row.get("DCODE").equals(emp.get("_DCODE")) : row.get("PCODE").equals(pcode);
            String d = row.get(dateField);
            if (!mine || (!from.isEmpty() && compare(d, from) < 0) || (!to.isEmpty() && compare(d, to) > 0)) continue;
            sb.append("<tr>");
            for (String c : columns) {
                String v = row.get(c.split(":")[0]);
                sb.append("<td>").append(Node.escape(c.startsWith(dateField) ? formatDay(v) : v)).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    /** MINFO of a sign or send step: the document to sign, base64. */
    static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
