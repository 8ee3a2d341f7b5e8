"""User pages of the Weibo stand-in (read by Account, PageCount and HttpUtil.getSinaUID).

www.weibo.com/{uid}/info             the info page: header (avatar, name, badge, gender, verified
                                     reason, intro, level, follow/fans/status counts), then the
                                     blocks 基本信息, 联系信息, 工作信息, 教育信息, 标签 (each only when filled)
www.weibo.com/p/100505{uid}/follow   relate=fans: the accounts that follow uid (in data order);
                                     relate=follow: the ones uid follows (its list, newest first);
                                     20 a page, a W_pages pager with a link per page
e.weibo.com/u/{uid}                  a company's page: vip_infor (verified reason) and its 行业
                                     (a link when the trade has a code)
weibo.com/u/{uid}, weibo.com/{domain}  a person's home: the header and the 兴趣 (interests) block;
                                     an unknown domain redirects to sorry?pagenotfound;
                                     for a company an empty 200 answer whose ninth header is
                                     Content-Location: http://e.weibo.com/{uid}/profile (headers of
                                     the page's own, after Server, Date and Content-Type)
Data: "users"; "profiles" by uid (verified_reason, level, url, tags, education, career, base,
via: the client the user follows others with, trade, trade_code, interests); "follows" by uid.
"""
from urllib.parse import quote

import weibo

PAGE_SIZE = 20
# Server, Date and Content-Type come first, so Content-Location is the ninth header
UID_HEADERS = [("Pragma", "no-cache"), ("Cache-Control", "no-cache, must-revalidate"),
               ("Expires", "Sat, 26 Jul 1997 05:00:00 GMT"), ("Vary", "Accept-Encoding"),
               ("X-Frame-Options", "SAMEORIGIN"), ("Content-Location", "http://e.weibo.com/%s/profile")]


def profile(uid):
    return weibo.DATA.get("profiles", {}).get(uid, {})


def follows(uid):
    return weibo.DATA.get("follows", {}).get(uid, [])


def fans(uid):
    return [u["uid"] for u in weibo.DATA.get("users", []) if uid in follows(u["uid"])]


def counts(uid):
    return len(follows(uid)), len(fans(uid)), len(weibo.statuses_of(uid))


def sex(u):
    return "male" if u["gender"] == "m" else "female"


def header(u):
    p = profile(u["uid"])
    friends, followers, statuses = counts(u["uid"])
    reason = p.get("verified_reason", "") if u["verified"] else ""
    return ('<div class="pf_head"><div class="pf_head_pic"><img src="%s" alt="%s" class="photo"/></div>'
            '<div class="pf_name"><span class="name">%s</span>%s<em class="W_ico12 %s" title="%s"></em></div>%s'
            '<div class="pf_intro">%s</div><div class="pf_lv"><a href="http://level.account.weibo.com/level/mylevel" '
            'class="W_level_ico"><span class="W_level_num">Lv.%d</span></a></div>'
            '<a href="javascript:void(0);" class="W_btn_b" action-type="follow" action-data="uid=%s&fnick=%s&f=1">关注</a>'
            '<ul class="user_atten"><li><a href="/p/100505%s/follow?relate=follow"><strong node-type="follow">%d</strong>'
            '<span>关注</span></a></li><li><a href="/p/100505%s/follow?relate=fans"><strong node-type="fans">%d</strong>'
            '<span>粉丝</span></a></li><li><a href="/u/%s"><strong node-type="weibo">%d</strong><span>微博</span></a></li>'
            '</ul></div>') % (
        u["avatar"], u["name"], u["name"], weibo.badge(u), sex(u), "男" if u["gender"] == "m" else "女",
        '<div class="pf_verified_info">%s</div>' % reason if reason else "", u["description"], p.get("level", 1),
        u["uid"], u["name"], u["uid"], friends, u["uid"], followers, u["uid"], statuses)


def item(label, con):
    return '<div class="pf_item clearfix"><div class="label S_txt2">%s</div><div class="con">%s</div></div>' % (label, con)


def block(node, title, items):
    if not items:
        return ""
    return ('<div class="infoblock" node-type="%s"><form class="info_title"><legend class="S_txt1">%s</legend></form>'
            '%s</div>' % (node, title, "".join(items)))


@weibo.route("www.weibo.com weibo.com", r"/(\d+)/info")
def info(req, uid):
    u = weibo.need_user(uid)
    p = profile(uid)
    base = [item("昵称", u["name"]), item("所在地", u["location"]), item("性别", "男" if u["gender"] == "m" else "女")]
    base += [item(k, v) for k, v in p.get("base", {}).items()] + [item("简介", u["description"])]
    contact = [item("个性域名", '<a href="http://weibo.com/%s">http://weibo.com/%s</a>' % (u["domain"], u["domain"]))]
    if p.get("url"):
        contact.append(item("博客", '<a href="%s" target="_blank">%s</a>' % (p["url"], p["url"])))
    career = [item("公司", '<p><a href="http://s.weibo.com/user/&work=%s" target="_blank">%s</a> (%s)</p><p>地区：%s</p>'
                   '<p>职位：%s</p>' % (quote(c["name"]), c["name"], c["time"], c["address"], c["position"]))
              for c in p.get("career", [])]
    education = [item(e["school"], '<p><a href="http://s.weibo.com/user/&school=%s" target="_blank">%s</a> (%s)</p>'
                      '<p>%s</p>' % (quote(e["name"]), e["name"], e["year"], e["class"])) for e in p.get("education", [])]
    tags = ['<div class="pf_item clearfix"><div class="con">%s</div></div>' % "".join(
        '<a href="http://s.weibo.com/user/&tag=%s" target="_blank" class="W_btn_tag" node-type="tag">'
        '<span class="S_func1">%s</span></a>' % (quote(t), t) for t in p["tags"])] if p.get("tags") else []
    return weibo.view(header(u) + block("base", "基本信息", base) + block("contact", "联系信息", contact)
                      + block("career", "工作信息", career) + block("education", "教育信息", education)
                      + block("tag", "标签信息", tags), "Pl_Official_PersonalInfo__62")


