#!/bin/bash
# Regenerates pom.xml: head + flattened Android dependencies (resolve-aars.py roots.txt) + tail.
set -euo pipefail
cd "$(dirname "$0")"
python3 resolve-aars.py roots.txt > /tmp/deps.xml && cat pom.head.xml /tmp/deps.xml pom.tail.xml > ../pom.xml
