#!/usr/bin/env bash
# Android build step for Maven (run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
#   target/aar/main/<group>.<artifact>-<version>.aar   every AAR of compile+runtime scope
#   target/aar/test/<group>.<artifact>-<version>.aar   test-scope AARs (androidx.test:monitor, needed by Robolectric)
# It
#   1. unzips each AAR once and copies its classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes),
#   2. rewrites AAR values that only aapt2 accepts (<id name=.../>, <attr format=.. name="android:..."/>) or that
#      Debian's API 29 framework-res.apk lacks (android:lStar),
#   3. runs aapt v1: app res + all AAR res -> target/android/resources.ap_ and R.java for every library package
#      (target/android/gen, added as a source root); aapt's R.java for the app package is deleted (hand-written one wins),
#   4. writes com/android/tools/test_config.properties so Robolectric loads that .ap_ (binary resources mode).
# usage: android-prepare.sh <basedir> <build dir> <app package> [<AARs whose res/ aapt skips: space-separated globs on the file name>]
set -euo pipefail
BASE=$1 T=$2 PKG=$3 NO_RES=${4:-}
OUT=$T/android
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$OUT"

# framework resources for aapt -I: Debian's framework-res.apk (aapt cannot read android-all's jar)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

unpack_classes() { # $1 = unzipped aar dir, $2 = destination
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
}

for a in "$T"/aar/*/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    # skip jni/ and prefab/: Android (bionic) native libs, useless on the host JVM (react-android: ~600 MB unpacked)
    skip=() # (unzip warns about -x patterns that match nothing)
    for x in jni prefab; do if unzip -Z1 "$a" | grep "^$x/" >/dev/null; then skip+=("$x/*"); fi; done # (no grep -q: SIGPIPE + pipefail)
    unzip -qo "$a" -d "$d" ${skip[@]:+-x "${skip[@]}"}
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"[[:space:]]*/>#<attr name="\1"/>#g' \
        -e '/<attr name="android:lStar"\/>/d' {} + # (API 31: Debian's framework-res.apk, API 29, lacks it)
    fi
  fi
done

res_args=() pkgs=()
for a in "$T"/aar/main/*.aar; do
  d=${a%.aar}
  unpack_classes "$d" "$T/classes"
  skip_res=
  for g in $NO_RES; do
    case ${a##*/} in $g) skip_res=1 ;; esac
  done
  if [ -n "$skip_res" ]; then continue; fi # no res, no R class for this library
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  if [ ! -s "$d/R.txt" ]; then continue; fi # empty R.txt: the library uses no resources, needs no R class
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
for a in "$T"/aar/test/*.aar; do
  if [ -f "$a" ]; then unpack_classes "${a%.aar}" "$T/test-classes"; fi
done

rm -rf "$OUT/gen" && mkdir -p "$OUT/gen"
# -S order = precedence: the app's res first, then the libraries
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$OUT/gen" -F "$OUT/resources.ap_"
rm -f "$OUT/gen/${PKG//.//}/R.java"
# androidx.core reads android:lStar through R.styleable.ColorStateListItem_android_lStar: with that attr gone, point
# the field at the library's own lStar attribute
find "$OUT/gen" -name R.java -exec sed -i -E \
  's#^([[:space:]]*)public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#' {} +

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=$PKG
PROPS
