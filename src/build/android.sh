#!/usr/bin/env bash
# Does the Android build's part that Maven lacks: unpacks the AARs that Maven fetched,
# puts their classes on the class path (target/classes, target/test-classes), and
# compiles the app's resources with those of the AARs through Debian's aapt, making
# the R classes and the resource package that Robolectric loads.
set -euo pipefail
target=$1
root=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # aar, classes dir
  local aar=$1 out="$target/aar/$(basename "$1" .aar)"
  if [ ! -d "$out" ]; then
    mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
    [ -d "$out/res" ] && python3 "$(dirname "$0")/aapt1-res.py" "$out/res"
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$2"
    for lib in "$out"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d "$2"; done
  fi
  return 0
}
for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars-test/*.aar; do
  [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

stamp="$target/aar/.resources"
if [ ! -f "$stamp" ] || [ -n "$(find "$root/src/main/res" "$root/src/main/AndroidManifest.xml" "$0" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  res=(-S "$root/src/main/res")
  packages=(ru.evtatia.sdk.guiCompose ru.evtatia.sdk.gui.gui ru.evtatia.sdk.auth)
  for dir in "$target"/aar/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
  rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
  # the app's own R.java is kept in the sources, with the same ids (res/values/public.xml)
  rm -f "$target/generated-sources/r/org/ixrimex/anet/R.java"
  mkdir -p "$target/classes/com/android/tools"
  cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=org.ixrimex.anet
PROPS
  touch "$stamp"
fi
