"""What a user liked (赞), and who liked a thing: the pages that praise/ and test/ read.

Rendered from data/likes.json (books, movies, music, places, likes: uid -> liked thing ids,
footprints: uid -> tab "1"|"2"|"3" -> place ids, liked_statuses: uid -> mids, likes_unavailable)
and the shared users and statuses. Counts are computed: likes of a thing, check-ins of a place,
likes, reposts and comments of a status.
- /p/100505{uid}/book|movie|music[?page=N]: the liked items, PER_PAGE a page, a W_pages pager
  (bpfilter links, 下一页), or the kind's "nothing liked" notice;
- /p/100505{uid}/footprint?page=N&filter=tabs=iy|oy|zy...: the places on tab 1, 2 or 3 (all without);
- /p/100505{uid}/like[?page=N]: 共N条 (only when the likes take more than one page) and the first SLICE
  of a page of three slices of liked statuses (a repost of a deleted status shows the deletion notice);
  with pids=Pl_Core_LeftPicText__34, the liked places (page label 1/N);
- /p/aj/mblog/mbloglist?id=100505{uid}&feed_type=2&page=N&pagebar=0|1: the other two slices;
- /p/{book, movie, music or place id}/like?page=N: who liked it (共N人, USERS_PER_PAGE a page);
- /p/{place id}/checkin?page=N: whose footprints hold the place (共N人);
- /aj/like/big?mid=M&page=N: who liked a status (totalpage, LIKERS_PER_PAGE a page).
A user under likes_unavailable gets the "咦？暂时没有内容哦" page instead of their likes.
"""
import re
from urllib.parse import quote

import weibo

PER_PAGE = 3
USERS_PER_PAGE = 10
LIKERS_PER_PAGE = 3
SLICE = 15
TABS = {"iy": "1", "oy": "2", "zy": "3"}
KINDS = {"book": "books", "movie": "movies", "music": "music", "footprint": "places"}
HOSTS = "weibo.com www.weibo.com"
D = weibo.DATA
NOTHING = {
    "book": '<h4 class="W_f14">此用户没有赞过的书哦</h4>',
    "movie": '<h4 class="W_f14">暂时还没有赞过任何电影</h4>',
    "music": '<p class="S_txt2">还没有赞过音乐，去<a href="http://music.weibo.com/" target="_blank">音乐推荐</a>看看吧</p>',
    "footprint": '<p class="S_txt2">还没有足迹，去<a href="http://place.weibo.com/" target="_blank">美景推荐</a>看看吧</p>',
}


def page_arg(req, name="page"):
    value = req.arg(name)
    return int(value) if value.isdigit() and int(value) > 0 else 1


def thing(kind, tid):
    return next((t for t in D.get(kind, []) if t["id"] == tid), None)


def likers(tid):
    return [uid for uid, ids in D.get("likes", {}).items() if tid in ids]


def checkins(pid):
    return [uid for uid, tabs in D.get("footprints", {}).items() if any(pid in ids for ids in tabs.values())]


def name(uid):
    found = weibo.user(uid)
    return found["name"] if found else uid


def special():
    return weibo.view('<div class="WB_empty"><p class="text_tips S_txt2"><span class="W_ico20 icon_warnB"></span>'
                      '咦？暂时没有内容哦，稍后再来试试吧～<a href="javascript:void(0);" action-type="reload">刷新</a></p></div>')


def pager(href, page, count):
    if count <= 1:
        return ""
    links = "".join('<a bpfilter="page" class="page S_bg%d" href="%s%d">%d</a>' % (2 if n == page else 1, href, n, n)
                    for n in range(1, count + 1))
    if page < count:
        links += '<a bpfilter="page" class="page next S_bg1" href="%s%d"><span>下一页</span></a>' % (href, page + 1)
    return '<div class="W_pages W_pages_comment" >' + links + '</div>'


def item(kind, t):
    html = ('<dl class="W_pic_txt clearfix"><dt class="W_f14 W_fb"><a target="_blank" href="http://weibo.com/p/%s?from=page_%s"'
            ' title="%s">%s</a></dt>' % (t["id"], kind, t["name"], t["name"]))
    if kind == "book":
        html += '<dd>作者：%s</dd><dd>类型：%s</dd>' % (t["author"], t["type"])
    elif kind == "movie":
        html += '<dd>导演:%s</dd><dd>主演:%s</dd>' % (t["director"], t["actor"])
    elif kind == "music":
        html += ('<dd>艺人：<a href="http://s.weibo.com/user/%s" target="_blank">%s</a></dd><dd>风格：%s</dd><dd>%d人听过</dd>'
                 % (t["artist"], t["artist"], t["style"], t["heard"]))
    else:
        html += '<dd>%s</dd><dd>类型:%s</dd><dd>%d人签到过</dd>' % (t["address"], t["type"], len(checkins(t["id"])))
    return html + ('<dd class="W_praised"><a href="javascript:void(0);" action-type="fl_like" title="赞">'
                   '<em class="W_ico20 icon_praised_b"></em>(%d)</a></dd></dl>' % len(likers(t["id"])))


