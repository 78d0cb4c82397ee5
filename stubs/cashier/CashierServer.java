/*
 * Stand-in of the cashier server (a billing service), for tests and tries only: a small HTTP server on 127.0.0.1 that answers
 * the SDK's requests ({"status": {"code", "message"}, "result": ...}) from what earlier requests put in (bound cards, payment
 * password, fingerprint keys, uploaded pictures, served back under image/). It charges nobody: an order stays unpaid unless a test's own call marks it paid.
 * Run by itself: mvn -q exec:java -Dexec.mainClass=cashier.CashierServer -Dcashier.port=8089
 */
package cashier;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CashierServer {

    public static final String PAID = "PAID";
    public static final String UNPAID = "UNPAID";

    /** Banks by card number prefix: code, name, dbcr. */
    private static final String[][] BINS = {
            {"622202", "ICBC", "工商银行", "DC"}, {"622700", "CCB", "建设银行", "DC"},
            {"622848", "ABC", "农业银行", "DC"}, {"622588", "CMB", "招商银行", "DC"},
            {"438088", "CMB", "招商银行", "CC"}, {"625908", "CCB", "建设银行", "CC"}};

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> orderAmounts = new HashMap<>();
    private final Map<String, String> payStatus = new HashMap<>();
    private final Map<String, List<JSONObject>> cards = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, Map<String, String>> bio = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private String lastSmsCode;
    private int cardCount;

    public CashierServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        CashierServer server = new CashierServer(Integer.getInteger("cashier.port", 8089));
        System.out.println("cashier stand-in at " + server.url());
    }

    /** The address to set as Protocol.HOST. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cashier-server/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- a test's own calls ----

    public synchronized void createOrder(String token, String amount) {
        orderAmounts.put(token, amount);
        payStatus.put(token, UNPAID);
    }

    public synchronized void setPayStatus(String token, String status) {
        payStatus.put(token, status);
    }

    public synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    /** The params of every request so far, as "path?k=v&..." in arrival order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- the SDK's requests ----

    private void handle(HttpExchange exchange) throws IOException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
        if (path.contains("/image/")) {
            byte[] image;
            synchronized (this) {
                image = uploads.get(name);
            }
            reply(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image, "image/jpeg");
            return;
        }
        if (name.equals("uploadImage")) {
            String id = newToken("i");
            synchronized (this) {
                uploads.put(id, raw);
                requests.add(name + "?" + exchange.getRequestURI().getQuery());
            }
            raw = JSON.toJSONString(map("status", status(0, ""), "result", map("url", url() + "image/" + id))).getBytes(StandardCharsets.UTF_8);
            reply(exchange, 200, raw, "application/json; charset=UTF-8");
            return;
        }
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (this) {
            requests.add(name + "?" + body);
            Object result;
            try {
                result = answer(name, p);
                answer.put("status", status(0, ""));
            } catch (Refusal refusal) {
                result = null;
                answer.put("status", status(refusal.code, refusal.getMessage()));
            }
            answer.put("result", result);
        }
        reply(exchange, 200, JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    private static void reply(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String name, Map<String, String> p) throws Refusal {
        String buyer = p.get("buyerId");
        List<JSONObject> buyerCards = cards.computeIfAbsent(String.valueOf(buyer), k -> new ArrayList<>());
        switch (name) {
            case "prePayInfo":
                return map("notifyToken", newToken("n"), "orderAmount", amount(p.get("token")), "needSmsCode", false);
            case "initPayInfo":
                return map("orderId", p.get("token"), "orderAmount", amount(p.get("token")), "hasPassword", passwords.containsKey(buyer));
            case "payTypeList":
                return map("orderAmount", amount(p.get("token")), "bankList", buyerCards, "channelList", List.of(
                        map("id", 1, "code", "WXPAY", "name", "微信支付"), map("id", 2, "code", "UNIONPAY", "name", "银联支付")));
            case "payWithPassword":
                checkPassword(buyer, p.get("pwd"));
                return submit(p, buyerCards);
            case "payByFreePassword":
                return submit(p, buyerCards);
            case "payByBiometrics":
                verifyBio(buyer, p.get("authJson"), p.get("bioSign"), p.get("signatureSaltLength"));
                return submit(p, buyerCards);
            case "sendSmsCode":
            case "checkBindCardInfo":
            case "checkUserSms":
                String phone = p.get("phoneNum") != null ? mask(p.get("phoneNum"))
                        : p.get("bankCardId") != null ? card(buyerCards, p.get("bankCardId")).getString("phoneNum") : null;
                return map("notifyToken", sendSms(p.get("phoneNum")), "phoneNum", phone);
            case "payWithSmsCode":
                checkSms(p.get("notifyToken"), p.get("message"));
                return map("notifyToken", p.get("notifyToken"), "payStatus", status(p.get("token")));
            case "submitCheckBankcardCode":
                checkSms(p.get("telephone"), p.get("captcha"));
                return map("ticket", issueTicket(buyer));
            case "checkPaymentState":
                return map("payStatusCode", status(p.get("token")), "errorCode", 0, "ticket", "");
            case "userBankList":
                return map("bankList", buyerCards, "userInfo", users.get(buyer));
            case "unbindBank":
                buyerCards.remove(card(buyerCards, p.get("bankCardId")));
                return true;
            case "checkOldPwd":
                checkPassword(buyer, p.get("oldPwd"));
                return map("ticket", issueTicket(buyer));
            case "setPaymentPwd":
                if (p.get("newPwd") == null || p.get("newPwd").isEmpty()) {
                    throw new Refusal(2008, "请输入支付密码");
                }
                if (passwords.containsKey(buyer) && (p.get("ticket") == null || !buyer.equals(tickets.remove(p.get("ticket"))))) {
                    throw new Refusal(2005, "操作已过期，请重新验证");
                }
                passwords.put(buyer, p.get("newPwd"));
                return true;
            case "supportBanks":
                return map("map", supportBanks());
            case "cardBinInfo":
                return cardBin(p.get("cardNo"));
            case "bindCard":
                return map("bankCardId", bind(buyer, p, buyerCards));
            case "channelInfo":
                return map("instCode", "UNIONPAY", "platForm", "UNIONPAY");
            case "uploadAsk":
                bio(buyer).put("ask", p.get("askJson"));
                return true;
            case "uploadAuthKey":
                bio(buyer).put("authKey", p.get("authKey"));
                return true;
            case "challengeFactor":
                String challenge = newToken("c");
                bio(buyer).put("challenge", challenge);
                return challenge;
            case "enableBiometrics":
                verifyBio(buyer, p.get("authJson"), p.get("bioSign"), p.get("signatureSaltLength"));
                bio(buyer).put("enabled", "true");
                return true;
            case "disableBiometrics":
                bio(buyer).remove("enabled");
                return true;
            case "rejectBiometrics":
                return null;
            case "bioValidate":
                verifyBio(buyer, p.get("bioSignData"), p.get("biosign"), p.get("signatureSaltLength"));
                return map("validated", true, "ticket", issueTicket(buyer));
            case "fastPay":
                return map("title", "选择支付方式", "message", amount(p.get("token")), "buttons", List.of(
                        map("text", "密码支付", "action", "PASSWORD"), map("text", "短信验证支付", "action", "SMS")));
            case "popupInfo":
                String state = status(p.get("token"));
                return map("title", PAID.equals(state) ? "支付成功" : "支付处理中", "message", amount(p.get("token")), "status", state);
            case "uploadVerifyError":
                return true;
            default:
                throw new Refusal(404, "unknown request " + name);
        }
    }

    private String amount(String token) throws Refusal {
        String amount = orderAmounts.get(token);
        if (amount == null) {
            throw new Refusal(1001, "订单不存在");
        }
        return amount;
    }

    private String status(String token) throws Refusal {
        amount(token);
        return payStatus.get(token);
    }

    private Map<String, Object> submit(Map<String, String> p, List<JSONObject> buyerCards) throws Refusal {
        card(buyerCards, p.get("bankCardId"));
        return map("notifyToken", newToken("n"), "payStatus", status(p.get("token")));
    }

    private void checkPassword(String buyer, String pwd) throws Refusal {
        if (!passwords.containsKey(buyer)) {
            throw new Refusal(2001, "请先设置支付密码");
        }
        if (!passwords.get(buyer).equals(pwd)) {
            throw new Refusal(2002, "支付密码错误，请重试");
        }
    }

    private String sendSms(String phone) {
        lastSmsCode = String.format("%06d", random.nextInt(1000000));
        String notifyToken = newToken("n");
        smsCodes.put(notifyToken, lastSmsCode);
        if (phone != null) {
            smsCodes.put(phone, lastSmsCode);
        }
        return notifyToken;
    }

    private void checkSms(String key, String code) throws Refusal {
        if (key == null || code == null || !code.equals(smsCodes.get(key))) {
            throw new Refusal(2004, "验证码错误");
        }
        smsCodes.remove(key);
    }

    private String issueTicket(String buyer) {
        String ticket = newToken("t");
        tickets.put(ticket, buyer);
        return ticket;
    }

    private JSONObject card(List<JSONObject> buyerCards, String bankCardId) throws Refusal {
        for (JSONObject card : buyerCards) {
            if (card.getString("bankCardId").equals(bankCardId)) {
                return card;
            }
        }
        throw new Refusal(2003, "银行卡不存在");
    }

    private Map<String, Object> cardBin(String cardNo) {
        for (String[] bin : BINS) {
            if (cardNo != null && cardNo.startsWith(bin[0])) {
                return map("support", true, "bankCode", bin[1], "bankName", bin[2], "dbcr", bin[3], "dbcrDesc", dbcrDesc(bin[3]),
                        "needCvv", "CC".equals(bin[3]), "needVDate", "CC".equals(bin[3]));
            }
        }
        return map("support", false, "tips", "暂不支持该银行卡，请更换其他银行卡");
    }

    private String bind(String buyer, Map<String, String> p, List<JSONObject> buyerCards) throws Refusal {
        Map<String, Object> bin = cardBin(p.get("cardNo"));
        if (!(Boolean) bin.get("support")) {
            throw new Refusal(2006, (String) bin.get("tips"));
        }
        if (p.get("userName") == null || p.get("phoneNum") == null) {
            throw new Refusal(2007, "请填写完整的持卡人信息");
        }
        String cardNo = p.get("cardNo");
        JSONObject card = new JSONObject(map("bankCardId", "card" + (++cardCount), "bankNo", cardNo.substring(cardNo.length() - 4),
                "bankName", bin.get("bankName"), "dbcr", bin.get("dbcr"), "dbcrDesc", bin.get("dbcrDesc"), "platform", "UNIONPAY",
                "needCvv", bin.get("needCvv"), "needVDate", bin.get("needVDate"), "phoneNum", mask(p.get("phoneNum"))));
        buyerCards.add(card);
        users.put(buyer, new JSONObject(map("userName", p.get("userName"), "credentialNum", p.get("credentialNum"))));
        return card.getString("bankCardId");
    }

    private Map<Object, Object> supportBanks() {
        Map<Object, Object> byType = new LinkedHashMap<>();
        for (String[] bin : BINS) {
            JSONObject type = new JSONObject(map("code", bin[3], "text", dbcrDesc(bin[3])));
            @SuppressWarnings("unchecked")
            List<Object> banks = (List<Object>) byType.computeIfAbsent(type, k -> new ArrayList<>());
            Map<String, Object> bank = map("code", bin[1], "name", bin[2]);
            if (!banks.contains(bank)) {
                banks.add(bank);
            }
        }
        return byType;
    }

    private Map<String, String> bio(String buyer) {
        return bio.computeIfAbsent(String.valueOf(buyer), k -> new HashMap<>());
    }

    /**
     * The signature must verify against the buyer's uploaded auth key, over a json that holds the last challenge given.
     */
    private void verifyBio(String buyer, String json, String sign, String saltLength) throws Refusal {
        Map<String, String> state = bio(buyer);
        String key = state.get("authKey");
        String challenge = state.remove("challenge");
        if (key == null || json == null || sign == null || challenge == null || !challenge.equals(JSON.parseObject(json).getString("challenge"))) {
            throw new Refusal(3001, "指纹验证失败");
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
            Signature verifier = Signature.getInstance("RSASSA-PSS");
            verifier.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, Integer.parseInt(saltLength), 1));
            verifier.initVerify(publicKey);
            verifier.update(json.getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(Base64.getDecoder().decode(sign))) {
                throw new Refusal(3001, "指纹验证失败");
            }
        } catch (Refusal refusal) {
            throw refusal;
        } catch (Exception e) {
            throw new Refusal(3001, "指纹验证失败");
        }
    }

    private String newToken(String prefix) {
        return prefix + Long.toHexString(random.nextLong());
    }

    private static String mask(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static String dbcrDesc(String dbcr) {
        return "CC".equals(dbcr) ? "信用卡" : "储蓄卡";
    }

    private static Map<String, Object> status(int code, String message) {
        return map("code", code, "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
