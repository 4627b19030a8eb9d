#!/usr/bin/env bash
# generate-sources step: R and target/resources.ap_ from the manifest, src/main/res and src/main/assets (aapt),
# Robolectric's test_config.properties, and the classes of the AARs that Maven copied to target/aar.
set -euo pipefail
cd "$(dirname "$0")/.."
framework="${1:-/usr/share/android-framework-res/framework-res.apk}"
t="$PWD/target"
mkdir -p "$t/generated-sources/r" "$t/classes/com/android/tools" "$t/test-libs" "$t/aar/main" "$t/aar/test"
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I "$framework" -F "$t/resources.ap_"
# the app keeps its own Manifest class (src/main/java)
rm -f "$t/generated-sources/r/ca/lanrafen/voici/quebec/Manifest.java"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$t/classes/com/android/tools/test_config.properties"
for a in "$t"/aar/main/*.aar; do
  [ -e "$a" ] || continue
  unzip -p "$a" classes.jar > "$t/aar/classes.jar"
  unzip -qo "$t/aar/classes.jar" -d "$t/classes" -x 'META-INF/*'
done
for a in "$t"/aar/test/*.aar; do
  [ -e "$a" ] || continue
  unzip -p "$a" classes.jar > "$t/test-libs/$(basename "$a" .aar).jar"
done
