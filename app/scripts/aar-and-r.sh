#!/usr/bin/env bash
# Unpacks the resources of the AARs, rewrites what Debian's aapt (Android 10) cannot read (aapt1-compat.py, on the
# copies), and runs one aapt call: R.java for the app and each library package with resources, and target/resources.ap_
# (the binary resources and assets that Robolectric reads).
set -euo pipefail
app=$(cd "$(dirname "$0")/.." && pwd)
root=$(cd "$app/.." && pwd)
t="$app/target"
mkdir -p "$t/aar" "$t/generated-sources/r"
if [ ! -f "$t/aar/.compat-done" ]; then
  for f in "$t"/aar-files/*.aar; do
    d="$t/aar/$(basename "$f" .aar)"; mkdir -p "$d"
    unzip -q -o "$f" 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$d" 2>/dev/null || [ $? -eq 11 ]
  done
  python3 "$app/scripts/aapt1-compat.py" "$t/aar"
  touch "$t/aar/.compat-done"
fi
res=(); pkgs=()
for d in "$t"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
mkdir -p "$root/src/main/res"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$root/src/main/res" "${res[@]}" \
  -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/resources.ap_" "${assets[@]}"
echo "aar-and-r: R for uz.hilal.ebook and $(echo "$extra" | tr ':' '\n' | wc -l) library packages"
