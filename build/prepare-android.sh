#!/bin/bash
# Usage: prepare-android.sh BUILD_DIR   (run by mvn in generate-sources, after copy-dependencies fills
# BUILD_DIR/aars and BUILD_DIR/aars-test). Unpacks AAR classes, links resources with aapt v1 (app R.java
# into generated-sources/r, library R classes compiled here), writes Robolectric's test_config.properties.
# Skips the heavy part when no AAR, resource, manifest or this script changed since the last run.
set -euo pipefail
cd "$(dirname "$0")/.."
B=$(mkdir -p "$1" && cd "$1" && pwd)
M=src/main/AndroidManifest.xml
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $M | head -1)
mkdir -p "$B/classes" "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$M
android_resource_apk=$B/resources.ap_
android_custom_package=$APP
EOF

LIST=$(ls "$B/aars" "$B/aars-test")
if [ "$(cat "$B/prepare.stamp" 2>/dev/null)" = "$LIST" ] &&
   [ -z "$(find $M src/main/res src/main/assets build -newer "$B/prepare.stamp" 2>/dev/null)" ]; then
  rm -rf "$B/aars" "$B/aars-test"; exit 0
fi
echo "$LIST" > "$B/prepare.stamp.new"

unpack() { # AAR, classes dir: its classes.jar and libs/*.jar
  rm -rf "$B/tmp" && mkdir -p "$B/tmp"
  unzip -qo "$1" classes.jar 'libs/*.jar' -d "$B/tmp" 2>/dev/null || true
  for j in "$B"/tmp/classes.jar "$B"/tmp/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done; true
}

J="$B/generated-sources/r"
rm -rf "$B/aar-res" "$J" && mkdir -p "$B/aar-res" "$J"
RES=() PKGS=()
for aar in "$B"/aars/*.aar; do
  n=$(basename "$aar" .aar)
  unpack "$aar" "$B/classes"
  PKGS+=("$(unzip -p "$aar" AndroidManifest.xml | sed -n 's/.*package="\([^"]*\)".*/\1/p' | head -1)")
  unzip -qo "$aar" 'res/*' -d "$B/aar-res/$n" 2>/dev/null || continue
  r="$B/aar-res/$n/res"
  # aapt v1 fixes: <id name=/> -> <item type="id">; no format= on android: attrs; @id/ -> @+id/ in layouts
  find "$r" -path '*/values*/*.xml' -exec perl -0pi -e 's/<id name=/<item type="id" name=/g;
    s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g' {} +
  find "$r" -path '*/layout*/*.xml' -exec perl -pi -e 's/="\@id\//="\@+id\//g' {} +
  RES+=(-S "$r")
done
for aar in "$B"/aars-test/*.aar; do
  [ -e "$B/aars/$(basename "$aar")" ] || unpack "$aar" "$B/test-classes"
done

[ -d src/main/res ] && RES=(-S src/main/res "${RES[@]}")
[ -d src/main/assets ] && RES+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M $M "${RES[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$J" -F "$B/resources.ap_" --extra-packages "$(printf '%s\n' "${PKGS[@]}" | grep -Fvx "$APP" | sort -u | paste -sd:)"

# Library R classes: compiled once here (javac in Maven's JVM is slow on 40+ big files), kept out of the source root.
find "$J" -name R.java ! -path "$J/${APP//.//}/R.java" > "$B/lib-r.txt"
javac -nowarn -encoding UTF-8 -d "$B/classes" @"$B/lib-r.txt"
xargs rm -f < "$B/lib-r.txt"
rm -rf "$B/tmp" "$B/aars" "$B/aars-test"
mv "$B/prepare.stamp.new" "$B/prepare.stamp"
