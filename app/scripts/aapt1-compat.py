#!/usr/bin/env python3
"""Rewrites copies of AAR resources so that Debian's aapt (Android 10) reads them (see BUILD-NOTES.md section 2).
Only the copies under target/aar are changed."""
import os, re, shutil, sys

root = sys.argv[1]
QUAL = re.compile(r'-v(\d+)(?:$|-)')

def fix_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen\s+name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    # one attr once per styleable
    def dedup(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedup, text, flags=re.S)

def main():
    macros = {}
    files = []
    for lib in os.listdir(root):
        res = os.path.join(root, lib, 'res')
        if not os.path.isdir(res):
            continue
        for d in os.listdir(res):
            m = QUAL.search(d)
            if m and int(m.group(1)) >= 30:
                shutil.rmtree(os.path.join(res, d))
                continue
            for f in os.listdir(os.path.join(res, d)):
                if f.endswith('.xml'):
                    files.append((d, os.path.join(res, d, f)))
    texts = {}
    for d, p in files:
        with open(p, encoding='utf-8') as fh:
            t = fh.read()
        for name, value in re.findall(r'<macro\s+name="([^"]+)">([^<]*)</macro>', t):
            macros[name] = value.strip()
        texts[p] = (d, t)
    for p, (d, t) in texts.items():
        o = t
        t = re.sub(r'\s*<macro\s+name="[^"]+">[^<]*</macro>', '', t)
        t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
        if d.startswith('values'):
            t = fix_values(t)
        else:
            t = t.replace('"@id/', '"@+id/')
        if t != o:
            with open(p, 'w', encoding='utf-8') as fh:
                fh.write(t)

main()
