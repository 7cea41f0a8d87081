#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars, puts their classes on the class path and makes
# R and the resource APK (resources.ap_) with Debian's aapt. $2 is framework-res.apk.
set -euo pipefail
out=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$out/aar/$name"
  [ "$dir/.done" -nt "$aar" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  dest="$out/classes"; [ "$name" = monitor ] && dest="$out/test-classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
  done
  # aapt v1 reads <item type="id" name=".."/>, not <id name=".."/>
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  touch "$dir/.done"
done
# android:lStar and the splash-screen attributes (API 31) are unknown to framework-res of API 29:
# a tiny package defines them with their platform ids
lstar="$out/lstar"
if [ ! -f "$lstar/api31.apk" ]; then
  mkdir -p "$lstar/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$lstar/AndroidManifest.xml"
  { echo '<resources>'
    for a in lStar:float:0x01010647 windowSplashScreenBackground:color:0x0101062c windowSplashScreenAnimatedIcon:reference:0x0101062d \
        windowSplashScreenAnimationDuration:integer:0x0101062e windowSplashScreenIconBackgroundColor:color:0x01010630; do
      IFS=: read -r n f i <<< "$a"
      echo "<attr name=\"$n\" format=\"$f\"/><public type=\"attr\" name=\"$n\" id=\"$i\"/>"
    done
    echo '</resources>'; } > "$lstar/res/values/attrs.xml"
  aapt package -f -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -I "$framework" -F "$lstar/api31.apk" -x 2>&1 || true
fi
args=(); pkgs=()
for dir in "$out"/aar/*/; do
  [ "$(basename "$dir")" = monitor ] && continue
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && { [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; } && pkgs+=("$p")
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
if ! msg=$(aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${args[@]}" "${assets[@]}" -I "$lstar/api31.apk" -I "$framework" -J "$out/generated-sources/r" \
    -F "$out/resources.ap_" --extra-packages "$extra" 2>&1); then
  echo "$msg" >&2; echo "aapt failed: $msg" > "$out/aapt-errors.txt"; exit 1
fi
