#!/usr/bin/env bash
# Android resources without Gradle: explodes the AARs Maven copied to target/aar, puts their classes on the
# class path (target/classes, target/test-classes), compiles the app's res/ with every AAR's res/ through
# Debian's aapt (v1) into one resource package that Robolectric reads, and writes the R classes.
# Usage: android-res.sh <basedir> <build directory>
set -euo pipefail
base=$1; out=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
for tool in unzip "$AAPT"; do
  command -v "$tool" >/dev/null || { echo "android-res.sh: $tool missing (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }

manifest=$base/src/main/AndroidManifest.xml
gen=$out/generated-sources/aapt
rm -rf "$out/aar-exploded" "$gen" "$out/merged-assets" "$out/app-resources.ap_"
mkdir -p "$out/aar-exploded" "$gen" "$out/merged-assets" "$out/classes" "$out/test-classes"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)

# packages whose R is hand-written in the sources keep it
handwritten=" "
while IFS= read -r r; do
  handwritten+="$(sed -n 's/^package \([^;]*\);.*/\1/p' "$r" | head -n 1) "
done < <(find "$base/src/main/java" -name R.java)

res_args=(); pkgs=(); nmain=0; ntest=0
for kind in main test; do
  [ -d "$out/aar/$kind" ] || continue
  classes=$out/classes; [ "$kind" = test ] && classes=$out/test-classes
  for aar in "$out"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$out/aar-exploded/$kind/$name
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*/module-info.class' 2>&1 | { grep -v "excluded filename not matched" >&2 || true; }
    done
    if [ "$kind" = test ]; then ntest=$((ntest + 1)); continue; fi
    nmain=$((nmain + 1))
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && [[ "$handwritten" != *" $pkg "* ]]; then pkgs+=("$pkg"); fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"[[:space:]]*/>#<attr name="\1"/>#g'
      res_args+=(-S "$dir/res")
    fi
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$out/merged-assets/"
  done
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/merged-assets/"

"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$FRAMEWORK_RES" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$out/merged-assets" -J "$gen" -F "$out/app-resources.ap_" 2>&1 \
  | grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' || true
rc=${PIPESTATUS[0]}
[ "$rc" -eq 0 ] || { echo "android-res.sh: aapt failed ($rc)" >&2; exit "$rc"; }

app_r=$gen/${app_pkg//.//}/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$app_r"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$app_r")
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  d=$gen/${pkg//.//}; mkdir -p "$d"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app_pkg.R.$t { private $t() {} }"; done
    echo "}"; } > "$d/R.java"
done
echo "android-res.sh: $nmain main AARs, $ntest test AARs, ${#pkgs[@]} R packages, $out/app-resources.ap_"
