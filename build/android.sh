#!/bin/sh
# Android build steps Maven has no plugin for: puts each AAR's classes on the class paths, links the
# app's resources with Debian's aapt2 (keeping the ids of the committed R.java), writes the library
# R classes and Robolectric's test_config.properties. Usage: android.sh <target dir>
set -e
T=$(cd "$1" && pwd)
B=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/flat" "$T/r-gen" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-x" "$T/flat" "$T/r-gen" "$T/generated-sources/r"
LIBS=""
PKGS=""
for scope in main test; do
  out="$T/classes"
  [ "$scope" = test ] && out="$T/test-classes"
  for aar in "$T/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d="$T/aar-x/$name"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
    for j in "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out"
    done
    if [ "$scope" = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      aapt2 compile --dir "$d/res" -o "$T/flat/$name.zip"
      LIBS="$LIBS -R $T/flat/$name.zip"
      PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

# Pin every resource of the committed R.java to its id (R writes them in decimal; a style's '_' is a '.').
awk '/static final class/ { type = $5 }
     /public static int/ { name = $4; id = $6; sub(/;/, "", id); if (type == "style") gsub(/_/, ".", name);
       printf "com.obmerel.iptv:%s/%s = 0x%08x\n", type, name, id }' \
  "$B/src/main/java/com/obmerel/iptv/R.java" > "$T/stable-ids.txt"

aapt2 compile --dir "$B/src/main/res" -o "$T/flat/app.zip"
# shellcheck disable=SC2086
aapt2 link -o "$T/resources.apk" --manifest "$B/src/main/AndroidManifest.xml" -I "$FW" \
  --auto-add-overlay --no-version-vectors $LIBS -R "$T/flat/app.zip" \
  --stable-ids "$T/stable-ids.txt" --emit-ids "$T/ids.txt" --java "$T/r-gen" --extra-packages "${PKGS#:}"
missing=$(grep -vxFf "$T/ids.txt" "$T/stable-ids.txt" || true)
if [ -n "$missing" ]; then
  echo "Resources missing or moved from the ids R.java gives them:" >&2
  echo "$missing" >&2
  exit 1
fi
cp -r "$T/r-gen/." "$T/generated-sources/r/"
rm -f "$T/generated-sources/r/com/obmerel/iptv/R.java"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.obmerel.iptv
PROPS
