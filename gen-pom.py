#!/usr/bin/env python3
"""Regenerate the closure block of pom.xml from roots.txt (closure.py; 'g:a:v!' = forced)."""
import re, subprocess, sys, os
os.chdir(os.path.dirname(os.path.abspath(__file__)))
deps = subprocess.run([sys.executable, 'closure.py'] + open("roots.txt").read().split(), check=True,
                      stdout=subprocess.PIPE, text=True).stdout
open('deps.xml', 'w').write(deps)
pom = open('pom.xml').read()
head, rest = pom.split('every entry with exclusions *:* -->\n', 1)
tail = rest[rest.index('    <dependency><groupId>org.robolectric</groupId><artifactId>android-all'):]
open('pom.xml', 'w').write(head + 'every entry with exclusions *:* -->\n' + deps + tail)
