#!/usr/bin/env python3
"""Stand-in for the app's API server, on Python's standard library alone.

Serves the API methods that the app calls, POST /<method> with form-encoded params, from the
data in api_data.json (kept in memory; posted comments last until the server stops), and
GET /images/<file> from images/. Reports of abuse are printed.

Usage: python3 stubs/api_server.py [port]   (the port defaults to 8765, as the app's
api_server setting names)
"""
import json
import os
import random
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
FALLBACK_LANG = "en"
PAGE_SIZE = 20
USERS_PICKED = 6

with open(os.path.join(HERE, "api_data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def by_lang(table, lang):
    return table.get(lang) or table[FALLBACK_LANG]


def user(user_id):
    return next((u for u in DATA["users"] if str(u["user_id"]) == str(user_id)), {})


def get_gd_headers(p):
    return {"gdheaders": by_lang(DATA["headers"], p.get("lang"))}


def get_gd_texts(p):
    return {"gdtexts": by_lang(DATA["texts"], p.get("lang")).get(p.get("gd_header"), [])}


def get_gd_comments(p):
    start = int(p.get("StartFrom", "0"))
    newest_first = list(reversed(DATA["comments"].get(p.get("text_id"), [])))
    page = []
    for c in newest_first[start:start + PAGE_SIZE]:
        u = user(c["author_id"])
        page.append({"gd_comment": c["gd_comment"], "author_id": c["author_id"],
                     "author_name": u.get("name"), "avatar": u.get("photo"),
                     "stream": u.get("stream", 0), "author_city": u.get("city"),
                     "author_language": u.get("language"), "author_level": u.get("level", 0),
                     "author_country": u.get("country")})
    return {"gdcomments": page}


def add_gd_comment(p):
    comment = {"author_id": int(p["app_user_id"]), "gd_comment": p["comment"]}
    DATA["comments"].setdefault(p["text_id"], []).append(comment)
    return {"result": "ok"}


def rand_photo_users_list(p):
    matches = [u for u in DATA["users"]
               if u["country"] == p.get("country") and u["gender"] == p.get("gender")
               and u["language"] == p.get("language")]
    return {"users": random.sample(matches, min(USERS_PICKED, len(matches)))}


def report_abuse(p):
    print("report: user %s reported by user %s" % (p.get("user_id"), p.get("app_user_id")),
          flush=True)
    return {"result": "ok"}


METHODS = {"GetGdHeaders": get_gd_headers, "GetGdTexts": get_gd_texts,
           "GetGdComments": get_gd_comments, "AddGdComment": add_gd_comment,
           "RandPhotoUsersList": rand_photo_users_list, "ReportAbuse": report_abuse}


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        method = METHODS.get(self.path.strip("/"))
        length = int(self.headers.get("Content-Length", "0"))
        params = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        if method is None:
            return self.reply(404, b"{}", "application/json")
        # Image paths in the data become addresses on this server.
        body = json.dumps(method(params), ensure_ascii=False).replace(
            '"/images/', '"http://%s/images/' % self.headers.get("Host"))
        self.reply(200, body.encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        name = os.path.basename(self.path)
        path = os.path.join(HERE, "images", name)
        if not self.path.startswith("/images/") or not os.path.isfile(path):
            return self.reply(404, b"", "text/plain")
        with open(path, "rb") as image:
            self.reply(200, image.read(), "image/png")

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("localhost", port), Handler)
    print("API stand-in listening on port %d" % port, flush=True)
    server.serve_forever()
