#!/bin/bash
# Starts the app in Robolectric from its launcher activity, with the stand-in servers, and writes
# a PNG of each screen it reaches to target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/server-packs target/screens
python3 stubs/com/fentalix/stubs/packserver/make_packs.py target/server-packs 12
mvn -B -ntp -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
ls target/screens
