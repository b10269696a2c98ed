#!/usr/bin/env bash
set -eu
mkdir -p target/classes target/r target/aar
res=() pkgs=()
for aar in target/dependency/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$OLDPWD/$aar")
  if [ -f "$dir/classes.jar" ]; then (cd target/classes && jar xf "$OLDPWD/$dir/classes.jar"); fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/app.ap_ \
  --extra-packages "$extra"
