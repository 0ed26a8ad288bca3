/*
 * Stand-in for the app's backend server (see StubServer): accounts and sessions, profile, check-in
 * and points, VIP status (pay page answers unpaid, activation codes are refused), key/values,
 * update check, captcha, resource sign, uploads, feedback and crash reports.
 */
package com.calnelia.stubserver;

import com.calnelia.stubserver.StubServer.Fail;
import com.calnelia.stubserver.StubServer.Raw;
import com.calnelia.stubserver.StubServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static com.calnelia.stubserver.StubServer.lng;
import static com.calnelia.stubserver.StubServer.obj;
import static com.calnelia.stubserver.StubServer.pub;
import static com.calnelia.stubserver.StubServer.s;

class AccountRoutes {
    private static final List<String> INFO_TYPES = Arrays.asList("nickname", "birthday", "gender", "company", "school", "personality_signature");
    private final StubServer srv;
    private final Random random = new Random();

    AccountRoutes(StubServer srv) {
        this.srv = srv;
    }

    static boolean isVip(JsonObject u) {
        return u != null && lng(u, "_vip_until") > System.currentTimeMillis();
    }

    /** The user as UserBean reads it: profile, VIP state and counts. */
    static JsonObject userJson(StubServer srv, JsonObject u) {
        JsonObject o = pub(u);
        String id = s(u, "id");
        boolean vip = isVip(u);
        o.addProperty("vip", vip);
        if (vip) {
            long days = (lng(u, "_vip_until") - System.currentTimeMillis() + 86399999L) / 86400000L;
            o.addProperty("expire_distance", days + "天");
        }
        o.addProperty("focus_count", srv.where("follows", f -> id.equals(s(f, "uid"))).size());
        o.addProperty("fans_count", srv.where("follows", f -> id.equals(s(f, "fuid"))).size());
        o.addProperty("post_count", srv.where("feeds", f -> id.equals(s(f, "post_uid"))).size());
        JsonObject last = srv.match("checkins", "uid", id);
        if (last != null) {
            o.addProperty("lastCheckInDate", s(last, "create_time").substring(0, 10));
        }
        return o;
    }

    /** A fresh auto-login code bound to this session: the answer of login and register. */
    private JsonObject signIn(Req r, JsonObject u) {
        String code = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("_code", code);
        r.session.uid = s(u, "id");
        return obj("auto_login_code", code, "user", userJson(srv, u));
    }

