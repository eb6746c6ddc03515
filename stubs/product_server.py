#!/usr/bin/env python3
"""Stand-in for the product server that the app's scanner asks; the real one can't be had here.
GET /products/<code> answers the product that products.json keeps under that DataMatrix code, as
JSON (productName, prodAmount, doseType, image), or 404 "not found"; GET /images/<name> serves an
image file of this folder. Run: python3 stubs/product_server.py [port, default 8080]"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'products.json')) as f:
    PRODUCTS = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        kind, _, key = self.path.lstrip('/').partition('/')
        key = unquote(key.replace('+', ' '))
        path = os.path.join(HERE, os.path.basename(key))
        if kind == 'products' and key in PRODUCTS:
            self.reply('application/json', json.dumps(PRODUCTS[key]).encode())
        elif kind == 'images' and key.endswith('.png') and os.path.isfile(path):
            with open(path, 'rb') as f:
                self.reply('image/png', f.read())
        else:
            self.reply('text/plain', b'not found', 404)

    def reply(self, kind, body, code=200):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(('localhost', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
