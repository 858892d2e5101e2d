#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources: copies src/main/java and stubs/ into one source tree
# (<builddir>/sources) that kotlinc and javac compile, less the paths named in the pom's
# <build.excludes> (globs relative to the source roots). Usage: sources.sh <basedir> <builddir> <excludes>
set -euo pipefail
shopt -s globstar nullglob
BASE=$(cd "$1" && pwd); OUT=$(mkdir -p "$2" && cd "$2" && pwd)/sources
rm -rf "$OUT"; mkdir -p "$OUT"
cp -a "$BASE/src/main/java/." "$OUT/"
[ -d "$BASE/stubs" ] && cp -a "$BASE/stubs/." "$OUT/"
cd "$OUT"
for pattern in ${3:-}; do rm -rf -- $pattern; done
echo "sources: $(find . -name '*.kt' | wc -l) Kotlin and $(find . -name '*.java' | wc -l) Java files"