@weibo.route(HOSTS, r"/p/100505(\d+)/(book|movie|music|footprint)")
def liked_things(req, uid, kind):
    weibo.need_user(uid)
    if uid in D.get("likes_unavailable", []):
        return special()
    page = page_arg(req)
    href = "/p/100505%s/%s?page=" % (uid, kind)
    if kind == "footprint":
        prints = D.get("footprints", {}).get(uid, {})
        tab = re.match(r"tabs=(\w+)", req.arg("filter"))
        tab = TABS.get(tab.group(1)) if tab else None
        ids = prints.get(tab, []) if tab else [i for t in sorted(prints) for i in prints[t]]
        href = "/p/100505%s/footprint?pids=Pl_Core_LeftPicTextGalley__20&filter=%s&page=" % (uid, quote(req.arg("filter"), safe=""))
    else:
        ids = D.get("likes", {}).get(uid, [])
    items = [t for t in (thing(KINDS[kind], i) for i in ids) if t]
    if not items:
        return weibo.view('<div class="WB_empty">%s</div>' % NOTHING[kind], "Pl_Core_LeftPicTextGalley__20")
    shown = items[(page - 1) * PER_PAGE:page * PER_PAGE]
    html = '<div class="W_pic_list">' + "".join(item(kind, t) for t in shown) + '</div>'
    return weibo.view(html + pager(href, page, weibo.pages(items, PER_PAGE)), "Pl_Core_LeftPicTextGalley__20")


def users_page(uids, page, what):
    html = '<div class="W_like_users"><p class="t_nums S_txt2">共%d人%s</p><ul class="user_list">' % (len(uids), what)
    for uid in uids[(page - 1) * USERS_PER_PAGE:page * USERS_PER_PAGE]:
        html += ('<li class="clearfix"><div class="con_left"><a href="/u/%s" title="%s"><strong usercard="id=%s">%s</strong></a>'
                 '</div></li>' % (uid, name(uid), uid, name(uid)))
    return weibo.view(html + '</ul></div>', "Pl_Core_UserList__6")


@weibo.route(HOSTS, r"/p/([^/]+)/checkin")
def place_checkins(req, pid):
    if not thing("places", pid):
        raise weibo.Redirect("http://weibo.com/sorry?usernotexists")
    return users_page(checkins(pid), page_arg(req), "签到过")


def status_likers(mid):
    return [uid for uid, mids in D.get("liked_statuses", {}).items() if mid in mids]


def func(s):
    """The like, forward and comment links, then the time and 来自 source (left open for 举报)."""
    return ('<div class="WB_func clearfix"><div class="WB_handle"><a href="javascript:void(0);" action-type="fl_like" title="赞">'
            '<em class="W_ico20 icon_praised_b"></em>(%d)</a><i class="S_txt3">|</i><a href="javascript:void(0);"'
            ' action-type="feed_list_forward" action-data="allowForward=1&url=http://weibo.com/%s/%s&mid=%s&name=%s&uid=%s">转发(%d)</a>'
            '<i class="S_txt3">|</i><a href="javascript:void(0);" action-type="feed_list_comment">评论(%d)</a></div>'
            '<div class="WB_from"><a href="/%s/%s" title="%s" date="%d" class="S_link2 WB_time">%s</a> <em class="S_txt2">来自</em>'
            '<a href="http://weibo.com/" rel="nofollow" class="S_link2">%s</a>'
            % (len(status_likers(s["mid"])), s["uid"], s["bid"], s["mid"], name(s["uid"]), s["uid"], len(weibo.reposts_of(s["mid"])),
               len(weibo.comments_of(s["mid"])), s["uid"], s["bid"], s["created_at"], weibo.ms(s["created_at"]), s["created_at"], s["source"]))


def feed_item(s):
    orig = weibo.status(s["retweeted"]) if s.get("retweeted") else None
    if orig:
        attrs = 'tbinfo="ouid=%s&rouid=%s" mid="%s" omid="%s" isforward="1"' % (s["uid"], orig["uid"], s["mid"], orig["mid"])
    else:
        attrs = 'tbinfo="ouid=%s" mid="%s"' % (s["uid"], s["mid"])
    found = weibo.user(s["uid"]) or {}
    html = ('<div class="WB_feed_type SW_fun S_line2" %s action-type="feed_list_item"><div class="WB_face"><a href="/u/%s"'
            ' title="%s"><img width="50" height="50" src="%s" usercard="id=%s"></a></div><div class="WB_detail">'
            '<div class="WB_info"><a class="WB_name S_func1" href="/u/%s" usercard="id=%s">%s</a></div>'
            '<div class="WB_text" node-type="feed_list_content">%s</div>'
            % (attrs, s["uid"], name(s["uid"]), found.get("avatar", ""), s["uid"], s["uid"], s["uid"], name(s["uid"]), s["text"]))
    if orig:
        html += ('<div class="WB_media_expand SW_fun2 S_line1 S_bg1"><div class="WB_info"><a class="WB_name S_func3" href="/u/%s"'
                 ' usercard="id=%s">@%s</a></div><div class="WB_text" node-type="feed_list_reason"><em>%s</em></div>%s</div></div></div>'
                 % (orig["uid"], orig["uid"], name(orig["uid"]), orig["text"], func(orig)))
    elif s.get("retweeted"):
        html += ('<div class="WB_media_expand SW_fun2 S_line1 S_bg1"><div class="WB_text" node-type="feed_list_reason">'
                 '<em>抱歉，此微博已被作者删除。</em></div></div>')
    return html + func(s) + ('<em class="S_txt3">|</em><a href="javascript:void(0);" action-type="fl_jubao">举报</a>'
                             '</div></div></div></div>')


