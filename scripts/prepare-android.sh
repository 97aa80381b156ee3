#!/usr/bin/env bash
# Build step that Maven runs before compiling: unpacks the AARs that it copied to target/aar/{main,test},
# mends the three constructs of theirs that Debian's aapt v10 rejects, puts their classes on the class path
# and makes R (target/generated-sources/r) and target/resources.ap_ from src/main/res and the AARs' res/.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
for scope in main test; do
  for f in "$t/aar/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$t/aar-x/$(basename "$f" .aar)"
    [ -d "$d" ] && continue
    unzip -q -o "$f" -d "$d"
    dest="$t/classes"; [ "$scope" = test ] && dest="$t/test-classes"
    # old AARs ship their own R classes: the ones made below replace them (unzip says 11 where none match)
    [ ! -f "$d/classes.jar" ] || unzip -q -o "$d/classes.jar" -x '*/R.class' '*/R$*.class' -d "$dest" >/dev/null 2>&1 || [ $? -eq 11 ]
  done
done
res=() pkgs=()
for d in "$t/aar-x"/*; do
  [ -d "$d/res" ] || continue
  find "$d/res" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # androidx.cardview's R is committed in src/main/java and keeps its numbers
  [ "$p" = androidx.cardview ] || pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
