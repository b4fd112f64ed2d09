#!/usr/bin/env bash
# Unpacks every AAR that maven-dependency-plugin copied to TARGET/aar: its classes.jar and libs/*.jar into
# TARGET/classes (the module's jar, META-INF/*.kotlin_module kept), its whole content into TARGET/aar-x/NAME
# (res/ and R.txt for aapt).
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/aar-x"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-x/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
  done
done
