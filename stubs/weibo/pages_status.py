"""Status pages: a user's statuses and the page of one status.

- www.weibo.com /p/aj/mblog/mbloglist?domain=100505&page=N&count=15&id=100505{uid}[&pagebar=0|1][&is_ori=1]
  and weibo.com /aj/mblog/mbloglist?uid={uid}&page=N&count=15&pagebar=1[&is_ori=1]: an aj answer
  holding one slice of 15 of page N (45 statuses, newest first): without pagebar the first slice,
  pagebar=0 the second, pagebar=1 the third followed by the W_pages pager (its morelist starts
  with the last page); is_ori=1 keeps the originals only.
- www.weibo.com /{uid}/{bid}: the page of a personal account's status (the feed item of the list);
  a company account's status is not on it (empty page).
- e.weibo.com /{uid}/{bid}: the page of a status in the company layout (feed_list dl).
Each status shows its author with the verified badge, its text with #topics#, @mentions and
t.cn links marked up, its picture, geo, the status it forwards, its repost and comment counts
(from the data), its time (yyyy-MM-dd HH:mm, date= in ms, Beijing time) and its 来自 source.
"""
import html
import re

import weibo

PAGE = 45


def rich(text):
    text = html.escape(text, quote=False)
    text = re.sub(r"http://t\.cn/\w+", lambda m: '<a target="_blank" render="ext" extra-data="type=url" href="%s"'
                  ' title="%s" mt="url" action-type="feed_list_url">%s</a>' % ((m.group(0),) * 3), text)
    text = re.sub(r"#([^#]+)#", r'<a class="a_topic" href="http://huati.weibo.com/k/\1?from=501">#\1#</a>', text)
    return re.sub(r"@([\w-]+)", r'<a target="_blank" render="ext" extra-data="type=atname" href="/n/\1"'
                  r' usercard="name=\1">@\1</a>', text)


def name(u, cls, extra=""):
    return '<a class="WB_name %s" href="/%s" title="%s" usercard="id=%s"%s>%s%s</a>%s' % (
        cls, u["domain"], u["name"], u["uid"], extra, "@" if extra else "", u["name"], weibo.badge(u))


def counts(s):
    return len(weibo.reposts_of(s["mid"])), len(weibo.comments_of(s["mid"]))


def label(word, n):
    return word + ("(%d)" % n if n else "")


def date(s, attrs, pad=""):
    return '<a %s href="/%s/%s" title="%s" date="%d" class="S_link2 WB_time" node-type="feed_list_item_date">%s%s%s</a>' % (
        attrs, s["uid"], s["bid"], s["created_at"], weibo.ms(s["created_at"]), pad, s["created_at"], pad[:2])


def source(s):
    url = weibo.DATA.get("source_urls", {}).get(s["source"], "http://weibo.com/")
    return ' 来自<a href="%s" target="_blank" rel="nofollow" class="S_link2">%s</a>' % (url, s["source"])


def pic(s, node):
    if not s.get("pic"):
        return ""
    return ('<div class="WB_media_wrap clearfix" node-type="%s"><ul class="WB_media_list clearfix"><li><img class="bigcursor"'
            ' src="%s" action-type="feed_list_media_img" alt=""/></li></ul></div>' % (node, s["pic"]))


def forwarded(r):
    """The forwarded part of a feed item."""
    reposts, comments = counts(r)
    return ('<div class="WB_media_expand SW_fun2 S_line1 S_bg1"><div node-type="feed_list_forwardContent">'
            '<div class="WB_info">%s</div><div class="WB_text" node-type="feed_list_reason">\n%s%s</div>%s</div>'
            '<div class="WB_func clearfix"><div class="WB_handle"><a href="/%s/%s?type=repost" action-data="mid=%s">%s</a>'
            '<i class="S_txt3">|</i><a href="/%s/%s">%s</a></div><div class="WB_from">%s%s</div></div></div>' % (
                name(weibo.user(r["uid"]), "S_func3", ' node-type="feed_list_originNick"'), " " * 16, rich(r["text"]),
                pic(r, "feed_list_media_forward"), r["uid"], r["bid"], r["mid"], label("转发", reposts),
                r["uid"], r["bid"], label("评论", comments), date(r, 'target="_blank"'), source(r)))


def feed(s):
    """One feed item of the list and of the personal status page."""
    u, r = weibo.user(s["uid"]), weibo.status(s.get("retweeted", ""))
    reposts, comments = counts(s)
    geo = ('<div class="map_data"><a action-type="feed_list_geo_info" action-data="geo=%s&head=%s"></a></div>' % (
        s["geo"], u["avatar"])) if s.get("geo") else ""
    return ('<div class="WB_feed_type SW_fun S_line2" tbinfo="ouid=%s%s" mid="%s"%s action-type="feed_list_item">'
            '<div class="WB_feed_datail S_line2 clearfix"><div class="WB_face"><a href="/%s" title="%s"><img width="50"'
            ' height="50" alt="%s" src="%s" usercard="id=%s"/></a></div><div class="WB_detail"><div class="WB_info">%s</div>'
            '<div class="WB_text" node-type="feed_list_content">\n%s%s</div>%s%s%s<div class="WB_func clearfix">'
            '<div class="WB_handle"><a href="javascript:void(0);" action-type="fl_forward" action-data="mid=%s">%s</a>'
            '<i class="S_txt3">|</i><a href="javascript:void(0);" action-type="fl_favorite">收藏</a><i class="S_txt3">|</i>'
            '<a href="javascript:void(0);" action-type="fl_comment">%s</a></div><div class="WB_from">%s%s</div></div>'
            '</div></div><div node-type="feed_list_repeat" class="WB_feed_repeat S_bg1" style="display:none;"></div></div>' % (
                u["uid"], "&rouid=" + r["uid"] if r else "", s["mid"], ' isforward="1"' if r else "", u["domain"],
                u["name"], u["name"], u["avatar"], u["uid"], name(u, "S_func1"), " " * 36, rich(s["text"]),
                pic(s, "feed_content_media"), forwarded(r) if r else "", geo, s["mid"], label("转发", reposts),
                label("评论", comments), date(s, 'name="%s" target="_blank"' % s["mid"]), source(s)))


