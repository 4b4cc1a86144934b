#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (classes.jar into the classes, res/ into aapt;
# androidx.test:monitor into the test classes) and compiles src/main/res with them into R.java and
# the resource APK that Robolectric loads (named in com/android/tools/test_config.properties).
# Called by pom.xml.
set -e
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
res=() packages=it.ralletix.aprilia.navigator
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  classes=$target/classes
  case $(basename "$aar") in monitor|espresso-idling-resource) classes=$target/test-classes;; esac
  (cd "$classes" && jar xf "$aar/classes.jar")
  [ -d "$aar/res" ] || continue
  res+=(-S "$aar/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
done
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=it.ralletix.apriliaBlueDash
PROPS
