#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path
# (target/classes; androidx.test's monitor on the test class path), compiles and links their res/
# and the app's src/main/res with Debian's aapt2 against framework-res.apk, writes R for the app and
# for every library package, and writes Robolectric's test_config.properties for the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
T=${BUILD_DIR:-target}
AAPT2=${AAPT2:-/usr/lib/android-sdk/build-tools/debian/aapt2}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $T/aars $T/classes $T/test-classes $T/res-flat $T/generated-sources/r

libs=()
pkgs=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    dest=$T/classes
    case $name in monitor-*) dest=$T/test-classes ;; esac
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$dest"; fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      "$AAPT2" compile --dir "$dir/res" -o "$T/res-flat/$name.zip"
    fi
    touch "$dir/.done"
  fi
  if [ -f "$T/res-flat/$name.zip" ]; then
    libs+=(-R "$T/res-flat/$name.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

app=()
if [ -d src/main/res ]; then
  rm -f $T/res-flat/app.zip
  "$AAPT2" compile --dir src/main/res -o $T/res-flat/app.zip
  app=(-R $T/res-flat/app.zip)
fi
stable=()
if [ -f src/main/res-stable-ids.txt ]; then
  stable=(--stable-ids src/main/res-stable-ids.txt)
fi
assets=()
if [ -d src/main/assets ]; then
  assets=(-A src/main/assets)
fi
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
"$AAPT2" link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml "${libs[@]}" "${app[@]}" \
  --auto-add-overlay --java $T/generated-sources/r --extra-packages "$extra" "${stable[@]}" "${assets[@]}" -o $T/res.apk

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/res.apk
android_merged_assets=$top/src/main/assets
android_custom_package=com.application.xeropan
PROPS
