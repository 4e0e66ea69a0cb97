#!/usr/bin/env bash
# Called by the pom (generate-sources): puts AAR classes on the class paths, makes R.java and
# resources.ap_ with aapt 1, and writes Robolectric's test_config.properties.
# Usage: build-android.sh <project.basedir> <project.build.directory> <app package>
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
GEN=$OUT/generated-sources/r
ANDROID=$OUT/android

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract_classes() { # <unpacked aar dir> <destination dir>
  local jar
  mkdir -p "$2"
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

for scope in main test; do
  for aar in "$OUT"/aars/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=$OUT/aars/$scope-unpacked/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
done

res_args=(-S "$RES")
pkgs=()
for d in "$OUT"/aars/main-unpacked/*/; do
  d=${d%/}
  extract_classes "$d" "$OUT/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
done
for d in "$OUT"/aars/test-unpacked/*/; do
  [ -d "$d" ] && extract_classes "${d%/}" "$OUT/test-classes"
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN" && mkdir -p "$GEN" "$ANDROID"
assets_args=(); [ -d "$ASSETS" ] && assets_args=(-A "$ASSETS")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${assets_args[@]}" \
  -J "$GEN" --extra-packages "$extra" -F "$ANDROID/resources.ap_"

cfg=$OUT/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$RES
android_merged_assets=$ASSETS
android_resource_apk=$ANDROID/resources.ap_
android_custom_package=$APP_PKG
PROPS
