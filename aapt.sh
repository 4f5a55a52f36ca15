#!/usr/bin/env bash
# Builds what Android Studio's Gradle plugin would: unpacks each AAR's classes into target/classes,
# makes R and the resource APK with Debian's aapt from src/main/res and the libraries' res, and
# tells Robolectric where the manifest and that APK are.  Usage: aapt.sh TARGET_DIR FRAMEWORK_RES
set -e
base=$(cd "$(dirname "$0")" && pwd)
cd "$1"
mkdir -p classes gen test-classes/com/android/tools
res=() pkgs=()
for a in aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I "$2" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J gen -F resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$base/src/main/AndroidManifest.xml" "$PWD/resources.apk" > test-classes/com/android/tools/test_config.properties
