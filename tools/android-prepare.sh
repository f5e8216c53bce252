#!/usr/bin/env bash
# Android build step for Maven (no Android SDK, no Gradle). Called by exec-maven-plugin at
# generate-sources, after maven-dependency-plugin:copy-dependencies has copied every AAR
# (transitively) to $AAR_DIR/main (compile/runtime scope) and $AAR_DIR/test (test scope).
#
#  1. unpacks each AAR into its own folder ($AAR_DIR/<main|test>/<group>.<artifact>-<version>/)
#  2. unpacks each AAR's classes.jar (and libs/*.jar) into $CLASSES_DIR (main AARs) or
#     $TEST_CLASSES_DIR (test-only AARs), where javac, kotlinc and surefire see them
#  3. runs Debian's aapt once to produce, from one resource table:
#       - R.java for the manifest package, for each package in EXTRA_PACKAGES and for every
#         AAR package whose R.txt is not empty                    -> $GEN_DIR
#       - the compiled resource apk (resources.arsc, binary manifest, res/, assets/) that
#         Robolectric loads in binary resources mode              -> $RESOURCE_APK
# Uses only bash, coreutils, sed, awk, unzip (or the JDK's jar tool) and aapt.
set -euo pipefail

: "${MANIFEST:?}" "${RES_DIR:?}" "${FRAMEWORK_RES:?}" "${AAR_DIR:?}" "${GEN_DIR:?}"
: "${RESOURCE_APK:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
ASSETS_DIR=${ASSETS_DIR:-}
EXTRA_PACKAGES=${EXTRA_PACKAGES:-}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

# $1 = archive (absolute path), $2 = folder to extract into. unzip (Debian package unzip) is
# ~10x faster than starting the JDK's jar tool once per archive; jar is the fallback.
if command -v unzip >/dev/null; then
  extract() { mkdir -p "$2" && unzip -q -o "$1" -d "$2"; }
else
  extract() { mkdir -p "$2" && (cd "$2" && jar xf "$1"); }
fi

# --- 1 + 2: unpack AARs and their classes -----------------------------------------------
unpack_aars() { # $1 = folder holding *.aar, $2 = classes output folder
  local aar dir jar
  mkdir -p "$1" "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"
      extract "$aar" "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack_aars "$AAR_DIR/main" "$CLASSES_DIR"
unpack_aars "$AAR_DIR/test" "$TEST_CLASSES_DIR"

# --- 3: aapt ------------------------------------------------------------------------------
res_args=(-S "$RES_DIR")          # the app's own res/ first: with overlays the first -S wins
asset_args=()
[ -n "$ASSETS_DIR" ] && [ -d "$ASSETS_DIR" ] && asset_args+=(-A "$ASSETS_DIR")
packages=()
[ -n "$EXTRA_PACKAGES" ] && IFS=: read -r -a packages <<< "$EXTRA_PACKAGES"

for aar in "$AAR_DIR"/main/*.aar; do          # glob order: stable (sorted) file names
  [ -e "$aar" ] || continue
  dir=${aar%.aar}
  pkg=$(sed -n 's/^\(.*[[:space:]]\)\{0,1\}package="\([^"]*\)".*/\2/p' "$dir/AndroidManifest.xml" | sed -n 1p)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
    asset_args+=(-A "$dir/assets")
  fi
  # A library whose R.txt is empty sees no resource, so its code uses no R class.
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then
    packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)
extra_args=()
[ -n "$extra" ] && extra_args+=(--extra-packages "$extra")

rm -rf "$GEN_DIR"
mkdir -p "$GEN_DIR" "$(dirname "$RESOURCE_APK")"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  "${extra_args[@]}" \
  -J "$GEN_DIR" \
  -F "$RESOURCE_APK"