    void register() {
        srv.on("user/register", r -> {
            String name = r.need("username", "用户名不能为空");
            String pwd = r.need("password", "密码不能为空");
            if (srv.find("users", "username", name) != null) {
                throw new Fail(-6, "用户已经存在");
            }
            return signIn(r, srv.insert("users", obj("username", name, "nickname", name, "_password", pwd,
                    "avatar_url", srv.base + "img/avatar.png", "_points", 0, "_gold", 0)));
        });
        srv.on("user/login", r -> {
            JsonObject u = srv.find("users", "username", r.p("username"));
            if (u == null || !s(u, "_password").equals(r.p("password"))) {
                throw new Fail(-1, "用户名或密码有误");
            }
            return signIn(r, u);
        });
        srv.on("user/auto_login", r -> {
            JsonObject u = srv.checkCode(r.p("uid"), r.p("auto_login_code"));
            if (u == null) {
                throw new Fail(-10, "自动登录失效，请重新登录");
            }
            r.session.uid = s(u, "id");
            return userJson(srv, u);
        });
        srv.on("user/logout", r -> {
            r.session.uid = null;
            return null;
        });
        srv.on("user/quit", r -> null);
        srv.on("user/update_user_info", r -> {
            JsonObject u = r.user();
            String type = r.p("info_type");
            if (!INFO_TYPES.contains(type)) {
                throw new Fail(-1, "不支持修改该信息");
            }
            u.addProperty(type, r.p("value") == null ? "" : r.p("value"));
            return obj("user", userJson(srv, u));
        });
        srv.on("user/update_avatar", r -> {
            JsonObject u = r.user();
            u.addProperty("avatar_url", r.need("avatar_url", "头像地址不能为空"));
            return obj("user", userJson(srv, u), "avatar_url", s(u, "avatar_url"));
        });
        srv.on("user/update_pwd", r -> {
            JsonObject u = r.user();
            String captcha = r.session.captcha;
            r.session.captcha = null;
            if (captcha == null || !captcha.equalsIgnoreCase(r.p("captcha_code"))) {
                throw new Fail(-1, "验证码错误");
            }
            if (!s(u, "_password").equals(r.p("old_pwd"))) {
                throw new Fail(-1, "旧密码错误");
            }
            u.addProperty("_password", r.need("new_pwd", "新密码不能为空"));
            return new JsonObject();
        });
        srv.on("captcha", r -> {
            String code = String.format("%04d", random.nextInt(10000));
            r.session.captcha = code;
            return StubServer.png(0xF2F2F2, code);
        });
        srv.on("user/resource_sign", r -> {
            String sign = UUID.randomUUID().toString().replace("-", "");
            srv.insert("signs", obj("sign", sign, "phone_sign", r.p("phone_sign")));
            return obj("resource_sign", sign);
        });

        // 签到与积分
        srv.on("activity/is_check_in", r -> checkedToday(s(r.user(), "id")));
        srv.on("activity/check_in", r -> {
            JsonObject u = r.user();
            if (checkedToday(s(u, "id"))) {
                throw new Fail(-11, "今天已经签到");
            }
            JsonObject act = srv.find("activities", "_kind", "check_in");
            int reward = act == null ? 10 : (int) lng(act, "integration_count");
            srv.insert("checkins", obj("uid", s(u, "id")));
            u.addProperty("_points", lng(u, "_points") + reward);
            return reward;
        });
        srv.on("activity/week_history", r -> {
            String uid = s(r.user(), "id");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            long monday = c.getTimeInMillis();
            return StubServer.all(srv.where("checkins", o -> uid.equals(s(o, "uid")) && lng(o, "_created") >= monday));
        });
        srv.on("activity/activities", r -> {
            String uid = r.uidOrNull();
            JsonArray a = new JsonArray();
            for (JsonObject o : srv.table("activities")) {
                JsonObject p = pub(o);
                p.addProperty("finish_status", "check_in".equals(s(o, "_kind")) && uid != null && checkedToday(uid) ? 1 : 0);
                a.add(p);
            }
            return a;
        });
        srv.on("integration/count", r -> {
            JsonObject u = r.user();
            return obj("uid", s(u, "id"), "integration_count", lng(u, "_points"), "gold_count", lng(u, "_gold"));
        });

        // VIP：支付不在此重建，激活码一律拒绝
        srv.on("vip/query", r -> {
            JsonObject u = userJson(srv, r.user());
            return obj("uid", s(u, "id"), "vip", u.get("vip"), "expire_distance", s(u, "expire_distance"));
        });
        srv.on("vip/activate", r -> {
            r.user();
            r.need("code", "激活码不能为空");
            throw new Fail(-1, "激活码无效");
        });
        srv.on("pay/code_app", r -> {
            JsonObject u = r.user();
            JsonObject plan = null;
            for (JsonElement e : new JsonParser().parse(s(srv.find("key_values", "key", "buy_vip_json"), "value")).getAsJsonArray()) {
                if (s(e.getAsJsonObject(), "sort").equals(r.p("code"))) {
                    plan = e.getAsJsonObject();
                }
            }
            if (plan == null) {
                throw new Fail(-1, "没有该套餐");
            }
            JsonObject order = srv.insert("orders", obj("uid", s(u, "id"), "money", s(plan, "money"),
                    "times_info", s(plan, "times_info"), "status", "未支付"));
            return srv.base + "pay/order?no=" + s(order, "id");
        });
        srv.prefixes.put("pay/order", r -> {
            JsonObject o = srv.byId("orders", r.p("no"));
            if (o == null) {
                return StubServer.html("订单不存在", "");
            }
            return StubServer.html("开通VIP订单", "<p>订单号：" + s(o, "id") + "</p><p>套餐：" + StubServer.esc(s(o, "times_info"))
                    + "</p><p>金额：￥" + s(o, "money") + "</p><p>状态：" + s(o, "status")
                    + "</p><p>本服务器不接入支付，订单不会生效。</p>");
        });

        srv.on("key_value/find_value", r -> {
            String key = r.p("key");
            if ("scan_url".equals(key) || "magnetw_url".equals(key)) {
                return srv.base;
            }
            return s(srv.find("key_values", "key", key), "value");
        });
        srv.on("app/update_check", r -> {
            JsonObject app = srv.table("app").get(0);
            boolean newer = r.pi("version_code", Integer.MAX_VALUE) < lng(app, "version_code");
            JsonObject o = pub(app);
            o.addProperty("update", newer ? "Yes" : "No");
            return new Raw("application/json;charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        });
        srv.on("feedback/add", r -> {
            srv.insert("feedbacks", obj("content", r.need("content", "输入内容才能让我们更快改善！"), "type", r.p("type"),
                    "phone_sign", r.p("phone_sign"), "uid", r.uidOrNull()));
            return null;
        });
        srv.on("crash/add", r -> {
            srv.insert("crashes", obj("crash_code", r.p("crash_code"), "version_name", r.p("version_name"),
                    "phone_model", r.p("phone_model")));
            return null;
        });
        srv.on("resource/upload", r -> obj("img_url_list", upload(r)));
        srv.prefixes.put("uploads/", r -> {
            byte[] b = srv.uploads.get(r.path.substring("uploads/".length()));
            return b == null ? null : new Raw(r.path.endsWith(".png") ? "image/png" : "image/jpeg", b);
        });
        srv.prefixes.put("img/", r -> StubServer.png(0xFF000000 | r.path.hashCode() & 0x7F7F7F | 0x404040, null));
    }

    private boolean checkedToday(String uid) {
        JsonObject last = srv.match("checkins", "uid", uid);
        return last != null && s(last, "create_time").startsWith(StubServer.today());
    }

    /** Stores every file part of a multipart body; answers the URLs it is served under (none sent: an empty list). */
    private JsonArray upload(Req r) {
        JsonArray urls = new JsonArray();
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0) {
            throw new Fail(-1, "没有上传文件");
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) {
                continue;
            }
            String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = "u" + srv.insert("upload_log", new JsonObject()).get("id").getAsString()
                    + (part.substring(0, head).contains(".png") ? ".png" : ".jpg");
            srv.uploads.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
            urls.add(srv.base + "uploads/" + name);
        }
        return urls;
    }
}