def company_feed(s):
    """One status in the company layout of e.weibo.com."""
    u, r = weibo.user(s["uid"]), weibo.status(s.get("retweeted", ""))
    reposts, comments = counts(s)
    part = ""
    if r:
        rr, rc = counts(r)
        part = ('<dl class="comment W_textc W_linecolor W_bgcolor" node-type="feed_list_forwardContent" omid="%s">'
                '<dt class="arrow"></dt><dt><a href="/%s" title="%s" usercard="id=%s" node-type="feed_list_originNick">@%s</a>'
                '%s: <em node-type="feed_list_reason">%s</em></dt><dd>%s</dd><dd class="info"><span><a href="/%s/%s?type=repost">'
                '%s</a><i class="W_vline">|</i><a href="/%s/%s">%s</a></span>%s%s</dd></dl>' % (
                    r["mid"], weibo.user(r["uid"])["domain"], weibo.user(r["uid"])["name"], r["uid"],
                    weibo.user(r["uid"])["name"], weibo.badge(weibo.user(r["uid"])), rich(r["text"]),
                    pic(r, "feed_list_media_forward"), r["uid"], r["bid"], label("转发", rr), r["uid"], r["bid"],
                    label("评论", rc), date(r, 'target="_blank"'), source(r)))
    return ('<dl class="feed_list W_linecolor" mid="%s" action-type="feed_list_item"><dt class="face"><a href="/%s" title="%s">'
            '<img width="50" height="50" src="%s" usercard="id=%s"/></a></dt><dd class="content"><p class="WB_info">%s</p>'
            '<div class="WB_text" node-type="feed_list_content">%s</div>%s%s<p class="info W_linkb W_textb"><span>'
            '<a href="javascript:void(0);" action-type="feed_list_forward">%s</a><i class="W_vline">|</i>'
            '<a href="javascript:void(0);" action-type="feed_list_favorite">收藏</a><i class="W_vline">|</i>'
            '<a href="javascript:void(0);" action-type="feed_list_comment">%s</a></span>%s%s</p></dd></dl>' % (
                s["mid"], u["domain"], u["name"], u["avatar"], u["uid"], name(u, "S_func1"), rich(s["text"]),
                pic(s, "feed_content_media"), part, label("转发", reposts), label("评论", comments),
                date(s, 'target="_blank"', "\n\t\t"), source(s)))


def pager(count, page):
    links = "".join('<li><a action-type="feed_list_page_n" action-data="page=%d" href="?page=%d">第%d页</a></li>' % (
        n, n, n) for n in range(count, 0, -1))
    return ('<div node-type="feed_list_page" class="W_pages"><span class="list"><a action-type="feed_list_page_more"'
            ' action-data="currentPage=%d&countPage=%d" href="javascript:void(0);" class="W_moredown">第%d页</a>'
            '<div action-type="feed_list_page_morelist" class="layer_menu_list" style="display:none;"><ul>%s</ul></div>'
            '</span></div>' % (page, count, page, links))


def statuses_page(req, uid):
    weibo.need_user(uid)
    found = weibo.statuses_of(uid, req.arg("is_ori") == "1")
    page, size = int(req.arg("page") or "1"), int(req.arg("count") or "15")
    part = {"": 0, "0": 1, "1": 2}[req.arg("pagebar")]
    start = (page - 1) * PAGE + part * size
    body = "".join(feed(s) for s in found[start:start + size])
    if part < 2:
        body += '<div node-type="lazyload" class="W_loading"><span>正在加载中，请稍候...</span></div>'
    else:
        body += pager(weibo.pages(found, PAGE), page)
    return weibo.aj(body), "application/json; charset=utf-8"


@weibo.route("www.weibo.com", r"/p/aj/mblog/mbloglist")
def status_list(req):
    return statuses_page(req, req.arg("id")[6:])


@weibo.route("weibo.com", r"/aj/mblog/mbloglist")
def status_count(req):
    return statuses_page(req, req.arg("uid"))


def status_page(req, uid, bid):
    u = weibo.need_user(uid)
    s = weibo.status_by_char(u["uid"], bid)
    if req.host == "www.weibo.com" and u["company"]:
        return weibo.view("", "Pl_Official_WeiboDetail__1")
    return weibo.view(company_feed(s) if req.host == "e.weibo.com" else feed(s), "Pl_Official_WeiboDetail__1")


@weibo.route("www.weibo.com e.weibo.com", r"/(\d+)/(\w+)")
def status_or_next(req, uid, bid):
    """/{uid}/{bid} is shared: a request with ?type= (comments, reposts) or for a path of a known
    user that is no status of the data goes on to the next route that matches it."""
    if req.arg("type") or weibo.user(uid) and not weibo.status_by_char(uid, bid):
        raise weibo.Pass()
    return status_page(req, uid, bid)
