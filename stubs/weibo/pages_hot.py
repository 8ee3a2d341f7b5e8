"""Hot statuses (hot.weibo.com, read without a cookie), 4 to a page, hottest first:
- http://hot.weibo.com/?v={class} (24 hours), /daily/{yyyyMMdd}?v= (yesterday), /week?v=,
  /month?v=: the left nav of the hot classes (data "hot_classes": code, name, title) and page 1
  of the class's list for that timeline, in an escaped page; without v, the first class;
- http://hot.weibo.com/ajax/feed?since_id=&type=h|d|w|m&v=&date=&page=N: the next page, as an
  aj/ answer: the statuses after since_id in the list (without since_id, page N).
Data "hot_statuses": mid, class, heat {timeline: heat}: a status is in the list of each timeline
its heat names (24, yesterday, week, month), so the lists do not follow today's date; the daily
page takes any yyyyMMdd as yesterday. The 24-hour list shows 热度, the others 累计热度.
"""
import html
from datetime import datetime

import weibo

PAGE_SIZE = 4
TYPES = {"h": "24", "d": "yesterday", "w": "week", "m": "month"}
BADGES = {"approve": "approve", "approve_co": "approve_co", "club": "ico_club"}


def hot_list(code, timeline):
    found = [h for h in weibo.DATA.get("hot_statuses", []) if h["class"] == code and timeline in h["heat"]]
    return sorted(found, key=lambda h: (h["heat"][timeline], h["mid"]), reverse=True)


def item(h, timeline):
    s = weibo.status(h["mid"])
    u = weibo.need_user(s["uid"])
    badge = '<i class="W_ico16 %s"></i>' % BADGES[u["verified"]] if u["verified"] in BADGES else ""
    at = datetime.strptime(s["created_at"], "%Y-%m-%d %H:%M")
    heat = '<span class="W_hot_num">%s<em>%d</em></span>' % ("热度" if timeline == "24" else "累计热度", h["heat"][timeline])
    return ('<div class="WB_feed_type SW_fun" mid="%s" action-type="feed_list_item">'
            '<div class="WB_face"><a href="http://weibo.com/%s" title="%s" usercard="id=%s"><img src="%s" alt="%s"/></a></div>'
            '<div class="WB_detail"><div class="WB_info"><a class="WB_name S_func1" nick-name="%s" href="http://weibo.com/%s" usercard="id=%s">%s</a>%s</div>'
            '<div class="WB_text" node-type="feed_list_content">%s</div>'
            '<div class="WB_func clearfix"><div class="WB_handle"><a href="javascript:void(0);" action-type="feed_list_forward">转发(%d)</a>'
            '<i class="S_txt3">|</i><a href="javascript:void(0);" action-type="feed_list_comment">评论(%d)</a></div>'
            '<div class="WB_from"><a href="http://weibo.com/%s/%s" title="%s" class="S_link2 WB_time" node-type="feed_list_item_date">%s</a> '
            '来自<a href="http://app.weibo.com/t/feed/%s" target="_blank" rel="nofollow">%s</a></div></div>%s</div></div>'
            % (s["mid"], u["uid"], u["name"], u["uid"], u["avatar"], u["name"], u["name"], u["uid"], u["uid"], u["name"], badge,
               html.escape(s["text"], quote=False), len(weibo.reposts_of(s["mid"])), len(weibo.comments_of(s["mid"])),
               u["uid"], s["bid"], s["created_at"], at.strftime("%m月%d日 %H:%M"), s["mid"][-6:], html.escape(s["source"]), heat))


def feed(code, timeline, since_id, page):
    found = hot_list(code, timeline)
    mids = [h["mid"] for h in found]
    start = mids.index(since_id) + 1 if since_id in mids else (page - 1) * PAGE_SIZE
    shown = found[start:start + PAGE_SIZE]
    more = '<div class="W_loading" node-type="lazyload" action-data="since_id=%s&page=%d"></div>' % (shown[-1]["mid"], page + 1) \
        if start + PAGE_SIZE < len(found) else ""
    return "".join(item(h, timeline) for h in shown) + more + '<div node-type="feed_list_end"></div>'


def first_page(req, timeline):
    classes = weibo.DATA.get("hot_classes", [])
    code = req.arg("v") or classes[0]["code"]
    nav = "".join('<li node-type="leftnav_item"><a href="http://hot.weibo.com/?v=%s"><span class="nav_name">%s</span><em class="nav_title">%s</em></a></li>'
                  % (c["code"], c["name"], c["title"]) for c in classes)
    page = ('<div class="hot_leftnav"><ul class="hot_nav" node-type="leftnav">%s</ul></div>'
            '<div class="hot_feed" node-type="feed_list">%s</div>' % (nav, feed(code, timeline, "", 1)))
    return weibo.view(page, "pl_hot_feedlist")


@weibo.route("hot.weibo.com", r"/")
def hot_24(req):
    return first_page(req, "24")


@weibo.route("hot.weibo.com", r"/daily/\d{8}")
def hot_daily(req):
    return first_page(req, "yesterday")


@weibo.route("hot.weibo.com", r"/(week|month)")
def hot_week_month(req, timeline):
    return first_page(req, timeline)


@weibo.route("hot.weibo.com", r"/ajax/feed")
def hot_feed(req):
    timeline = TYPES.get(req.arg("type"), "24")
    return weibo.aj(feed(req.arg("v"), timeline, req.arg("since_id"), int(req.arg("page") or 1))), "application/json"
