#!/usr/bin/env bash
# Lays out target/main-sources: a link to every file of src/main/java that is not on tools/excluded-sources.txt
# (first-commit files that do not compile yet), so that kotlinc and javac both compile the same set in place.
# Usage: main-sources.sh <basedir> <build directory>
set -euo pipefail
base=$1; out=$2/main-sources
rm -rf "$out"; mkdir -p "$out"
list=$base/tools/excluded-sources.txt
cd "$base/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort | while IFS= read -r f; do
  if [ -f "$list" ] && grep -qxF "$f" "$list"; then continue; fi
  mkdir -p "$out/$(dirname "$f")"; ln -s "$PWD/$f" "$out/$f"
done
