#!/usr/bin/env python3
"""Stand-in for the fleet server that the app talks to, which cannot be had here.

Written from the app's own calls, it serves them on 127.0.0.1 under /api/ (path matched without
regard to case) from the data file it loads, and keeps every change in memory:

    python3 stubs/fleet_server.py [port] [data]      (defaults: 8114, stubs/fleet_data.json)

Point Constant.BASE_MAIN_NEWURL and Constant.BASE_LIVESTATUS at http://127.0.0.1:<port>/api/.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

BOX_FIELDS = ["vehName", "IMEI", "chassisNo", "engineNo", "vehicleType", "image", "kycDocument",
              "kycDetails", "kycImage", "name", "mobile", "address", "status", "location",
              "fitmentLetter", "BSNL", "validDate"]
TELEMETRY = ["DateTime", "Ignition", "GSMSignal", "BatteryLevel", "Location", "EmergencyStatus", "Datamode"]
LIVE = ["TwoWaycommunication", "Latitude", "Longitude", "Lastdate", "DriverMobilenumber", "Speed",
        "Location", "Status", "GPSStatus", "BatteryStatus", "VehicleNo"]


class Fleet:
    def __init__(self, data):
        self.users = data["users"]
        self.boxes = data["boxes"]
        self.otp_messages = []

    def user(self, name, password):
        return next((u for u in self.users if u["userName"] == name and u["password"] == password), None)

    def box(self, imei):
        return next((b for b in self.boxes if b["IMEI"] == imei), None)

    def login(self, q):
        user = self.user(q("username"), q("password"))
        return 200, {"custId": user and user["custId"], "UserType": user and user["UserType"]}

    def box_status(self, q):
        status, year, search = q("status").lower(), q("PlanForYear"), q("sSearch").lower()
        rows = [b for b in self.boxes if b["dealerId"] == q("custid")
                and (not status or b["status"].lower() == status)
                and (not year or b.get("PlanForYear") == year)
                and (not search or any(search in (b.get(k) or "").lower()
                                       for k in ("IMEI", "vehName", "chassisNo", "name", "mobile")))]
        start, end = int(q("iDisplayStart") or 0), int(q("iDisplayLength") or 10)
        return 200, {"aaData": {"subvehdocs": [{k: b.get(k) for k in BOX_FIELDS} for b in rows[start:end]]}}

    def dealer_children(self, q):
        return 200, {"aaData": [{"dealerId": u["custId"], "dealerAddress": u["dealerAddress"],
                                 "dealerName": u["dealerName"], "mobileNo": u["mobileNo"],
                                 "emailId": u["emailId"], "userName": u["userName"]}
                                for u in self.users if u.get("parentId") == q("dealerId")]}

    def pre_activation(self, body):
        dealer, ids, year = body.get("DealerId"), body.get("BoxIds"), body.get("PlanForYear")
        if not dealer or not ids or not year:
            return 400, {"message": "DealerId, BoxIds and PlanForYear are required."}
        boxes = [self.box(i) for i in ids.split(",")]
        if any(b is None or b["dealerId"] != dealer for b in boxes):
            return 400, {"message": "Unknown box for this dealer."}
        for b in boxes:
            b["status"], b["PlanForYear"] = "Sent for sim pre activation", year
        return 200, {"message": "Request submitted."}

    def stock_data(self, q):
        b = self.box(q("IMEI"))
        telemetry = (b or {}).get("telemetry") or {}
        answer = {k: telemetry.get(k) for k in TELEMETRY}
        answer.update({"isvalid": "1" if b else "0", "validmessage": "" if b else "IMEI not found.",
                       "currentstring": b and b["currentVersion"], "latestversion": b and b["latestVersion"],
                       "primaryNo": b and b["primaryNo"], "VaahanserialNo": b and b["VaahanserialNo"],
                       "enable": "1" if b and b["currentVersion"] != b["latestVersion"] else "0"})
        return 200, answer

    def ota_command(self, q):
        b = self.box(q("bbid"))
        if b is None:
            return 404, {"message": "Unknown box."}
        b["currentVersion"] = q("latestversion")
        return 200, {"message": "Firmware command sent."}

    def submit_otp(self, q):
        if not q("otp"):
            return 400, {"message": "otp is required."}
        self.otp_messages.append(q("otp"))
        return 200, {"message": "Message received."}

    def device_data(self, q):
        b = self.box(q("bbid"))
        live = b.get("live") if b and self.user(q("username"), q("password")) else None
        answer = {k: (live or {}).get(k) for k in LIVE}
        answer["bbid"] = live and b["IMEI"]
        return 200, answer


class Handler(BaseHTTPRequestHandler):
    fleet = None

    def answer(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlsplit(self.path)
        params = parse_qs(url.query, keep_blank_values=True)
        route = {"/api/service/bbaisapplogin": self.fleet.login,
                 "/api/service/boxstatus": self.fleet.box_status,
                 "/api/service/viewdealerchild": self.fleet.dealer_children,
                 "/api/service/getstockdata": self.fleet.stock_data,
                 "/api/adminapi/otacommand": self.fleet.ota_command,
                 "/api/adminapi/submitotp": self.fleet.submit_otp,
                 "/api/adminapi/devicedata": self.fleet.device_data}.get(url.path.lower())
        if route is None:
            return self.answer(404, {"message": "Not found."})
        self.answer(*route(lambda name: params.get(name, [""])[0]))

    def do_POST(self):
        if urlsplit(self.path).path.lower() != "/api/service/preactivationrequest":
            return self.answer(404, {"message": "Not found."})
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return self.answer(400, {"message": "Body is not JSON."})
        self.answer(*self.fleet.pre_activation(body))


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8114
    path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "fleet_data.json")
    with open(path) as f:
        Handler.fleet = Fleet(json.load(f))
    server = HTTPServer(("127.0.0.1", port), Handler)
    print("fleet stand-in on http://127.0.0.1:%d/api/" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
