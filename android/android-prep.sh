#!/bin/bash
# Android build step run by Maven (antrun, generate-sources):
#  1. unpack each AAR that maven-dependency-plugin copied to target/aar/{main,test}
#  2. put their classes (classes.jar + libs/*.jar) into target/classes or target/test-classes,
#     which are on the Kotlin compile and the surefire class paths
#  3. link resources with Debian's aapt (v1): R.java for the app and for every library
#     package with an R (non-empty R.txt), plus the resource APK Robolectric loads.
# usage: android-prep.sh TARGET_DIR SRC_MAIN_DIR
set -euo pipefail
T=$1; SRC=$2
HERE=$(cd "$(dirname "$0")" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "needs Debian's aapt: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "needs unzip: apt-get install unzip" >&2; exit 1; }

# names of the android: attributes that framework-res.apk (API 29) defines, for fix-res.py
export FRAMEWORK_ATTRS=$T/framework-attrs.txt
if [ ! -s "$FRAMEWORK_ATTRS" ]; then
  mkdir -p "$T"
  aapt dump resources "$FRAMEWORK" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' \
    | sort -u > "$FRAMEWORK_ATTRS"
fi

unpack() {  # $1 = main|test, $2 = class output dir
  local kind=$1 classes=$2 aar d
  mkdir -p "$classes"
  [ -d "$T/aar/$kind" ] || return 0
  while IFS= read -r aar; do
    d="$T/aar-x/$kind/$(basename "$aar" .aar)-$(echo "${aar#"$T"}" | md5sum | cut -c1-6)"
    [ -d "$d" ] && continue
    mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    if [ -d "$d/res" ]; then python3 "$HERE/fix-res.py" "$d/res" >/dev/null; fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
    done
  done < <(cd "$T/aar/$kind" && find . -name '*.aar' | sort | while read -r f; do
             # the test copy holds every AAR: keep only those that are not in main
             [ "$kind" = test ] && [ -f "$T/aar/main/$f" ] && continue; echo "$T/aar/$kind/$f"; done)
  rm -f "$classes/META-INF/MANIFEST.MF" "$classes/module-info.class"
}
unpack main "$T/classes"
unpack test "$T/test-classes"

OUT=$T/android; GEN=$T/generated-sources/r
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT" "$GEN"
resargs=(-S "$SRC/res")
assets=(); if [ -d "$SRC/assets" ]; then assets=(-A "$SRC/assets"); fi
libs=()
while IFS= read -r m; do
  d=$(dirname "$m")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resargs+=(-S "$d/res"); fi
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then libs+=("$pkg=$d/R.txt"); fi
done < <(find "$T/aar-x/main" -maxdepth 2 -name AndroidManifest.xml | sort)
cp "$SRC/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$SRC/AndroidManifest.xml" -I "$FRAMEWORK" "${resargs[@]}" \
  "${assets[@]}" -J "$GEN" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_" --min-sdk-version 24 --target-sdk-version 35
echo "aapt: $(( ${#resargs[@]} / 2 )) res dirs linked"
python3 "$HERE/gen-r.py" "$OUT/R.txt" "$GEN" "${libs[@]}"
