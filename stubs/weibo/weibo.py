"""Stand-in for the Weibo web site, which cannot be reached from here.

An HTTP forward proxy on 127.0.0.1: the service reaches the Weibo host names through it
(-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT) and it answers for weibo.com, www.weibo.com,
e.weibo.com, s.weibo.com, hot.weibo.com and m.weibo.cn. Every answer is computed from the
request and the data files in data/ (users, statuses, comments, relations, likes, hot classes,
accepted sessions); the pages themselves are rendered by the pages_*.py modules beside this file,
each registering its routes with @route.

  python3 stubs/weibo/weibo.py [--port 8808]

Rules shared by every page:
- a request to weibo.com, www.weibo.com, e.weibo.com or s.weibo.com without an accepted session
  (its SUS cookie value listed under "sessions") is redirected to http://weibo.com/login.php;
- a page about a user the data lacks is redirected to http://weibo.com/sorry?usernotexists
  (see need_user);
- a body is gzipped whenever the request accepts gzip.
"""
import argparse
import datetime
import glob
import gzip
import importlib
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
HOSTS = {"weibo.com", "www.weibo.com", "e.weibo.com", "s.weibo.com", "hot.weibo.com", "m.weibo.cn"}
# hot.weibo.com is read without a cookie, and m.weibo.cn always gets the same fixed cookie
NO_SESSION_HOSTS = {"hot.weibo.com", "m.weibo.cn"}
ROUTES = []


def load_data():
    """Merges every data/*.json file: lists under one key are joined, objects are merged."""
    data = {}
    for path in sorted(glob.glob(os.path.join(HERE, "data", "*.json"))):
        with open(path, encoding="utf-8") as f:
            for key, value in json.load(f).items():
                if isinstance(value, list):
                    data.setdefault(key, []).extend(value)
                elif isinstance(value, dict):
                    data.setdefault(key, {}).update(value)
                else:
                    data[key] = value
    return data


DATA = load_data()


class Redirect(Exception):
    def __init__(self, location):
        self.location = location


class Pass(Exception):
    """Raised by a route that does not answer this request, so the next route is tried."""


class Request:
    def __init__(self, method, host, path, query, headers):
        self.method, self.host, self.path, self.headers = method, host, path, headers
        self.query = {k: v[0] for k, v in parse_qs(query, keep_blank_values=True).items()}
        self.raw_query = query

    def arg(self, name, default=""):
        return self.query.get(name, default)


def route(hosts, pattern):
    """Registers fn(request, *groups) for the hosts and a regex matched against the whole path
    (unquoted). fn returns the body (str, or bytes already final), or (body, content_type), or
    (body, content_type, [(header, value), ...]) for headers of its own."""
    def register(fn):
        ROUTES.append((set(hosts.split()), re.compile(pattern + "$"), fn))
        return fn
    return register


# ---- data look-ups shared by the page modules ----

def user(uid):
    return next((u for u in DATA.get("users", []) if u["uid"] == uid or u.get("domain") == uid), None)


def need_user(uid):
    found = user(uid)
    if found is None:
        raise Redirect("http://weibo.com/sorry?usernotexists")
    return found


def status(mid):
    return next((s for s in DATA.get("statuses", []) if s["mid"] == mid), None)


def status_by_char(uid, char_id):
    return next((s for s in DATA.get("statuses", []) if s["uid"] == uid and s["bid"] == char_id), None)


def statuses_of(uid, originals_only=False):
    """A user's statuses, newest first."""
    found = [s for s in DATA.get("statuses", []) if s["uid"] == uid
             and not (originals_only and s.get("retweeted"))]
    return sorted(found, key=lambda s: s["created_at"], reverse=True)


def reposts_of(mid):
    """The statuses that forward mid, newest first."""
    found = [s for s in DATA.get("statuses", []) if s.get("retweeted") == mid]
    return sorted(found, key=lambda s: s["created_at"], reverse=True)


def comments_of(mid):
    """The comments of a status, newest first."""
    found = [c for c in DATA.get("comments", []) if c["mid"] == mid]
    return sorted(found, key=lambda c: c["created_at"], reverse=True)


BADGES = {"approve": ("http://verified.weibo.com/verify", "新浪个人认证", "approve"),
          "approve_co": ("http://verified.weibo.com/verify", "新浪机构认证", "approve_co"),
          "club": ("http://club.weibo.com/intro", "微博达人", "ico_club")}
