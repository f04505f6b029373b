#!/usr/bin/env bash
# Unpacks the AAR libraries (classes onto the class path, res for aapt) and runs Debian's aapt,
# which writes R for the app and for every AAR package, and the resources.ap_ that Robolectric reads.
set -euo pipefail
base=$1; target=$2
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar-x"
unpack() { # dir-of-aars, classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" != "$target/aars" ] && [ -e "$target/aars/$(basename "$aar")" ] && continue
    d="$target/aar-x/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$aar" -d "$d"; fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi

    done
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"
res=(); pkgs=()
for aar in "$target"/aars/*.aar; do
  d="$target/aar-x/$(basename "$aar" .aar)"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -A "$base/src/main/assets" \
  -S "$base/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