def liked_slice(uid, page, bar):
    """bar -1 is the page itself, 0 and 1 the two pagebar slices after it."""
    mids = [m for m in D.get("liked_statuses", {}).get(uid, []) if weibo.status(m)]
    start = (page - 1) * 3 * SLICE + (bar + 1) * SLICE
    return mids, "".join(feed_item(weibo.status(m)) for m in mids[start:start + SLICE])


def liked_places(uid, page):
    items = [t for t in (thing("places", i) for i in D.get("likes", {}).get(uid, [])) if t]
    if not items:
        return weibo.view('<div class="WB_empty">%s</div>' % NOTHING["footprint"], "Pl_Core_LeftPicText__34")
    html = "".join('<dl class="pic_txt"><dt class="W_f14 W_fb"><a target="_blank" href="http://weibo.com/p/%s?from=like" title="%s">'
                   '%s</a></dt><dd>%s</dd><dd>类型:%s</dd><dd><em class="W_ico12 icon_praised"></em>赞(%d)</dd></dl>'
                   % (t["id"], t["name"], t["name"], t["address"], t["type"], len(likers(t["id"])))
                   for t in items[(page - 1) * PER_PAGE:page * PER_PAGE])
    return weibo.view(html + '<div class="W_pages_minibtn"><span class="pagenum S_txt2">%d/%d</span></div>'
                      % (page, weibo.pages(items, PER_PAGE)), "Pl_Core_LeftPicText__34")


@weibo.route(HOSTS, r"/p/([^/]+)/like")
def like(req, page_id):
    found = next((t for k in ("books", "movies", "music", "places") for t in [thing(k, page_id)] if t), None)
    if found:
        return users_page(likers(page_id), page_arg(req), "赞过")
    if not page_id.startswith("100505"):
        raise weibo.Redirect("http://weibo.com/sorry?usernotexists")
    uid = weibo.need_user(page_id[6:])["uid"]
    if uid in D.get("likes_unavailable", []):
        return special()
    if req.arg("pids") == "Pl_Core_LeftPicText__34":
        return liked_places(uid, page_arg(req, "Pl_Core_LeftPicText__34_page"))
    mids, html = liked_slice(uid, page_arg(req), -1)
    if not mids:
        return weibo.view('<div class="WB_empty"><p class="S_txt2">还没有赞过任何微博</p></div>', "Pl_Core_LikesFeed__36")
    head = ('<div class="WB_tab_a S_line1"><ul class="tab clearfix"><li class="current"><a href="/p/100505%s/like" class="S_txt1">'
            '赞过的微博<span class="W_arrow"></span></a></li></ul>%s</div>'
            % (uid, '<p class="W_fr S_txt2">共%d条</p>' % len(mids) if len(mids) > 3 * SLICE else ""))
    return weibo.view(head + '<div class="WB_feed">' + html + '</div>', "Pl_Core_LikesFeed__36")


@weibo.route("weibo.com", r"/p/aj/mblog/mbloglist")
def liked_pagebar(req):
    uid = weibo.need_user(req.arg("id")[6:])["uid"]
    bar = 1 if req.arg("pagebar") == "1" else 0
    return weibo.aj(liked_slice(uid, page_arg(req), bar)[1]), "application/json; charset=utf-8"


@weibo.route("weibo.com", r"/aj/like/big")
def status_likers_big(req):
    uids, page = status_likers(req.arg("mid")), page_arg(req)
    html = "".join('<li><a href="/u/%s"><img src="%s" title="%s" alt="%s" width="30" height="30"></a></li>'
                   % (uid, (weibo.user(uid) or {}).get("avatar", ""), name(uid), name(uid))
                   for uid in uids[(page - 1) * LIKERS_PER_PAGE:page * LIKERS_PER_PAGE])
    return ('{"code":"100000","msg":"","data":{"html":"%s","page":{"totalpage":%d,"pagenum":%d}}}'
            % (weibo.escape('<ul class="emotion_list clearfix">' + html + '</ul>'), weibo.pages(uids, LIKERS_PER_PAGE), page),
            "application/json; charset=utf-8")
