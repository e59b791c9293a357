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

final class LoginService {
    private LoginService() {}

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The test environment's keys: passwords and phones arrive under the first pair, contacts go out under the second. */
    static final String PWD_KEY = "YOUR_DEBUG_KEY__", PWD_IV = "YOUR_DEBUG_IV___";
    static final String INFO_KEY = "YOUR_DEBUG_KEY", INFO_IV = "YOUR_DEBUG_IV";

    static void install(StubServer s) {
        State st = s.state;

        s.route("customer/login/login", c -> {
            State.User u = st.userByAccount(account(c), c.param("countryCode"));
            String pwd = decrypt(c.param("password", ""), PWD_KEY, PWD_IV);
            if (u == null || u.password == null || !u.password.equals(pwd)) {
                return StubServer.fail("BA00L01", "Wrong account or password");
            }
            return loggedIn(st, u, false);
        });
        s.route("customer/login/loginByVerify", c -> {
            // The second step of a two-factor login names the user and carries the code sent to
            // the other contact; a first step logs in with a code sent to the account itself.
            boolean second = Boolean.parseBoolean(c.param("isSecondLogin", "false"));
            State.User u = second ? userById(st, c.param("userId")) : st.userByAccount(account(c), c.param("countryCode"));
            if (u == null) return StubServer.fail("BA00L02", "Account does not exist");
            String sentTo = second ? secondContactKey(u, c.param("account")) : codeKey(c.param("account"), c.param("countryCode"), c.intParam("type", 1) == 2);
            if (!takeCode(st, sentTo, c.param("verifyCode"))) return StubServer.fail("BA00L03", "Wrong verification code");
            return loggedIn(st, u, second);
        });

        s.route("customer/account/sendEmailCode", c -> {
            String email = c.param("email");
            if (email == null || !email.contains("@")) return StubServer.fail("BA00C01", "Invalid e-mail");
            st.codes.put(email.trim().toLowerCase(Locale.ROOT), newCode());
            return StubServer.ok(null);
        });
        s.route("customer/account/sendPhoneCode", c -> {
            String phone = decrypt(c.param("phone", ""), PWD_KEY, PWD_IV);
            if (phone.isBlank()) return StubServer.fail("BA00C01", "Invalid phone number");
            st.codes.put(codeKey(phone, c.param("countryCode"), true), newCode());
            return StubServer.ok(null);
        });
    }

    // ---- helpers ----

    /** The account a login names: the e-mail or the phone number as typed. */
    static String account(StubServer.Call c) {
        String a = c.param("account");
        if (a == null || a.isBlank()) a = c.param("email");
        return a == null ? null : a.trim();
    }

    static State.User userById(State st, String id) {
        try { return id == null ? null : st.users.get(Long.parseLong(id)); } catch (NumberFormatException e) { return null; }
    }

    /** Where a code for an account is kept: the e-mail in lower case, or "areaCode-phone". */
    static String codeKey(String account, String areaCode, boolean phone) {
        if (account == null) return "";
        return phone ? (areaCode == null ? "" : areaCode) + "-" + account.trim() : account.trim().toLowerCase(Locale.ROOT);
    }

    /** The code key of a user's other contact (the one named, or the one not logged in with). */
    static String secondContactKey(State.User u, String loggedInWith) {
        if (u.email) return u.secondPhone == null ? "" : codeKey(u.secondPhone, u.secondAreaCode, true);
        return u.secondEmail == null ? "" : codeKey(u.secondEmail, null, false);
    }

    /** A code is good once: it must match the last one sent to that account. */
    static boolean takeCode(State st, String key, String code) {
        String sent = st.codes.get(key);
        if (sent == null || code == null || !sent.equals(code.trim())) return false;
        st.codes.remove(key);
        return true;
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
        return StubServer.ok(bean);
    }

    /** The user as the app's UserInfo reads it; contacts travel encrypted, with a masked copy. */
    static Map<String, Object> userInfo(State.User u) {
        Map<String, Object> m = new LinkedHashMap<>(u.info);
        String email = u.email ? u.account : u.secondEmail;
        String phone = u.email ? u.secondPhone : u.account;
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
