#!/usr/bin/env bash
# Builds the part's Android resources: unpacks each AAR that Maven copied to target/aars, puts its
# classes on the class path (target/classes), and compiles the part's res with every AAR's res
# (Debian's aapt v1) into R classes (target/generated-sources/r) and target/resources.ap_.
# Usage: resources.sh <module dir> <build dir>
set -euo pipefail
base=$1
out=$2
exploded=$out/aar
rm -rf "$exploded" "$out/generated-sources/r"
mkdir -p "$exploded" "$out/classes" "$out/generated-sources/r"
res_dirs=()
packages=()
for aar in "$out"/aars/*.aar; do
  dir=$exploded/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# Library values that aapt v1 rejects: <id name=.../> items, and format on redeclared android: attrs.
find "$exploded" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
# Ids that library layouts reference before they declare them, declared up front.
mkdir -p "$exploded/ids/res/values"
{
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$exploded"/*/res/layout* | sort -u | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'
} > "$exploded/ids/res/values/ids.xml"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" -S "$exploded/ids/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
