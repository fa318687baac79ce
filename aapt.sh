#!/bin/bash
# Run by Maven in generate-sources: unzips the AARs' classes into target/classes and makes R with
# Debian's aapt over the app's res and every AAR's res.
set -e
cd "$(dirname "$0")"
rm -rf target/aar; mkdir -p target/aar target/classes target/generated-sources/r target/test-classes/com/android/tools
S=(); P=()
for f in target/aars/*.aar; do
  n=$(basename "$f" .aar); d=target/aar/$n; mkdir -p "$d"; (cd "$d" && unzip -qo "../../aars/$n.aar")
  [ -f "$d/classes.jar" ] && (cd target/classes && unzip -qo "../aar/$n/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd target/classes && unzip -qo "$OLDPWD/$j" -x 'META-INF/*' 2>/dev/null || true); done
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.app.triad.adoreretailer
P
