#!/usr/bin/env python3
"""Builds a bundled screen pack: assets/<id>.zip holding description.xml, <id>.zip and <id>big.<ext>.

<id>.zip is the zip of the pack's resource/ folder with every byte XOR the low byte of the
Java hashCode of the app's `keyword` string, the packs' file format.
Usage: tools/make_pack.py [PACK_DIR] [OUT_ZIP]   (default packs/1001 -> src/main/assets/1001.zip)
"""
import io, os, re, sys, zipfile

here = os.path.dirname(os.path.abspath(__file__))
root = os.path.dirname(here)


def java_hash(s):
    h = 0
    for ch in s.encode('utf-16-be').decode('utf-16-be'):
        h = (31 * h + ord(ch)) & 0xFFFFFFFF
    return h


def keyword():
    strings = open(os.path.join(root, 'src/main/res/values/strings.xml'), encoding='utf-8').read()
    return re.search(r'<string name="keyword">([^<]*)</string>', strings).group(1)


def encoded_resource(res, replace=None):
    """The zip of the folder res, XOR-coded; files named in replace get the text given there."""
    replace = replace or {}
    inner = io.BytesIO()
    with zipfile.ZipFile(inner, 'w', zipfile.ZIP_DEFLATED) as z:
        for base, dirs, files in sorted(os.walk(res)):
            dirs.sort()
            for f in sorted(files):
                full = os.path.join(base, f)
                name = os.path.relpath(full, res)
                if name not in replace:
                    z.write(full, name)
        for name, text in replace.items():
            z.writestr(name, text)
    xor = java_hash(keyword()) & 0xFF
    return bytes(b ^ xor for b in inner.getvalue())


def build(pack_dir, out_zip):
    pack_id = os.path.basename(os.path.normpath(pack_dir))
    encoded = encoded_resource(os.path.join(pack_dir, 'resource'))
    big = [f for f in os.listdir(pack_dir) if f.startswith('big.')][0]
    with zipfile.ZipFile(out_zip, 'w', zipfile.ZIP_DEFLATED) as z:
        z.write(os.path.join(pack_dir, 'description.xml'), 'description.xml')
        z.writestr(pack_id + '.zip', encoded)
        z.write(os.path.join(pack_dir, big), pack_id + 'big' + big[3:])


if __name__ == '__main__':
    pack = sys.argv[1] if len(sys.argv) > 1 else os.path.join(root, 'packs/1001')
    out = sys.argv[2] if len(sys.argv) > 2 else os.path.join(root, 'src/main/assets',
                                                             os.path.basename(os.path.normpath(pack)) + '.zip')
    build(pack, out)
    print('wrote', out)
