package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement server's paths for one area of the app (see LocalServer): the recharge page's goods, balance
 * and payment switches (recharge.json, the balance being the user's gold), and its orders. An order is created
 * unpaid and stays so: the payment services are stand-ins that never pay, so no balance changes here.
 */
final class RechargeArea {

    /** order id → the order (uid, pid, quantity, channel, state "unpaid"). */
    private static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    private RechargeArea() {
    }

    static void register(LocalServer server) {
        JSONObject recharge = server.store.load("recharge.json");
        server.route("/api/pay/rechargeInfo", r -> UserArea.loggedIn(r, user -> {
            JSONObject info = new JSONObject(true);
            info.put("balance", user.getString("gold"));
            info.put("list", recharge.getJSONArray("goods"));
            info.put("ptsw", recharge.getJSONObject("ptsw"));
            info.put("max_limit_amount", recharge.getJSONObject("max_limit_amount"));
            info.put("min_amount", recharge.getString("min_amount"));
            info.put("default_msg", recharge.getString("default_msg"));
            info.put("first_pay", "0");
            info.put("fans_pay_switch", "0");
            return LocalServer.ok(info);
        }));
        server.route("/api/pay/createOrder", r -> UserArea.loggedIn(r, user -> {
            String channel = r.param("pay_ch", "");
            if (!"1".equals(switchOf(recharge.getJSONObject("ptsw"), channel))) {
                return LocalServer.error(120101, "该支付方式暂不可用");
            }
            JSONObject good = goodOf(recharge, r.param("pid", ""));
            int quantity = r.intParam("quantity", 0);
            if (good == null || quantity < recharge.getIntValue("min_amount")) {
                return LocalServer.error(120102, "商品信息错误");
            }
            String orderId = UUID.randomUUID().toString().replace("-", "");
            JSONObject order = new JSONObject(true);
            order.put("uid", user.getString("uid"));
            order.put("pid", good.getString("pid"));
            order.put("quantity", quantity);
            order.put("pay_ch", channel);
            order.put("state", "unpaid");
            orders.put(orderId, order);
            JSONObject ext = new JSONObject(true);
            if ("10".equals(channel)) {
                ext.put("tn", orderId);
            } else {
                ext.put("appid", "local");
                ext.put("partnerid", "local");
                ext.put("prepayid", orderId);
                ext.put("noncestr", orderId.substring(0, 16));
                ext.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                ext.put("package", "Sign=WXPay");
                ext.put("sign", orderId);
            }
            JSONObject payInfo = new JSONObject(true);
            payInfo.put("order_id", orderId);
            payInfo.put("ext", ext.toJSONString());
            return LocalServer.ok(payInfo);
        }));
    }

    /** The tier with pid, or the custom-quantity tier. */
    private static JSONObject goodOf(JSONObject recharge, String pid) {
        JSONObject good = Store.find(recharge.getJSONArray("goods"), "pid", pid);
        if (good == null && (pid.isEmpty() || recharge.getString("custom_pid").equals(pid))) {
            good = new JSONObject();
            good.put("pid", recharge.getString("custom_pid"));
        }
        return good;
    }

    private static String switchOf(JSONObject ptsw, String channel) {
        switch (channel) {
            case "9":
                return ptsw.getString("aliPay");
            case "8":
                return ptsw.getString("weixinPay");
            case "10":
                return ptsw.getString("unionPay");
            case "18":
                return ptsw.getString("qqWallet");
            case "20":
                return ptsw.getString("paypal");
            default:
                return null;
        }
    }
}
