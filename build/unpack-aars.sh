#!/usr/bin/env bash
# Explode every AAR that maven-dependency-plugin:copy-dependencies put in DIR into DIR/<name>/
# and extract its classes.jar (and libs/*.jar) into CLASSES_DIR, so that javac and surefire see them.
# Usage: unpack-aars.sh DIR CLASSES_DIR
set -euo pipefail
src=$1
out=$2
mkdir -p "$src" "$out"
for aar in "$src"/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  mkdir -p "$dir/res"
done
# the jars' own manifests are of no use in a classes directory
rm -f "$out/META-INF/MANIFEST.MF"
