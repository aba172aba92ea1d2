#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to target/aars
# (classes onto target/classes), and runs Debian's aapt over src/main/res plus every AAR's res,
# writing R.java for the app, its two library namespaces and each AAR package.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/generated-sources/r" "$T/aar"
mkdir -p "$T/generated-sources/r" "$T/aar" "$T/classes"
shopt -s nullglob

res=() packages=(com.bravozo.commons.datainterface com.bravozo.ui.udf)
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # what aapt 10 can't read: attributes newer than its framework-res (API 29), <id name=".."/>
    grep -rlE 'android:lStar|<id name=' "$d/res" | xargs -r sed -i -e '/android:lStar/d' \
      -e 's/<id name=/<item type="id" name=/' || true
    res+=(-S "$d/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/classes/resources.ap_" \
  --extra-packages "$extra"
