"""Status search, 20 hits to a page:
- http://s.weibo.com/weibo/{keyword}&page=N&{filter}=...: the statuses whose own text holds the
  keyword, as feed_list items with the W_pages pager, in an escaped page. Filters (after the
  keyword, in the path): xsort=hot orders by reposts (then time), otherwise newest first;
  scope=ori keeps originals; vip=1 verified authors (approve, approve_co); atten=1 authors the
  searching session follows (data "searcher_follows": {SUS: [uid...]}); haspic/hasvideo/hasmusic=1
  a pic/video/music on the status or the status it forwards; haslink=1 a link in the text;
  region=custom:{province}:{city} the author's province (city 1000 = all; the stand-in knows
  provinces only); timescope=custom:{start}:{end} created between yyyy-MM-dd[-H] bounds;
  nodup=1 drops a hit whose text repeats an earlier hit's.
A hit that forwards a status carries the forwarded status in its comment block.
"""
import html
import re
from datetime import datetime

import weibo

PAGE_SIZE = 20
PROVINCES = {"11": "北京", "12": "天津", "31": "上海", "32": "江苏", "33": "浙江", "35": "福建",
             "44": "广东", "51": "四川", "53": "云南", "400": "海外"}


def rich(text):
    """Plain data text as Weibo marks it up: #topic# and http links of the text become links, each once."""
    text = html.escape(text, quote=False)
    text = re.sub(r"#([^#]+)#", r'<a class="a_topic" href="http://huati.weibo.com/k/\1">#\1#</a>', text)
    return re.sub(r"(?<!href=\")http://[\w./?=&:-]+", lambda m: '<a href="%s" title="%s" mt="url" action-type="feed_list_url" target="_blank">%s</a>'
                  % (m.group(0), m.group(0), m.group(0)), text)


def media(s, key):
    forwarded = weibo.status(s.get("retweeted", "")) or {}
    return s.get(key) or forwarded.get(key)


def info(s, tag):
    """The counts, the date link and the 来自 link of a status."""
    at = datetime.strptime(s["created_at"], "%Y-%m-%d %H:%M")
    return ('<%s class="info W_linkb W_textb"><span><a href="javascript:void(0);" action-type="feed_list_forward" action-data="mid=%s">转发(%d)</a>'
            '<i class="W_vline">|</i><a href="javascript:void(0);" action-type="feed_list_comment" action-data="mid=%s">评论(%d)</a></span>'
            '<a href="http://weibo.com/%s/%s" title="%s" date="%d" class="date" node-type="feed_list_item_date">%s</a> '
            '来自<a href="http://app.weibo.com/t/feed/%s" target="_blank" rel="nofollow">%s</a></%s>'
            % (tag, s["mid"], len(weibo.reposts_of(s["mid"])), s["mid"], len(weibo.comments_of(s["mid"])), s["uid"], s["bid"],
               s["created_at"], weibo.ms(s["created_at"]), at.strftime("%m月%d日 %H:%M"), s["mid"][-6:], html.escape(s["source"]), tag))


def pics(s):
    out = ""
    if s.get("pic"):
        out += ('<ul class="piclist"><li><img class="bigcursor" src="%s" action-data="uid=%s&mid=%s" action-type="feed_list_media_img"/></li></ul>'
                % (s["pic"], s["uid"], s["mid"]))
    for key, name in (("video", "视频"), ("music", "音乐")):
        if s.get(key):
            out += '<div class="media_box"><a href="%s" action-type="feed_list_media_%s">%s</a></div>' % (s[key], key, name)
    return out


