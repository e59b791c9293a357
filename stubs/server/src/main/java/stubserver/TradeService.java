// Part of the stand-in back end (see StubServer): the trade service. It keeps the users' trade
// accounts (demo accounts it opens, accounts connected by number and password), their orders,
// positions, closed deals and funds, and the users' price alerts. Prices are the quote service's
// walk (its last price) with half the spread on each side, unless a price has been set here;
// trading terms come from trade_symbols.json. Market orders fill at ask (buy) or bid (sell);
// pending orders, stop loss and take profit trigger when the price crosses them, checked whenever
// an account is read and every second. The /trade WebSocket pushes, every second, the figures of
// each account subscribed or whose orders are, and the subscribed orders, and at once what the
// server did to an order on its own; price alerts are checked every second against the same
// prices and sent as push messages. It also serves the broker's web pages that the app opens for
// a live account, deposit, withdrawal and transfer (PAGES).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public final class TradeService {
    /** Order states. */
    public static final int PENDING = 0, OPEN = 1, CLOSED = 2, CANCELLED = 3;
    /** Deal reasons the app shows: filled, stop loss hit, take profit hit. */
    static final int FILLED = 3, SL_HIT = 16, TP_HIT = 17;

    public static final class Account {
        public long accountNum, userId;
        public String code, token, password, currency = "USD", accountType, serverName = "Demo-Server";
        public int isReal, leverage = 100, digits = 2, status = 1, connection = 1;
        public boolean isCreate = true;
        public double balance, credit;
        public long configId, createTime = System.currentTimeMillis();
        /** Funds moves: type 1 deposit, 2 withdrawal, 3 credit; amount; time. */
        public final List<Map<String, Object>> funds = new ArrayList<>();
    }

    public static final class Order {
        public long id, time, openTime, closeTime;
        public String account, symbolId, comment = "";
        public int type, status, expirationType = 1, dealReason;
        public double lots, pendingPrice, openPrice, closePrice, sl, tp, profit;
        public Long expiration;
    }

    public static final class Alert {
        public String id, symbolId;
        public long userId;
        /** Set once the alert has been sent; saving it again arms it anew. */
        public boolean fired;
        public Map<String, Object> fields = new LinkedHashMap<>();
    }

    private static final Map<State, TradeService> OF = new ConcurrentHashMap<>();

    final State st;
    private final StubServer server;
    /** Order changes the server made, for the trade pushes: {account code, OrderInfoBean}. */
    private final List<Object[]> events = new ArrayList<>();
    /** Per trade-push connection: {"token", "accounts": [codes], "orders": {code: [ids]}}. */
    private final Map<StubServer.WsSession, JsonObject> subscriptions = new ConcurrentHashMap<>();
    /** Per symbol: the last ticks {time, bid, ask}, oldest first. */
    private final Map<String, Deque<double[]>> ticks = new ConcurrentHashMap<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<Long, Order> orders = new ConcurrentHashMap<>();
    public final Map<String, Alert> alerts = new ConcurrentHashMap<>();
    /** Mid prices set here; a symbol without one trades at its stored price. */
    public final Map<String, Double> prices = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> symbols = new LinkedHashMap<>();
    private long nextAccount = 81000001, nextOrder = 5000001, nextAlert = 1;

    TradeService(StubServer server) {
        this.server = server;
        this.st = server.state;
        for (JsonElement e : st.list("symbols")) symbols.put(e.getAsJsonObject().get("symbolId").getAsString(), e.getAsJsonObject());
    }

    /** The trade service of a server. */
    public static TradeService of(StubServer s) { return OF.get(s.state); }

    // ------------------------------------------------------------------ prices and terms

    JsonObject symbol(String idOrCode) {
        if (idOrCode == null) return null;
        JsonObject o = symbols.get(idOrCode);
        if (o != null) return o;
        for (JsonObject s : symbols.values()) if (s.get("symbol").getAsString().equalsIgnoreCase(idOrCode)) return s;
        return null;
    }

    private JsonObject terms(JsonObject sym) {
        JsonObject t = st.data("trade_symbols").getAsJsonObject();
        JsonObject byCat = t.getAsJsonObject("byCategory");
        String cat = sym.get("categoryId").getAsString();
        return byCat.has(cat) ? byCat.getAsJsonObject(cat) : t.getAsJsonObject("default");
    }

    int digits(JsonObject sym) { return sym.get("precision").getAsInt(); }

    double contractSize(JsonObject sym) { return terms(sym).get("contractSize").getAsDouble(); }

    public double mid(String symbolId) {
        String id = symbol(symbolId).get("symbolId").getAsString();
        Double set = prices.get(id);
        return set != null ? set : st.quotes.lastAndPrevious(id)[0];
    }

    public void setPrice(String symbolId, double mid) { prices.put(symbol(symbolId).get("symbolId").getAsString(), mid); }

    private double half(JsonObject sym) { return Math.pow(10, -digits(sym)) * sym.get("spread").getAsInt() / 2; }

    public double bid(String symbolId) { JsonObject s = symbol(symbolId); return round(mid(symbolId) - half(s), digits(s)); }

    public double ask(String symbolId) { JsonObject s = symbol(symbolId); return round(mid(symbolId) + half(s), digits(s)); }

    public static double round(double v, int digits) { return BigDecimal.valueOf(v).setScale(digits, RoundingMode.HALF_UP).doubleValue(); }

    static boolean isBuy(int type) { return type % 2 == 0; }

    /** Profit of [lots] of an order if closed at [price], in the account currency. */
    double profitAt(Order o, double price) {
        double diff = isBuy(o.type) ? price - o.openPrice : o.openPrice - price;
        return round(diff * o.lots * contractSize(symbol(o.symbolId)), 2);
    }

    /** The price an open order closes at now: bid for a buy, ask for a sell. */
    double exitPrice(Order o) { return isBuy(o.type) ? bid(o.symbolId) : ask(o.symbolId); }

    double margin(String symbolId, double lots, double price, int leverage) {
        return round(lots * contractSize(symbol(symbolId)) * price / leverage, 2);
    }

    // ------------------------------------------------------------------ accounts

    /** Opens a trade account for a user, funded with [deposit]. */
    public synchronized Account openAccount(long userId, int isReal, double deposit, int leverage, String type, long configId) {
        Account a = new Account();
        a.accountNum = nextAccount++;
        a.code = String.valueOf(a.accountNum);
        a.userId = userId;
        a.isReal = isReal;
        a.leverage = leverage;
        a.accountType = type;
        a.configId = configId;
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.password = Long.toString(Math.abs(new Random(a.accountNum).nextLong()), 36).substring(0, 8);
        accounts.put(a.code, a);
        fund(a, 1, deposit);
        return a;
    }

    /** A deposit (1), withdrawal (2) or credit (3). */
    public synchronized void fund(Account a, int type, double amount) {
        if (type == 1) a.balance += amount;
        else if (type == 2) a.balance -= amount;
        else a.credit += amount;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type); m.put("amount", amount); m.put("time", System.currentTimeMillis());
        a.funds.add(m);
    }

    List<Account> accountsOf(long userId) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts.values()) if (a.userId == userId) out.add(a);
        out.sort(Comparator.comparingLong(a -> a.accountNum));
        return out;
    }

    List<Order> ordersOf(Account a, int status) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) if (o.account.equals(a.code) && o.status == status) out.add(o);
        out.sort(Comparator.comparingLong((Order o) -> o.status == CLOSED ? o.closeTime : o.time).thenComparingLong(o -> o.id).reversed());
        return out;
    }

    /** The account bean (TradeAccountInfoBean) with its balance, equity, margin and open profit now. */
    synchronized Map<String, Object> accountJson(Account a) {
        evaluate(a);
        double floating = 0, used = 0;
        for (Order o : ordersOf(a, OPEN)) {
            floating += profitAt(o, exitPrice(o));
            used += margin(o.symbolId, o.lots, o.openPrice, a.leverage);
        }
        double equity = round(a.balance + a.credit + floating, 2);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.code);
        m.put("accountNum", a.accountNum);
        m.put("platformAccountCode", a.code);
        m.put("platformType", 4);
        m.put("platformServerName", a.serverName);
        m.put("platformI18Name", a.serverName);
        m.put("ct4Token", a.token);
        m.put("showName", a.accountType + " " + a.accountNum);
        m.put("nickName", a.accountType);
        m.put("accountType", a.accountType);
        m.put("isReal", a.isReal);
        m.put("isCreate", a.isCreate);
        m.put("accountStatus", a.status);
        m.put("connectionStatus", a.connection);
        m.put("currency", a.currency);
        m.put("digits", a.digits);
        m.put("leverage", a.leverage);
        m.put("surplus", round(a.balance, 2));
        m.put("netWorth", equity);
        m.put("profitAndLoss", round(floating, 2));
        m.put("occupyEarnestMoney", round(used, 2));
        m.put("earnestMoney", round(equity - used, 2));
        // Margin level as a fraction (the app shows it times 100).
        m.put("earnestMoneyRatio", used == 0 ? 0 : round(equity / used, 4));
        m.put("stopOutLevel", 50);
        m.put("marginCall", 100);
        m.put("createTime", a.createTime);
        m.put("accountPosition", equity);
        m.put("accountProfitLoss", round(floating, 2));
        return m;
    }

    // ------------------------------------------------------------------ orders

    /** Fills due pending orders, triggers stop loss and take profit, drops expired pending orders. */
    synchronized void evaluate(Account a) {
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            if (!o.account.equals(a.code)) continue;
            if (o.status == PENDING) {
                if (o.expirationType == 8 && o.expiration != null && o.expiration < now) { o.status = CANCELLED; o.closeTime = now; removed(o, 4); continue; }
                double p = isBuy(o.type) ? ask(o.symbolId) : bid(o.symbolId);
                boolean due = switch (o.type) {
                    case 2, 5 -> p <= o.pendingPrice;   // buy limit, sell stop: price fell to the level
                    case 3, 4 -> p >= o.pendingPrice;   // sell limit, buy stop: price rose to the level
                    default -> false;
                };
                if (due) {
                    o.status = OPEN; o.openPrice = o.pendingPrice; o.openTime = now; o.dealReason = FILLED;
                    // The fill as the app takes it: its notice, off the pending list, onto the positions.
                    events.add(new Object[]{a.code, orderJson(a, o)});
                    removed(o, 6);
                    Map<String, Object> position = orderJson(a, o);
                    position.put("dealReason", 0);
                    events.add(new Object[]{a.code, position});
                }
            }
            if (o.status == OPEN) {
                double exit = exitPrice(o);
                boolean buy = isBuy(o.type);
                if (o.sl > 0 && (buy ? exit <= o.sl : exit >= o.sl)) close(a, o, o.lots, o.sl, SL_HIT);
                else if (o.tp > 0 && (buy ? exit >= o.tp : exit <= o.tp)) close(a, o, o.lots, o.tp, TP_HIT);
            }
        }
    }

    /** Closes [lots] of an open order at [price]; a part close leaves the rest open under the same id. */
    synchronized Order close(Account a, Order o, double lots, double price, int reason) {
        Order deal = o;
        if (lots < o.lots - 1e-9) {
            deal = new Order();
            deal.id = nextOrder++;
            deal.account = o.account; deal.symbolId = o.symbolId; deal.type = o.type; deal.comment = o.comment;
            deal.time = o.time; deal.openTime = o.openTime; deal.openPrice = o.openPrice;
            deal.lots = lots;
            o.lots = round(o.lots - lots, 2);
            orders.put(deal.id, deal);
        }
        deal.closePrice = price;
        deal.closeTime = System.currentTimeMillis();
        deal.profit = profitAt(deal, price);
        deal.status = CLOSED;
        deal.dealReason = reason;
        a.balance = round(a.balance + deal.profit, 2);
        if (reason != FILLED) events.add(new Object[]{a.code, orderJson(a, deal)});
        if (deal == o) removed(o, 1);
        return deal;
    }

    /** An order leaves a list of the app: 1 the positions, 4 cancelled and 6 filled the pending orders. */
    private void removed(Order o, int dealReason) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", String.valueOf(o.id));
        m.put("dealReason", dealReason);
        events.add(new Object[]{o.account, m});
    }

    Map<String, Object> orderJson(Account a, Order o) {
        JsonObject sym = symbol(o.symbolId);
        int d = digits(sym);
        double current = o.status == OPEN ? exitPrice(o) : o.status == PENDING ? (isBuy(o.type) ? ask(o.symbolId) : bid(o.symbolId)) : o.closePrice;
        double profit = o.status == OPEN ? profitAt(o, current) : o.profit;
        double ref = o.status == PENDING ? o.pendingPrice : o.openPrice;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", String.valueOf(o.id));
        m.put("accountId", a.code);
        m.put("symbolId", sym.get("symbolId").getAsString());
        m.put("symbol", sym.get("symbol").getAsString());
        m.put("symbolName", sym.get("symbol").getAsString());
        m.put("uniqueCode", sym.get("symbol").getAsString());
        m.put("orderType", o.type);
        m.put("ticket", BigDecimal.valueOf(o.lots).stripTrailingZeros().toPlainString());
        m.put("decimalPrecisionTicket", m.get("ticket"));
        m.put("digits", d);
        m.put("profitDigits", a.digits);
        m.put("realOpenPrice", o.status == PENDING ? o.pendingPrice : o.openPrice);
        m.put("pendingPrice", o.pendingPrice == 0 ? null : o.pendingPrice);
        m.put("realClosePrice", o.status == CLOSED ? o.closePrice : null);
        m.put("currentPrice", current);
        m.put("takeProfit", o.tp == 0 ? null : o.tp);
        m.put("stopLoss", o.sl == 0 ? null : o.sl);
        m.put("profit", profit);
        // Rates are fractions (the app shows them times 100).
        m.put("changeRate", ref == 0 ? 0 : round((current - ref) / ref, 6));
        m.put("profitRate", ref == 0 ? 0 : round((isBuy(o.type) ? current - ref : ref - current) / ref, 6));
        m.put("commissions", 0);
        m.put("swap", 0);
        m.put("marginCurrency", a.currency);
        m.put("comment", o.comment);
        m.put("openTime", o.status == PENDING ? o.time : o.openTime);
        m.put("createTime", o.time);
        m.put("closeTime", o.status == CLOSED || o.status == CANCELLED ? o.closeTime : null);
        m.put("expiration", o.expiration);
        m.put("expirationType", o.expirationType);
        m.put("dealReason", o.dealReason);
        JsonObject t = terms(sym);
        m.put("minVolume", t.get("minVolume").getAsDouble());
        m.put("volumeStep", t.get("volumeStep").getAsDouble());
        return m;
    }

    // ------------------------------------------------------------------ checks

    /** The account an order call is for: the body's or query's accountId, with a matching uid and ct4Token. */
    private Account authed(StubServer.Call c) {
        Account a = accounts.get(String.valueOf(c.param("accountId")));
        if (a == null) return null;
        String uid = c.headers.get("uid"), token = c.headers.get("ct4Token");
        return String.valueOf(a.userId).equals(uid) && a.token.equals(token) ? a : null;
    }

    private static Double num(StubServer.Call c, String name) {
        String v = c.param(name);
        if (v == null || v.isBlank()) return null;
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { return null; }
    }

    private static double lotsStepOk(double lots, JsonObject t) {
        double step = t.get("volumeStep").getAsDouble();
        double n = Math.round(lots / step);
        return Math.abs(n * step - lots) < 1e-9 ? lots : -1;
    }

    // ------------------------------------------------------------------ routes

    static void install(StubServer s) {
        TradeService t = new TradeService(s);
        OF.put(s.state, t);
        t.accountRoutes(s);
        t.orderRoutes(s);
        t.listRoutes(s);
        t.alertRoutes(s);
        t.pushRoutes(s);
    }

    private void accountRoutes(StubServer s) {
        s.route("customer/trade/getAccountList", c -> {
            State.User u = st.userOf(c);
            if (u == null) return StubServer.fail("BA00D01", "token invalid");
            List<Object> rows = new ArrayList<>();
            for (Account a : accountsOf(u.userId)) rows.add(accountJson(a));
            return StubServer.ok(QuoteService.page(rows, c.intParam("pageIndex", 1), c.intParam("pageSize", 20)));
        });
        s.route("customer/trade/getAccountDetail", c -> {
            Account a = accounts.get(c.param("acctId", ""));
            if (a == null || a.userId != c.intParam("userId", -1)) return StubServer.fail("BA00T01", "no such account");
            return StubServer.ok(accountJson(a));
        });
        s.route("customer/trade/getTradeAccountInfo", c -> {
            for (Account a : accountsOf(c.intParam("userId", -1)))
                if (a.code.equals(c.param("accountTypeCode")) || String.valueOf(a.accountType).equals(c.param("accountTypeCode"))) return StubServer.ok(accountJson(a));
            return StubServer.fail("BA00T01", "no such account");
        });
        // The broker's web pages the app opens in its trade-account web screen: 2 opening a live
        // account, 4 deposit, 5 withdrawal, 6 transfer. None for 3: demo accounts open in the app.
        s.route("customer/trade/openUrlConfigs", c -> {
            String origin = c.origin() != null ? c.origin() : s.baseUrl();
            List<Map<String, Object>> out = new ArrayList<>();
            for (int type = 2; type < PAGES.length; type++) if (PAGES[type] != null) out.add(Map.of("type", type, "url", origin + "/en/customer/" + PAGES[type]));
            return StubServer.ok(out);
        });
        for (String page : PAGES) if (page != null) s.route("customer/" + page, c -> page(c, page));
        s.route("customer/trade/getOpenAcctConfigPage", c -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : st.data("trade_symbols").getAsJsonObject().getAsJsonArray("demoConfigs")) rows.add(e);
            Map<String, Object> p = QuoteService.page(rows, c.intParam("pageIndex", 1), c.intParam("pageSize", 20));
            return StubServer.ok(Map.of("pageDatas", p.get("pageDatas"), "totalCount", rows.size()));
        });
        s.route("customer/trade/addDemoAcctForClient", c -> {
            State.User u = st.userOf(c);
            if (u == null) return StubServer.fail("BA00D01", "token invalid");
            JsonObject cfg = demoConfig(c.intParam("configId", -1));
            if (cfg == null) return StubServer.fail("BA00T02", "no such account type");
            int leverage = c.intParam("leverage", cfg.get("groupDefaultLeverage").getAsInt());
            double balance = num(c, "balance") != null ? num(c, "balance") : cfg.get("groupDefaultDeposit").getAsDouble();
            if (!contains(cfg.getAsJsonArray("leverageList"), leverage)) return StubServer.fail("BA00T03", "leverage not offered");
            if (!contains(cfg.getAsJsonArray("defaultBalanceList"), balance)) return StubServer.fail("BA00T04", "balance not offered");
            Account a = openAccount(u.userId, 0, balance, leverage, cfg.get("accountType").getAsString(), cfg.get("id").getAsLong());
            return StubServer.ok(Map.of("accountNum", a.accountNum, "platformAccountCode", a.code, "password", a.password));
        });
        s.route("customer/trade/getLeverageList", c -> {
            Account a = accounts.get(c.param("accountId", ""));
            if (a == null) return StubServer.fail("BA00T01", "no such account");
            JsonObject cfg = demoConfig(a.configId);
            List<String> out = new ArrayList<>();
            if (cfg != null) for (JsonElement e : cfg.getAsJsonArray("leverageList")) out.add(String.valueOf(e.getAsInt()));
            return StubServer.ok(out);
        });
        s.route("customer/trade/changeLeverage", c -> {
            Account a = mine(c, c.param("accountId", ""));
            if (a == null) return StubServer.fail("BA00T01", "no such account");
            JsonObject cfg = demoConfig(a.configId);
            int leverage = c.intParam("leverage", -1);
            if (cfg == null || !contains(cfg.getAsJsonArray("leverageList"), leverage)) return StubServer.fail("BA00T03", "leverage not offered");
            a.leverage = leverage;
            return StubServer.ok(null);
        });
        s.route("customer/trade/changePassword", c -> {
            Account a = mine(c, c.param("accountId", ""));
            if (a == null) return StubServer.fail("BA00T01", "no such account");
            // Passwords arrive encrypted with the app's password key (as at login).
            if (!a.password.equals(plain(c.param("oldPassword")))) return StubServer.fail("BA00T05", "old password wrong");
            String pw = plain(c.param("newPassword"));
            if (pw.isBlank()) return StubServer.fail("BA00T06", "new password empty");
            a.password = pw;
            return StubServer.ok(null);
        });
        s.route("customer/trade/deleteAccount", c -> {
            Account a = mine(c, c.param("accountNum", ""));
            if (a == null || !a.token.equals(c.param("ct4Token"))) return StubServer.fail("BA00T01", "no such account");
            a.userId = 0;
            return StubServer.ok(null);
        });
        s.route("customer/trade/accountReconnect", c -> {
            Account a = mine(c, c.param("accountId", ""));
            if (a == null) return StubServer.fail("BA00T01", "no such account");
            a.connection = 1;
            return StubServer.ok(null);
        });
        s.route("customer/trade/getBrokerServerList", c -> {
            Set<String> names = new TreeSet<>();
            for (Account a : accounts.values()) names.add(a.serverName);
            names.add("Demo-Server");
            List<Map<String, Object>> out = new ArrayList<>();
            long id = 1;
            for (String n : names) out.add(Map.of("id", id++, "brokerName", n, "brokerServerAddress", n.toLowerCase() + ".trade"));
            return StubServer.ok(out);
        });
        s.route("customer/trade/bindTradeAccount", c -> {
            State.User u = st.userOf(c);
            if (u == null) return StubServer.fail("BA00D01", "token invalid");
            Account a = accounts.get(c.param("accountNum", ""));
            if (a == null || !a.password.equals(plain(c.param("password")))) return StubServer.fail("BA00T07", "account or password wrong");
            if (a.userId != 0 && a.userId != u.userId) return StubServer.fail("BA00T08", "account bound to another user");
            a.userId = u.userId;
            a.connection = 1;
            return StubServer.ok(accountJson(a));
        });
    }

    /** The web page of each configured type (openUrlConfigs), at /<lang>/customer/<page>. */
    private static final String[] PAGES = {null, null, "open-live", null, "deposit", "withdrawal", "transfer"};

    /**
     * A page of [PAGES] for the user of the web screen's token and, but for opening an account,
     * the account of its accountNum or fromAccountId. Shown, it is a form; its submit (a POST to
     * the page) opens a live account or moves the funds, then tells the app through the
     * "nativeMethod" bridge: createAccount with the new account's code, rechargeSuccess otherwise.
     */
    private synchronized StubServer.Raw page(StubServer.Call c, String page) {
        Long userId = st.tokens.get(c.param("token", ""));
        if (userId == null) return StubServer.html(403, "<p>Please sign in again.</p>");
        if (page.equals("open-live")) {
            if (!"POST".equals(c.method)) return StubServer.html(200, "<h3>Open a live account</h3><form method=\"post\"><button type=\"submit\">Open account</button></form>");
            Account a = openAccount(userId, 1, 0, 100, "Live", 0);
            return StubServer.html(200, "<p>Account " + a.accountNum + " opened.</p><script>nativeMethod.createAccount('"
                    + StubServer.GSON.toJson(Map.of("platformAccountCode", a.code)) + "')</script>");
        }
        Account a = accounts.get(c.param("accountNum", c.param("fromAccountId", "")));
        if (a == null || a.userId != userId) return StubServer.html(404, "<p>No such account.</p>");
        List<Account> others = new ArrayList<>();
        for (Account b : accountsOf(userId)) if (b != a && b.isReal == a.isReal) others.add(b);
        String error = "";
        if ("POST".equals(c.method)) {
            Double amount = num(c, "amount");
            Account to = page.equals("transfer") ? accounts.get(c.param("toAccountId", "")) : null;
            if (amount == null || amount <= 0) error = "Enter an amount.";
            else if (!page.equals("deposit") && amount > a.balance) error = "The amount is more than the balance.";
            else if (page.equals("transfer") && !others.contains(to)) error = "Choose the account to transfer to.";
            else {
                fund(a, page.equals("deposit") ? 1 : 2, amount);
                if (to != null) fund(to, 1, amount);
                return StubServer.html(200, "<p>Done: " + amount + " " + a.currency + ".</p><script>nativeMethod.rechargeSuccess()</script>");
            }
        }
        StringBuilder form = new StringBuilder("<h3>" + page + "</h3><p>Account " + a.accountNum + ", balance " + round(a.balance, 2) + " " + a.currency + "</p>");
        if (!error.isEmpty()) form.append("<p class=\"error\">").append(error).append("</p>");
        form.append("<form method=\"post\">");
        if (page.equals("transfer")) {
            form.append("<select name=\"toAccountId\">");
            for (Account b : others) form.append("<option value=\"").append(b.code).append("\">").append(b.accountNum).append("</option>");
            form.append("</select>");
        }
        form.append("<input name=\"amount\" type=\"number\" step=\"0.01\"><button type=\"submit\">").append(page).append("</button></form>");
        return StubServer.html(200, form.toString());
    }

    private static String plain(String encrypted) {
        if (encrypted == null || encrypted.isBlank()) return "";
        try { return LoginService.decrypt(encrypted, LoginService.PWD_KEY, LoginService.PWD_IV); } catch (RuntimeException e) { return ""; }
    }

    private Account mine(StubServer.Call c, String code) {
        State.User u = st.userOf(c);
        Account a = accounts.get(code);
        return u == null || a == null || a.userId != u.userId ? null : a;
    }

    private JsonObject demoConfig(long id) {
        for (JsonElement e : st.data("trade_symbols").getAsJsonObject().getAsJsonArray("demoConfigs"))
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    private static boolean contains(JsonArray values, double v) {
        for (JsonElement e : values) if (Math.abs(e.getAsDouble() - v) < 1e-9) return true;
        return false;
    }

    private void orderRoutes(StubServer s) {
        s.route("trade/symbol", c -> {
            JsonObject sym = symbol(c.param("symbolId"));
            if (sym == null) return StubServer.fail("B221021", "symbol not tradable");
            JsonObject t = terms(sym);
            String id = sym.get("symbolId").getAsString();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("symbolId", id);
            m.put("symbolCode", sym.get("symbol").getAsString());
            m.put("symbolSuffix", "");
            m.put("digits", digits(sym));
            m.put("bidPrice", bid(id));
            m.put("askPrice", ask(id));
            m.put("spreadVal", sym.get("spread").getAsInt());
            m.put("stopsLevel", t.get("stopsLevel").getAsInt());
            m.put("volumeStep", t.get("volumeStep").getAsDouble());
            m.put("minVolume", t.get("minVolume").getAsDouble());
            m.put("maxVolume", t.get("maxVolume").getAsDouble());
            m.put("contractSize", contractSize(sym));
            m.put("multiple", 1);
            m.put("expirationType", t.get("expirationType").getAsInt());
            return StubServer.ok(m);
        });
        s.route("trade/order/margin", c -> {
            Account a = accounts.get(c.param("accountId", ""));
            JsonObject sym = symbol(c.param("symbolId"));
            if (a == null || sym == null) return StubServer.fail("BA00T01", "no such account or symbol");
            String id = sym.get("symbolId").getAsString();
            int type = c.intParam("orderType", 0);
            Double price = num(c, "price");
            double p = price != null ? price : isBuy(type) ? ask(id) : bid(id);
            double lots = num(c, "ticketAmount") == null ? 0 : num(c, "ticketAmount") / contractSize(sym);
            return StubServer.ok(Map.of("margin", margin(id, lots, p, a.leverage)));
        });
        s.route("trade/order", c -> switch (c.method) {
            case "POST" -> place(c);
            case "PATCH" -> modify(c);
            case "DELETE" -> cancel(c);
            default -> detail(c);
        });
        s.route("trade/order/close", c -> {
            Account a = authed(c);
            if (a == null) return StubServer.fail("BA00T09", "not authorised");
            synchronized (this) {
                evaluate(a);
                Order o = orders.get(Long.parseLong(c.param("orderId", "0")));
                if (o == null || !o.account.equals(a.code) || o.status != OPEN) return StubServer.fail("BA00T10", "no such position");
                Double lots = num(c, "volume");
                double v = lots == null ? o.lots : lots;
                if (v <= 0 || v > o.lots + 1e-9) return StubServer.fail("BA00T11", "volume above the position");
                if (v < o.lots - 1e-9 && lotsStepOk(v, terms(symbol(o.symbolId))) < 0) return StubServer.fail("BA00T12", "volume off the step");
                Order deal = close(a, o, v, exitPrice(o), FILLED);
                return StubServer.ok(orderJson(a, deal));
            }
        });
        s.route("trade/order/closeBatch", c -> {
            Account a = authed(c);
            if (a == null) return StubServer.fail("BA00T09", "not authorised");
            // index 0 closes positions (type 1 the profitable, 2 the losing, else all), 1 cancels
            // pending orders (type 1 the stop, 2 the limit orders, else all); orderIds, when given, narrow it.
            int index = c.intParam("index", 0), type = c.intParam("type", 0);
            Set<String> ids = new HashSet<>(Arrays.asList(c.param("orderIds", "").split(",")));
            ids.remove("");
            synchronized (this) {
                evaluate(a);
                List<Map<String, Object>> done = new ArrayList<>();
                for (Order o : ordersOf(a, index == 1 ? PENDING : OPEN)) {
                    if (!ids.isEmpty() && !ids.contains(String.valueOf(o.id))) continue;
                    if (index == 1) {
                        boolean stop = o.type >= 4;
                        if ((type == 1 && !stop) || (type == 2 && stop)) continue;
                        o.status = CANCELLED;
                        o.closeTime = System.currentTimeMillis();
                        removed(o, 4);
                    } else {
                        double profit = profitAt(o, exitPrice(o));
                        if ((type == 1 && profit <= 0) || (type == 2 && profit >= 0)) continue;
                        close(a, o, o.lots, exitPrice(o), FILLED);
                    }
                    done.add(Map.of("orderId", o.id, "success", true));
                }
                if (done.isEmpty()) return StubServer.fail("BA00T10", "no such order");
                return StubServer.ok(done);
            }
        });
        s.route("trade/order/profit", c -> {
            Account a = accounts.get(c.param("accountId", ""));
            Order o = a == null ? null : orders.get(Long.parseLong(c.param("orderId", "0")));
            Double target = num(c, "targetPrice");
            if (o == null || !o.account.equals(a.code) || target == null) return StubServer.fail("BA00T10", "no such order");
            Order at = o;
            if (o.status == PENDING) { at = new Order(); at.type = o.type; at.symbolId = o.symbolId; at.lots = o.lots; at.openPrice = o.pendingPrice; }
            return StubServer.ok(Map.of("profit", profitAt(at, target)));
        });
        s.route("trade/order/history-summary", c -> {
            Account a = authed(c);
            if (a == null) return StubServer.fail("BA00T09", "not authorised");
            double[] sums = new double[4];
            for (Map<String, Object> f : a.funds) sums[(Integer) f.get("type")] += (Double) f.get("amount");
            return StubServer.ok(Map.of("deposit", sums[1], "withdraw", sums[2], "credit", sums[3]));
        });
    }

    private Object place(StubServer.Call c) {
        Account a = authed(c);
        if (a == null) return StubServer.fail("BA00T09", "not authorised");
        if (!a.isCreate) return StubServer.fail("BA00T13", "read-only account, trading forbidden");
        JsonObject sym = symbol(c.param("symbolId"));
        if (sym == null) return StubServer.fail("B221021", "symbol not tradable");
        String id = sym.get("symbolId").getAsString();
        JsonObject t = terms(sym);
        int type = c.intParam("operation", -1);
        if (type < 0 || type > 5) return StubServer.fail("BA00T14", "unknown operation");
        Double amount = num(c, "ticketAmount");
        double lots = amount == null ? 0 : round(amount / contractSize(sym), 8);
        if (lots < t.get("minVolume").getAsDouble() - 1e-9 || lots > t.get("maxVolume").getAsDouble() + 1e-9 || lotsStepOk(lots, t) < 0)
            return StubServer.fail("BA00T15", "volume out of range");
        synchronized (this) {
            evaluate(a);
            double point = Math.pow(10, -digits(sym));
            double stops = t.get("stopsLevel").getAsInt() * point;
            double market = isBuy(type) ? ask(id) : bid(id);
            Double price = num(c, "price");
            double entry = type <= 1 ? market : price == null ? 0 : price;
            if (type > 1) {
                // Limits below (buy) / above (sell) the market, stops the other way, at least stopsLevel away.
                boolean below = type == 2 || type == 5;
                if (entry <= 0 || (below ? entry > market - stops + 1e-12 : entry < market + stops - 1e-12))
                    return StubServer.fail("BA00T16", "pending price too close to the market");
            }
            Double sl = num(c, "stoploss"), tp = num(c, "takeprofit");
            boolean buy = isBuy(type);
            if (sl != null && sl > 0 && (buy ? sl > entry - stops + 1e-12 : sl < entry + stops - 1e-12)) return StubServer.fail("BA00T17", "invalid stop loss");
            if (tp != null && tp > 0 && (buy ? tp < entry + stops - 1e-12 : tp > entry - stops + 1e-12)) return StubServer.fail("BA00T18", "invalid take profit");
            double need = margin(id, lots, entry, a.leverage);
            Map<String, Object> acct = accountJson(a);
            if (type <= 1 && need > ((Number) acct.get("earnestMoney")).doubleValue()) return StubServer.fail("BA00T19", "not enough margin");
            Order o = new Order();
            o.id = nextOrder++;
            o.account = a.code;
            o.symbolId = id;
            o.type = type;
            o.lots = lots;
            o.time = System.currentTimeMillis();
            o.sl = sl == null ? 0 : sl;
            o.tp = tp == null ? 0 : tp;
            o.comment = c.param("comment", "");
            if (type <= 1) { o.status = OPEN; o.openPrice = market; o.openTime = o.time; o.dealReason = FILLED; }
            else {
                o.status = PENDING;
                o.pendingPrice = entry;
                o.expirationType = c.intParam("expirationType", 1);
                String exp = c.param("expiration");
                o.expiration = o.expirationType == 8 && exp != null && !exp.isBlank() ? Long.parseLong(exp) : null;
            }
            orders.put(o.id, o);
            st.holdings.computeIfAbsent("user:" + a.userId, k -> ConcurrentHashMap.newKeySet()).add(id);
            return StubServer.ok(orderJson(a, o));
        }
    }

    private Object modify(StubServer.Call c) {
        Account a = authed(c);
        if (a == null) return StubServer.fail("BA00T09", "not authorised");
        synchronized (this) {
            evaluate(a);
            Order o = orders.get(Long.parseLong(c.param("orderId", "0")));
            if (o == null || !o.account.equals(a.code) || (o.status != OPEN && o.status != PENDING)) return StubServer.fail("BA00T10", "no such order");
            Double sl = num(c, "stopLoss"), tp = num(c, "takeProfit"), pending = num(c, "pendingPrice");
            JsonObject sym = symbol(o.symbolId);
            double stops = terms(sym).get("stopsLevel").getAsInt() * Math.pow(10, -digits(sym));
            boolean buy = isBuy(o.type);
            double ref = o.status == OPEN ? exitPrice(o) : pending != null ? pending : o.pendingPrice;
            if (o.status == PENDING && pending != null) {
                double market = buy ? ask(o.symbolId) : bid(o.symbolId);
                boolean below = o.type == 2 || o.type == 5;
                if (below ? pending > market - stops + 1e-12 : pending < market + stops - 1e-12) return StubServer.fail("BA00T16", "pending price too close to the market");
            }
            if (sl != null && sl > 0 && (buy ? sl > ref - stops + 1e-12 : sl < ref + stops - 1e-12)) return StubServer.fail("BA00T17", "invalid stop loss");
            if (tp != null && tp > 0 && (buy ? tp < ref + stops - 1e-12 : tp > ref - stops + 1e-12)) return StubServer.fail("BA00T18", "invalid take profit");
            o.sl = sl == null ? 0 : sl;
            o.tp = tp == null ? 0 : tp;
            if (c.param("comment") != null) o.comment = c.param("comment");
            if (o.status == PENDING) {
                if (pending != null) o.pendingPrice = pending;
                if (c.param("expirationType") != null) o.expirationType = c.intParam("expirationType", o.expirationType);
                String exp = c.param("expiration");
                if (exp != null && !exp.isBlank()) o.expiration = Long.parseLong(exp);
            }
            return StubServer.ok(orderJson(a, o));
        }
    }

    private Object cancel(StubServer.Call c) {
        Account a = authed(c);
        if (a == null) return StubServer.fail("BA00T09", "not authorised");
        synchronized (this) {
            evaluate(a);
            Order o = orders.get(Long.parseLong(c.param("orderId", "0")));
            if (o == null || !o.account.equals(a.code) || o.status != PENDING) return StubServer.fail("BA00T10", "no such pending order");
            o.status = CANCELLED;
            o.closeTime = System.currentTimeMillis();
            removed(o, 4);
            return StubServer.ok(null);
        }
    }

    private Object detail(StubServer.Call c) {
        Account a = authed(c);
        if (a == null) return StubServer.fail("BA00T09", "not authorised");
        synchronized (this) {
            evaluate(a);
            Order o = orders.get(Long.parseLong(c.param("orderId", "0")));
            if (o == null || !o.account.equals(a.code)) return StubServer.fail("BA00T10", "no such order");
            return StubServer.ok(orderJson(a, o));
        }
    }

    private void listRoutes(StubServer s) {
        s.route("account/tradeAccount/getOrderTakeList", c -> list(c, OPEN));
        s.route("account/tradeAccount/getOrderPendingList", c -> list(c, PENDING));
        s.route("account/tradeAccount/getOrderHistoryList", c -> list(c, CLOSED));
    }

    private Object list(StubServer.Call c, int status) {
        Account a = accounts.get(c.param("platformAccountCode", c.param("accountId", "")));
        if (a == null) return StubServer.fail("BA00T01", "no such account");
        synchronized (this) {
            evaluate(a);
            List<Order> rows = ordersOf(a, status);
            if (c.intParam("sortType", 0) == 1) Collections.reverse(rows);
            List<Object> out = new ArrayList<>();
            for (Order o : rows) out.add(orderJson(a, o));
            return StubServer.ok(QuoteService.page(out, c.intParam("pageIndex", 1), c.intParam("pageSize", 20)));
        }
    }

    /**
     * The trade pushes (/trade), the last ticks of a symbol (quotes/symbol/getTick) and, every
     * second, the fills and stops due, the pushes and the price alerts.
     */
    private void pushRoutes(StubServer s) {
        s.socket("/trade", new StubServer.WsHandler() {
            @Override public void open(StubServer.WsSession ws) { }
            @Override public void message(StubServer.WsSession ws, String text) {
                try { subscriptions.put(ws, com.google.gson.JsonParser.parseString(text).getAsJsonObject()); } catch (RuntimeException ignored) { }
            }
            @Override public void close(StubServer.WsSession ws) { subscriptions.remove(ws); }
        });
        s.route("quotes/symbol/getTick", c -> {
            JsonObject sym = symbol(c.param("symbolId"));
            if (sym == null) return StubServer.fail("B221021", "no such symbol");
            String id = sym.get("symbolId").getAsString();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (double[] t : ticks.getOrDefault(id, new ArrayDeque<>())) rows.add(tickJson(t));
            if (rows.isEmpty()) rows.add(tickJson(new double[]{System.currentTimeMillis(), bid(id), ask(id)}));
            // Page 1 is the newest ticks, each page oldest first.
            int size = Math.max(1, c.intParam("pageSize", 100)), to = Math.max(0, rows.size() - (c.intParam("pageIndex", 1) - 1) * size);
            Map<String, Object> p = QuoteService.page(rows.subList(Math.max(0, to - size), to), 1, size);
            p.put("totalCount", rows.size());
            return StubServer.ok(p);
        });
        st.timers.scheduleAtFixedRate(() -> {
            try { tick(); } catch (RuntimeException e) { e.printStackTrace(); }
        }, 700, 1000, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static Map<String, Object> tickJson(double[] t) {
        return Map.of("timestamp", (long) t[0], "bidPrice", t[1], "askPrice", t[2]);
    }

    private void tick() {
        long now = System.currentTimeMillis();
        for (String id : symbols.keySet()) {
            Deque<double[]> d = ticks.computeIfAbsent(id, k -> new ArrayDeque<>());
            synchronized (d) {
                d.addLast(new double[]{now, bid(id), ask(id)});
                if (d.size() > 300) d.removeFirst();
            }
        }
        List<Object[]> done;
        synchronized (this) {
            for (Account a : accounts.values()) evaluate(a);
            done = new ArrayList<>(events);
            events.clear();
        }
        subscriptions.forEach((ws, sub) -> push(ws, sub, done));
        checkAlerts();
    }

    /** Sends one connection what it subscribed to, for the accounts whose token it holds. */
    private void push(StubServer.WsSession ws, JsonObject sub, List<Object[]> done) {
        String token = sub.has("token") && !sub.get("token").isJsonNull() ? sub.get("token").getAsString() : "";
        JsonObject orderSubs = sub.has("orders") && sub.get("orders").isJsonObject() ? sub.getAsJsonObject("orders") : new JsonObject();
        Set<String> accountSubs = new LinkedHashSet<>();
        if (sub.has("accounts") && sub.get("accounts").isJsonArray()) for (JsonElement e : sub.getAsJsonArray("accounts")) accountSubs.add(e.getAsString());
        Set<String> allowed = new HashSet<>();
        for (String code : accountSubs) if (accounts.containsKey(code) && accounts.get(code).token.equals(token)) allowed.add(code);
        for (String code : orderSubs.keySet()) if (accounts.containsKey(code) && accounts.get(code).token.equals(token)) allowed.add(code);
        for (Object[] e : done) if (allowed.contains((String) e[0])) send(ws, "order", e[1]);
        // An account whose orders are watched gets its figures too (the holdings header reads them).
        for (String code : allowed) send(ws, "account", updateJson(accounts.get(code)));
        for (String code : orderSubs.keySet()) {
            if (!allowed.contains(code) || !orderSubs.get(code).isJsonArray()) continue;
            Account a = accounts.get(code);
            for (JsonElement e : orderSubs.getAsJsonArray(code)) {
                Order o = orders.get(Long.parseLong(e.getAsString()));
                if (o == null || !o.account.equals(code) || (o.status != OPEN && o.status != PENDING)) continue;
                // The order's price and profit now: 2 updates a position, 5 a pending order.
                Map<String, Object> m = orderJson(a, o);
                m.put("dealReason", o.status == OPEN ? 2 : 5);
                send(ws, "order", m);
            }
        }
    }

    private static void send(StubServer.WsSession ws, String type, Object data) {
        ws.send(StubServer.GSON.toJson(Map.of("type", type, "data", data)));
    }

    /** The account push (UpdateAccountBean): net worth, open profit, margin, and each open order's price and profit. */
    private synchronized Map<String, Object> updateJson(Account a) {
        Map<String, Object> acct = accountJson(a);
        List<Object> list = new ArrayList<>();
        for (Order o : ordersOf(a, OPEN)) {
            Map<String, Object> j = orderJson(a, o);
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : List.of("orderId", "profit", "currentPrice", "changeRate", "digits", "profitDigits")) m.put(k, j.get(k));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accountId", a.accountNum);
        m.put("netWorth", acct.get("netWorth"));
        m.put("position", acct.get("profitAndLoss"));
        m.put("usedMargin", acct.get("occupyEarnestMoney"));
        m.put("balance", acct.get("surplus"));
        m.put("remainMargin", acct.get("earnestMoney"));
        m.put("list", list);
        return m;
    }

    private static final String[] WATCHED = {"Buy price", "Sell price", "Last price", "Daily change %", "Daily change"};
    private static final String[] SIGNS = {">", "<", "=", ">=", "<="};

    /**
     * Each armed alert whose condition holds at the prices now is sent once to its user's device
     * (the push id the device uploaded) as a type-4 push message.
     */
    private void checkAlerts() {
        for (Alert al : alerts.values()) {
            JsonObject sym = al.fired ? null : symbol(al.symbolId);
            Object target = al.fields.get("value");
            if (sym == null || !(target instanceof Number)) continue;
            String id = sym.get("symbolId").getAsString();
            int valueType = (Integer) al.fields.get("valueType"), trigger = (Integer) al.fields.get("triggerType");
            int digits = valueType == 3 ? 2 : digits(sym);
            double mid = mid(id), previous = st.quotes.lastAndPrevious(id)[1];
            double v = round(switch (valueType) {
                case 0 -> ask(id);
                case 1 -> bid(id);
                case 2 -> mid;
                case 3 -> (mid - previous) / previous * 100;
                default -> mid - previous;
            }, digits), value = round(((Number) target).doubleValue(), digits);
            boolean hit = switch (trigger) {
                case 0 -> v > value;
                case 1 -> v < value;
                case 2 -> v == value;
                case 3 -> v >= value;
                default -> v <= value;
            };
            if (!hit) continue;
            al.fired = true;
            String regId = SharedService.of(server).regIdOf(al.userId);
            PushService.Device device = regId == null ? null : PushService.of(server).devices.get(regId);
            if (device == null || device.session == null) continue;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", al.id);
            data.put("content", sym.get("symbol").getAsString() + " " + WATCHED[valueType] + " " + SIGNS[trigger] + " " + value + " (" + v + ")");
            data.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            data.put("notify", String.valueOf(al.fields.getOrDefault("notify", 0)));
            String attach = StubServer.GSON.toJson(Map.of("type", 4, "data", StubServer.GSON.toJson(data)));
            String extras = StubServer.GSON.toJson(Map.of("attach", attach));
            device.session.send(StubServer.GSON.toJson(Map.of("actionType", 2, "data", Map.of("spushMsgId", "alert-" + al.id + "-" + System.currentTimeMillis(), "extras", extras))));
        }
    }

    /** Price alerts: saved per user (a new one gets an id, one with an id is replaced), listed newest first, deleted by id. */
    private void alertRoutes(StubServer s) {
        s.route("customer/warning/list", c -> {
            State.User u = st.userOf(c);
            if (u == null) return StubServer.fail("BA00D01", "token invalid");
            List<Alert> mine = new ArrayList<>();
            for (Alert a : alerts.values()) if (a.userId == u.userId) mine.add(a);
            mine.sort(Comparator.comparingLong((Alert a) -> Long.parseLong(a.id)).reversed());
            List<Object> rows = new ArrayList<>();
            for (Alert a : mine) {
                Map<String, Object> m = new LinkedHashMap<>(a.fields);
                JsonObject sym = symbol(a.symbolId);
                m.put("id", a.id);
                m.put("symbolId", a.symbolId);
                m.put("uniqueCode", sym == null ? a.symbolId : sym.get("symbol").getAsString());
                rows.add(m);
            }
            return StubServer.ok(QuoteService.page(rows, c.intParam("pageIndex", 1), c.intParam("pageSize", 20)));
        });
        s.route("customer/warning/create", c -> {
            State.User u = st.userOf(c);
            if (u == null) return StubServer.fail("BA00D01", "token invalid");
            JsonElement body = com.google.gson.JsonParser.parseString(c.rawBody == null || c.rawBody.isBlank() ? "[]" : c.rawBody);
            if (!body.isJsonArray() || body.getAsJsonArray().isEmpty()) return StubServer.fail("BA00W01", "no alert");
            List<Alert> saved = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String symbolId = o.has("symbolId") ? o.get("symbolId").getAsString() : "";
                if (symbol(symbolId) == null) return StubServer.fail("BA00W02", "unknown symbol " + symbolId);
                int valueType = o.get("valueType").getAsInt(), triggerType = o.get("triggerType").getAsInt();
                if (valueType < 0 || valueType > 4 || triggerType < 0 || triggerType > 4) return StubServer.fail("BA00W03", "bad condition");
                String id = o.has("id") && !o.get("id").isJsonNull() && !o.get("id").getAsString().isBlank() ? o.get("id").getAsString() : null;
                Alert old = id == null ? null : alerts.get(id);
                if (id != null && (old == null || old.userId != u.userId)) return StubServer.fail("BA00W04", "no such alert");
                Alert a = new Alert();
                synchronized (this) { a.id = id != null ? id : String.valueOf(nextAlert++); }
                a.userId = u.userId;
                a.symbolId = symbolId;
                for (String k : List.of("valueType", "triggerType", "value", "notify", "remark", "email", "countryCode", "phone"))
                    if (o.has(k) && !o.get(k).isJsonNull()) a.fields.put(k, StubServer.GSON.fromJson(o.get(k), Object.class));
                a.fields.put("valueType", valueType);
                a.fields.put("triggerType", triggerType);
                a.fields.put("notify", o.has("notify") ? o.get("notify").getAsInt() : 0);
                saved.add(a);
            }
            for (Alert a : saved) alerts.put(a.id, a);
            return StubServer.ok(null);
        });
        s.route("customer/warning/delete", c -> {
            State.User u = st.userOf(c);
            if (u == null) return StubServer.fail("BA00D01", "token invalid");
            JsonElement body = com.google.gson.JsonParser.parseString(c.rawBody == null || c.rawBody.isBlank() ? "[]" : c.rawBody);
            int n = 0;
            if (body.isJsonArray()) for (JsonElement e : body.getAsJsonArray()) {
                Alert a = alerts.get(e.getAsString());
                if (a != null && a.userId == u.userId) { alerts.remove(a.id); n++; }
            }
            return n == 0 ? StubServer.fail("BA00W04", "no such alert") : StubServer.ok(null);
        });
    }
}
