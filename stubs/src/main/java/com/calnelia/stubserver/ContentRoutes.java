/*
 * Stand-in for the app's backend server (see StubServer): phrase categories and phrases, articles
 * and chat records (bought with points or gold), the feed with comments and likes, follows,
 * collections and the "related to me" list.
 */
package com.calnelia.stubserver;

import com.calnelia.stubserver.StubServer.Fail;
import com.calnelia.stubserver.StubServer.Req;
import com.calnelia.stubserver.StubServer.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Function;

import static com.calnelia.stubserver.StubServer.all;
import static com.calnelia.stubserver.StubServer.contains;
import static com.calnelia.stubserver.StubServer.lng;
import static com.calnelia.stubserver.StubServer.obj;
import static com.calnelia.stubserver.StubServer.page;
import static com.calnelia.stubserver.StubServer.pub;
import static com.calnelia.stubserver.StubServer.s;

class ContentRoutes {
    private final StubServer srv;

    ContentRoutes(StubServer srv) {
        this.srv = srv;
    }

    static boolean free(JsonObject item) {
        return lng(item, "rule") == 0;
    }

    /** Buys item (table type 2 chat record, 4 book) with points (buyType 1) or gold (2), by its rule. */
    static void buy(StubServer srv, JsonObject u, String type, JsonObject item, int buyType) {
        String uid = s(u, "id");
        if (bought(srv, uid, type, item)) {
            return;
        }
        int rule = (int) lng(item, "rule");
        boolean points = rule != 2 && rule != 4 && rule != 5;
        boolean gold = rule == 2 || rule == 3 || rule == 5 || rule == 6;
        String key = buyType == 1 && points ? "_points" : buyType == 2 && gold ? "_gold" : null;
        if (key == null) {
            throw new Fail(-1, "不支持该购买方式");
        }
        long price = lng(item, buyType == 1 ? "integration" : "gold_num");
        if (lng(u, key) < price) {
            throw new Fail(-1, "余额不足");
        }
        u.addProperty(key, lng(u, key) - price);
        srv.insert("purchases", obj("uid", uid, "type", type, "item_id", s(item, "id")));
    }

    /** The user's purchase row of item (table type 2 chat record, 4 book), or null. */
    static JsonObject purchase(StubServer srv, String uid, String type, JsonObject item) {
        return srv.match("purchases", "uid", uid, "type", type, "item_id", s(item, "id"));
    }

    static boolean bought(StubServer srv, String uid, String type, JsonObject item) {
        return free(item) || purchase(srv, uid, type, item) != null;
    }

    boolean collected(String uid, Object type, String id) {
        return uid != null && srv.match("collections", "uid", uid, "type", String.valueOf(type), "collection_id", id) != null;
    }

    String nick(String uid) {
        JsonObject u = srv.byId("users", uid);
        return u == null ? null : s(u, "nickname");
    }

    private JsonObject craft(Req r, JsonObject o) {
        JsonObject p = pub(o);
        p.addProperty("collection", collected(r.uidOrNull(), 1, s(o, "id")) ? 1 : 0);
        return p;
    }

    private JsonObject article(Req r, JsonObject o) {
        JsonObject p = pub(o);
        String uid = r.uidOrNull();
        boolean chat = "2".equals(s(o, "tableType"));
        p.addProperty("collection", collected(uid, chat ? 2 : 6, s(o, "id")));
        p.addProperty("is_focus", uid != null && srv.match("follows", "uid", uid, "fuid", s(o, "post_uid")) != null ? 1 : 0);
        JsonObject record = chat && !free(o) ? purchase(srv, uid, "2", o) : null;
        if (record != null) {
            p.addProperty("purchase_record_id", s(record, "id"));
        }
        return p;
    }

    private JsonObject feed(Req r, JsonObject o) {
        JsonObject p = pub(o);
        String id = s(o, "id");
        JsonObject poster = srv.byId("users", s(o, "post_uid"));
        p.addProperty("username", s(poster, "nickname"));
        p.addProperty("avatar_url", s(poster, "avatar_url"));
        JsonArray likes = new JsonArray();
        for (JsonObject l : srv.where("feed_likes", l -> id.equals(s(l, "feed_id")))) {
            likes.add(obj("uid", s(l, "uid"), "name", nick(s(l, "uid"))));
        }
        p.add("feedLikes", likes);
        p.addProperty("likeCount", likes.size());
        p.addProperty("commentCount", srv.where("comments", c -> id.equals(s(c, "feed_id"))).size());
        p.addProperty("scanCount", lng(o, "_scan"));
        p.addProperty("collection", collected(r.uidOrNull(), 4, id));
        return p;
    }

