/*
 * Stand-in for the app's backend server (see StubServer): tribe tools, forum resources, meme packs,
 * expression templates (monthly free quota), books (buy, like, chapters, reading pages, download),
 * the magnet search and the plain pages the app's web screen opens.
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
import java.util.Base64;
import java.util.List;

import static com.calnelia.stubserver.StubServer.all;
import static com.calnelia.stubserver.StubServer.contains;
import static com.calnelia.stubserver.StubServer.esc;
import static com.calnelia.stubserver.StubServer.html;
import static com.calnelia.stubserver.StubServer.lng;
import static com.calnelia.stubserver.StubServer.obj;
import static com.calnelia.stubserver.StubServer.page;
import static com.calnelia.stubserver.StubServer.pub;
import static com.calnelia.stubserver.StubServer.s;

class ToolRoutes {
    /** Paths whose answer carries header data_change (the app's ContentMd5Interceptor list). */
    static final List<String> MD5_PATHS = Arrays.asList("speech_craft_title/all_title", "tribe_tools");
    private static final int TEMPLATE_QUOTA = 3;
    private final StubServer srv;

    ToolRoutes(StubServer srv) {
        this.srv = srv;
    }

    /** A forum resource; its download links only once unlocked (free, or the user is VIP). */
    private JsonObject forum(Req r, JsonObject o) {
        JsonObject p = pub(o);
        boolean buy = ContentRoutes.free(o) || AccountRoutes.isVip(r.userOrNull());
        p.addProperty("buy", buy);
        if (buy) {
            p.addProperty("download_info", s(o, "_download_info"));
        }
        return p;
    }

    private JsonObject book(Req r, JsonObject o) {
        JsonObject p = pub(o);
        p.addProperty("buy", ContentRoutes.bought(srv, r.uidOrNull(), "4", o));
        return p;
    }

    private int templatesLeft(String uid) {
        String month = StubServer.today().substring(0, 7);
        return TEMPLATE_QUOTA - srv.where("user_templates", o -> uid.equals(s(o, "uid")) && s(o, "create_time").startsWith(month)).size();
    }

    /** Template text with each {field_name} replaced by the given words (field id -> word) or defaults. */
    private String fill(JsonObject template, JsonObject words) {
        String text = s(template, "_text");
        for (JsonObject f : srv.where("template_fields", f -> s(f, "expression_templates_id").equals(s(template, "id")))) {
            String w = words != null && words.has(s(f, "id")) ? s(words, s(f, "id")) : s(f, "default_value");
            text = text.replace("{" + s(f, "field_name") + "}", w == null ? "" : w);
        }
        return text;
    }

    void register() {
        srv.on("tribe_tools", r -> all(srv.table("tribe_tools")));

        // 论坛资源
        srv.on("forum/classifications", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : srv.table("forum_classifications")) {
                JsonObject p = pub(c);
                p.add("forumList", page(r, srv.where("forums", f -> s(f, "forum_classification_id").equals(s(c, "id"))), 4, f -> forum(r, f)));
                a.add(p);
            }
            return a;
        });
        srv.on("forum/list", r -> page(r, srv.where("forums", f -> r.p("classification_id") == null
                || r.p("classification_id").equals(s(f, "forum_classification_id"))), 10, f -> forum(r, f)));
        srv.on("forum/search", r -> page(r, srv.where("forums", f -> contains(f, r.p("keyword"), "name", "content", "description")), 10, f -> forum(r, f)));
        srv.on("forum/content", r -> {
            JsonObject f = srv.need("forums", r.p("id"));
            f.addProperty("scan_count", lng(f, "scan_count") + 1);
            return forum(r, f);
        });
        srv.on("forum/download_res", r -> forum(r, srv.need("forums", r.p("id"))));

        // 斗图表情
        srv.on("image_battle/types", r -> page(r, srv.table("image_battle_types"), 5, t -> {
            JsonObject p = pub(t);
            p.add("imageBattleList", page(srv.new Req(), srv.where("image_battles", b -> s(t, "id").equals(s(b, "_type_id"))), 8));
            return p;
        }));
        srv.on("image_battle/by_type", r -> {
            String type = r.p("type");
            List<JsonObject> rows;
            if ("1".equals(type)) {
                rows = srv.where("image_battles", b -> "true".equals(s(b, "_flirt")));
            } else if ("2".equals(type)) {
                rows = srv.where("image_battles", b -> true);
                rows.sort((a, b) -> Long.compare(lng(b, "hot"), lng(a, "hot")));
            } else if ("3".equals(type)) {
                String uid = s(r.user(), "id");
                rows = srv.where("image_battles", b -> srv.match("collections", "uid", uid, "type", "9", "collection_id", s(b, "id")) != null);
            } else {
                rows = srv.where("image_battles", b -> s(b, "_type_id").equals(type));
            }
            return page(r, rows, 12);
        });
        srv.on("image_battle/search", r -> page(r, srv.where("image_battles", b -> contains(b, r.p("keyword"), "name")), 12));
        srv.on("image_battle/images", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : srv.need("image_battles", r.p("id")).getAsJsonArray("_images")) {
                a.add(obj("img_url", e.getAsString()));
            }
            JsonArray out = new JsonArray();
            int from = (Math.max(1, r.pi("page_num", 1)) - 1) * 12;
            for (int i = from; i < a.size() && i < from + 12; i++) {
                out.add(a.get(i));
            }
            return out;
        });
        srv.on("image_battle/add_hot", r -> {
            JsonObject b = srv.need("image_battles", r.p("id"));
            b.addProperty("hot", lng(b, "hot") + 1);
            return null;
        });

        // 表白模板：每月免费次数
        srv.on("expression_templates/list", r -> page(r, srv.table("expression_templates"), 10));
        srv.on("expression_templates_field/find_fields", r -> all(srv.where("template_fields",
                f -> s(f, "expression_templates_id").equals(r.p("template_id")))));
        srv.on("expression_templates/user_times", r -> templatesLeft(s(r.user(), "id")));
        srv.on("expression_templates/add_user_template", r -> {
            String uid = s(r.user(), "id");
            JsonObject t = srv.need("expression_templates", r.p("template_id"));
            if (templatesLeft(uid) <= 0) {
                throw new Fail(-18, "本月发表模板次数已经用完");
            }
            JsonObject words;
            try {
                words = new JsonParser().parse(r.need("fields", "请填写所有内容")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(-1, "请填写所有内容");
            }
            t.addProperty("hot", lng(t, "hot") + 1);
            return s(srv.insert("user_templates", obj("uid", uid, "expression_templates_id", s(t, "id"), "_words", words)), "id");
        });
        srv.on("expression_templates/user_templates", r -> {
            String uid = s(r.user(), "id");
            return page(r, srv.where("expression_templates", t -> srv.match("user_templates", "uid", uid,
                    "expression_templates_id", s(t, "id")) != null), 10);
        });
        srv.on("expression_templates/template_detail", r -> {
            String uid = s(r.user(), "id");
            JsonObject t = srv.need("expression_templates", r.p("template_user_id"));
            return page(r, srv.where("user_templates", u -> uid.equals(s(u, "uid")) && s(t, "id").equals(s(u, "expression_templates_id"))), 10,
                    u -> obj("id", s(u, "id"), "title", s(t, "title"), "img_url", s(t, "img_url"), "hot", lng(t, "hot"), "create_time", s(u, "create_time")));
        });
        srv.on("expression_templates/preview", r -> {
            JsonObject t = srv.byId("expression_templates", r.p("id"));
            return t == null ? html("模板不存在", "") : html(s(t, "title"), "<p>" + esc(fill(t, null)) + "</p>");
        });
        srv.on("love/you", r -> {
            JsonObject u = srv.byId("user_templates", r.p("i"));
            JsonObject t = u == null ? null : srv.byId("expression_templates", s(u, "expression_templates_id"));
            return t == null ? html("内容不存在", "") : html(s(t, "title"), "<p>" + esc(fill(t, u.getAsJsonObject("_words"))) + "</p>");
        });

        // 书籍（书城的三个列表每页12本：应用收到不足12本即视为最后一页）
        srv.on("hold_girl_book/list", r -> page(r, srv.table("hold_girl_books"), 12, b -> book(r, b)));
        srv.on("hold_girl_book/free", r -> page(r, srv.where("hold_girl_books", ContentRoutes::free), 12, b -> book(r, b)));
        srv.on("hold_girl_book/vip", r -> page(r, srv.where("hold_girl_books", b -> !ContentRoutes.free(b)), 12, b -> book(r, b)));
        srv.on("hold_girl_book/search", r -> page(r, srv.where("hold_girl_books", b -> contains(b, r.p("keyword"), "name", "author", "tag")), 10, b -> book(r, b)));
        srv.on("hold_girl_book_like/like", r -> {
            String uid = s(r.user(), "id");
            return page(r, srv.where("hold_girl_books", b -> srv.match("book_likes", "uid", uid, "book_id", s(b, "id")) != null), 10, b -> book(r, b));
        });
        srv.on("hold_girl_book/detail", r -> {
            JsonObject b = srv.need("hold_girl_books", r.p("id"));
            b.addProperty("scan_count", lng(b, "scan_count") + 1);
            return book(r, b);
        });
        srv.on("hold_girl_book/scan", r -> book(r, srv.need("hold_girl_books", r.p("id"))));
        srv.on("hold_girl_book/buy", r -> {
            JsonObject b = srv.need("hold_girl_books", r.p("id"));
            ContentRoutes.buy(srv, r.user(), "4", b, r.pi("buy_type", 1));
            return book(r, b);
        });
        srv.on("purchase_record/check_buy", r -> {
            JsonObject b = srv.byId("4".equals(r.p("type")) ? "hold_girl_books" : "articles", r.p("id"));
            return b != null && ContentRoutes.purchase(srv, r.uidOrNull(), r.p("type"), b) != null;
        });
        srv.on("hold_girl_book_like/check_user_like", r -> r.uidOrNull() != null
                && srv.match("book_likes", "uid", r.uidOrNull(), "book_id", r.p("book_id")) != null ? 1 : 0);
        srv.on("hold_girl_book_like/add_like", r -> {
            String uid = s(r.user(), "id");
            JsonObject b = srv.need("hold_girl_books", r.p("book_id"));
            srv.toggle("book_likes", r.pi("like", 0) == 1, "uid", uid, "book_id", s(b, "id"));
            return null;
        });
        srv.on("hold_girl_book_txt/direction", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : srv.where("book_txts", o -> s(o, "hold_girl_book_id").equals(r.p("book_id")))) {
                JsonObject p = pub(o);
                p.remove("content");
                a.add(p);
            }
            return a;
        });
        srv.on("hold_girl_book_txt/content", r -> {
            JsonObject o = srv.need("book_txts", r.p("id"));
            JsonObject b = srv.need("hold_girl_books", s(o, "hold_girl_book_id"));
            if (!ContentRoutes.bought(srv, r.uidOrNull(), "4", b) && !AccountRoutes.isVip(r.userOrNull())) {
                throw new Fail(-1, "此书籍为会员专享");
            }
            return pub(o);
        });
        srv.prefixes.put("book/reading/", r -> {
            JsonObject b = srv.byId("hold_girl_books", r.path.substring("book/reading/".length()));
            if (b == null) {
                return html("书籍不存在", "");
            }
            StringBuilder sb = new StringBuilder("<p>" + esc(s(b, "author")) + "</p><p>" + esc(s(b, "book_desc")) + "</p>");
            for (int i = 1; !"epub".equals(r.p("book")) && i <= lng(b, "pager_count"); i++) {
                sb.append("<img width=\"100%\" src=\"").append(srv.base).append("img/book").append(s(b, "id")).append("_").append(i).append(".png\">");
            }
            return html(s(b, "name"), sb.toString());
        });
        srv.prefixes.put("forum/file/", r -> {
            JsonObject f = srv.byId("forums", r.path.substring("forum/file/".length()));
            return f == null ? null : html(s(f, "name"), "<p>" + esc(s(f, "description")) + "</p>");
        });
        srv.prefixes.put("book/download/", r -> {
            JsonObject b = srv.byId("hold_girl_books", r.path.substring("book/download/".length()));
            return b == null ? null : new Raw("application/pdf", ("%PDF-1.1\n% " + s(b, "name") + "\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                    + "2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.UTF_8));
        });

        // 磁力搜索（TvBaseUrl）
        srv.on("magnet/search", r -> {
            if (srv.find("signs", "sign", r.p("resource_sign")) == null) {
                throw new Fail(-1, "请求资源校验失败");
            }
            return obj("magnet_list", page(r, srv.where("magnets", m -> contains(m, r.p("keyword"), "name")), 20));
        });

        // 网页
        srv.prefixes.put("html/app/", r -> {
            JsonObject p = srv.find("pages", "path", r.path);
            return p == null ? null : html(s(p, "title"), s(p, "body"));
        });
        srv.on("tools/pretend_pay.html", r -> html("假装支付", "<p>微信支付 ￥" + esc(r.p("money") == null ? "520.00" : r.p("money"))
                + "</p><button onclick=\"Android.downloadimage('data:image/png;base64,"
                + Base64.getEncoder().encodeToString(StubServer.png(0x09BB07, null).body) + "')\">保存截图</button>"));
    }
}