def entry(u, via):
    friends, followers, statuses = counts(u["uid"])
    return ('<li class="clearfix S_line1" action-type="itemClick" action-data="uid=%s&fnick=%s&sex=%s">'
            '<div class="left"><a class="face mbspace" target="_blank" href="/u/%s" title="%s"><img usercard="id=%s" '
            'width="50" height="50" alt="%s" src="%s"/></a></div><div class="con"><div class="con_left">'
            '<div class="name"><a class="W_f14 S_func1" target="_blank" href="/%s" usercard="id=%s">%s</a>%s'
            '<i class="W_ico12 %s"></i><span class="addr">%s</span></div>'
            '<div class="connect"><a href="/%s/follow" target="_blank">关注</a><em class="count">%d</em>'
            '<span class="W_vline">|</span><a href="/%s/fans" target="_blank">粉丝</a><em class="count">%d</em>'
            '<span class="W_vline">|</span><a href="/u/%s" target="_blank">微博</a><em class="count">%d</em></div>'
            '<div class="info">%s</div><div class="from W_textb">通过<a href="http://app.weibo.com" target="_blank" '
            'class="S_link2">%s</a>关注</div></div></div></li>') % (
        u["uid"], u["name"], u["gender"], u["uid"], u["name"], u["uid"], u["name"], u["avatar"], u["domain"], u["uid"],
        u["name"], weibo.badge(u), sex(u), u["location"], u["uid"], friends, u["uid"], followers, u["uid"], statuses,
        u["description"], via)


def pager(uid, relate, page, total):
    if total < 2:
        return ""
    link = "/p/100505%s/follow?relate=%s&page=%%d" % (uid, relate)
    parts = ['<a class="W_btn_c" href="%s"><span>上一页</span></a>' % (link % (page - 1))] if page > 1 else []
    for n in range(1, total + 1):
        parts.append('<a class="page S_txt1" href="javascript:void(0);">%d</a>' % n if n == page else
                     '<a page-limited="true" class="page S_bg1" href="%s">%d</a>' % (link % n, n))
    if page < total:
        parts.append('<a class="W_btn_c" href="%s"><span>下一页</span></a>' % (link % (page + 1)))
    return '<div class="W_pages W_pages_comment" node-type="pageList">%s</div>' % "".join(parts)


@weibo.route("www.weibo.com weibo.com", r"/p/100505(\d+)/follow")
def relations(req, uid):
    weibo.need_user(uid)
    relate = "fans" if req.arg("relate") == "fans" else "follow"
    uids = fans(uid) if relate == "fans" else follows(uid)
    page = int(req.arg("page") or 1)
    shown = [weibo.user(f) for f in uids[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]]
    via = lambda f: profile(f["uid"] if relate == "fans" else uid).get("via", "新浪微博")
    return weibo.view('<ul class="cnfList" node-type="userListBox">%s</ul>%s' % (
        "".join(entry(f, via(f)) for f in shown), pager(uid, relate, page, weibo.pages(uids, PAGE_SIZE))),
        "Pl_Official_LeftHisRelation__27")


@weibo.route("e.weibo.com", r"/u/(\d+)")
def company(req, uid):
    u = weibo.need_user(uid)
    p = profile(uid)
    trade = p.get("trade", "")
    if trade and p.get("trade_code"):
        trade = '<a href="http://e.weibo.com/trade?code=%s" target="_blank">%s</a>' % (p["trade_code"], trade)
    reason = '<p class="vip_infor">%s</p>' % p["verified_reason"] if p.get("verified_reason") else ""
    return weibo.view('<div class="profile_top"><h1 class="name">%s</h1>%s%s</div><div class="company_info">%s%s</div>' % (
        u["name"], weibo.badge(u), reason, item("行业", trade) if trade else "", item("简介", u["description"])),
        "Pl_Ent_Info__3")


@weibo.route("weibo.com", r"/u/(\d+)")
@weibo.route("weibo.com", r"/(\w+)")
def home(req, who):
    if not who.isdigit() and weibo.user(who) is None:
        raise weibo.Redirect("http://weibo.com/sorry?pagenotfound")
    u = weibo.need_user(who)
    if u["company"]:
        return "", "text/html; charset=utf-8", [(k, v % u["uid"] if "%s" in v else v) for k, v in UID_HEADERS]
    interests = "".join('<a href="http://club.weibo.com/list?tag=%s" target="_blank" class="S_link1" '
                        'node-type="interest_item">%s</a>' % (quote(i), i) for i in profile(u["uid"]).get("interests", []))
    return weibo.view(header(u) + ('<div class="pf_interest" node-type="interest"><span class="S_txt2">兴趣：</span>'
                                   '%s</div>' % interests if interests else ""))