    private JsonObject comment(Req r, JsonObject o, boolean withSons) {
        JsonObject p = pub(o);
        String id = s(o, "id");
        JsonObject from = srv.byId("users", s(o, "from_uid"));
        p.addProperty("from_username", s(from, "nickname"));
        p.addProperty("avatar_url", s(from, "avatar_url"));
        p.addProperty("to_username", nick(s(o, "to_uid")));
        p.addProperty("like_count", srv.where("comment_likes", l -> id.equals(s(l, "comment_id"))).size());
        p.addProperty("is_like", r.uidOrNull() != null && srv.match("comment_likes", "uid", r.uidOrNull(), "comment_id", id) != null);
        List<JsonObject> sons = srv.where("comments", c -> id.equals(s(c, "comment_id")));
        p.addProperty("sonCommentCount", sons.size());
        p.addProperty("comment_count", sons.size());
        if (withSons) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < sons.size() && i < 3; i++) {
                a.add(comment(r, sons.get(i), false));
            }
            p.add("feedCommentList", a);
        }
        return p;
    }

    /** Page of rows, or with fresh=true only the rows added since this session last loaded page 1 (none before its first load). */
    private JsonObject freshList(Req r, String key, List<JsonObject> rows, String listName, Function<JsonObject, JsonObject> f) {
        boolean fresh = r.pb("fresh");
        long since = r.session.seen.getOrDefault(key, Long.MAX_VALUE);
        JsonArray a;
        if (fresh) {
            a = new JsonArray();
            for (JsonObject o : rows) {
                if (lng(o, "_created") > since) {
                    a.add(f.apply(o));
                }
            }
        } else {
            a = page(r, rows, 10, f);
        }
        if (fresh || r.pi("page_num", 1) == 1) {
            r.session.seen.put(key, System.currentTimeMillis());
        }
        JsonObject data = new JsonObject();
        data.add(listName, a);
        data.addProperty("is_fresh", fresh);
        return data;
    }

    /** A "related to me" entry for owner (nothing when the actor is the owner). */
    private void relate(String owner, JsonObject actor, int type, JsonObject feed, String content, String contentId, String toContent) {
        if (owner == null || owner.equals(s(actor, "id"))) {
            return;
        }
        JsonArray imgs = feed == null ? null : feed.getAsJsonArray("feedImgs");
        srv.insert("relative_me", obj("_owner", owner, "type", type, "from_uid", s(actor, "id"), "from_username", s(actor, "nickname"),
                "avatar_url", s(actor, "avatar_url"), "to_uid", owner, "to_username", nick(owner), "content", content,
                "content_id", contentId, "to_content", toContent, "subject", s(feed, "content"), "subject_id", s(feed, "id"),
                "subject_uid", s(feed, "post_uid"), "subject_username", feed == null ? null : nick(s(feed, "post_uid")),
                "image_url", imgs == null || imgs.size() == 0 ? null : s(imgs.get(0).getAsJsonObject(), "img_url")));
    }

    /** What a collection row shows: [content, author name, author uid] of the collected thing. */
    private String[] target(String type, String id) {
        String table = "1".equals(type) ? "speech_crafts" : "2".equals(type) || "6".equals(type) ? "articles"
                : "4".equals(type) ? "feeds" : "5".equals(type) ? "forums" : "9".equals(type) ? "image_battles" : null;
        JsonObject o = table == null ? null : srv.byId(table, id);
        if (o == null) {
            return null;
        }
        String uid = s(o, o.has("post_uid") ? "post_uid" : "uid");
        String text = s(o, o.has("title") && !"speech_crafts".equals(table) ? "title" : o.has("content") ? "content" : "name");
        return new String[]{text, uid == null ? s(o, "username") : nick(uid), uid};
    }

    void register() {
        // 话术分类与话术
        srv.on("speech_craft_title/all_title", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject t1 : srv.table("title1")) {
                JsonObject p = pub(t1);
                p.add("title2List", all(srv.where("title2", o -> s(o, "title1_id").equals(s(t1, "id")))));
                a.add(p);
            }
            return obj("title1_list", a);
        });
        srv.on("speech_craft_title/title2", r -> obj("title2_list", all(srv.where("title2", o -> s(o, "title1_id").equals(r.p("title1_id"))))));
        srv.on("speech_craft/speech_craft_content", r -> {
            JsonObject t2 = srv.need("title2", r.p("title2_id"));
            if (lng(t2, "status") != 1 && !AccountRoutes.isVip(r.userOrNull())) {
                throw new Fail(-1, "此话术为会员专享，请先开通VIP");
            }
            return freshList(r, "title2_" + s(t2, "id"), srv.where("speech_crafts", o -> s(t2, "id").equals(s(o, "title2_id"))),
                    "speech_craft_list", o -> craft(r, o));
        });
        srv.on("speech_craft/post_type", r -> freshList(r, "post_type", srv.where("speech_crafts",
                o -> String.valueOf(r.pi("post_type_id", 2)).equals(s(o, "_post_type"))), "speech_craft_list", o -> craft(r, o)));
        srv.on("speech_craft", r -> obj("speech_craft_list", page(r, srv.table("speech_crafts"), 10, o -> craft(r, o))));
        Route search = r -> page(r, srv.where("speech_crafts", o -> contains(o, r.p("content"), "content", "title")), 10, o -> craft(r, o));
        srv.on("speech_craft/search", r -> obj("speech_craft_list", search.run(r)));
        // SpeechCraftApi.searchCrafts (the float search): the same search, answered as a plain list
        srv.on("speech_craft/search_crafts", search);
        srv.on("speech_craft/user_speech_craft", r -> obj("speech_craft_list", page(r,
                srv.where("speech_crafts", o -> s(o, "post_uid") != null && s(o, "post_uid").equals(r.p("uid"))), 10, o -> craft(r, o))));
        srv.on("speech_craft/insert", r -> {
            JsonObject u = r.user();
            String content = r.need("content", "话术内容不能为空！");
            JsonObject t2 = srv.byId("title2", r.p("title2_id"));
            return obj("speech_craft", craft(r, srv.insert("speech_crafts", obj("title2_id", s(t2, "id"), "title", s(t2, "title"),
                    "content", content, "name", s(u, "nickname"), "post_uid", s(u, "id"), "_post_type", 2))));
        });
        srv.on("speechcraft_alter/add", r -> {
            srv.insert("alters", obj("content", r.need("content", "内容不能为空"), "title2_id", r.p("title2_id"),
                    "speechcraft_id", r.p("speechcraft_id"), "uid", r.uidOrNull()));
            return null;
        });
        srv.on("search_keyword/suggest", r -> obj("search_keyword_list", all(srv.where("keywords", o -> contains(o, r.p("keyword"), "keyword")))));

        // 文章与聊天记录
        srv.on("article/article_content", r -> {
            JsonObject o = srv.need("articles", r.p("id"));
            if ("2".equals(s(o, "tableType")) && !bought(srv, r.uidOrNull(), "2", o)) {
                throw new Fail(-1, "请先购买该聊天记录");
            }
            o.addProperty("scan_count", lng(o, "scan_count") + 1);
            return obj("article", article(r, o));
        });
        srv.on("article/article_recomment", r -> freshList(r, "article", srv.where("articles", o -> "6".equals(s(o, "tableType"))),
                "article_list", o -> article(r, o)));
        srv.on("article", r -> obj("article_list", page(r, srv.where("articles", o -> "6".equals(s(o, "tableType"))
                && (r.p("uid") == null || r.p("uid").equals(s(o, "post_uid")))), 10, o -> article(r, o))));
        srv.on("article/publish", r -> {
            JsonObject u = r.user();
            return obj("article", article(r, srv.insert("articles", obj("title", r.need("title", "标题不能为空"),
                    "content", r.need("content", "内容不能为空"), "type_id", r.p("type_id"), "post_uid", s(u, "id"),
                    "name", s(u, "nickname"), "avatar_url", s(u, "avatar_url"), "type", 0,
                    "type_name", "恋爱心得", "tableType", 6, "commentCount", 0))));
        });
        srv.on("chat_record/list_all", r -> page(r, srv.where("articles", o -> "2".equals(s(o, "tableType"))), 10, o -> article(r, o)));
        srv.on("chat_record/buy", r -> {
            JsonObject o = srv.need("articles", r.p("id"));
            buy(srv, r.user(), "2", o, r.pi("buy_type", 1));
            return article(r, o);
        });

        // 动态、评论、点赞
        srv.on("feed", r -> obj("feed_list", page(r, srv.where("feeds", o -> r.p("uid") == null
                || r.p("uid").equals(s(o, "post_uid"))), 10, o -> feed(r, o))));
        srv.on("feed/find_feed", r -> {
            JsonObject f = feed(r, srv.need("feeds", r.p("id")));
            f.add("feedCommentList", page(r, srv.where("comments", o -> s(o, "comment_id") == null
                    && s(f, "id").equals(s(o, "feed_id"))), 10, o -> comment(r, o, true)));
            return obj("feed", f);
        });
        srv.on("feed/publish", r -> {
            JsonObject u = r.user();
            String content = r.need("content", "写点什么吧");
            JsonArray imgs = new JsonArray();
            for (String pair : new String(r.body, java.nio.charset.StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith("img_url_list=")) {
                    imgs.add(obj("img_url", java.net.URLDecoder.decode(pair.substring(13), "UTF-8")));
                }
            }
            return obj("feed", feed(r, srv.insert("feeds", obj("post_uid", s(u, "id"), "content", content, "feedImgs", imgs))));
        });
        srv.on("feed_scan/add_feed_scan", r -> {
            JsonObject o = srv.need("feeds", r.p("feed_id"));
            o.addProperty("_scan", lng(o, "_scan") + 1);
            return null;
        });
        srv.on("feed_like/feed_like_action", r -> {
            JsonObject u = r.user();
            JsonObject f = srv.need("feeds", r.p("feed_id"));
            if (srv.toggle("feed_likes", r.pb("like"), "uid", s(u, "id"), "feed_id", s(f, "id"))) {
                relate(s(f, "post_uid"), u, 3, f, null, null, null);
            }
            return null;
        });
        srv.on("feed/feed_content_comment", r -> obj("feed_comment_list", page(r, srv.where("comments",
                o -> s(o, "comment_id") == null && s(o, "feed_id").equals(r.p("feed_id"))), 10, o -> comment(r, o, true))));
        srv.on("feed_comment/find_son", r -> obj("feed_comment_list", page(r, srv.where("comments",
                o -> r.p("comment_id") != null && r.p("comment_id").equals(s(o, "comment_id"))), 12, o -> comment(r, o, false))));
        srv.on("feed_comment/insert", r -> {
            JsonObject u = r.user();
            String content = r.need("content", "评论内容不能为空！");
            JsonObject parent = r.p("comment_id") == null ? null : srv.need("comments", r.p("comment_id"));
            if (parent != null && s(parent, "comment_id") != null) {
                parent = srv.need("comments", s(parent, "comment_id")); // 回复的回复挂在一级评论下
            }
            JsonObject f = srv.need("feeds", parent == null ? r.p("feed_id") : s(parent, "feed_id"));
            String to = parent == null ? null : r.p("to_uid") != null ? r.p("to_uid") : s(parent, "from_uid");
            JsonObject c = srv.insert("comments", obj("content", content, "from_uid", s(u, "id"), "to_uid", to,
                    "feed_id", s(f, "id"), "comment_id", parent == null ? null : s(parent, "id")));
            if (parent == null) {
                relate(s(f, "post_uid"), u, 1, f, content, s(c, "id"), null);
            } else {
                relate(to, u, 2, f, content, s(c, "id"), s(parent, "content"));
            }
            return obj("feed_comment", comment(r, c, false));
        });
        srv.on("feed_comment_like/insert", r -> {
            JsonObject u = r.user();
            JsonObject c = srv.need("comments", r.p("feed_comment_id"));
            if (srv.toggle("comment_likes", r.pb("is_like"), "uid", s(u, "id"), "comment_id", s(c, "id"))) {
                relate(s(c, "from_uid"), u, 4, srv.byId("feeds", s(c, "feed_id")), null, s(c, "id"), s(c, "content"));
            }
            return null;
        });
        srv.on("relative_me", r -> {
            String uid = s(r.user(), "id");
            return obj("relative_me_list", page(r, srv.where("relative_me", o -> uid.equals(s(o, "_owner"))), 10));
        });

        // 关注
        srv.on("user_fans/insert", r -> {
            JsonObject u = r.user();
            JsonObject other = srv.byId("users", r.p("fuid"));
            if (other == null) {
                throw new Fail(-1, "用户不存在");
            }
            if (other == u) {
                throw new Fail(-1, "自己不能关注自己");
            }
            srv.toggle("follows", r.pb("valid"), "uid", s(u, "id"), "fuid", s(other, "id"));
            return null;
        });
        srv.on("user_fans/my_fans", r -> fans(r, true));
        srv.on("user_fans/my_focus", r -> fans(r, false));
        srv.on("user_fans/fans_posts_count", r -> obj("fans_posts", counts(AccountRoutes.userJson(srv, r.user()), null)));
        srv.on("user_fans/fans_home_page_count", r -> {
            JsonObject u = srv.byId("users", r.p("uid"));
            if (u == null) {
                throw new Fail(-1, "此用户没有个人空间");
            }
            JsonObject user = AccountRoutes.userJson(srv, u);
            return obj("fans_posts", counts(user, r.uidOrNull()), "user", user);
        });

        // 收藏
        srv.on("collection/insert", r -> {
            String uid = s(r.user(), "id");
            String type = r.p("type");
            String id = r.p("collection_id");
            boolean on = "12".equals(r.p("status_id"));
            if (on && target(type, id) == null) {
                throw new Fail(-1, "收藏的内容不存在");
            }
            srv.toggle("collections", on, "uid", uid, "type", type, "collection_id", id);
            return null;
        });
        srv.on("collection/collection_state", r -> collected(r.uidOrNull(), r.p("type"), r.p("collection_id")));
        srv.on("collection/user_collection", r -> {
            String uid = s(r.user(), "id");
            return obj("collection_list", page(r, srv.where("collections", o -> uid.equals(s(o, "uid"))), 10, o -> {
                String[] t = target(s(o, "type"), s(o, "collection_id"));
                return obj("collection_id", s(o, "collection_id"), "type", lng(o, "type"), "content", t == null ? "内容已删除" : t[0],
                        "from_username", t == null ? null : t[1], "uid", t == null ? null : t[2], "create_time", lng(o, "_created"));
            }));
        });
    }

    /** The counts of a user as userJson shows it, and whether viewer (if any) follows them. */
    private JsonObject counts(JsonObject user, String viewer) {
        JsonObject o = obj("focus_count", user.get("focus_count"), "fans_count", user.get("fans_count"), "post_count", user.get("post_count"));
        if (viewer != null) {
            o.addProperty("current_user_focus", srv.match("follows", "uid", viewer, "fuid", s(user, "id")) != null ? 1 : 0);
        }
        return o;
    }

    /** Follow rows: uid follows fuid; "fans" are the rows whose fuid is me, "focus" those whose uid is me. */
    private JsonObject fans(Req r, boolean fansOfMe) {
        String me = s(r.user(), "id");
        return obj("user_fans_list", page(r, srv.where("follows", o -> me.equals(s(o, fansOfMe ? "fuid" : "uid"))), 12, o -> {
            JsonObject a = srv.byId("users", s(o, "uid"));
            JsonObject b = srv.byId("users", s(o, "fuid"));
            JsonObject other = fansOfMe ? a : b;
            return obj("id", s(o, "id"), "uid", s(a, "id"), "username", s(a, "username"), "nickname", s(a, "nickname"),
                    "fuid", s(b, "id"), "fusername", s(b, "username"), "fnickname", s(b, "nickname"),
                    "focus_time", s(o, "create_time"), "avatar_url", s(other, "avatar_url"),
                    "other_focus", srv.match("follows", "uid", s(b, "id"), "fuid", s(a, "id")) != null);
        }));
    }
}
