// Part of the stand-in back end (see StubServer): the customer service's login side -- log in by
// password, by code, by Google code or backup code; register; verification codes; password reset;
// contact binding; Google authenticator on/off; third-party sign-in; the area lists.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LoginService {
    private LoginService() {}

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The test environment's keys: passwords and phones arrive under the first pair, contacts go out under the second. */
    static final String PWD_KEY = "YOUR_DEBUG_KEY__", PWD_IV = "YOUR_DEBUG_IV___";
    static final String INFO_KEY = "YOUR_DEBUG_KEY", INFO_IV = "YOUR_DEBUG_IV";
    /** Where the web sign-in sends the app's browser back to (the app declares this address). */
    static final String APP_REDIRECT = "com.app.ct4://third-login";

    static void install(StubServer s) {
        State st = s.state;
        installSearch(s);

        s.route("customer/login/login", c -> {
            State.User u = st.userByAccount(account(c), c.param("countryCode"));
            String pwd = decrypt(c.param("password", ""), PWD_KEY, PWD_IV);
            if (u == null || u.password == null || !u.password.equals(pwd)) {
                return StubServer.fail("BA00L01", "Wrong account or password");
            }
            return loggedIn(st, u, false);
        });
        s.route("customer/login/loginByVerify", c -> {
            // The second step of a two-factor login carries the code sent to the user's other
            // contact; a first step logs in with a code sent to the account itself.
            boolean second = Boolean.parseBoolean(c.param("isSecondLogin", "false"));
            State.User u = st.userByAccount(account(c), second ? null : c.param("countryCode"));
            if (u == null) return StubServer.fail("BA00L02", "Account does not exist");
            String sentTo = second ? secondContactKey(u) : codeKey(c.param("account"), c.param("countryCode"), c.intParam("type", 1) == 2);
            if (!codeMatches(st, sentTo, c.param("verifyCode"))) return StubServer.fail("BA00L03", "Wrong verification code");
            return loggedIn(st, u, second);
        });
        s.route("customer/login/loginByGoogleAuth", c -> {
            State.User u = st.userByAccount(account(c), null);
            if (u == null || !u.googleAuth) return StubServer.fail("BA00L02", "Account does not exist");
            if (!totpMatches(u.googleSecret, c.param("verifyCode"))) return StubServer.fail("BA00G01", "Wrong Google verification code");
            return loggedIn(st, u, true);
        });
        s.route("customer/login/loginByBackupCode", c -> {
            State.User u = st.userByAccount(account(c), null);
            if (u == null || !u.googleAuth) return StubServer.fail("BA00L02", "Account does not exist");
            // A backup code is good once.
            if (!u.backupCodes.remove(c.param("backupCode", "").trim())) return StubServer.fail("BA00G02", "Wrong backup code");
            return loggedIn(st, u, true);
        });

        // ---- codes ----
        s.route("customer/account/sendEmailCode", c -> {
            String email = plain(c.param("email", ""));
            if (!email.contains("@")) return StubServer.fail("BA00C01", "Invalid e-mail");
            st.codes.put(codeKey(email, null, false), newCode());
            return StubServer.ok(null);
        });
        s.route("customer/account/sendPhoneCode", c -> {
            String phone = plain(c.param("phone", ""));
            if (phone.isBlank()) return StubServer.fail("BA00C01", "Invalid phone number");
            st.codes.put(codeKey(phone, c.param("countryCode"), true), newCode());
            return StubServer.ok(null);
        });
        s.route("customer/account/verifyCodeValidate", c -> {
            if (!codeMatches(st, pwdParamKey(c), c.param("verificationCode"))) return StubServer.fail("BA00L03", "Wrong verification code");
            return StubServer.ok(null);
        });

        // ---- register and passwords ----
        s.route("customer/login/registerEmail", c -> {
            String email = c.param("email", "").trim();
            return register(st, email, null, codeKey(email, null, false), c.param("verifyCode"));
        });
        s.route("customer/login/registerPhone", c -> {
            String phone = plain(c.param("phone", ""));
            String area = c.param("countryCode", "");
            return register(st, phone, area, codeKey(phone, area, true), c.param("verifyCode"));
        });
        s.route("customer/account/accountExist", c ->
                StubServer.ok(Map.of("exist", st.userByAccount(c.param("account"), c.intParam("pageType", 1) == 2 ? c.param("code") : null) != null)));
        s.route("customer/account/modifyUserPwd", c -> {
            String password = decrypt(c.param("password", ""), PWD_KEY, PWD_IV);
            if (password.isBlank()) return StubServer.fail("BA00P01", "Password required");
            State.User signedIn = st.userOf(c);
            State.User u;
            if (signedIn != null && c.param("oldPassword") != null) {
                // A signed-in change proves the old password.
                if (!Objects.equals(signedIn.password, decrypt(c.param("oldPassword"), PWD_KEY, PWD_IV))) {
                    // The change screen reads the reply's code, which is not 0 for this refusal.
                    Map<String, Object> refused = StubServer.fail("BA00P02", "Wrong password");
                    refused.put("code", 1);
                    return refused;
                }
                u = signedIn;
            } else if (c.param("verificationCode") == null && (u = st.userByAccount(plain(c.param("account", "")), null)) != null && u.firstPasswordOpen) {
                // The first password of a third-party user right after it bound this contact.
                u.firstPasswordOpen = false;
            } else {
                // Setting or resetting proves the code sent to the account.
                u = st.userByAccount(c.param("account"), c.intParam("pageType", 1) == 2 ? c.param("code") : null);
                if (u == null) return StubServer.fail("BA00L02", "Account does not exist");
                if (!codeMatches(st, pwdParamKey(c), c.param("verificationCode"))) return StubServer.fail("BA00L03", "Wrong verification code");
                st.codes.remove(pwdParamKey(c));
            }
            u.password = password;
            // The change is confirmed with a body: the signed-in screen finishes only on one.
            return StubServer.ok(true);
        });

        // ---- areas ----
        s.route("customer/area/getSupportAreaByIp", c -> StubServer.ok(areaSelection(st, c)));
        s.route("customer/area/getAreaSelection", c -> StubServer.ok(areaSelection(st, c)));

        // ---- Google authenticator ----
        s.route("customer/user/googleAuth", c -> {
            State.User u = st.userOf(c);
            if (u == null) return StubServer.fail("BA00D01", "token invalid");
            if ("GET".equals(c.method)) {
                if (!u.googleAuth) u.googleSecret = newSecret();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("googleAuthState", u.googleAuth ? 1 : 0);
                m.put("googleAuthSecret", u.googleAuth ? null : u.googleSecret);
                m.put("qrcode", null);
                m.put("type", u.email ? 1 : 2);
                m.put("account", u.account);
                return StubServer.ok(m);
            }
            // state 1 turns it on, any other state turns it off; both prove the code sent to the
            // account (sourceVerifyCode) and a Google code (or, to turn off, a backup code).
            int state = c.intParam("state", 0);
            String accountKey = u.email ? codeKey(u.account, null, false) : codeKey(u.account, u.areaCode, true);
            if (!codeMatches(st, accountKey, c.param("sourceVerifyCode"))) return StubServer.fail("BA00L03", "Wrong verification code");
            String google = c.param("verifyCode", "").trim();
            if (state == 1) {
                if (u.googleAuth) return StubServer.fail("BA00G03", "Google verification is already on");
                if (!totpMatches(u.googleSecret, google)) return StubServer.fail("BA00G01", "Wrong Google verification code");
                u.googleAuth = true;
                return StubServer.ok(encryptAll(newBackupCodes(u), "DEBUG_KEY_HERE__", "DEBUG_IV_HERE___"));
            }
            if (!u.googleAuth) return StubServer.fail("BA00G04", "Google verification is off");
            if (!totpMatches(u.googleSecret, google) && !u.backupCodes.remove(google)) return StubServer.fail("BA00G01", "Wrong Google verification code");
            u.googleAuth = false;
            u.googleSecret = null;
            u.backupCodes.clear();
            return StubServer.ok(List.of());
        });
        s.route("customer/login/generateBackupCode", c -> {
            State.User u = st.userOf(c);
            if (u == null) return StubServer.fail("BA00D01", "token invalid");
            if (!u.googleAuth) return StubServer.fail("BA00G04", "Google verification is off");
            return StubServer.ok(encryptAll(newBackupCodes(u), PWD_KEY, PWD_IV));
        });

        // ---- third-party sign-in and binding ----
        s.route("customer/account/getThirdAuthInfo", c -> {
            String origin = c.origin() != null ? c.origin() : s.baseUrl();
            // The web sign-in page (sdk 13) of the platform asked for.
            return StubServer.ok(Map.of("authUrl", origin + "/third-login/13/authorize?platType=" + c.param("platType", "1") + "&region=" + c.param("region", "")));
        });
        for (int plat : new int[]{3, 9, 13}) {
            // The third party's own pages, as the stand-in plays them: signing in there gives the
            // app a uid and a token, which the token check then confirms.
            s.route("third-login/" + plat + "/authorize", c -> {
                String name = c.param("identity", "guest");
                String uid = plat + "-" + Integer.toHexString(name.hashCode());
                String token = UUID.randomUUID().toString().replace("-", "");
                st.thirdTokens.put(token, plat + ":" + uid + ":" + name);
                // A sign-in the app opened in the browser (appType) ends at the app's own address,
                // with the state it was opened with, as an OAuth redirect does; the sign-in libraries
                // read the answer itself.
                if (c.param("appType") != null) return new StubServer.Raw(302, "text/plain", APP_REDIRECT + "?uid=" + uid + "&token=" + token + "&state=" + c.param("state", ""));
                return Map.of("code", 0, "data", Map.of("uid", uid, "token", token, "nickName", name));
            });
            s.route("third-login/" + plat + "/userinfo", c -> {
                String who = st.thirdTokens.get(c.param("token", ""));
                String[] parts = who == null ? null : who.split(":", 3);
                if (parts == null || !parts[0].equals(String.valueOf(plat)) || !parts[1].equals(c.param("uid"))) {
                    return Map.of("code", 401, "message", "token invalid");
                }
                return Map.of("code", 0, "data", Map.of("uid", parts[1], "token", c.param("token"), "nickName", parts[2]));
            });
        }
        s.route("customer/account/registerForThird", c -> {
            String key = c.param("thirdPlatformType", "0") + ":" + c.param("thirdId", "");
            if (c.param("thirdId", "").isBlank()) return StubServer.fail("BA00T01", "No third-party account");
            if (!issuedFor(st, key, c.param("accessToken", ""))) return StubServer.fail("BA00T02", "Third-party sign-in has expired");
            State.User u = null;
            for (State.User x : st.users.values()) if (x.thirdIds.contains(key)) u = x;
            if (u == null) {
                // A new third-party user has no phone or e-mail of its own until it binds one.
                u = st.addUser("third:" + key, null);
                u.email = false;
                u.account = "";
                String nickname = c.param("nickname");
                if (nickname != null && !nickname.isBlank()) u.nickname = nickname;
                u.thirdIds.add(key);
            }
            return loggedIn(st, u, true);
        });
        s.route("customer/account/modifyUserEmail", c -> {
            State.User u = st.userOf(c);
            if (u == null) return StubServer.fail("BA00D01", "token invalid");
            String email = plain(c.param("account", "")).trim();
            State.User other = st.userByAccount(email, null);
            if (other != null && other != u) return StubServer.fail("BA00B01", "This e-mail is already bound to another account");
            if (!codeMatches(st, codeKey(email, null, false), c.param("verifyCode"))) return StubServer.fail("BA00L03", "Wrong verification code");
            bindContact(u, email, null);
            u.firstPasswordOpen = u.password == null;
            return StubServer.ok(userInfo(u));
        });
        s.route("customer/account/modifyUserPhone", c -> {
            State.User u = st.userOf(c);
            if (u == null) return StubServer.fail("BA00D01", "token invalid");
            String phone = plain(c.param("account", ""));
            String area = c.param("code", "");
            State.User other = st.userByAccount(phone, area);
            if (other != null && other != u) return StubServer.fail("BA00B01", "This phone is already bound to another account");
            if (!codeMatches(st, codeKey(phone, area, true), c.param("verifyCode"))) return StubServer.fail("BA00L03", "Wrong verification code");
            bindContact(u, phone, area);
            u.firstPasswordOpen = u.password == null;
            return StubServer.ok(userInfo(u));
        });
    }

    /**
     * Global search: the hot keywords are the keywords searched most (seeded from the data file's
     * counts), and a comprehensive search finds the symbols whose code or name holds the keyword,
     * the flashes and articles as the news searches do (NewsService) and the calendar's entries as
     * its calendar search does (CalendarService).
     */
    static void installSearch(StubServer s) {
        State st = s.state;
        Map<String, Integer> searches = new java.util.concurrent.ConcurrentHashMap<>();
        for (var e : st.list("hot_keywords")) {
            var o = e.getAsJsonObject();
            searches.put(o.get("keyword").getAsString(), o.get("count").getAsInt());
        }
        s.route("fastbull-search-service/api/getHotKeyword", c -> {
            int size = c.intParam("pageSize", 6), page = c.intParam("pageIndex", 1);
            List<Map.Entry<String, Integer>> top = new ArrayList<>(searches.entrySet());
            top.sort((a, b) -> b.getValue() != a.getValue().intValue() ? b.getValue() - a.getValue() : a.getKey().compareTo(b.getKey()));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(top.size(), page * size); i++) {
                out.add(Map.of("keyword", top.get(i).getKey(), "hotScenes", c.param("hotScenes", "-1"), "sort", i + 1));
            }
            // This service answers in the ct4 envelope with the list as a JSON string.
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", 0); m.put("message", "success"); m.put("subCode", "BA00D00");
            m.put("bodyMessage", StubServer.GSON.toJson(out));
            return m;
        });
        s.route("base/search/complex", c -> {
            String keyword = c.param("keyword", "").trim();
            // A blank keyword finds nothing and is not counted.
            if (!keyword.isEmpty()) searches.merge(keyword.toUpperCase(Locale.ROOT), 1, Integer::sum);
            int size = c.intParam("pageSize", 20), page = c.intParam("pageIndex", 1);
            String k = keyword.toLowerCase(Locale.ROOT);
            Set<String> watched = st.watchlist(st.ownerOf(c)).all();
            List<Map<String, Object>> found = new ArrayList<>();
            for (var e : st.list("symbols")) {
                var o = e.getAsJsonObject();
                String symbol = o.get("symbol").getAsString(), name = o.get("name").getAsString();
                if (k.isEmpty() || !symbol.toLowerCase(Locale.ROOT).contains(k) && !name.toLowerCase(Locale.ROOT).contains(k)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                String id = o.get("symbolId").getAsString();
                m.put("symbolId", id);
                m.put("symbol", symbol);
                m.put("symbolName", name);
                m.put("exchange", o.get("exchange").getAsString());
                m.put("categoryId", o.get("categoryId").getAsString());
                m.put("marketId", o.get("marketId").getAsInt());
                m.put("precision", o.get("precision").getAsInt());
                m.put("close", o.get("price").getAsBigDecimal());
                m.put("selected", watched.contains(id) ? 1 : 0);
                found.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("quotesComplexModel", pageOf(found, page, size));
            // The app shows newsComplexModel as flashes and quotesNewsComplexModel as articles.
            out.put("newsComplexModel", pageOf(st.news.search(keyword, true), page, size));
            out.put("quotesNewsComplexModel", pageOf(st.news.search(keyword, false), page, size));
            out.put("calendarComplexModel", pageOf(new CalendarService(st).search(keyword), page, size));
            return StubServer.ok(out);
        });
    }

    /** A section of the comprehensive search (ComplexModel): one page of rows and their total. */
    private static Map<String, Object> pageOf(List<Map<String, Object>> rows, int page, int size) {
        return Map.of("list", new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))), "total", rows.size());
    }

    /** Registers the account once its code is proven; the new user has no password yet. */
    private static Object register(State st, String account, String area, String codeKey, String code) {
        if (account.isBlank()) return StubServer.fail("BA00R01", "Account required");
        if (st.userByAccount(account, area) != null) return StubServer.fail("BA00R02", "This account is already registered");
        if (!codeMatches(st, codeKey, code)) return StubServer.fail("BA00L03", "Wrong verification code");
        State.User u = st.addUser(account, null);
        if (area != null) u.areaCode = area;
        return loggedIn(st, u, true);
    }

    /** A third-party user's first contact becomes its account; later ones are its second contact. */
    private static void bindContact(State.User u, String contact, String area) {
        boolean email = area == null;
        if (u.account.isEmpty()) {
            u.account = contact;
            u.email = email;
            if (!email) u.areaCode = area;
        } else if (email) {
            if (u.email) u.account = contact; else u.secondEmail = contact;
        } else if (!u.email) {
            u.account = contact;
            u.areaCode = area;
        } else {
            u.secondPhone = contact;
            u.secondAreaCode = area;
        }
    }

    /** The areas a phone may be from (AreaSelection), with the client's own area as the current one. */
    private static Map<String, Object> areaSelection(State st, StubServer.Call c) {
        String ip = c.headers.getOrDefault("X-Forwarded-For", "127.0.0.1");
        String region = st.areaOfIp.getOrDefault(ip, st.defaultArea);
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> current = null;
        for (var e : st.list("areas")) {
            var a = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", a.get("code").getAsLong());
            m.put("name", a.get("name").getAsString());
            m.put("regular", a.get("regular").getAsString());
            m.put("regionCodeLong", a.get("regionCodeLong").getAsString());
            list.add(m);
            if (a.get("regionCodeLong").getAsString().equals(region)) current = Map.of("countryCode", m.get("code"), "areaCode", region);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("currentAreaInfo", current);
        out.put("areaList", list);
        return out;
    }

    /** The code key of a ModifyPwdParam: its account, with the area code for a phone page. */
    private static String pwdParamKey(StubServer.Call c) {
        boolean phone = c.intParam("pageType", 1) == 2;
        return codeKey(phone ? plain(c.param("account", "")) : c.param("account", ""), c.param("code"), phone);
    }

    private static List<String> newBackupCodes(State.User u) {
        u.backupCodes.clear();
        for (int i = 0; i < 10; i++) {
            StringBuilder b = new StringBuilder();
            for (int j = 0; j < 8; j++) b.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(31)));
            u.backupCodes.add(b.toString());
        }
        return new ArrayList<>(u.backupCodes);
    }

    private static List<String> encryptAll(List<String> codes, String key, String iv) {
        List<String> out = new ArrayList<>();
        for (String code : codes) out.add(encrypt(code, key, iv));
        return out;
    }

    // ---- Google authenticator codes (RFC 6238: HMAC-SHA1, 30 s steps, 6 digits) ----

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    static String newSecret() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 16; i++) b.append(BASE32.charAt(RANDOM.nextInt(32)));
        return b.toString();
    }

    /** The six-digit code of a base32 secret at a time. */
    public static String totp(String secret, long millis) {
        try {
            byte[] key = base32(secret);
            long step = millis / 30_000;
            byte[] msg = new byte[8];
            for (int i = 7; i >= 0; i--) { msg[i] = (byte) step; step >>= 8; }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(msg);
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's clock, which its codes follow. */
    public static long now() { return System.currentTimeMillis(); }

    /** A code is accepted in its own 30 s step and the ones either side (clock drift). */
    static boolean totpMatches(String secret, String code) {
        if (secret == null || code == null) return false;
        long now = now();
        for (long d = -1; d <= 1; d++) if (totp(secret, now + d * 30_000).equals(code.trim())) return true;
        return false;
    }

    private static byte[] base32(String s) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char ch : s.toUpperCase(Locale.ROOT).toCharArray()) {
            int v = BASE32.indexOf(ch);
            if (v < 0) continue;
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) { out.write((buffer >> (bits - 8)) & 0xff); bits -= 8; }
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    /** The account a login names: the e-mail or the phone number as typed. */
    static String account(StubServer.Call c) {
        String a = c.param("account");
        if (a == null || a.isBlank()) a = c.param("email");
        return a == null ? null : a.trim();
    }

    /** Whether the third party issued [token] for its account [key] ("sdkId:thirdId"). */
    static boolean issuedFor(State st, String key, String token) {
        String issued = st.thirdTokens.get(token);
        return issued != null && issued.startsWith(key + ":");
    }

    /** Where a code for an account is kept: the e-mail in lower case, or "areaCode-phone". */
    static String codeKey(String account, String areaCode, boolean phone) {
        if (account == null) return "";
        return phone ? (areaCode == null ? "" : areaCode) + "-" + account.trim() : account.trim().toLowerCase(Locale.ROOT);
    }

    /** The code key of a user's other contact, the one not logged in with. */
    static String secondContactKey(State.User u) {
        if (u.email) return u.secondPhone == null ? "" : codeKey(u.secondPhone, u.secondAreaCode, true);
        return u.secondEmail == null ? "" : codeKey(u.secondEmail, null, false);
    }

    /**
     * A code must match the last one sent to that account; it stays good until another is sent
     * or a password is set with it (registration and code logins go on to set a password).
     */
    static boolean codeMatches(State st, String key, String code) {
        String sent = st.codes.get(key);
        return sent != null && code != null && sent.equals(code.trim());
    }

    /**
     * Contacts arrive as typed, under the password key (login and code pages) or under the
     * contact key (as the user's info carries them): the first reading that is plain text wins.
     */
    static String plain(String text) {
        for (String[] k : new String[][]{{PWD_KEY, PWD_IV}, {INFO_KEY, INFO_IV}}) {
            String p = decrypt(text, k[0], k[1]);
            if (!p.equals(text) && p.chars().allMatch(ch -> ch >= 0x20 && ch < 0x7f)) return p;
        }
        return text;
    }

    static String newCode() { return String.format("%06d", RANDOM.nextInt(1_000_000)); }

    /**
     * The login answer (UserBean). A user with Google authentication bound who has not passed the
     * second step gets no token: the app then asks for the second factor.
     */
    static Map<String, Object> loggedIn(State st, State.User u, boolean secondStepDone) {
        boolean needSecond = u.googleAuth && !secondStepDone;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("userId", u.userId);
        bean.put("token", needSecond ? "" : st.issueToken(u));
        bean.put("userInfo", userInfo(u));
        bean.put("specialType", 0);
        bean.put("loginMethod", u.email ? "email" : "phone");
        bean.put("userProfile", MineService.profile(u));
        return StubServer.ok(bean);
    }

    /** The user as the app's UserInfo reads it; contacts travel encrypted, with a masked copy. */
    static Map<String, Object> userInfo(State.User u) {
        Map<String, Object> m = new LinkedHashMap<>(u.info);
        String email = blankToNull(u.email ? u.account : u.secondEmail);
        String phone = blankToNull(u.email ? u.secondPhone : u.account);
        String area = u.email ? u.secondAreaCode : u.areaCode;
        m.put("id", String.valueOf(u.userId));
        m.put("nickname", u.nickname);
        m.put("email", email == null ? "" : encrypt(email, INFO_KEY, INFO_IV));
        m.put("emailPrivacy", email == null ? "" : maskEmail(email));
        m.put("phone", phone == null ? "" : encrypt(phone, INFO_KEY, INFO_IV));
        m.put("phonePrivacy", phone == null ? "" : maskPhone(phone));
        m.put("phoneArea", area == null ? "" : area);
        m.put("regionCode", area == null ? "" : area);
        m.put("registerType", u.email ? 2 : 1);
        m.put("existPwd", u.password != null);
        m.put("isBindGoogleAuth", u.googleAuth);
        return m;
    }

    static String blankToNull(String s) { return s == null || s.isBlank() ? null : s; }

    static String maskEmail(String email) {
        int at = email.indexOf('@');
        String name = at < 0 ? email : email.substring(0, at);
        return (name.length() <= 2 ? name.substring(0, 1) : name.substring(0, 2)) + "***" + (at < 0 ? "" : email.substring(at));
    }

    static String maskPhone(String phone) {
        return phone.length() <= 4 ? phone : phone.substring(0, Math.min(3, phone.length() - 4)) + "****" + phone.substring(phone.length() - 4);
    }

    private static byte[] block16(String s) { return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 16); }

    /** AES/CBC without padding over zero-filled blocks, Base64 -- as the app's AesUtils. */
    static String encrypt(String text, String key, String iv) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(block16(key), "AES"), new IvParameterSpec(block16(iv)));
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            return Base64.getEncoder().encodeToString(c.doFinal(Arrays.copyOf(data, Math.max(1, (data.length + 15) / 16) * 16)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or the text itself when it is not cipher text under this key. */
    static String decrypt(String text, String key, String iv) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(block16(key), "AES"), new IvParameterSpec(block16(iv)));
            String plain = new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
            int end = plain.length();
            while (end > 0 && plain.charAt(end - 1) == '\0') end--;
            return plain.substring(0, end);
        } catch (Exception e) {
            return text;
        }
    }
}
