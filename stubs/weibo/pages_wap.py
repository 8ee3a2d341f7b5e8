"""m.weibo.cn: the WAP JSON answers (the core gzips them, as the caller always gunzips).

- /page/100505{uid}/detailJson?module=mblog&action=mblogs&page=N: the user's statuses;
- /searchs/weibo?key=K&page=N: the statuses whose text holds K;
  both {"mblogList": {mid: {bid, uid, cont, info, [pic], [zf]}}}, 10 a page, newest first;
- /{uid}/{bid}?format=json&type=pl&page=N: {"data": {cid: [uid, name, avatar, verified, text, time]}}.
A uid or status the data lacks has no page (404).
"""
import json

import weibo

SIZE = 10


def page_of(items, req):
    page = int(req.arg("page") or "1")
    return items[(page - 1) * SIZE:page * SIZE]


def pic(url):
    """pid, large picture and thumbnail, comma-separated (the thumbnail third)."""
    pid = url.rsplit("/", 1)[-1].split(".")[0]
    return "%s,%s,%s" % (pid, url.replace("/thumbnail/", "/bmiddle/"), url)


def counts(s):
    return len(weibo.reposts_of(s["mid"])), len(weibo.comments_of(s["mid"]))


def mblog(s):
    author = weibo.user(s["uid"])
    entry = {"bid": s["bid"], "uid": s["uid"], "cont": s["text"],
             "info": [author["name"], s["created_at"], s["source"]] + list(counts(s))}
    if s.get("pic"):
        entry["pic"] = pic(s["pic"])
    forwarded = weibo.status(s.get("retweeted", ""))
    if forwarded:
        fu = weibo.user(forwarded["uid"])
        entry["zf"] = [forwarded["mid"], [fu["uid"], fu["name"]], forwarded["text"]] + list(counts(forwarded)) + [
            [pic(forwarded["pic"])] if forwarded.get("pic") else 0, forwarded["source"], fu["avatar"], fu["verified"],
            forwarded["bid"], forwarded["created_at"]]
    return entry


def mblogs(statuses, req):
    return json.dumps({"mblogList": {s["mid"]: mblog(s) for s in page_of(statuses, req)}},
                      ensure_ascii=False), "application/json; charset=utf-8"


UIDS = "|".join(u["uid"] for u in weibo.DATA.get("users", []))
PAIRS = "|".join("%s/%s" % (s["uid"], s["bid"]) for s in weibo.DATA.get("statuses", []))


@weibo.route("m.weibo.cn", r"/page/100505(%s)/detailJson" % UIDS)
def user_statuses(req, uid):
    return mblogs(weibo.statuses_of(uid), req)


@weibo.route("m.weibo.cn", r"/searchs/weibo")
def search(req):
    found = [s for s in weibo.DATA.get("statuses", []) if req.arg("key") in s["text"]]
    return mblogs(sorted(found, key=lambda s: s["created_at"], reverse=True), req)


@weibo.route("m.weibo.cn", r"/(%s)" % PAIRS)
def comments(req, pair):
    s = weibo.status_by_char(*pair.split("/"))
    data = {}
    for c in page_of(weibo.comments_of(s["mid"]), req):
        author, text = weibo.user(c["uid"]), c["text"]
        if c.get("reply_to"):
            name = weibo.user(c["reply_to"])["name"]
            text = "回复<a href='http://m.weibo.cn/n/%s'>@%s</a>:%s" % (name, name, text)
        data[c["cid"]] = [c["uid"], author["name"], author["avatar"], author["verified"], text, c["created_at"]]
    return json.dumps({"data": data}, ensure_ascii=False), "application/json; charset=utf-8"
