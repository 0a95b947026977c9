#!/usr/bin/env bash
# Unpack AARs and compile app + AAR resources with Debian's aapt (v1).
#
#   android-res.sh BUILD_DIR MANIFEST APP_RES APP_ASSETS FRAMEWORK_RES_APK GEN_DIR OUT_APK
#
# Inputs (written by maven-dependency-plugin:build-classpath, ':'-separated, no newline):
#   BUILD_DIR/aars-main.txt   AARs of the compile/runtime class path
#   BUILD_DIR/aars-test.txt   AARs only the tests need (androidx.test:monitor ...)
# Outputs:
#   BUILD_DIR/aars/{main,test}/<group-tail>-<artifact>-<version>/   each AAR unpacked
#   GEN_DIR/**/R.java        R for the app package and for every AAR package that has resources
#   OUT_APK                  resources.arsc + compiled xml + assets, for Robolectric (android_resource_apk)
# Needs: bash, unzip, sed, find, aapt, android-framework-res  (apt-get install aapt android-framework-res unzip)
set -euo pipefail

build=$1 manifest=$2 app_res=$3 app_assets=$4 framework=$5 gen=$6 out_apk=$7

command -v aapt  >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install unzip" >&2; exit 1; }
[ -f "$framework" ] || { echo "missing $framework: apt-get install android-framework-res" >&2; exit 1; }
# aapt v1 only accepts a manifest file literally named AndroidManifest.xml
[ "$(basename "$manifest")" = AndroidManifest.xml ] || { echo "-M file must be named AndroidManifest.xml" >&2; exit 1; }

# 1. Fresh unpack every build: a changed dependency version must not leave the old AAR behind.
rm -rf "$build/aars"
unpack() {  # unpack <list file> <dest>
  local list=$1 dest=$2 f name files=()
  mkdir -p "$dest"
  [ -s "$list" ] || return 0
  IFS=: read -ra files < "$list" || true   # the list has no trailing newline
  for f in "${files[@]}"; do
    [ -n "$f" ] || continue
    # androidx.core:core and androidx.test:core share an artifactId: prefix the group's last part
    name="$(basename "$(dirname "$(dirname "$(dirname "$f")")")")-$(basename "$f" .aar)"
    unzip -q -o "$f" -d "$dest/$name"
  done
}
unpack "$build/aars-main.txt" "$build/aars/main"
unpack "$build/aars-test.txt" "$build/aars/test"

# 2. AAR resources are written for aapt2; rewrite the aapt2-only constructs aapt v1 rejects:
#    <id name="x"/>                        -> <item type="id" name="x"/>  ("Found tag id where item is expected")
#    <attr format=".." name="android:x"/>  -> <attr name="android:x"/>    ("Attribute "android:x" has already been defined")
find "$build/aars/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id ([^>]*)/>#<item type="id" \1/>#g' \
  -e 's#<id ([^>]*)>[[:space:]]*</id>#<item type="id" \1/>#g' \
  -e 's#(<attr [^>]*)format="[^"]*" ([^>]*name="android:)#\1\2#g' \
  -e 's#(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g'
#    "@id/x" -> "@+id/x" in AAR layouts: aapt v1 rejects a reference to an id that the same layout declares
#    only further down ("No resource found that matches the given name ... '@id/material_timepicker_ok_button'",
#    material 1.4.0 material_timepicker_dialog.xml / material_clock_period_toggle.xml); "@+id" declares it first.
find "$build/aars/main" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

# 3. One -S per AAR with resources (app first: first match wins), one R package per such AAR.
res_args=(-S "$app_res")
asset_args=()
[ -d "$app_assets" ] && asset_args+=(-A "$app_assets")
# the app imports its R from these packages too: one resource table, an R class in each
pkgs=(com.dravanex com.torvefen.sjchat com.torvefen.dorsara com.taltatec com.qq.e)
while IFS= read -r m; do
  d=$(dirname "$m")
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue   # no resources -> no R class needed
  res_args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n1)")
done < <(find "$build/aars/main" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | LC_ALL=C sort)

rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$out_apk")"
extra=$(IFS=:; echo "${pkgs[*]}")

# 4. The aapt call (printed by set -x).
set -x
aapt package -f -m \
  --auto-add-overlay \
  -M "$manifest" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out_apk"

