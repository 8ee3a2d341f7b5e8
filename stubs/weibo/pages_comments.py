"""Comments and reposts of a status, 20 to a page, newest first:
- http://{www.,e.,}weibo.com/{uid}/{charId}?type=comment|repost: the status page with its first
  page of comments or reposts and the W_pages pager (any other request passes to the next route);
- http://{,e.}weibo.com/aj/comment/big?id={mid}&page=N and aj/mblog/info/big?id={mid}&page=N:
  page N of the list with its pager, as an aj/ answer.
weibo.com and www.weibo.com render the personal layout and list nothing for a company account's
status (those lists live on e.weibo.com); e.weibo.com renders the company layout for every status.
"""
import html
import re

import weibo

PAGE_SIZE = 20


def rich(text):
    """Plain data text as Weibo marks it up: #topic# and t.cn links become links."""
    text = html.escape(text, quote=False)
    text = re.sub(r"#([^#]+)#", lambda m: '<a class="a_topic" href="http://huati.weibo.com/k/%s?from=501">#%s#</a>'
                  % (m.group(1), m.group(1)), text)
    return re.sub(r"http://t\.cn/\w+", lambda m: '<a href="%s" title="%s" mt="url" action-type="feed_list_url" target="_blank">%s</a>'
                  % (m.group(0), m.group(0), m.group(0)), text)


def comment_text(c):
    text = rich(c["text"])
    to = weibo.user(c.get("reply_to", ""))
    if to:
        text = '回复<a href="http://weibo.com/n/%s" usercard="id=%s">@%s</a>:%s' % (to["name"], to["uid"], to["name"], text)
    return text


def comment_item(c, company):
    u = weibo.need_user(c["uid"])
    if company:
        return ('<dl class="comment_list W_linecolor clearfix" comment_id="%s" mid="%s">\n'
                '<dt><a href="http://e.weibo.com/%s" usercard="id=%s"><img width="30" height="30" alt="%s" src="%s"></a></dt>\n'
                '<dd><a href="http://e.weibo.com/%s" title="%s">%s</a>%s：<em>%s</em><span class="W_textb">(%s)</span>\n'
                '<div class="info"><a href="javascript:void(0);" action-type="replycomment" action-data="cid=%s&nick=%s">回复</a></div></dd>\n'
                '</dl>\n' % (c["cid"], c["mid"], u["uid"], u["uid"], u["name"], u["avatar"], u["uid"], u["name"], u["name"],
                             weibo.badge(u), comment_text(c), c["created_at"], c["cid"], u["name"]))
    return ('<dl class="comment_list S_line1" node-type="comment_list_item" comment_id="%s">\n'
            '<dt><a href="/u/%s"><img width="30" height="30" alt="%s" src="%s" usercard="id=%s"></a></dt>\n'
            '<dd><a href="/u/%s" title="%s">%s</a>%s：%s\t\t\t <span class="S_txt2">(%s)</span>\n'
            '<div class="info"><span class="hover"><a href="javascript:void(0);" action-type="replycomment" '
            'action-data="ouid=%s&cid=%s&nick=%s&ispower=1&mid=%s">回复</a></span></div>\n'
            '</dd>\n<div class="clear"></div>\n</dl>\n' % (c["cid"], u["uid"], u["name"], u["avatar"], u["uid"], u["uid"], u["name"],
                                                          u["name"], weibo.badge(u), comment_text(c), c["created_at"],
                                                          weibo.status(c["mid"])["uid"], c["cid"], u["name"], c["mid"]))


