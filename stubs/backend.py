#!/usr/bin/env python3
"""A stand-in for the SDK's backend server, for local runs and tests; not the real server.

It answers the endpoints of src/main/java/network/ApiService.kt plus GET /api/img/{name},
computing every answer from a small data file (stubs/data.json) and from what was posted.
Python 3 standard library only.

    python3 stubs/backend.py [PORT [DATA_FILE [STORE_DIR]]]

PORT defaults to 3000; DATA_FILE to $BACKEND_DATA or stubs/data.json; STORE_DIR (uploaded
files and *.jsonl logs of what was posted) to $BACKEND_STORE or stubs/store/ (git-ignored).
Listens on 127.0.0.1 only. GET /_stub/stored shows everything stored since start.

Live devices: POST api/live/{buildId}/iam answers active=true when the posted device's name
(Device.name, which the SDK fills from android.os.Build.DEVICE; "robolectric" under
Robolectric) is in data.json "liveDevices", or when that list holds "*". Its deviceId is the
device's "id"/"deviceId" if posted (Device.kt has none), else a UUID kept per sessionId.
Unknown apiKey/build/buildId: 404; bad credentials/token: 401; a posted body lacking a
non-null field of the SDK's model: 400.
"""
import email
import email.parser
import itertools
import json
import os
import secrets
import sys
import threading
import uuid
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 3000
DATA_FILE = sys.argv[2] if len(sys.argv) > 2 else os.environ.get("BACKEND_DATA", os.path.join(HERE, "data.json"))
STORE = sys.argv[3] if len(sys.argv) > 3 else os.environ.get("BACKEND_STORE", os.path.join(HERE, "store"))
IMG_DIR = os.path.join(HERE, "img")

with open(DATA_FILE, encoding="utf-8") as f:
    DATA = json.load(f)
os.makedirs(STORE, exist_ok=True)

LOCK = threading.Lock()
TOKENS = {}         # bearer token -> user dict
SESSION_DEVICES = {}  # Iam sessionId -> generated device id
ISSUE_NUMBERS = itertools.count(1)
STORED = {"issues": [], "crashes": [], "iams": [], "logs": [], "requests": []}

APP_FIELDS = ["id", "name", "bundleId", "icon", "platform", "createdAt", "updatedAt"]
BUILD_FIELDS = ["id", "createdAt", "updatedAt", "version", "buildNumber", "customerIssue", "commitHash",
                "commitMessage", "branch", "pipelineId", "binary", "committerId", "committerEmail", "status"]
USER_FIELDS = ["firstname", "lastname", "email", "avatar"]
# Required (non-null) fields of the posted models, with their JSON types.
S, I, N, L, D = str, int, (int, float), list, dict
SIGN_IN = {"email": S, "securityCode": S}
FIND_ONE = {"appId": S, "buildNumber": S}
CRASH = {"file": S, "function": S, "line": I, "exception": S, "stacktrace": L}
IAM = {"device": D, "sessionId": S}
DEVICE = {"name": S, "version": S, "brand": S}
LOG_ENTRY = {"date": S, "severity": S, "file": S, "function": S, "line": I, "thread": S, "message": S}
REQUEST = {"url": S, "method": S, "code": I, "duration": N, "requestSize": N, "responseSize": N,
           "requestHeaders": L, "responseHeaders": L, "requestQuery": L, "requestBody": S, "responseBody": S}


def log(*parts):
    print(*parts, flush=True)


