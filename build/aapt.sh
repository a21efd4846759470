#!/usr/bin/env bash
# Compiles the app's resources with those of the unpacked AARs through Debian's aapt: one R class
# for the app, for com.priraren.videopicker and for every library package, the binary resource
# apk that Robolectric loads, and the test_config.properties that points Robolectric at it.
# Usage: aapt.sh AAR_DIR FRAMEWORK_RES_APK BUILD_DIR (run by the pom in generate-sources, before anything
# compiles against the classes.jar that each AAR holds).
set -euo pipefail
aars=$1
framework=$2
target=$3
cd "$(dirname "$0")/.."
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar") && touch "$dir/.unpacked"
    fi
done
out=$target/generated-sources/r
mkdir -p "$out" "$target/android" "$target/test-classes/com/android/tools"

res=()
packages=com.priraren.videopicker
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d '"' -f 2)
    packages="$packages:$package"
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$framework" --extra-packages "$packages" \
    -J "$out" -F "$target/android/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/android/resources.ap_
android_custom_package=com.mobilesafeapps.videoeditor
PROPERTIES
