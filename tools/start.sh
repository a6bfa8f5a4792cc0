#!/usr/bin/env bash
# Starts the program in its host (Robolectric): the stand-ins, then the launch class
# src/test/java/com/selvavel/Launch.java, which prints the screen's texts and writes a screenshot.
# Usage: bash tools/start.sh            a first start (the set-up wizard)
#        bash tools/start.sh Hooker1    a device whose user Hooker1 finished the set-up (the main screen)
set -euo pipefail
cd "$(dirname "$0")/.."
sh stubs/start.sh
mvn -B -q -ntp test -Dtest=Launch -Dlaunch.user="${1:-}"
cat target/launch-screen.txt
echo "screenshot: target/launch-screen.png"
