#!/usr/bin/env bash
# The test command: builds the app and runs its tests under Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
sh stubs/start.sh
mvn -B -ntp test
