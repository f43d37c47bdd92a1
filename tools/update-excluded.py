#!/usr/bin/env python3
"""Recomputes build-excluded.txt: compiles (mvn -o compile) and moves every file with a compile
error onto the list, with its first error as the reason, until the rest compiles.
Run from the project's root; `--fresh` starts from an empty list (to let fixed files back in)."""
import re, subprocess, sys

LIST = 'build-excluded.txt'
KT = re.compile(r'\[ERROR\] (?:e: )?\S*/target/build-src/(\S+?\.kt): \((\d+), \d+\) (.*)')
JAVA = re.compile(r'\[ERROR\] \S*/target/build-src/(\S+?\.java):\[(\d+),\d+\] (.*)')

if '--fresh' in sys.argv:
    open(LIST, 'w').close()
rnd = 0
while True:
    rnd += 1
    r = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True)
    errors = {}
    for m in list(KT.finditer(r.stdout)) + list(JAVA.finditer(r.stdout)):
        errors.setdefault(m.group(1), (int(m.group(2)), m.group(3).strip()))
    print(f'round {rnd}: exit {r.returncode}, {len(errors)} files with errors', flush=True)
    if r.returncode == 0 or not errors:
        sys.exit(r.returncode)
    with open(LIST, 'a') as f:
        for path in sorted(errors):
            line, msg = errors[path]
            msg = msg.replace('\t', ' ')
            f.write(f'{path}\tround{rnd}: line {line}: {msg[:147] + "..." if len(msg) > 150 else msg}\n')
