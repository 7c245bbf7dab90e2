#!/usr/bin/env bash
# Unpacks the AARs and the pull-to-refresh apklib that Maven copied to target/aar, puts their
# classes in target/classes, and runs aapt once over the app's res and every library's res:
# it writes R.java for each package and the resource package Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/exploded $T/generated-sources/r $T/apklib
mkdir -p $T/exploded $T/classes $T/generated-sources/r $T/apklib
res=(-S src/main/res)
pkgs=()
for a in $T/aar/*.aar; do
  d=$T/exploded/$(basename "$a" .aar)
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in $T/aar/*.apklib; do
  unzip -qo "$a" -d $T/apklib
  res+=(-S $T/apklib/res)
  pkgs+=(com.handmark.pulltorefresh.library)
done
rm -rf $T/classes/META-INF
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -F $T/resources.ap_
