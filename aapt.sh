#!/usr/bin/env bash
# Compiles src/main/res with Debian's aapt (v1) against the resources of the unpacked AARs that
# maven-dependency-plugin copied to target/aar, makes R for the app and each library, and puts each
# AAR's classes on the class path. The checked-in R classes of the app and of cardview stay.
set -euo pipefail
cd "$(dirname "$0")"
t=target gen=target/generated-sources/aapt
rm -rf $t/aar-res $gen
mkdir -p $t/classes $t/aar-res $gen
res=() pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-res/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d $t/classes -x 'META-INF/*' >/dev/null 2>&1
  [ -d "$d/res" ] || continue
  # aapt1 rejects some constructs that aapt2 takes: rewrite the unpacked copies.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $gen -F $t/lateti.ap_
rm $gen/com/garsabex/lateti/R.java $gen/androidx/cardview/R.java
