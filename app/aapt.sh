#!/usr/bin/env bash
# Makes R (app, com.mx.jalvovia_lib and the AARs' packages) and the resource package that Robolectric loads.
# $1 = repo root, $2 = the unpacked AARs (libs/target/aars), $3 = app/target
set -e
root=$1; aars=$2; out=$3
res=()
for d in "$aars"/*/res; do
  [ -n "$(ls -A "$d" 2>/dev/null)" ] && res+=(-S "$d")
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.v7.cardview:android.support.transition:android.support.mediacompat:de.hdodenhof.circleimageview:in.srain.cube:com.mx.jalvovia_lib \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
