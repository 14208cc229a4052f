#!/usr/bin/env python3
"""Copies the sources that are compiled into target/src-main: every .kt/.java file of src/main/java that
not-compiled.txt does not name (a line there is a file or a folder, relative to the repository root), and the
stand-ins of outside libraries in stubs/java."""
import os, shutil

app = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
root = os.path.dirname(app)
out = os.path.join(app, 'target', 'src-main')
shutil.rmtree(out, ignore_errors=True)
skip = [l.split('#')[0].strip() for l in open(os.path.join(app, 'not-compiled.txt'))]
skip = [s for s in skip if s]
n = 0
for base, sub in (('src/main/java', True), ('stubs/java', False)):
    top = os.path.join(root, base)
    for d, _, names in os.walk(top):
        for name in names:
            rel = os.path.relpath(os.path.join(d, name), root)
            if not name.endswith(('.kt', '.java')):
                continue
            if sub and any(rel == s or (s.endswith('/') and rel.startswith(s)) for s in skip):
                continue
            dst = os.path.join(out, os.path.relpath(os.path.join(d, name), top))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy(os.path.join(d, name), dst)
            n += 1
print(f'prepare-sources: {n} files to compile')
