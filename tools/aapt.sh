#!/bin/sh
# Build step (run by Maven in generate-sources): unpacks each aar of target/aar, puts its classes
# into target/classes, then compiles src/main/res with every aar's res/ through Debian's aapt into
# target/generated-sources/r (R.java of the app and of each aar package) and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar-x
mkdir -p target/aar-x target/classes target/generated-sources/r
res="-S src/main/res"
pkgs=""
for a in target/aar/*.aar; do
  d=target/aar-x/$(basename "$a" .aar)
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d target/classes
  done
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  $res --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