def item(s):
    u = weibo.need_user(s["uid"])
    part = ('<dl class="feed_list W_linecolor" mid="%s" action-type="feed_list_item">'
            '<dt class="face"><a href="http://weibo.com/%s" title="%s" usercard="id=%s"><img src="%s" alt="%s"/></a></dt>'
            '<dd class="content"><p node-type="feed_list_content"><a class="W_texta W_fb" nick-name="%s" href="http://weibo.com/%s" usercard="id=%s">%s</a>%s：<em>%s</em></p>'
            % (s["mid"], u["uid"], u["name"], u["uid"], u["avatar"], u["name"], u["name"], u["uid"], u["uid"], u["name"],
               weibo.badge(u), rich(s["text"])))
    forwarded = weibo.status(s.get("retweeted", ""))
    if forwarded:
        fu = weibo.need_user(forwarded["uid"])
        part += ('<dl class="comment W_textc W_linecolor W_bgcolor" mid="%s"><dt node-type="feed_list_forwardContent">'
                 '<a nick-name="%s" href="http://weibo.com/%s" usercard="id=%s">@%s</a>%s：<em>%s</em></dt><dd>%s</dd>%s</dl>'
                 % (forwarded["mid"], fu["name"], fu["uid"], fu["uid"], fu["name"], weibo.badge(fu),
                    rich(forwarded["text"]), pics(forwarded), info(forwarded, "dd")))
    return part + pics(s) + info(s, "p") + "</dd></dl>"


def window(bound, end):
    """A timescope bound yyyy-MM-dd[-H] as the first or last minute it covers ('' is open)."""
    m = re.match(r"(\d{4}-\d{2}-\d{2})(?:-(\d{1,2}))?$", bound)
    if not m:
        return "" if not end else "9999"
    if m.group(2) is None:
        return m.group(1) + (" 23:59" if end else " 00:00")
    return "%s %02d:%s" % (m.group(1), int(m.group(2)), "59" if end else "00")


@weibo.route("s.weibo.com", r"/weibo/(.*)")
def search(req, rest):
    parts = rest.split("&")
    keyword = parts[0].replace("+", " ")
    opt = dict(p.split("=", 1) for p in parts[1:] if "=" in p)
    cookies = dict(p.strip().split("=", 1) for p in req.headers.get("Cookie", "").split(";") if "=" in p)
    follows = weibo.DATA.get("searcher_follows", {}).get(cookies.get("SUS", "").strip(), [])
    hits = []
    for s in weibo.DATA.get("statuses", []):
        u = weibo.user(s["uid"]) or {}
        if keyword not in s["text"]:
            continue
        if opt.get("scope") == "ori" and s.get("retweeted"):
            continue
        if opt.get("vip") == "1" and u.get("verified") not in ("approve", "approve_co"):
            continue
        if opt.get("atten") == "1" and s["uid"] not in follows:
            continue
        if any(opt.get("has" + k) == "1" and not media(s, k) for k in ("pic", "video", "music")):
            continue
        if opt.get("haslink") == "1" and "http://" not in s["text"]:
            continue
        if opt.get("region", "").startswith("custom:"):
            province = PROVINCES.get(opt["region"].split(":")[1], "?")
            if not u.get("location", "").startswith(province):
                continue
        if opt.get("timescope", "").startswith("custom:"):
            bounds = (opt["timescope"][7:].split(":") + [""])[:2]
            if not window(bounds[0], False) <= s["created_at"] <= window(bounds[1], True):
                continue
        hits.append(s)
    hits.sort(key=lambda s: s["created_at"], reverse=True)
    if opt.get("xsort") == "hot":
        hits.sort(key=lambda s: len(weibo.reposts_of(s["mid"])), reverse=True)
    if opt.get("nodup") == "1":
        seen, kept = set(), []
        for s in hits:
            if s["text"] not in seen:
                seen.add(s["text"])
                kept.append(s)
        hits = kept
    page = int(opt.get("page") or 1)
    shown = hits[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]
    pager = "".join('<a href="/weibo/%s&page=%d">%d</a>' % (parts[0], n, n) for n in range(1, weibo.pages(hits, PAGE_SIZE) + 1))
    body = "".join(item(s) for s in shown) if shown else '<div class="pl_noresult">抱歉，未找到相关结果。</div>'
    return weibo.view(body + '<div class="W_pages">%s</div>' % pager, "pl_weibo_feedlist")