def repost_item(r, company):
    u, root = weibo.need_user(r["uid"]), weibo.status(r["retweeted"])
    host = "e.weibo.com" if company else "weibo.com"
    time = ('<span class="W_textb">(%s)</span>' if company else '<span class="S_txt2">(%s)</span>') % r["created_at"]
    return ('<dl class="comment_list S_line1" action-type="feed_list_item" mid="%s">\n'
            '<dt><a href="http://%s/%s"><img width="30" height="30" alt="%s" src="%s" usercard="id=%s"></a></dt>\n'
            '<dd><a href="http://%s/%s" title="%s">%s</a>%s：<em>%s</em> %s\n'
            '<div class="info"><span class="hover"><a href="javascript:void(0);" action-type="feed_list_forward" '
            'action-data="allowForward=1&rootmid=%s&rootname=%s&rootuid=%s&rooturl=http://%s/%s/%s&url=http://%s/%s/%s'
            '&mid=%s&name=%s&uid=%s&domain=%s&pid=">转发</a></span>\n'
            '<span class="S_txt2">来自<a href="http://weibo.com/" rel="nofollow">%s</a></span></div>\n'
            '</dd>\n</dl>\n' % (r["mid"], host, u["uid"], u["name"], u["avatar"], u["uid"], host, u["uid"], u["name"], u["name"],
                                weibo.badge(u), rich(r["text"]), time, root["mid"], weibo.user(root["uid"])["name"], root["uid"],
                                host, root["uid"], root["bid"], host, u["uid"], r["bid"], r["mid"], u["name"], u["uid"],
                                u.get("domain", ""), r.get("source", "")))


def listing(host, status, kind, page):
    """Page `page` of the comments or reposts of status, with its pager."""
    company = host == "e.weibo.com"
    if not company and weibo.user(status["uid"]).get("company"):
        return '<div class="comment_lists" node-type="%s_list"></div>\n' % kind
    items = weibo.comments_of(status["mid"]) if kind == "comment" else weibo.reposts_of(status["mid"])
    render = comment_item if kind == "comment" else repost_item
    body = "".join(render(i, company) for i in items[(page - 1) * PAGE_SIZE:page * PAGE_SIZE])
    count = weibo.pages(items, PAGE_SIZE)
    pager = ""
    if count > 1:
        pager = "".join('<a action-data="id=%s&page=%d" href="javascript:void(0);" class="page S_bg1%s" action-type="feed_list_page">%d</a>'
                        % (status["mid"], n, " current" if n == page else "", n) for n in range(1, count + 1))
        if page < count:
            pager += ('<a action-data="id=%s&page=%d" href="javascript:void(0);" class="btn_page_next" action-type="feed_list_page_next">下一页</a>'
                      % (status["mid"], page + 1))
        pager = '<div class="W_pages_minibtn" node-type="feed_list_page">%s</div>\n' % pager
    return '<div class="comment_lists" node-type="%s_list">\n%s</div>\n%s' % (kind, body, pager)


@weibo.route("weibo.com www.weibo.com e.weibo.com", r"/(\d+)/(\w+)")
def status_page(req, uid, char_id):
    kind = {"comment": "comment", "repost": "repost"}.get(req.arg("type"))
    if kind is None:
        raise weibo.Pass()
    u = weibo.need_user(uid)
    status = weibo.status_by_char(u["uid"], char_id)
    if status is None:
        return weibo.view('<div class="WB_empty">该微博不存在</div>\n', "Pl_Content_Weibo")
    head = ('<div class="WB_detail"><div class="WB_info"><a class="WB_name S_func1" href="/%s" title="%s" usercard="id=%s">%s</a>%s</div>\n'
            '<div class="WB_text" node-type="feed_list_content">%s</div>\n'
            '<div class="WB_from">%s 来自<a href="http://weibo.com/" rel="nofollow">%s</a></div></div>\n'
            % (u["uid"], u["name"], u["uid"], u["name"], weibo.badge(u), rich(status["text"]), status["created_at"], status.get("source", "")))
    return weibo.view(head + listing(req.host, status, kind, 1), "Pl_Content_Weibo")


def aj_list(req, kind):
    status = weibo.status(req.arg("id"))
    if status is None:
        return weibo.aj('<div class="comment_lists" node-type="%s_list"></div>\n' % kind)
    return weibo.aj(listing(req.host, status, kind, int(req.arg("page", "1") or "1")))


@weibo.route("weibo.com www.weibo.com e.weibo.com", r"/aj/comment/big")
def comment_big(req):
    return aj_list(req, "comment")


@weibo.route("weibo.com www.weibo.com e.weibo.com", r"/aj/mblog/info/big")
def repost_big(req):
    return aj_list(req, "repost")