def now():  # the format the SDK parses: yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
    t = datetime.now(timezone.utc)
    return t.strftime("%Y-%m-%dT%H:%M:%S.") + "%03dZ" % (t.microsecond // 1000)


def pick(obj, fields):
    return {k: obj.get(k) for k in fields}


def valid(obj, spec):
    return isinstance(obj, dict) and all(isinstance(obj.get(k), t) for k, t in spec.items())


def find_build(build_id):
    return next((b for bs in DATA["builds"].values() for b in bs if b["id"] == build_id), None)


def keep(kind, record):
    """Remember a posted record in memory and append it to STORE/<kind>.jsonl."""
    with LOCK:
        STORED[kind].append(record)
        with open(os.path.join(STORE, kind + ".jsonl"), "a", encoding="utf-8") as f:
            f.write(json.dumps(record) + "\n")
    log("   stored in", kind + ":", json.dumps(record)[:300])


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):  # replaced by the one line per request below
        pass

    def send(self, status, body=None, ctype="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body if body is not None else {"status": status}).encode()
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)
        log(self.command, self.path, status)

    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def json_body(self):
        try:
            return json.loads(self.body() or b"null")
        except ValueError:
            return None

    def parts(self):
        return [unquote(p) for p in urlsplit(self.path).path.strip("/").split("/")]

    def do_GET(self):
        p = self.parts()
        if p[:3] == ["api", "app", "validateSDKByApiKey"] and len(p) == 4:
            app = next((a for a in DATA["apps"] if a.get("apiKey") == p[3]), None)
            return self.send(200, pick(app, APP_FIELDS)) if app else self.send(404)
        if p == ["api", "auth", "me"]:
            auth = self.headers.get("Authorization", "")
            user = TOKENS.get(auth[7:]) if auth.startswith("Bearer ") else None
            return self.send(200, pick(user, USER_FIELDS)) if user else self.send(401)
        if p[:2] == ["api", "img"] and len(p) == 3:
            path = os.path.join(IMG_DIR, os.path.basename(p[2]))
            if p[2] and os.path.isfile(path):
                with open(path, "rb") as f:
                    return self.send(200, f.read(), "image/png" if path.endswith(".png") else "application/octet-stream")
            return self.send(404)
        if p == ["_stub", "stored"]:
            with LOCK:
                return self.send(200, STORED)
        self.send(404)

    def do_POST(self):
        p = self.parts()
        if p[:2] == ["api", "build"] and len(p) == 5 and p[3:] == ["issue", "create"]:
            return self.create_issue(p[2])
        body = self.json_body()
        if p == ["api", "auth", "securitycode"]:
            if not valid(body, SIGN_IN):
                return self.send(400)
            who = body["email"].strip().lower()
            user = next((u for u in DATA["users"] if who in (u["email"].lower(), str(u.get("username", "")).lower())
                         and u["securityCode"] == body["securityCode"]), None)
            if not user:
                return self.send(401)
            token = secrets.token_hex(24)
            with LOCK:
                TOKENS[token] = user
            log("   token for", user["email"])
            return self.send(200, {"token": token})
        if p == ["api", "build", "findOne"]:
            if not valid(body, FIND_ONE):
                return self.send(400)
            build = next((b for b in DATA["builds"].get(body["appId"], []) if b["buildNumber"] == body["buildNumber"]), None)
            return self.send(200, pick(build, BUILD_FIELDS)) if build else self.send(404)
        if p[:2] == ["api", "build"] and len(p) == 4 and p[3] == "crash":
            if not find_build(p[2]):
                return self.send(404)
            if not valid(body, CRASH):
                return self.send(400)
            stamp = now()
            crash = dict(body, id=str(uuid.uuid4()), createdAt=stamp, updatedAt=stamp, buildId=p[2])
            keep("crashes", crash)
            return self.send(201, crash)
        if p[:2] == ["api", "live"] and len(p) == 4 and p[3] == "iam":
            if not find_build(p[2]):
                return self.send(404)
            if not valid(body, IAM) or not valid(body["device"], DEVICE):
                return self.send(400)
            device = body["device"]
            with LOCK:
                device_id = device.get("id") or device.get("deviceId") or \
                    SESSION_DEVICES.setdefault(body["sessionId"], str(uuid.uuid4()))
            live = DATA.get("liveDevices", [])
            answer = {"deviceId": device_id, "active": "*" in live or device["name"] in live}
            keep("iams", dict(body, buildId=p[2], answer=answer))
            return self.send(200, answer)
        if p[:2] == ["api", "live"] and len(p) == 5 and p[2] in ("logs", "requests"):
            kind, build_id, device_id = p[2], p[3], p[4]
            if not find_build(build_id):
                return self.send(404)
            spec = LOG_ENTRY if kind == "logs" else REQUEST
            if not isinstance(body, list) or not all(valid(e, spec) for e in body):
                return self.send(400)
            for entry in body:
                keep(kind, dict(entry, buildId=build_id, deviceId=device_id))
            return self.send(201, {"count": str(len(body))})
        self.send(404)

    def create_issue(self, build_id):
        raw = self.body()
        if not find_build(build_id):
            return self.send(404)
        ctype = self.headers.get("Content-Type", "")
        if not ctype.startswith("multipart/"):
            return self.send(400)
        boundary = email.message_from_string("Content-Type: " + ctype + "\n\n").get_param("boundary")
        issue_id = str(uuid.uuid4())
        fields, files = {}, {"screenshots": [], "records": []}
        # Parsed by hand: OkHttp labels every part "multipart/form-data", which confuses email's parser.
        for chunk in raw.split(b"--" + boundary.encode())[1:] if boundary else []:
            if chunk.startswith(b"--"):
                break
            head, _, content = chunk.partition(b"\r\n\r\n")
            content = content[:-2] if content.endswith(b"\r\n") else content
            headers = email.parser.BytesHeaderParser().parsebytes(head.strip() + b"\r\n\r\n")
            name, filename = headers.get_param("name", header="content-disposition"), headers.get_filename()
            if filename and name in files:
                stored = "%s-%s" % (issue_id[:8], os.path.basename(filename))
                with open(os.path.join(STORE, stored), "wb") as f:
                    f.write(content)
                files[name].append(stored)
            elif name:
                fields[name] = content.decode("utf-8", "replace")
        if not all(k in fields for k in ("title", "description", "criticality")):
            return self.send(400)
        issue = {"id": issue_id, "issueId": str(next(ISSUE_NUMBERS)), "title": fields["title"],
                 "description": fields["description"], "screenshots": files["screenshots"]}
        keep("issues", dict(issue, buildId=build_id, criticality=fields["criticality"], records=files["records"]))
        self.send(201, issue)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    server.daemon_threads = True
    log("backend stub on http://127.0.0.1:%d data=%s store=%s" % (PORT, DATA_FILE, STORE))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
