#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path
# and links the app's res/ with every AAR's res/ through Debian's aapt2, which writes R.
set -euo pipefail
target=$1 sdk=$2
base=$(pwd)
gen=$target/generated-sources/r compiled=$target/aapt
rm -rf "$gen" "$compiled"; mkdir -p "$gen" "$compiled" "$target/classes" "$target/test-classes"
overlays=() packages=()
for kind in aars test-aars; do
  out=$target/classes; [ $kind = test-aars ] && out=$target/test-classes
  for file in "$target/$kind"/*.aar; do
    name=$(basename "$file" .aar) aar=$target/$kind/$name/
    rm -rf "$aar"; unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    [ $kind = aars ] || continue
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
      aapt2 compile --dir "$aar"res -o "$compiled/$name.zip"
      overlays+=(-R "$compiled/$name.zip")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
    fi
  done
done
aapt2 compile --dir src/main/res -o "$compiled/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$target/resources.apk" -I "$sdk" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${overlays[@]}" -R "$compiled/app.zip" --java "$gen" --extra-packages "$extra" \
  $([ -d src/main/assets ] && echo -A src/main/assets)
