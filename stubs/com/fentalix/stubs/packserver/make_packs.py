#!/usr/bin/env python3
"""Makes packs for the stand-in pack server (PackServer.java stands in for the pack server).

Usage: make_packs.py OUT_DIR [COUNT] [ID_WITHOUT_ZIP ...]
Writes COUNT packs (default 12, ids 2001...) as OUT_DIR/<id>/{description.xml, <id>.zip,
<id>big.png, <id>small.png}. Each <id>.zip is the bundled pack's resource/ folder (packs/1001)
with its own secret.xml key "fx<id>", XOR-coded like tools/make_pack.py does. Ids given after
COUNT get no zip, so the server answers 404 for them.
"""
import os, struct, sys, zlib

root = os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), '../../../../..'))
sys.path.insert(0, os.path.join(root, 'tools'))
from make_pack import encoded_resource  # noqa: E402


def png(w, h, rgb):
    row = b'\x00' + bytes(rgb) * w
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xFFFFFFFF)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * h)) + chunk(b'IEND', b''))


def make(out, pack_id, n, with_zip):
    d = os.path.join(out, pack_id)
    os.makedirs(d, exist_ok=True)
    key = 'fx' + pack_id
    with open(os.path.join(d, 'description.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<description>\n'
                '    <prjocet name="网络锁屏%d" icon_title="网络锁屏%d" />\n'
                '    <secretword key="%s" />\n    <author authorname="Fentalix" />\n'
                '    <integral paypoint="0" />\n    <version workversion="1.0" />\n'
                '    <capacity worksize="36.00KB" />\n    <lasttime modification="2026-12-01" />\n'
                '    <rating rated="%.1f" />\n</description>\n' % (n, n, key, 3 + (n % 5) / 2))
    colour = ((n * 70) % 256, (n * 130) % 256, 200)
    open(os.path.join(d, pack_id + 'big.png'), 'wb').write(png(240, 400, colour))
    open(os.path.join(d, pack_id + 'small.png'), 'wb').write(png(120, 200, colour))
    if not with_zip:
        return
    secret = ('<?xml version="1.0" encoding="utf-8"?>\n<secret>\n'
              '    <secretword key="%s" />\n</secret>\n' % key)
    encoded = encoded_resource(os.path.join(root, 'packs/1001/resource'), {'secret.xml': secret})
    open(os.path.join(d, pack_id + '.zip'), 'wb').write(encoded)


if __name__ == '__main__':
    out = sys.argv[1]
    count = int(sys.argv[2]) if len(sys.argv) > 2 else 12
    missing = set(sys.argv[3:])
    for i in range(count):
        pid = str(2001 + i)
        make(out, pid, i + 1, pid not in missing)
    print('wrote %d packs to %s' % (count, out))