BEIJING = datetime.timezone(datetime.timedelta(hours=8))


def badge(u):
    """The verified badge after a user's name: approve, approve_co or ico_club, or nothing."""
    if not u.get("verified"):
        return ""
    href, title, cls = BADGES[u["verified"]]
    return ('<a target="_blank" href="%s" title="%s"><img src="http://img.t.sinajs.cn/t5/style/images/common/'
            'transparent.gif" title="%s" alt="" class="%s"/></a>' % (href, title, title, cls))


def ms(created_at):
    """A data time ("yyyy-MM-dd HH:mm", Beijing time) as the epoch milliseconds of date= attributes."""
    at = datetime.datetime.strptime(created_at, "%Y-%m-%d %H:%M").replace(tzinfo=BEIJING)
    return int(at.timestamp()) * 1000


def pages(items, size):
    """Number of pages of size items, at least 1."""
    return max(1, (len(items) + size - 1) // size)


def escape(html):
    """The HTML as Weibo carries it inside a JSON string: \\" \\/ \\n \\t and \\uXXXX for
    every non-ASCII character."""
    return json.dumps(html, ensure_ascii=True)[1:-1].replace("/", "\\/")


def aj(html):
    """An aj/ answer: the escaped HTML in the data member of a JSON object."""
    return '{"code":"100000","msg":"","data":{"html":"%s"}}' % escape(html)


def view(html, domid="Pl_Official_LeftProfileFeed__11"):
    """A full www/e page: the escaped HTML inside the FM.view script call of the page."""
    return ('<!DOCTYPE html>\n<html><head><meta charset="utf-8"></head><body>\n'
            '<script>FM.view({"ns":"pl.content.homeFeed.index","domid":"%s","html":"%s"})</script>\n'
            '</body></html>\n' % (domid, escape(html)))


# ---- the proxy ----

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("weibo stand-in: " + (fmt % args) + "\n")

    def do_GET(self):
        self.answer()

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        if length:
            self.rfile.read(length)
        self.answer()

    def answer(self):
        parts = urlsplit(self.path)
        host = (parts.hostname or self.headers.get("Host", "")).split(":")[0].lower()
        req = Request(self.command, host, unquote(parts.path) or "/", parts.query, self.headers)
        try:
            if host not in HOSTS:
                return self.send(404, "unknown host " + host)
            if host not in NO_SESSION_HOSTS and not self.has_session():
                raise Redirect("http://weibo.com/login.php?url=" + host)
            for hosts, pattern, fn in ROUTES:
                if host in hosts:
                    match = pattern.match(req.path)
                    if match:
                        try:
                            result = fn(req, *match.groups())
                        except Pass:
                            continue
                        body, ctype, *own = result if isinstance(result, tuple) else (result, "text/html; charset=utf-8")
                        return self.send(200, body, ctype, headers=own[0] if own else ())
            return self.send(404, "no page " + req.path)
        except Redirect as r:
            return self.send(302, "", location=r.location)

    def has_session(self):
        cookies = dict(p.strip().split("=", 1) for p in self.headers.get("Cookie", "").split(";") if "=" in p)
        return cookies.get("SUS", "").strip() in DATA.get("sessions", [])

    def send(self, code, body, ctype="text/html; charset=utf-8", location=None, headers=()):
        data = body if isinstance(body, bytes) else body.encode("utf-8")
        self.send_response(code)
        if location:
            self.send_header("Location", location)
        if "gzip" in self.headers.get("Accept-Encoding", "") and data:
            data = gzip.compress(data)
            self.send_header("Content-Encoding", "gzip")
        self.send_header("Content-Type", ctype)
        for name, value in headers:
            self.send_header(name, value)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    parser = argparse.ArgumentParser(description="Weibo stand-in (HTTP forward proxy)")
    parser.add_argument("--port", type=int, default=int(os.environ.get("WEIBO_STANDIN_PORT", "8808")))
    args = parser.parse_args()
    sys.modules.setdefault("weibo", sys.modules[__name__])
    for path in sorted(glob.glob(os.path.join(HERE, "pages_*.py"))):
        importlib.import_module(os.path.basename(path)[:-3])
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("weibo stand-in on 127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    sys.path.insert(0, HERE)
    main()
