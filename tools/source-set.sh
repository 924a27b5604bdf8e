#!/usr/bin/env bash
# Copies src/main/java into target/src-main, the directory that Kotlin and javac compile, less the
# files that tools/out-of-build.txt lists (paths under src/main/java/com/brarirex, globs allowed):
# the first commit's files that stay out of the build, each with its reason in the README.
set -euo pipefail
BASE=$1 OUT=$2
# Classes of files that have left the build must not linger where later files compile against them.
rm -rf "$OUT/src-main" "$OUT/classes/com/brarirex"
mkdir -p "$OUT"
cp -R "$BASE/src/main/java" "$OUT/src-main"
cd "$OUT/src-main/com/brarirex"
{ grep -vE '^[[:space:]]*(#|$)' "$BASE/tools/out-of-build.txt" || true; } | while read -r f; do rm -f $f; done
